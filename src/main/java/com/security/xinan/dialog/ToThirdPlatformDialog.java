/*
 * Shows a five-second countdown before a jump to a third-party platform. The constructor inflates
 * the layout and starts the timer at once. Each tick rewrites the remaining seconds, and when time
 * runs out the dialog dismisses and calls onFinishCallBack. The back control, a tap outside or the
 * back key stops the timer first, so the callback fires only when the countdown completes.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.library.activity.BaseActivity;
import com.security.xinan.R;

//第三方平台跳转提示框
public class ToThirdPlatformDialog extends Dialog {
    TextView tvRemind;
    TextView tvBack;
    private BaseActivity activity;
    /**
     * Counts down 5000 ms with 1000 ms ticks. The division truncates, so 4999 ms left shows as 4.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvRemind.setText(getContext().getString(R.string.coming_to_third)+millisUntilFinished / 1000 + getContext().getString(R.string.second)+")");
        }

        @Override
        public void onFinish() {
           dismiss();
           // setCallback must have run by now, about five seconds after construction.
           callback.onFinishCallBack();
        }
    };

    private Callback callback;

    public ToThirdPlatformDialog(BaseActivity baseActivity) {
        super(baseActivity, R.style.dialog);
        this.activity = baseActivity;
        if (!baseActivity.isFinishing()) {
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_to_third);
            tvRemind = findViewById(R.id.tv_remind);
            tvBack = findViewById(R.id.tv_back);
            initListener();
            mCountDownTimer.start();
        }
    }

    private void initListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before dismissing matters: dismiss alone does not stop the timer,
                // which would still reach onFinish.
                mCountDownTimer.cancel();
                dismiss();
            }
        });
    }

    /**
     * A tap outside or the back key ends the countdown too, so the jump does not follow.
     */
    @Override
    public void cancel() {
        mCountDownTimer.cancel();
        super.cancel();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        void onFinishCallBack();
    }
}
