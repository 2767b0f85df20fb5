/*
 * Replaces the account phone number. A tap on the get-code view asks the server for a code for the
 * entered number. A tap on save sends the number and the code. A successful code request starts a
 * 60-second countdown that disables the get-code view, and onDestroy cancels it. A successful save
 * stores the number under "hawk_phone" and closes the screen, while any failure shows the server's
 * message.
 */
package com.security.xinan.ui.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.orhanobut.hawk.Hawk;
import com.sahooz.library.Country;
import com.security.xinan.R;
import com.security.xinan.api.Api;

/**
 * 更改手机号. An SMS code is sent to the new number, and the number and the code go to
 * updateUserData together.
 */
public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * 60 s before another code can be asked for, started once a code request succeeds.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on each tick keeps the view locked for the whole countdown, not just from
            // the first call.
            tvGetCode.setEnabled(false);
            // Integer division truncates the remaining time, e.g. 42800 ms shows "42s".
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the view, so another code can be requested.
            tvGetCode.setText(R.string.get_verification_code);
            tvGetCode.setEnabled(true);
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.mine_change_phone);
    }

    @OnClick({R.id.tv_get_code, R.id.tv_save})
    public void onClick(View v) {
        // Read and trimmed once for both buttons, so surrounding spaces are never sent.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (CheckUtil.isNull(phone)) {
                    showToast(R.string.input_phone_num);
                    return;
                }
                getCode(phone);
                break;
            case R.id.tv_save:
                String code = etCode.getText().toString().trim();
                // The phone is checked before the code, so only one toast shows when both are
                // empty.
                if (CheckUtil.isNull(phone)) {
                    showToast(R.string.input_phone_num);
                    return;
                }
                if (CheckUtil.isNull(code)) {
                    showToast(R.string.input_verification_code);
                    return;
                }
                updatePhone(phone, code);
                break;
        }
    }

    private void getCode(String phone) {
        showLoading();
        // The number goes with the code and locale fields of Country.getLocalCountry for this
        // context.
        Api.AUTH_API.getCode(phone, Country.getLocalCountry(this).code, Country.getLocalCountry(this).locale)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {
                        dismissLoading();
                        // The countdown starts only after success, so after a failed request the
                        // view stays usable at once.
                        mCountDownTimer.start();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    private void updatePhone(String phone, String code) {
        showLoading();
        // Only the second and fourth arguments are set here; EditNameActivity passes the name as
        // the first with the rest null.
        Api.MINE_API.updateUserData(null, phone, null, code).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto data) {
                dismissLoading();
                // The login screen fills in the stored phone number.
                Hawk.put("hawk_phone", phone);
                showToast(R.string.Successfully_modified);
                finish();
            }

            @Override
            public void fail(int errorCode, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling before super stops further ticks from touching tvGetCode after the activity
        // is destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }
}
