/*
 * Resets a forgotten password in steps: asking for a code first checks that the phone is
 * registered, then asks the server to send an SMS code and locks the request button for 60
 * seconds. Confirm then sends phone, new password and code. Every server call shows a loading
 * indicator and dismisses it on both success and failure, where the server's message is shown.
 * Each call sends the code and locale from Country.getLocalCountry, the same country the flag
 * image shows, and the flag is refreshed on restart after the selector returns.
 */
package com.security.xinan.ui.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.sahooz.library.Country;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.CheckPhoneDto;

/**
 * Forgotten password: a new password is set with the phone number and an SMS code, without the old
 * one. Requesting a code first checks that the number is registered.
 */
public class ForgetPawdActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_pawd)
    EditText etPawd;
    @BindView(R.id.img_country)
    ImageView coutryImg;

    //倒计时60秒，1秒变化一次
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the code cannot be requested again until onFinish
            // re-enables the button.
            tvGetCode.setEnabled(false);
            // Whole seconds left, truncated: at 59,400 ms remaining the button reads 59s.
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText(R.string.get_verification_code);
            tvGetCode.setEnabled(true);
        }
    };

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_forget_pawd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.auth_forget_pawd);
        setFlag();
    }

    //回退时更新国旗
    @Override
    protected void onRestart() {
        setFlag();
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Stops the timer so later ticks do not touch the views of a destroyed activity.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    private void setFlag() {
        // Builds a drawable name from the lower-cased locale, for example locale "CN" gives
        // n_flag_cn; getIdentifier returns 0 when no drawable has that name.
        coutryImg.setImageResource(getResources().getIdentifier(
                String.format("n_flag_%s", Country.getLocalCountry(this).locale.toLowerCase()), "drawable", getPackageName()));
    }

    @OnClick({R.id.tv_get_code, R.id.tv_confirm, R.id.img_country, R.id.img_down})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Trimmed, so a field holding only spaces counts as empty.
                String phone = etPhone.getText().toString().trim();
                if (CheckUtil.isNull(phone)) {
                    showToast(R.string.input_phone_num);
                    return;
                }
                // The code is not requested here directly; checkPhone calls getCode only for a
                // registered number.
                checkPhone(phone);
                break;
            case R.id.tv_confirm:
                // Only the phone is trimmed; code and password are sent exactly as typed, spaces
                // included.
                updatePwd(etPhone.getText().toString().trim(), etCode.getText().toString(), etPawd.getText().toString());
                break;
            case R.id.img_country:
            case R.id.img_down:
                // The flag image and the arrow beside it both open the same country selector.
                showCountrySelector(coutryImg);
                break;
        }
    }

    //重置密码
    private void updatePwd(String phone, String code, String pawd) {
        // Checked in the order phone, code, password; the first empty one shows its toast and
        // nothing is sent.
        if (CheckUtil.isNull(phone)) {
            showToast(R.string.input_phone_num);
            return;
        }
        if (CheckUtil.isNull(code)) {
            showToast(R.string.input_verification_code);
            return;
        }
        if (CheckUtil.isNull(pawd)) {
            showToast(R.string.input_password);
            return;
        }
        showLoading();
        // The API takes the password before the code, the reverse of this method's parameter
        // order.
        Api.AUTH_API.updatePwd(phone, pawd, code, Country.getLocalCountry(this).code, Country.getLocalCountry(this).locale)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        dismissLoading();
                        showToast(R.string.auth_reset_pawd_success);
                        // Closes the screen only on success; on failure the fields stay filled for
                        // another try.
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    //只给已注册的手机号发验证码
    public void checkPhone(String phone) {
        showLoading();
        Api.AUTH_API.checkPhone(phone, Country.getLocalCountry(this).code, Country.getLocalCountry(this).locale)
                .enqueue(new CallBack<CheckPhoneDto>() {
                    @Override
                    public void success(CheckPhoneDto dto) {
                        dismissLoading();
                        // Only the value 2 counts as registered here; any other value blocks the
                        // code request and shows the not-registered toast.
                        if (dto.getIsRegister() == 2) {
                            getCode(phone);
                        } else {
                            showToast(R.string.The_account_is_not_registered);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    //获取验证码
    public void getCode(String phone) {
        showLoading();
        Api.AUTH_API.getCode(phone, Country.getLocalCountry(this).code, Country.getLocalCountry(this).locale)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        dismissLoading();
                        // The lockout starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        mCountDownTimer.start();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }
}
