/*
 * Displays a titled page in a WebView, loaded from a URL or, when the URL is empty, from an HTML
 * string whose images are stretched to the view's width. Two static launchers pack title, url and
 * content into a bundle. The second launcher starts for a result; when isFirst is true it shows an
 * agree button that returns RESULT_OK and hides the back control. Each page load shows a loading
 * indicator and holds back network images until the page finishes.
 */
package com.library.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.library.R;
import com.library.utils.CheckUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * web
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Request code of the for-result launch; the caller matches it when the agree button returns
     * RESULT_OK.
     */
    public static int REQUEST_CODE = 110;

    public static void startActivity(BaseActivity activity, String title, String url,String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("content", content);
        activity.startActivity(bundle, WebViewActivity.class);
    }
    //以 startForResult 方式启动，isFirst 为 true 时显示同意按钮
    public static void startActivity(BaseActivity activity, String title, String url,String content,boolean isFirst) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("content", content);
        bundle.putBoolean("isFirst",isFirst);
        activity.startForResult(bundle,REQUEST_CODE, WebViewActivity.class);
    }
    private String mTitle;
    private String mUrl;
    private String mContent;
    private boolean isFirst;
    private String mId;
    private TextView mAgreeTv;
    @Override
    protected void onGetBundle(Bundle bundle) {
        mTitle = bundle.getString("title");
        mUrl = bundle.getString("url");
        mContent = bundle.getString("content");
        // The plain launcher never puts this key, so it defaults to false and the agree button
        // stays hidden.
        isFirst = bundle.getBoolean("isFirst",false);
        mId = bundle.getString("id","");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean isNeedBackVisible() {
        // In first-run mode the back control is hidden, which leaves the agree button as the
        // on-screen way to close with a result.
        return !isFirst;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mAgreeTv = findViewById(R.id.tv_agree);
        if (isFirst){
            mAgreeTv.setVisibility(View.VISIBLE);
            mAgreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }else {
            mAgreeTv.setVisibility(View.GONE);
        }
        setTitle(mTitle);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // File URLs cannot be opened here, and pages loaded from them get no cross-origin access,
        // while JavaScript stays enabled.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link and redirect is loaded in this same WebView instead of another app;
                // returning true marks the load as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page callbacks can still arrive while the activity is finishing, and this check
                // skips the loading UI then.
                if (isFinishing()) return;
                // Images are blocked while loading and released in onPageFinished, so text appears
                // first.
                mWebView.getSettings().setBlockNetworkImage(true);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isFinishing()) return;
                mWebView.getSettings().setBlockNetworkImage(false);
                dismissLoading();
            }
        });
        // Content is used only when mUrl is reported null by CheckUtil.isNull; it is rendered with
        // about:blank as its base URL.
        if (!CheckUtil.isNull(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.loadDataWithBaseURL("about:blank", getNewContent(mContent), "text/html", "UTF-8", "");
        }
    }

    private WebView mWebView;

    /**
     * Jsoup wraps the parsed fragment in a full html/head/body document, and each img gets width
     * and max-width 100% plus height auto. An image 1200 pixels wide therefore shows at the view's
     * width with its ratio kept.
     */
    public static String getNewContent(String content){
        Document doc = Jsoup.parse(content);
        Elements elements = doc.getElementsByTag("img");
        for (Element element:elements){
            element.attr("width","100%").attr("max-width","100%").attr("height","auto");
        }
        return doc.toString();
    }
}
