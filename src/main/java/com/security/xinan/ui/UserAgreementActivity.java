package com.security.xinan.ui;

import com.library.activity.WebViewActivity;

/**
 * The agreement page of SplashActivity and LoginActivity: the library's WebViewActivity under the
 * name these screens use. REQUEST_CODE and startActivity(activity, title, url, content, isFirst)
 * are WebViewActivity's, so the page shown is WebViewActivity, whose agree button (isFirst) answers
 * RESULT_OK to REQUEST_CODE.
 */
public class UserAgreementActivity extends WebViewActivity {
}
