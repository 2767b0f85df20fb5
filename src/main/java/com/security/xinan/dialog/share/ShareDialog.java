/*
 * Bottom-anchored share sheet. The constructor inflates the share layout and binds the row clicks,
 * and onStart places the window at the bottom, full width, with a slide animation. A tap on a
 * share row dismisses the sheet and reports the chosen ShareType to the callback set through
 * setShareCall, while cancel only dismisses.
 */
package com.security.xinan.dialog.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.security.xinan.R;

public class ShareDialog extends Dialog {
    private BaseActivity activity;
    private ShareCallBack callBack;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each show, so the bottom gravity, animation and full width are applied again
        // every time.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        activity.getWindowManager().getDefaultDisplay();
        // MATCH_PARENT makes the sheet span the screen width, but it only takes effect once the
        // attributes are written back with setAttributes.
        lp.width =  ViewGroup.LayoutParams.MATCH_PARENT; //设置宽度
        window.setAttributes(lp);
    }

    public ShareDialog(Context context) {
        super(context, R.style.Dialog);
        // The context must be a BaseActivity or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        // For a finishing activity the layout is not inflated and no clicks are bound, so the
        // dialog has no content.
        if (!activity.isFinishing()) {
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.bottom_dialog_share);
            ButterKnife.bind(this);
        }
    }

    @OnClick({R.id.tv_weibo, R.id.tv_wechat_circle, R.id.tv_wechat, R.id.tv_cancel})
    public void onClick(View view) {
        // Each share row dismisses first and then calls callBack, which must already be set
        // through setShareCall or the call throws NullPointerException.
        switch (view.getId()) {
            case R.id.tv_weibo:
                dismiss();
                callBack.callBack(ShareType.Sina);
                shareSina();
                break;
            case R.id.tv_wechat_circle:
                dismiss();
                callBack.callBack(ShareType.WechatMoments);
                shareSina();
                break;
            case R.id.tv_wechat:
                dismiss();
                callBack.callBack(ShareType.Wechat);
                shareWechat();
                break;
            // Cancel only dismisses and the callback is not told.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setShareCall(ShareCallBack callBack) {
        this.callBack = callBack;
    }
    public void  shareWechat(){

    }

    public void  shareWechatMoment(){

    }
    public void  shareFaceBook(){

    }
    public void  shareGoogle(){

    }
    public void  shareSina(){

    }
    public void  shareQQ(){

    }
    public void  sharWhatsApp(){

    }
    public void shareQQZone(){

    }
    /**
     * Clicks in this dialog produce only Sina, WechatMoments and Wechat.
     */
    public enum ShareType {
        FaceBook,
        WhatsApp,
        Google,
        QQ,
        QQZone,
        Wechat,
        WechatMoments,
        Sina
    }




}
