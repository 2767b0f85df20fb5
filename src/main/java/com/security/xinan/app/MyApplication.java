package com.security.xinan.app;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.library.http.Http;
import com.library.http.HttpBaiduTrans;
import com.library.utils.GlideUtil;
import com.library.utils.HawkKey;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.util.NotificationSoundUtil;

import cn.sharesdk.framework.ShareSDK;

/**
 * Everything the screens expect before the first one opens: Hawk, the two HTTP clients (Api's fields
 * are built from both on first use), the saved session, Glide, the alarm sound, push and share.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        Http.initHttp(this);
        HttpBaiduTrans.initHttp(this);
        // Login writes the session to Hawk; a later start goes straight to the main screen with it.
        Http.sessionId = Hawk.get(HawkKey.SESSION_ID, "");
        GlideUtil.init(this);
        NotificationSoundUtil.init(this);
        ShareSDK.initSDK(this);
        initPush();
    }

    /**
     * MainActivity binds its tag and reports the device id once registered.
     */
    private void initPush() {
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "push registered: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "push register failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    /**
     * 推送调试信息
     */
    public static void setConsoleText(String text) {
        Log.i(TAG, text);
    }
}
