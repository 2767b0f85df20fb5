/*
 * A user agreement prompt that the back key and outside taps cannot close, so the user leaves it
 * only through the left or right control. The first text shows a string with an eight-character
 * clickable range whose position depends on the system language. Tapping that range calls
 * aggremnetCallback, while left and right dismiss and then call their own callbacks. setCallback
 * has to run before any of these taps.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.library.activity.BaseActivity;
import com.library.utils.LogUtil;
import com.security.xinan.R;

import java.util.Locale;

//用户协议
public class UserAggrementDialog extends Dialog {
    private BaseActivity activity;
    private TextView tvContent1, tvContent2, tvLeft, tvRight;
    private Callback callback;

    public UserAggrementDialog(BaseActivity baseActivity) {
        super(baseActivity, R.style.MyDialog);
        this.activity = baseActivity;
        setCancelable(false);
        setContentView(R.layout.dialog_user_aggrement);
        ButterKnife.bind(this);
        tvContent1 = findViewById(R.id.tv_content1);
        tvContent2 = findViewById(R.id.tv_content2);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        tvContent1.setText(addClickablePart1());
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvContent1.setMovementMethod(LinkMovementMethod.getInstance());
        initListener();
    }

    private SpannableStringBuilder addClickablePart1() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("" + getContext().getString(R.string.user_dialog));
        // 按系统语言确定可点击的协议文字区间
        int start = 0;
        int end = 0;
        // Each listed language marks eight characters; English, for example, covers indices 11
        // through 18, since end is exclusive. Any other language leaves both at 0, which gives an
        // empty range with nothing clickable.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            start = 4;
            end = 12;
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            start = 11;
            end = 19;
        } else if (Locale.getDefault().getLanguage().equals("ja")) {
            start = 0;
            end = 8;
        } else if (Locale.getDefault().getLanguage().equals("pt")) {
            start = 13;
            end = 21;
        } else if (Locale.getDefault().getLanguage().equals("ru")) {
            start = 19;
            end = 27;
        }
        spannableStringBuilder.setSpan(new ClickableSpan() {// ClickableSpan
            @Override
            public void onClick(View widget) {

                //点击协议文字，交给回调处理
                LogUtil.e("____", "++++++");
                // The agreement tap leaves the dialog open.
                callback.aggremnetCallback();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.CFC4122));
                ds.setUnderlineText(false);//不显示下划线
            }
        }, start, end, 0);

        return spannableStringBuilder;
    }

    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the caller reacts to the choice.
                dismiss();
                callback.leftCallback();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.rightCallback();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void leftCallback();

        void rightCallback();

        void aggremnetCallback();
    }
}
