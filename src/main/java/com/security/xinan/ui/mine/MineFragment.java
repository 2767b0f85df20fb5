/*
 * Shows the "mine" tab: the user's profile, an unread-notice badge and a set of entries that open
 * other screens or run local actions. Each time the fragment resumes, getUserInfo and getUnreadNum
 * refresh the name, avatar and badge from the server. A QR bitmap is encoded once in init and
 * shared by the share dialog and the save-to-album path. The save path either saves at once or
 * requests storage permissions first and saves in permissionsGranted. Both save routes go through
 * saveImage and then albumUpdate.
 */
package com.security.xinan.ui.mine;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.library.activity.BasePermissionFragment;
import com.library.activity.WebViewActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.BitmapUtil;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.CircleImageView;
import com.library.widget.CustomDialog;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.MineShareDialog;
import com.security.xinan.dialog.share.ShareCallBack;
import com.security.xinan.dialog.share.ShareDialog;
import com.security.xinan.dialog.share.ShareSdkUtil;
import com.security.xinan.dto.ArticleDto;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.dto.NoticeUnreadDto;
import com.security.xinan.ui.auth.LoginActivity;
import com.security.xinan.ui.auth.ResetPasswordActivity;
import com.security.xinan.ui.notice.NoticeActivity;
import com.security.xinan.ui.recharge.RechargeCenterActivity;
import com.security.xinan.util.ShowPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends BasePermissionFragment {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_unread)
    TextView tvUnread;
    @BindView(R.id.llCancelAccount)
    Button llCancelAccount;
    @BindView(R.id.llWechat)
    Button llWechat;
    @BindView(R.id.consumer_hotline)
    Button consumerHotline;

    /**
     * Popup shown at the top while storage permissions are requested, then dismissed after a
     * delay; it is created in init, so init must run before any save click.
     */
    private ShowPopupWindow showPopup;

    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }

    /**
     * Refreshing here rather than once in init means changes made in screens opened from this tab
     * show up when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        getUnreadNum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unread count is reloaded on return from the notice screen whatever resultCode is.
        if (NoticeActivity.REQUEST_CODE == requestCode) {
            getUnreadNum();
        }
    }

    /**
     * Shows the loading indicator and must dismiss it on both paths. On success the profile is
     * cached in Hawk under "hawk_logindto" and the avatar and name are filled in. On failure only
     * code 5000103 is acted on; any other code just hides the loading indicator.
     */
    private void getUserInfo() {
        mContext.showLoading();
        Api.MINE_API.getUserInfo()
                .enqueue(new CallBack<LoginDto>() {
                    @Override
                    public void success(LoginDto loginDto) {
                        mContext.dismissLoading();
                        Hawk.put("hawk_logindto", loginDto);
                        GlideUtil.loadPicture(loginDto.getImage(), ivAvatar, R.drawable.default_image);
                        tvName.setText(loginDto.getUname());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        mContext.dismissLoading();
                        if (code == 5000103) {
                            showToast(R.string.Session_information_is_invalid);
                            // Clears the login flag and cached profile before leaving, so the
                            // login screen starts with no saved session.
                            Hawk.put("hawk_has_login", false);
                            Hawk.delete("hawk_logindto");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK drops the current task, so Back
                            // from LoginActivity cannot return to this fragment.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Runs with no loading indicator; a failure is ignored, so the badge keeps whatever state it
     * had.
     */
    private void getUnreadNum() {
        Api.MINE_API.getNoticeUnreadNum().enqueue(new CallBack<NoticeUnreadDto>() {
            @Override
            public void success(NoticeUnreadDto noticeUnreadDto) {
                int count = noticeUnreadDto.getCount();
                // For example, count 3 shows a visible "3", while 0 or a negative count hides the
                // badge.
                if (count > 0) {
                    tvUnread.setVisibility(View.VISIBLE);
                    // Converting to a String matters: setText(int) would treat the number as a
                    // string resource id.
                    String num = count + "";
                    tvUnread.setText(num);
                } else {
                    // INVISIBLE keeps the badge's layout space, so the header does not shift as
                    // the count changes.
                    tvUnread.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    /**
     * QR image built in init; it stays null if encoding returns null, and saveCallback checks for
     * that.
     */
    Bitmap bitmap;

    @Override
    protected void init(Bundle bundle) {
        // Encoding is synchronous on the calling thread; 262 is the bitmap's side length in
        // pixels.
        bitmap = QRCodeEncoder.syncEncodeQRCode("http://qrshare.example:8081/html/?type=3&info=web", 262);

        // GONE rather than INVISIBLE removes the cancel-account and WeChat entries from the layout
        // entirely.
        if(CheckUtil.isChinese()){
            llCancelAccount.setVisibility(View.VISIBLE);
            llWechat.setVisibility(View.VISIBLE);
        }else{
            llCancelAccount.setVisibility(View.GONE);
            llWechat.setVisibility(View.GONE);
        }
        if(CheckUtil.isKO()){
            Drawable kdr = getResources().getDrawable(R.drawable.ko_img);
            // Arguments are left, top, right, bottom, so the drawable sits at the end of the
            // hotline button.
            consumerHotline.setCompoundDrawablesWithIntrinsicBounds(null, null, kdr, null);
        }


        showPopup = new ShowPopupWindow();
        showPopup.init(mContext);
    }

    /**
     * One handler serves all 13 clickable ids. The bundle stays null, so none of the started
     * screens receives extras; the avatar and the name share one case.
     */
    @OnClick({R.id.iv_avatar, R.id.iv_notice, R.id.ll_reset_password, R.id.ll_clear_cache, R.id.ll_agreement,
            R.id.ll_update, R.id.ll_share, R.id.ll_feed_back, R.id.ll_device, R.id.tv_name, R.id.llCancelAccount
            ,R.id.llWechat,R.id.llRecharge})
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_name:
                startActivity(bundle, UserDataActivity.class);
                break;
            case R.id.iv_notice:
                // Started for result so onActivityResult can reload the unread badge on return.
                startForResult(bundle, NoticeActivity.REQUEST_CODE, NoticeActivity.class);
                break;
            case R.id.ll_reset_password:
                startActivity(bundle, ResetPasswordActivity.class);
                break;
            case R.id.ll_clear_cache:
                clearCache();
                break;
            case R.id.ll_agreement:
                getArticleInfo();
                break;
            case R.id.ll_update:
                startActivity(bundle, UpdateVersionActivity.class);
                break;
            case R.id.ll_share:
                share();
                break;
            case R.id.ll_feed_back:
                startActivity(bundle, FeedBackActivity.class);
                break;
            case R.id.ll_device:
                startActivity(bundle, RelatedDeviceActivity.class);
                break;
            case R.id.llCancelAccount://注销账号
                startActivity(bundle, CancelAccountActivity.class);
                break;
            case R.id.llRecharge://充值
                startActivity(bundle, RechargeCenterActivity.class);
                break;
            case R.id.llWechat:
                startActivity(bundle, WechatNotificationActivity.class);
                break;
        }
    }

    private void clearCache() {
        // Empty title; the left button is cancel and the right is confirm, which triggers
        // rightCallback.
        CustomDialog customDialog = new CustomDialog(mContext, "",  getString(R.string.Confirm_clear_cache),
                new String[]{getString(R.string.cancel), getString(R.string.confirm)});
        customDialog.setCallback(new CustomDialog.Callback() {
            @Override
            public void rightCallback() {
                showToast(R.string.Cache_cleared_successfully);
            }

            @Override
            public void leftCallback() {

            }
        });
        customDialog.show();
    }

    private void share() {
        // The dialog displays the shared QR bitmap and reports either a save or a share choice.
        MineShareDialog mineShareDialog = new MineShareDialog(mContext, bitmap);
        mineShareDialog.setCallback(new MineShareDialog.Callback() {
            @Override
            public void saveCallback() {
                if (null == bitmap)
                    return;
                // Both storage permissions must be held. When they are missing, the request is
                // made and the save is deferred to permissionsGranted; when they are held, the
                // image is saved at once.
                boolean hasPer = EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!hasPer) {
                    showPopup.showTop();
                    requiresPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.read_write));
                    showPopup.dismissPopupWindowDelayed();
                } else {
                    saveImageShow();
                }

            }

            @Override
            public void shareCallback() {
                shareDialog();
            }
        });
        mineShareDialog.show();
    }

    //分享选项对话框
    private void shareDialog() {

        // The utility reports the platform the user picked. Share params are built fresh for each
        // pick: a web page whose URL is the current base URL plus the share path, with
        // default_image as its picture. Only Wechat and WechatMoments are handled; any other type
        // does nothing.
        ShareSdkUtil.share(mContext, new ShareCallBack() {
            @Override
            public void callBack(ShareDialog.ShareType type) {

                Platform.ShareParams shareParams = new Platform.ShareParams();

                String url = Http.getBaseUrl() + "app/html/shareHtml?type=3&info="+"web";

                shareParams.setTitle("S-AIRBAG");
                shareParams.setUrl(url);
                shareParams.setText("S-AIRBAG");
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setImageData(BitmapUtil.decodeBitmapResourse(mContext, R.drawable.default_image));
                switch (type) {
                    case Wechat://微信
                        Platform platformWechat = ShareSDK.getPlatform(Wechat.NAME);
                        platformWechat.setPlatformActionListener(platformActionListener);
                        platformWechat.share(shareParams);
                        break;
                    case WechatMoments://微信朋友圈
                        Platform platformPyq = ShareSDK.getPlatform(WechatMoments.NAME);
                        platformPyq.setPlatformActionListener(platformActionListener);
                        platformPyq.share(shareParams);
                        break;
                }
            }
        });

    }

    //返回操作回调监听
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Only errors have an effect, and they are only logged; completion and cancel are
            // ignored.
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };

    //权限获取成功的方法
    @Override
    protected void permissionsGranted(String[] perms) {
        // Reached once the permissions requested from saveCallback are granted; it runs the same
        // steps as saveImageShow.
        String bitmapPath = saveImage(bitmap);
        if (!CheckUtil.isNull(bitmapPath)) {
            albumUpdate(mContext, bitmapPath);
            showToast(getString(R.string.save));
        }
    }

    private void saveImageShow() {
        // An empty path means saveImage failed, so nothing is added to the media library and no
        // toast is shown.
        String bitmapPath = saveImage(bitmap);
        if (!CheckUtil.isNull(bitmapPath)) {
            albumUpdate(mContext, bitmapPath);
            showToast(getString(R.string.save));
        }
    }

    /**
     * 保存bitmap
     *
     * @param bitmap
     */
    public String saveImage(Bitmap bitmap) {
        // The file name is the current time to the second; "hh" is a 12-hour field. The PNG is
        // written to DEFAULT_PHOTO_PATH.
        String time = DateFormat.format("yyyy.MM.dd.hh.mm.ss", new Date()).toString();
        File bitmapFolder = new File(SdCardUtil.DEFAULT_PHOTO_PATH);
        try {
            if (!bitmapFolder.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, the
                // FileOutputStream below fails with an IOException and the catch handles it.
                bitmapFolder.mkdirs();
            }
            // The folder constant is joined to the name with no separator, so it has to end with
            // one.
            String picPath = SdCardUtil.DEFAULT_PHOTO_PATH + time + ".png";
            FileOutputStream fos = new FileOutputStream(picPath);


            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            return picPath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty string is the failure signal that both callers check before registering the
        // file.
        return "";
    }

    /**
     * Returns the text after the last '.'. For example, "a/b.png" gives "png", while
     * "name." and "noext" give "". Null or empty input also gives "".
     */
    public static String getExtensionName(String fileName) {
        if ((fileName != null) && (fileName.length() > 0 )) {
            int dot = fileName.lastIndexOf('.');
            if ((dot > -1 ) && (dot < fileName.length() - 1)) {
                return fileName.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 把该文件加到媒体库
     *
     * @param context
     * @param filePath
     */
    public static void albumUpdate(Context context, String filePath) {
        // A null context, an empty path, a missing file or a zero-length file all return without
        // touching the media library.
        if ((TextUtils.isEmpty(filePath)) || (context == null)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.length() == 0) {
            return;
        }
        // For example, "x.png" gives the MIME type "image/png", while a path with no extension
        // falls back to "image/jpeg".
        String extensionName = getExtensionName(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 an app may not set "_data" (the insert below throws): the media
            // scanner adds the file instead.
            MediaScannerConnection.scanFile(context, new String[]{filePath},
                    new String[]{"image/" + (TextUtils.isEmpty(extensionName) ? "jpeg" : extensionName)}, null);
            return;
        }
        ContentValues contentvalues = new ContentValues(2);
        contentvalues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (TextUtils.isEmpty(extensionName) ? "jpeg" : extensionName));

        // DATA is the MediaStore column for the file's absolute path.
        contentvalues.put(MediaStore.Images.Media.DATA, filePath);

        // The returned URI is not used; the insert is only meant to make the image visible in the
        // gallery.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
    }

    //网页
    private void getArticleInfo() {
        // On success the article's title and content go to the web view screen. On failure the
        // only effect is hiding the loading indicator.
        mContext.showLoading();
        Api.MINE_API.getPrivacyPolicy().enqueue(new CallBack<ArticleDto>() {
            @Override
            public void success(ArticleDto articleDto) {
                mContext.dismissLoading();
                WebViewActivity.startActivity(mContext, articleDto.getTitle(), "", articleDto.getContent());
            }

            @Override
            public void fail(int code, String msg) {
                mContext.dismissLoading();
            }
        });
    }
}
