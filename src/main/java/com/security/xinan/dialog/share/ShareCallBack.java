/*
 * Lets a caller learn which share target the user tapped in ShareDialog.
 */
package com.security.xinan.dialog.share;

public interface ShareCallBack {
    void callBack(ShareDialog.ShareType shareType);
}
