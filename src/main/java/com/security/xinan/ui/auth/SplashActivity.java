/*
 * Decides where the app goes at launch. While the stored first-install flag is true, it shows a
 * consent dialog that cannot be cancelled. The dialog links to the user agreement and the privacy
 * policy; each link closes the dialog, fetches the article from the API and opens
 * UserAgreementActivity. onActivityResult then either stores the flag as false and moves on to
 * login, or puts the dialog back. Once the flag is false, a 1.5 s delay passes before routing to
 * LoginActivity or MainActivity, based on the stored login flag.
 */
package com.security.xinan.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.ArticleDto;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.UserAgreementActivity;

public class SplashActivity extends BaseActivity {

    private ReceiverDto pushDto;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Null when the launch carried no push payload; it is only forwarded when non-null.
        pushDto = (ReceiverDto) bundle.getSerializable("PushDto");
    }

    @Override
    protected int getViewId() {
        // Window features must be requested before any content is added, so this runs while the
        // layout id is being supplied rather than in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // This flag is set when a launch only brings an existing task forward. Closing here stops
        // a second splash from re-running the routing over an app that is already open.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finishSimple();
            return;
        }
        showDialog();
    }

    public void showDialog() {
        // Defaults to true, so a missing key counts as a first install. Accepting the dialog, or
        // agreeing on the agreement page it links to, stores false.
        Boolean isFirstInstall = Hawk.get("hawk_first_install", true);
        // Unboxed here; the true default means this is never null.
        if (isFirstInstall) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            View layout = LayoutInflater.from(SplashActivity.this).inflate(
                    R.layout.dialog_user_aggrement, null);
            builder.setView(layout);
            // Back and outside taps cannot close the dialog, so only the two buttons or the two
            // links dismiss it.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            TextView title = layout.findViewById(R.id.tv_title);
            TextView content1 = layout.findViewById(R.id.tv_content1);
            TextView content2 = layout.findViewById(R.id.tv_content2);
            TextView content3 = layout.findViewById(R.id.tv_content3);
            TextView left = layout.findViewById(R.id.tv_left);
            TextView right = layout.findViewById(R.id.tv_right);
            // Only content1 carries text in this dialog.
            content2.setVisibility(View.GONE);
            content3.setVisibility(View.GONE);
            // Shows recharge_tips without its last character; the string must be non-empty, or
            // substring(0, -1) throws.
            title.setText(getString(R.string.recharge_tips).substring(0,getString(R.string.recharge_tips).length()-1));
            final String privacyText = getString(R.string.user_privacy_and_agreement);
            final String agreementText = getString(R.string.user_agreement);
            SpannableString privacyLink = new SpannableString(privacyText);
            SpannableString agreementLink = new SpannableString(agreementText);
            // Anonymous subclass supplies the click action; the base class only styles the link.
            UserAgreementClickSpan userAgreementClickSpan = new UserAgreementClickSpan(SplashActivity.this) {
                @Override
                public void onClick(@NonNull View widget) {
                    dialog.dismiss();
                    getUserAgreement();
                }
            };
            PrivacyAgreementClickSpan privacyAgreementClickSpan = new PrivacyAgreementClickSpan(SplashActivity.this) {
                @Override
                public void onClick(@NonNull View widget) {
                    dialog.dismiss();
                    getPrivacyPolicy();

                }
            };

            // Each span covers its whole string.
            privacyLink.setSpan(privacyAgreementClickSpan, 0, privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementLink.setSpan(userAgreementClickSpan, 0, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Builds one sentence in order: privacy_tips, agreement link, "and", privacy link,
            // privacy_tips2.
            content1.append(getString(R.string.privacy_tips));
            content1.append(agreementLink);
            content1.append(getString(R.string.and));
            content1.append(privacyLink);
            content1.append(getString(R.string.privacy_tips2) + "\n");
            // Without LinkMovementMethod the ClickableSpans get no taps.
            content1.setMovementMethod(LinkMovementMethod.getInstance());
            // Declining closes the splash without storing anything, so the next launch shows the
            // dialog again.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Stored before leaving, so later launches take the delayed-routing branch.
                    Hawk.put("hawk_first_install", false);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "SplashActivity");
                    startActivity(bundle, LoginActivity.class);
                    finish();

                }
            });
            dialog.show();

        } else {
            // The Handler binds to this thread's Looper, the main one here, so the navigation
            // below runs on the UI thread 1500 ms later.
            new Handler().postDelayed(() -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("first", true);
                // Defaults to false, so a missing key sends the user to login.
                boolean isLogin = Hawk.get("hawk_has_login", false);
                if (!isLogin) {
                    bundle.putString("from", "SplashActivity");
                    startActivity(bundle, LoginActivity.class);
                } else {
                    // The push payload reaches MainActivity only for logged-in users; the login
                    // path drops it.
                    if (pushDto != null) {
                        bundle.putSerializable("PushDto", pushDto);
                    }
                    startActivity(bundle, MainActivity.class);
                }
                // Removes the splash so that Back from the next screen does not return here.
                finish();
            }, 1500);
        }

    }

    /**
     * The empty body swallows Back, both during the delay and behind the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Builds a shorter consent sentence with only the privacy link. Clicking that link stores the
     * flag as false before fetching the policy, which onActivityResult resets if the page is not
     * accepted.
     */
    private void getRecordContent(TextView record) {
        String key = getString(R.string.user_privacy_and_agreement);
        SpannableString spannableString = new SpannableString(key);
        PrivacyAgreementClickSpan privacyAgreementClickSpan = new PrivacyAgreementClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                Hawk.put("hawk_first_install", false);
                getPrivacyPolicy();
            }
        };
        spannableString.setSpan(privacyAgreementClickSpan, 0, key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        record.append(getString(R.string.privacy_tips));
        record.append(spannableString);
        record.append(getString(R.string.privacy_tips2));
        record.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with this request code counts as agreement.
        if (requestCode == UserAgreementActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            //去登录
            Hawk.put("hawk_first_install", false);
            Bundle bundle = new Bundle();
            bundle.putString("from", "SplashActivity");
            startActivity(bundle, LoginActivity.class);
            finish();

        } else {
            // Any other result, such as a cancel, forces the flag back to true and reopens the
            // dialog. This also undoes the false that getRecordContent's link stores.
            Hawk.put("hawk_first_install", true);
            showDialog();
        }
    }

    private void getPrivacyPolicy() {
        // The loading indicator is dismissed in both callbacks.
        showLoading();
        Api.MINE_API.getPrivacyPolicy().enqueue(new CallBack<ArticleDto>() {
            @Override
            public void success(ArticleDto response) {
                dismissLoading();
                // Opens the page with the fetched title and content, an empty third argument and
                // true.
                UserAgreementActivity.startActivity(mContext, response.getTitle(), "", response.getContent(), true);
            }
            @Override
            public void fail(int code, String error) {
                dismissLoading();
                showToast(error);
                // The link closed the dialog: without it the splash would stay blank.
                showDialog();
            }
        });
    }

    private void getUserAgreement() {
        // Same flow as getPrivacyPolicy, against the user-agreement endpoint.
        showLoading();
        Api.MINE_API.getUserAgreement().enqueue(new CallBack<ArticleDto>() {
            @Override
            public void success(ArticleDto response) {
                dismissLoading();
                UserAgreementActivity.startActivity(mContext, response.getTitle(), "", response.getContent(), true);
            }
            @Override
            public void fail(int code, String error) {
                dismissLoading();
                showToast(error);
                // The link closed the dialog: without it the splash would stay blank.
                showDialog();
            }
        });
    }

}
