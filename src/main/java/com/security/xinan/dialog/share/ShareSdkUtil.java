/*
 * Shows a share sheet on a context that must be a BaseActivity, and registers the callback before
 * the sheet is shown.
 */
package com.security.xinan.dialog.share;

import android.content.Context;

public class ShareSdkUtil {
    public static void share(Context context, ShareCallBack callBack) {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setShareCall(callBack);
        shareDialog.show();
    }
}
