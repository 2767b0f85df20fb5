/*
 * Handles sign-up by phone number. Tapping "get code" first asks the server whether the number is
 * already registered, and only for an unregistered number requests an SMS code and starts a
 * 60-second lockout on the button. Register requires the agreement checkbox and a non-empty phone,
 * code and password, then sends them together with the local country, the app version and any
 * WeChat data passed in. On success it opens PerfecUserDataActivity for a result, and a RESULT_OK
 * from that screen closes this one too. The agreement and privacy links load article text from the
 * server and show it in a WebViewActivity.
 */
package com.security.xinan.ui.auth;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.library.activity.BaseActivity;
import com.library.activity.WebViewActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.utils.DeviceUtil;
import com.sahooz.library.Country;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.ArticleDto;
import com.security.xinan.dto.CheckPhoneDto;
import com.security.xinan.dto.LoginDto;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_aggrement)
    TextView tvAgrement;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.cb_agree)
    CheckBox checkBox;
    @BindView(R.id.et_pawd)
    EditText etPawd;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.img_country)
    ImageView coutryImg;

    /**
     * Obtained in init and used only to record a registration event after a successful sign-up.
     */
    private MANService manService;//阿里巴巴移动统计

    /**
     * Default to empty when no WeChat data was passed in, and are forwarded to regist unchanged.
     */
    private String openid = "";
    private String wxName = "";//微信用户名
    private String wxImage = "";//微信头像
    private String from = "";
    /**
     * Request code that marks the profile screen's result, which onActivityResult checks.
     */
    private static final int FINISH_ACTIVITY = 1001;

    //倒计时60秒，1秒变化一次
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(millisUntilFinished/1000+"s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText(R.string.get_verification_code);
            tvGetCode.setEnabled(true);
        }
    };

    @Override
    protected void onGetBundle(Bundle bundle) {
        openid = bundle.getString("openid", "");
        wxName = bundle.getString("wxName", "");
        wxImage = bundle.getString("wxImage", "");
        from = bundle.getString("from", "");
    }

    @Override
    protected boolean isNeedSetTitle() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.register);
        manService = MANServiceProvider.getService();
        // When CheckUtil.isKO() is true, the logo is replaced with the ko_login image.
        if (CheckUtil.isKO()) {
            ((ImageView) findViewById(R.id.tv_logo)).setImageResource(R.mipmap.ko_login);
        }
        tvAgrement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //初始化国旗
        Country country = Country.getLocalCountry(this);
        // The flag drawable is looked up by name from the lower-cased country locale, so a locale
        // of "US" gives n_flag_us.
        int resId = getResources().getIdentifier(String.format("n_flag_%s", country.locale.toLowerCase()), "drawable", getPackageName());
        coutryImg.setImageResource(resId);
    }

    //回退时更新
    @Override
    protected void onRestart() {
        //更新国旗
        Country country = Country.getLocalCountry(this);
        // Reads Country.getLocalCountry again so the flag matches the current local country when
        // the activity comes back to the foreground.
        int resId = getResources().getIdentifier(String.format("n_flag_%s", country.locale.toLowerCase()), "drawable", getPackageName());
        coutryImg.setImageResource(resId);

        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.tv_register, R.id.ll_aggrement, R.id.tv_get_code, R.id.tv_privacy_policy, R.id.img_country, R.id.img_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                // Registration is attempted only when the agreement box is checked. The phone is
                // trimmed, while the code and password are passed exactly as typed.
                if (checkBox.isChecked()){
                    register(etPhone.getText().toString().trim(), etCode.getText().toString(), etPawd.getText().toString());
                }else{
                    showToast(R.string.check_agree);
                }
                break;
            case R.id.ll_aggrement:
                getUserAgreement();
                break;
            case R.id.tv_get_code:
                String checkPhone = etPhone.getText().toString().trim();
                // A blank phone is rejected locally. Otherwise the registration check runs first,
                // and the code is requested only from inside its success callback.
                if (CheckUtil.isNull(checkPhone)) {
                    showToast(R.string.input_phone_num);
                    return;
                }
                checkPhone(checkPhone);
                break;
            case R.id.tv_privacy_policy:
                getPrivacyPolicy();
                break;
            case R.id.img_country:
            case R.id.img_down:
                showCountrySelector(coutryImg);
                break;
        }
    }

    //注册
    private void register(String phone, String code, String pawd) {
        // The fields are checked in order (phone, code, password), and only the first empty one is
        // reported.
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
        // The country code and locale come from the same Country.getLocalCountry lookup used for
        // the flag, so the request matches the flag on screen.
        Api.AUTH_API.regist(phone, pawd, code, openid, wxName, wxImage, DeviceUtil.getVersionCode(mContext),
                Country.getLocalCountry(this).code, Country.getLocalCountry(this).locale)
                .enqueue(new CallBack<LoginDto>() {
                    @Override
                    public void success(LoginDto dto) {
                        //统计注册
                        manService.getMANAnalytics().userRegister("usernick");
                        dismissLoading();

                        // These keys and the "RegisterActivity" value must match what
                        // PerfecUserDataActivity.onGetBundle reads, or it falls back to edit mode.
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "RegisterActivity");
                        bundle.putSerializable("LoginDto", dto);
                        bundle.putString("phone", phone);
                        bundle.putString("pawd", pawd);
                        startForResult(bundle, FINISH_ACTIVITY, PerfecUserDataActivity.class);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissLoading();
                        showToast(errorMsg);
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
                        mCountDownTimer.start();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissLoading();
                        showToast(errorMsg);
                    }
                });
    }

    //此接口用在注册验证手机号是否注册过
    public void checkPhone(String phone) {
        showLoading();
        Api.AUTH_API.checkPhone(phone, Country.getLocalCountry(this).code, Country.getLocalCountry(this).locale)
                .enqueue(new CallBack<CheckPhoneDto>() {
                    @Override
                    public void success(CheckPhoneDto dto) {
                        dismissLoading();
                        // An isRegister of 2 means the number is taken, and any other value goes
                        // on to request the code.
                        if (dto.getIsRegister() == 2) {
                            showToast(R.string.The_account_has_registered);
                        } else {
                            getCode(phone);
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissLoading();
                        showToast(errorMsg);
                    }
                });
    }

    //用户协议
    private void getUserAgreement() {
        showLoading();
        Api.MINE_API.getUserAgreement().enqueue(new CallBack<ArticleDto>() {
            @Override
            public void success(ArticleDto dto) {
                dismissLoading();
                // Shows the article's title and server-supplied content, with an empty string as
                // the third argument.
                WebViewActivity.startActivity(mContext,dto.getTitle(),"",dto.getContent());
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
            }
        });
    }

    //隐私政策
    private void getPrivacyPolicy() {
        showLoading();
        Api.MINE_API.getPrivacyPolicy().enqueue(new CallBack<ArticleDto>() {
            @Override
            public void success(ArticleDto dto) {
                dismissLoading();
                WebViewActivity.startActivity(mContext,dto.getTitle(),"",dto.getContent());
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK is ignored, for example when the user backs out of the
        // profile screen, so the register screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FINISH_ACTIVITY:
                // Passes RESULT_OK on to the screen that opened this one before finishing.
                setResult(RESULT_OK);//通知上一页面结束
                finish();
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_register;
    }
}
