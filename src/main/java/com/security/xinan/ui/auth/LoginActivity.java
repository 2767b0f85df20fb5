/*
 * Drives the sign-in screen: it prefills the phone and password from Hawk storage, shows a flag
 * for the current country, and routes each tap through onClick to password login, SMS login,
 * registration, password reset, WeChat login or the agreement and privacy pages. Password login
 * and WeChat login both ask the server and end in the same ways: a status of 1 stores the session
 * through saveLogin and opens MainActivity, otherwise the user is sent on to complete a profile or
 * to register. Screens started with FINISH_ACTIVITY close this one when they return RESULT_OK.
 */
package com.security.xinan.ui.auth;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.sahooz.library.Country;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.ArticleDto;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.dto.ThirdLoginDto;
import com.security.xinan.dto.ThirdLoginPlatformDto;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.UserAgreementActivity;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    /**
     * Request code for every child screen whose success should also close this screen;
     * onActivityResult finishes only when this code comes back together with RESULT_OK.
     */
    private static final int FINISH_ACTIVITY = 1001;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pawd)
    EditText etPawd;
    @BindView(R.id.tv_aggrement)
    TextView tvAgrement;
    @BindView(R.id.tv_privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.img_country)
    ImageView coutryImg;
    @BindView(R.id.cb_agree)
    CheckBox checkBox;

    /**
     * Caller's "from" extra, kept as an empty string when the bundle lacks it so it is never null.
     */
    private  String from="";

    @Override
    protected int getViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isNeedSetTitle() {
        return false;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        from = bundle.getString("from", "");
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // When CheckUtil.isKO() is true, the WeChat button, the joining text and both legal links
        // are hidden and another logo is shown; onClick also ignores the legal links in that case.
        if(CheckUtil.isKO()){
            findViewById(R.id.iv_wechat).setVisibility(View.GONE);
            findViewById(R.id.tv_and).setVisibility(View.GONE);
            findViewById(R.id.tv_aggrement).setVisibility(View.GONE);
            findViewById(R.id.tv_privacy_policy).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.tv_logo_login)).setImageResource(R.mipmap.ko_login);
        }

        // Restores the last stored credentials; saveLogin writes an empty string under
        // hawk_password, so after a login from this screen only the phone number comes back.
        etPhone.setText(Hawk.<String>get("hawk_phone", ""));
        etPawd.setText(Hawk.<String>get("hawk_password", ""));

        tvAgrement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Builds a drawable name from the country's locale and looks it up by name in this
        // package, e.g. a locale of "US" gives "n_flag_us"; onRestart repeats the same lookup.
        int resId = getResources().getIdentifier("n_flag_"+Country.getLocalCountry(this).locale.toLowerCase(), "drawable", getPackageName());
        coutryImg.setImageResource(resId);

        isShowRemind();

    }
    @Override
    protected void onRestart() {
        // Re-reads the current country so a country chosen while this screen was stopped is shown
        // on return.
        int resId = getResources().getIdentifier("n_flag_"+Country.getLocalCountry(this).locale.toLowerCase(), "drawable", getPackageName());
        coutryImg.setImageResource(resId);
        super.onRestart();
    }
    @OnClick({R.id.tv_register, R.id.tv_login, R.id.tv_sms_login, R.id.tv_forget_pawd, R.id.iv_wechat, R.id.ll_aggrement, R.id.tv_privacy_policy, R.id.img_country, R.id.img_down})
    public void onClick(View view) {
        // A fresh bundle per tap; only the register and SMS-login branches fill it, so the
        // forgot-password screen gets an empty one.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.img_country:
            case R.id.img_down:
                // The flag and the arrow beside it both open the country selector.
                showCountrySelector(coutryImg);
                break;
            case R.id.tv_register:
                bundle.putString("from","RegisterActivity");
               // Started with FINISH_ACTIVITY, so if registration returns RESULT_OK this screen
               // finishes too.
               startForResult(bundle,FINISH_ACTIVITY,RegisterActivity.class);
                break;
            case R.id.tv_login:
                // Password login and WeChat login both refuse to start until the agreement box is
                // ticked.
                if (!checkBox.isChecked()){
                    showToast(R.string.check_agree);
                    return;
                }
                // Empty-field checks happen inside login, which stops at the first empty value.
                login(etPhone.getText().toString(),etPawd.getText().toString());
                break;
            case R.id.tv_sms_login:
                // Hands the current Country to the SMS login screen so it starts with the same
                // dialing country.
                bundle.putSerializable("country", Country.getLocalCountry(this));
                startForResult(bundle,FINISH_ACTIVITY,SmsLoginActivity.class);
                break;
            case R.id.tv_forget_pawd:
                startActivity(bundle,ForgetPawdActivity.class);
                break;
            case R.id.iv_wechat:
                if (!checkBox.isChecked()){
                    showToast(R.string.check_agree);
                    return;
                }
                // The loading indicator stays up while WeChat authorisation runs;
                // platformActionListener or otherLogin dismisses it.
                showLoading();
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                if (weChat != null) {
                    weChat.setPlatformActionListener(platformActionListener);
                    // Passing null to showUser requests the signed-in user's own profile; the
                    // answer arrives asynchronously in platformActionListener.
                    weChat.showUser(null);
                }
                break;
            case R.id.tv_privacy_policy:
                if(CheckUtil.isKO()){
                    break;
                }
                getPrivacyPolicy();
                break;
            case R.id.ll_aggrement:
                if(CheckUtil.isKO()){
                    break;
                }
                getUserAgreement();
                break;
        }
    }

    /**
     * Receives the WeChat result: onError and onCancel only clear the loading indicator, and
     * onComplete goes on to otherLogin only for a user-info action.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            //8：已获取用户信息
            if (action == Platform.ACTION_USER_INFOR) {
                PlatformDb platDB = platform.getDb();
                LogUtil.e("__platDB__getUserId_", platDB.getUserId());
                // The platform's exported JSON is parsed for the avatar and nickname, which are
                // used only when the server does not yet know this account.
                ThirdLoginPlatformDto dto = JsonUtil.fromJson(platDB.exportData(), ThirdLoginPlatformDto.class);
                // The platform user id is what otherLogin sends to the server as its token.
                otherLogin(platDB.getUserId(),dto.getIcon(),dto.getNickname());
            } else {
                dismissLoading();
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            dismissLoading();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            dismissLoading();
        }
    };

    /**
     * Asks the server whether the platform user id belongs to an account: isSave 1 with status 1
     * logs straight in, isSave 1 with any other status opens profile completion, and any other
     * isSave opens registration carrying the id, nickname and avatar; both child screens use
     * FINISH_ACTIVITY.
     */
    private void otherLogin(final String token,final String icon ,final String nickname) {

        showLoading();

        Api.AUTH_API.otherLogin(token).enqueue(new CallBack<ThirdLoginDto>() {
            @Override
            public void success(final ThirdLoginDto dto) {
                dismissLoading();
                Bundle bundle = new Bundle();

                if (dto.getIsSave() == 1) {
                    if (dto.getAppLoginUser().getIsStatus() == 1) {
                        // This path has no phone or password, so empty strings are stored for
                        // both.
                        saveLogin(dto.getAppLoginUser(),"","");
                        startActivity(null, MainActivity.class);
                        finish();
                    } else {
                        bundle.putString("from","RegisterActivity");
                        bundle.putSerializable("LoginDto", dto.getAppLoginUser());
                        startForResult(bundle, FINISH_ACTIVITY, PerfecUserDataActivity.class);
                    }
                } else {
                    bundle.putString("from","RegisterActivity");
                    bundle.putString("openid", token);
                    bundle.putString("wxName", nickname);
                    bundle.putString("wxImage",icon);
                    startForResult(bundle,FINISH_ACTIVITY,RegisterActivity.class);
                }
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Rejects an empty phone before an empty password, one toast each, then sends both with the
     * current country's code and locale.
     */
    private void login(final String phone, final String pawd) {
        if (CheckUtil.isNull(phone)){
            showToast(R.string.input_phone_num);
            return;
        }
        if (CheckUtil.isNull(pawd)){
            showToast(R.string.input_password);
            return;
        }
        showLoading();
        Api.AUTH_API.login(phone,pawd,Country.getLocalCountry(this).code,Country.getLocalCountry(this).locale).enqueue(new CallBack<LoginDto>() {
            @Override
            public void success(LoginDto loginDto) {
                dismissLoading();
                // Status 1 means the account is ready: the session is saved before MainActivity
                // starts, and finish keeps Back from returning here.
                if (loginDto.getIsStatus() == 1) {
                    saveLogin(loginDto, phone, pawd);
                    startActivity(null, MainActivity.class);
                    finish();
                }else{
                    // Any other status sends the returned user plus the typed credentials to the
                    // profile-completion screen.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LoginDto", loginDto);
                    bundle.putString("phone",phone);
                    bundle.putString("pawd",pawd);
                    bundle.putString("from","RegisterActivity");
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

    /**
     * Persists the login in Hawk and also copies the session id into Http.sessionId, so both the
     * running process and the stored state hold it; the analytics account is keyed by the user id
     * turned into a string.
     */
    private void saveLogin(LoginDto loginDto,String phone,String pawd){
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount("usernick",loginDto.getId() + "");
        Hawk.put("hawk_logindto", loginDto);
        Hawk.put("hawk_has_login", true);
        Hawk.put("hawk_phone", phone);
        Hawk.put("hawk_password", "");
        Hawk.put("hawk_session_id", loginDto.getSessionid());
        Hawk.put("hawk_id", loginDto.getId());
        Http.sessionId = loginDto.getSessionid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == FINISH_ACTIVITY) {
            finish();
        }
    }


    /**
     * Fetches the agreement article and shows its title and content in UserAgreementActivity; on
     * failure it only dismisses the loading indicator and toasts the server's message.
     */
    private void getUserAgreement() {
        showLoading();
        Api.MINE_API.getUserAgreement().enqueue(new CallBack<ArticleDto>() {
            @Override
            public void success(ArticleDto dto) {
                dismissLoading();
                UserAgreementActivity.startActivity(mContext, dto.getTitle(), "", dto.getContent(),true);
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Same flow as getUserAgreement, but for the privacy policy article.
     */
    private void getPrivacyPolicy() {
        showLoading();
        Api.MINE_API.getPrivacyPolicy().enqueue(new CallBack<ArticleDto>() {
            @Override
            public void success(ArticleDto dto) {
                dismissLoading();
                UserAgreementActivity.startActivity(mContext, dto.getTitle(), "", dto.getContent(),true);
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    private void isShowRemind(){
    }

}
