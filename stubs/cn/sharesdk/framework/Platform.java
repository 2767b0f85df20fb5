// Stands in for ShareSDK's Platform (WeChat friends or moments). showUser signs in with the local
// WeChat identity of PlatformDb and completes with its user info (action 8); share completes
// (action 9). Answers come on the main looper, as the SDK's do after WeChat returns.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    /** What to share; with no WeChat here nothing is sent, so the parts are accepted only. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setUrl(String url) {
        }

        public void setText(String text) {
        }

        public void setShareType(int shareType) {
        }

        public void setImageData(Bitmap imageData) {
        }
    }

    private final PlatformDb db;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(PlatformDb db) {
        this.db = db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        db.signIn();
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", db.getUserId());
        user.put("nickname", db.getUserName());
        answer(ACTION_USER_INFOR, user);
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE, new HashMap<>());
    }

    private void answer(int action, HashMap<String, Object> result) {
        PlatformActionListener target = listener;
        main.post(() -> {
            if (target != null) {
                target.onComplete(this, action, result);
            }
        });
    }
}
