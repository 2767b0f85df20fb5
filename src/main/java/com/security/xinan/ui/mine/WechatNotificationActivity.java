/*
 * Screen that opens a WeChat mini program page from its next button. init sets the title and wires
 * tv_next to openMini. openMini builds a launch request for the inform page, carrying the stored
 * user id, and hands it to the WeChat Open SDK.
 */
package com.security.xinan.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.library.activity.BaseActivity;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatNotificationActivity extends BaseActivity{

    @BindView(R.id.tv_next)
    TextView tvNext;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("微信通知");
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMini();
            }
        });
    }

    private void openMini() {
        IWXAPI api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // The id is read from Hawk with 0 as the fallback. A stored 42 gives
        // pages/inform/inform?name=42, and nothing stored gives pages/inform/inform?name=0.
        req.path = "pages/inform/inform?name=" + String.valueOf(Hawk.get("hawk_id", Integer.valueOf(0)));                  ////拉起小程序页面的可带参路径
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_wechat_noctification;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }
}
