// Stands in for ShareSDK (sign-in and share through WeChat). No WeChat here: the platforms answer
// with a local WeChat identity (see PlatformDb). initSDK gives the context that keeps that identity
// for this install; without it the identity lasts for the process.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The platform of that name, or null for one this stand-in does not know. */
    public static synchronized Platform getPlatform(String name) {
        if (!Wechat.NAME.equals(name) && !WechatMoments.NAME.equals(name)) {
            return null;
        }
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(PlatformDb.wechat(context));
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
