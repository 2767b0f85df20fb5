/*
 * Logs in with a phone number and an SMS code. Tapping get code first asks the server whether the
 * number is registered and only then requests a code, starting a 60-second countdown on the
 * button. Tapping login sends the phone, the code and the local country's code and locale. A
 * status of 1 stores the session and opens the main screen; any other status opens the profile
 * form for a result, and a RESULT_OK from that form closes this screen too.
 */
package com.security.xinan.ui.auth;

import android.content.Intent;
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
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.orhanobut.hawk.Hawk;
import com.sahooz.library.Country;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.CheckPhoneDto;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.MainActivity;

public class SmsLoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.img_country)
    ImageView coutryImg;
    private String from = "";
    /**
     * Request code for the profile form, matched in onActivityResult.
     */
    private static final int FINISH_ACTIVITY = 1001;

    /**
     * Runs for 60 seconds with a 1-second tick. Each tick disables the button and shows whole
     * seconds left; with 59,400 ms remaining the truncating division shows "59s".
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so a new code can be requested.
            tvGetCode.setText(R.string.get_verification_code);
            tvGetCode.setEnabled(true);

        }
    };

    @Override
    protected void onGetBundle(Bundle bundle) {
        from = bundle.getString("from", "");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_sms_login;
    }

    @Override
    protected boolean isNeedSetTitle() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Builds a drawable name from the local country's locale in lower case (locale "CN" gives
        // "n_flag_cn") and looks it up in this package; getIdentifier returns 0 when no such
        // drawable exists.
        coutryImg.setImageResource(SmsLoginActivity.this.getResources().getIdentifier(
                String.format("n_flag_%s", Country.getLocalCountry(SmsLoginActivity.this).locale.toLowerCase()), "drawable", SmsLoginActivity.this.getPackageName()));
    }


    @Override
    protected void onRestart() {
        // Repeats the flag lookup when the user returns to this screen, so the flag follows
        // whatever local country is current then.
        coutryImg.setImageResource(SmsLoginActivity.this.getResources().getIdentifier(
                String.format("n_flag_%s", Country.getLocalCountry(SmsLoginActivity.this).locale.toLowerCase()), "drawable", SmsLoginActivity.this.getPackageName()));
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no later tick or finish writes to the button after the screen is
        // destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.tv_pawd_login, R.id.tv_login, R.id.tv_get_code, R.id.img_down, R.id.img_country})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_get_code:

                String phone = etPhone.getText().toString().trim();
                if (CheckUtil.isNull(phone)) {
                    showToast(R.string.input_phone_num);
                    return;
                }

                // Registration is checked before any code is sent; getCode is reached only from
                // checkPhone's success.
                checkPhone(phone);
                break;
            case R.id.tv_pawd_login:
                finish();
                break;
            case R.id.tv_login:
                // The phone is trimmed, but the code is passed as typed.
                login(etPhone.getText().toString().trim(), etCode.getText().toString());
                break;
            case R.id.img_country:
            // The flag and the arrow next to it both open the same country selector.
            case R.id.img_down:
                showCountrySelector(coutryImg);
                break;
            default:
                break;
        }

    }

    private void login(String phone, String code) {
        if (CheckUtil.isNull(phone)) {
            showToast(R.string.input_phone_num);
            return;
        }

        if (CheckUtil.isNull(code)) {
            showToast(R.string.input_verification_code);
            return;
        }
        showLoading();
        Api.AUTH_API.codeLogin(phone, code, Country.getLocalCountry(SmsLoginActivity.this).code, Country.getLocalCountry(SmsLoginActivity.this).locale)
                .enqueue(new CallBack<LoginDto>() {
                    @Override
                    public void success(LoginDto loginDto) {
                        dismissLoading();
                        // Status 1 means the account is complete. The session is saved before
                        // MainActivity starts, and RESULT_OK lets the caller close as well.
                        if (loginDto.getIsStatus()==1) {
                            saveLogin(loginDto,phone);
                            startActivity(null, MainActivity.class);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Any other status hands the profile form the login response, the
                            // phone and an empty password, and marks the source as the register
                            // screen. Its result comes back under FINISH_ACTIVITY.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LoginDto", loginDto);
                            bundle.putString("phone", phone);
                            bundle.putString("pawd", "");
                            bundle.putString("from", RegisterActivity.class.getSimpleName());
                            startForResult(bundle, FINISH_ACTIVITY, PerfecUserDataActivity.class);
                        }

                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }

    private void saveLogin(LoginDto loginDto, String phone) {
        // Persists the login under fixed Hawk keys. The password is stored empty because this path
        // has none, and the session id is also copied into Http.sessionId for the running process.
        Hawk.put("hawk_logindto", loginDto);
        Hawk.put("hawk_has_login", true);
        Hawk.put("hawk_phone", phone);
        Hawk.put("hawk_password", "");
        Hawk.put("hawk_session_id",loginDto.getSessionid());
        Hawk.put("hawk_id", loginDto.getId());
        Http.sessionId = loginDto.getSessionid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile screen has logged in and opened the main screen: the login screens close.
        if (requestCode == FINISH_ACTIVITY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void checkPhone(String phone) {
        showLoading();
        Api.AUTH_API.checkPhone(phone, Country.getLocalCountry(SmsLoginActivity.this).code, Country.getLocalCountry(SmsLoginActivity.this).locale)
                .enqueue(new CallBack<CheckPhoneDto>() {
                    @Override
                    public void success(CheckPhoneDto dto) {
                        dismissLoading();

                        // Only an isRegister value of 2 counts as registered; any other value
                        // shows the not-registered message and no code is requested.
                        if (dto.getIsRegister()==2) {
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

    public void getCode(String phone) {

        // Repeats the empty check, so a direct call with an empty phone also stops here.
        if (CheckUtil.isNull(phone)) {
            showToast(R.string.input_phone_num);
            return;
        }

        showLoading();
        Api.AUTH_API.getCode(phone, Country.getLocalCountry(SmsLoginActivity.this).code, Country.getLocalCountry(SmsLoginActivity.this).locale)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {
                        dismissLoading();
                        // The countdown starts only once the server accepts the request, so a
                        // failure leaves the button enabled for a retry.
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
