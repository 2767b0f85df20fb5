package com.security.xinan.ui.bluetooth;

import android.os.Bundle;

import com.library.activity.BaseActivity;
import com.library.activity.WebViewActivity;

/**
 * 如何连接设备: the help page of a device model, shown in the library's web page screen.
 */
public class HowToConnectWebViewActivity extends WebViewActivity {

    /**
     * The page at url is loaded; content is rendered as HTML only when url is empty.
     */
    public static void startActivity(BaseActivity activity, String title, String url, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("content", content);
        activity.startActivity(bundle, HowToConnectWebViewActivity.class);
    }
}
