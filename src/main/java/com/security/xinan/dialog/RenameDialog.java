/*
 * Lets the user edit a name in a dialog filled in with the current value, and returns the new text
 * through CallBack.confirmCallBack. All views are built in the constructor, and only when the
 * activity is not finishing. Cancel dismisses without calling back.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;
import com.security.xinan.R;

public class RenameDialog extends Dialog {
    CallBack callBack;
    String name;
    EditText etContent;
    TextView tvCancel;
    TextView tvConfirm;

    private BaseActivity activity;

    public RenameDialog(BaseActivity activity, String name) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.name = name;
        if (!activity.isFinishing()) {
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_rename);
            etContent = findViewById(R.id.et_content);
            tvCancel = findViewById(R.id.tv_cancel);
            tvConfirm = findViewById(R.id.tv_confirm);
            initListener();
            // Set after the listeners are wired, which is fine because confirm reads the field
            // only when it is clicked, so it sends whatever the user has typed by then.
            etContent.setText(name);
        }
    }


    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CheckUtil.isNull is true for the text, a toast asks for a name and the
                // dialog stays open.
                if (CheckUtil.isNull(etContent.getText().toString())) {
                    Toast.makeText(activity, getContext().getString(R.string.enter_name_please), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback runs. setCallBack must have been
                // called first, since the callback is used with no null check.
                dismiss();
                callBack.confirmCallBack(etContent.getText().toString());
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void confirmCallBack(String name);
    }
}
