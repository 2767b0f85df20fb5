/*
 * Builds a two-button prompt dialog for a BaseActivity. The constructor inflates the layout, then
 * fills in the title, the content and up to two buttons from its arguments, and wires the buttons.
 * Each button dismisses the dialog and then calls the matching method of the Callback passed to
 * setCallback. The visibility and text-color setters change the views after construction.
 */
package com.library.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.library.R;
import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;

public class CustomDialog extends Dialog {
    /**
     * Stays null until setCallback is called, and both click handlers call it without a check, so
     * it must be set before a button can be clicked.
     */
    private Callback callback;
    private BaseActivity activity;
    private View lineTop;
    private View lineBottom;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;

    public CustomDialog(BaseActivity activity, String title, String content, String[] btnNames) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        // If the activity is already finishing, construction ends here: no layout is set, the view
        // fields stay null and no listeners are attached, and the view setters below depend on
        // those fields.
        if (activity.isFinishing())
            return;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_custome);
        ButterKnife.bind(this);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        // The title and the top divider are shown or hidden together.
        if (CheckUtil.isNull(title)) {
            tvTitle.setVisibility(View.GONE);
            lineTop.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            lineTop.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // When there is no content, the text from the layout stays in place.
        if (!CheckUtil.isNull(content)) {
            tvContent.setText(content);
        }
        // Buttons fill from the right. Two or more names give left=[0] and right=[1], and extra
        // names are ignored. One name hides the left button and puts that name on the right one.
        // An empty array hides both. btnNames must be non-null because its length is read
        // directly.
        if (btnNames.length > 0) {
            if (btnNames.length > 1) {
                tvLeft.setText(btnNames[0]);
                tvRight.setText(btnNames[1]);
            } else {
                tvLeft.setVisibility(View.GONE);
                tvRight.setText(btnNames[0]);
            }
        } else {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        }
        initListener();
    }

    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before leftCallback, so the dialog is already closing when the
                // callback runs; the right button does the same.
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

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, as do the two line
     * setters below.
     */
    public void setTitleIfVISIBLE(int v) {
        tvTitle.setVisibility(v);
    }

    public void setLineTopIfVisible(int v) {
        lineTop.setVisibility(v);
    }

    public void setLineBottomIfVisible(int v) {
        lineBottom.setVisibility(v);
    }

    public void setLeftTetColor(int color) {
        tvLeft.setTextColor(color);
    }

    public void setRightTetColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * The listeners read this field at click time, so a later call replaces the earlier handler.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void leftCallback();

        void rightCallback();
    }

}
