// Stands in for ShareSDK's PlatformDb: the signed-in WeChat identity. The openid is made once per
// install (per process without ShareSDK.initSDK), the token anew at every sign-in; exportData gives
// them as JSON: userID, token, nickname, icon.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PlatformDb {
    private static PlatformDb wechat;
    private final String userId;
    private String token = "";

    private PlatformDb(String userId) {
        this.userId = userId;
    }

    static synchronized PlatformDb wechat(Context context) {
        if (wechat == null) {
            String id = null;
            SharedPreferences prefs = context == null ? null
                    : context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
            if (prefs != null) {
                id = prefs.getString("wechat_openid", null);
            }
            if (id == null) {
                id = "o" + UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("wechat_openid", id).apply();
                }
            }
            wechat = new PlatformDb(id);
        }
        return wechat;
    }

    void signIn() {
        token = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * ShareSDK gives the WeChat nickname here; this stub builds the name from the id instead, as
     * "WeChat " plus the six characters after the leading "o".
     */
    String getUserName() {
        return "WeChat " + userId.substring(1, 7);
    }

    public String getUserId() {
        return userId;
    }

    public String exportData() {
        try {
            return new JSONObject()
                    .put("userID", userId)
                    .put("token", token)
                    .put("nickname", getUserName())
                    .put("icon", "")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
