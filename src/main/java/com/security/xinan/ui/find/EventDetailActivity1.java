/*
 * Shows one event's detail: it reads an event id and an isRed flag from the bundle, fetches the
 * record, renders its HTML body in the WebView with images fitted to the page width, and fills
 * time, share count and full address. The navigate button chains three async steps: a location fix
 * stores nowLatLng, searchLatLng geocodes the event address, and onGeocodeSearched offers the
 * installed map apps and opens the chosen one on the destination. Sharing sends a link to the
 * server's share page through one of two chat platforms; a completed share is reported to the
 * server and the detail is reloaded so the count refreshes. The bottom button fetches a service
 * phone number, confirms it in a dialog and dials it once CALL_PHONE is granted, with telPhone
 * carrying the number from the dialog to permissionsGranted.
 */
package com.security.xinan.ui.find;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.library.activity.BasePermissionActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.BitmapUtil;
import com.library.utils.CheckUtil;
import com.library.widget.CustomDialog;
import com.library.widget.alertview.AlertView;
import com.library.widget.alertview.OnItemClickListener;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.share.ShareCallBack;
import com.security.xinan.dialog.share.ShareDialog;
import com.security.xinan.dialog.share.ShareSdkUtil;
import com.security.xinan.dto.ArticleDetailDto;
import com.security.xinan.dto.CustomerServiceDto;
import com.security.xinan.util.AMapLocationUtils;
import com.security.xinan.util.StartMapAppUtil;

import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is its own geocode listener, so searchLatLng registers this and geocode results
 * come back to onGeocodeSearched on this object.
 */
public class EventDetailActivity1 extends BasePermissionActivity implements GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_nav)
    TextView tvNav;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    private AMapLocationUtils mLocationUtils;
    /**
     * Event id from the bundle, used as-is in the detail request, the share-count call and the
     * share link; it stays empty when the bundle has no id.
     */
    private String id ="";
    /**
     * Number picked in the dial dialog, held here until the CALL_PHONE grant arrives in
     * permissionsGranted.
     */
    private String telPhone="";
    /**
     * Chooses between an active red register button and a disabled grey one; it is true when the
     * bundle has no value.
     */
    boolean  isRed = true;
    /**
     * Null until the first getDetail success, so a navigate tap before then gets a location fix
     * but searches nothing.
     */
    ArticleDetailDto articleDetailDto;
    /**
     * Device position from the latest fix; it is set before searchLatLng runs and is later read as
     * the start point by one of the map launchers.
     */
    LatLng nowLatLng;
    GeocodeSearch geocodeSearch;

    @Override
    protected int getViewId() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
        // Missing keys fall back to an empty id and isRed true.
        id =savedInstanceState.getString("id","");
        isRed=savedInstanceState.getBoolean("isRed",true);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // All of these steps touch bound views, so they run on the UI thread; getDetail comes
        // last, after the button state is set.
        runOnUiThread(()->{
            setTitle(getResources().getString(R.string.Event_Details));
            // Must exist before any tv_nav tap, because the click handler uses mLocationUtils with
            // no null check.
            mLocationUtils = new AMapLocationUtils(mContext);

              if(isRed){
                tvBottom.setBackgroundResource(R.color.CFC3F1F);
                tvBottom.setText(getString(R.string.register_now));
                tvBottom.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvBottom.setEnabled(true);
            }else{
                tvBottom.setEnabled(false);
                tvBottom.setBackgroundResource(R.color.CE6E6E6);
                tvBottom.setText(getString(R.string.over));
                tvBottom.setTextColor(ContextCompat.getColor(mContext, R.color.C999999));
            }
            getDetail();
        });
    }
    @OnClick({R.id.ll_share, R.id.tv_nav, R.id.iv_right,R.id.tv_bottom})
    public void onClick(View view) {
        // This local id is the clicked view's resource id; inside this method it hides the
        // event-id field, which share() reaches through EventDetailActivity1.this.id.
        int id = view.getId();

        switch (id) {
            case R.id.ll_share:
                share();
                break;
            case R.id.tv_nav:
                //导航
                mLocationUtils.setOnLocationListener(new AMapLocationUtils.OnLocationListener() {
                    @Override
                    public void onSuccess(AMapLocationUtils location) {
                        showToast(R.string.Positioning_success);
                        nowLatLng = new LatLng(location.getGeoLat(), location.getGeoLng());
                        searchLatLng();
                    }

                    @Override
                    public void onFailure(int errCode, String errInfo) {
                        showToast(errInfo);
                    }
                });
                mLocationUtils.start();
                break;
            case R.id.iv_right:
                break;
            case R.id.tv_bottom:
                // Each tap fetches the phone number again rather than reusing an earlier one.
                getServicePhone();
                break;
        }
    }
    /**
     * Turns the event's address and city into coordinates, and the result arrives in
     * onGeocodeSearched. It reads articleDetailDto, which getDetail fills; until then it does
     * nothing.
     */
    public void searchLatLng() {
        if (articleDetailDto == null) {
            return;
        }
        // If the GeocodeSearch cannot be built, the stack trace is printed and the tap ends with
        // no message to the user.
        try {
            geocodeSearch = new GeocodeSearch(mContext);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        // The listener is registered before the query is sent, so the async result has somewhere
        // to go.
        geocodeSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(articleDetailDto.getAddress(),articleDetailDto.getCity());
        //设置异步地理编码请求
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    private void share() {

        ShareSdkUtil.share(mContext, new ShareCallBack() {
            @Override
            public void callBack(ShareDialog.ShareType shareType) {
                Platform.ShareParams sp = new Platform.ShareParams();
                // The link targets this event's share page with type=2, the same type code that
                // getDetail and addShareNum send.
                String url = Http.getBaseUrl()+"app/html/shareHtml?id=" + EventDetailActivity1.this.id + "&type=2&info=web";

                sp.setTitle("信安");
                sp.setUrl(url);
                sp.setText("信安");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // The thumbnail is always the bundled default image, not an image from the event.
                sp.setImageData(BitmapUtil.decodeBitmapResourse(mContext, R.drawable.default_image));

                // Only the two chat platforms are handled; any other ShareType builds the params
                // and shares nothing.
                switch (shareType){
                    case Wechat:
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.setPlatformActionListener(platformActionListener);
                        wechat.share(sp);

                        break;
                    case WechatMoments:
                        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
                        moments.setPlatformActionListener(platformActionListener);
                        moments.share(sp);
                        break;
                }
            }
        });
    }
    /**
     * One listener serves both platforms. Only onComplete changes anything; an error is just
     * printed and a cancel is ignored.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
           addShareNum();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };
    /**
     * Records one share for this event with type 2 and then reloads the detail, so tvShareNum
     * shows the server's new count rather than a local increment.
     */
    private void addShareNum() {
        showLoading();

        Api.MINE_API.addShareNum(id, 2).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                showToast(R.string.share_success);
                getDetail();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });

    }
    /**
     * On success it shows the number in a cancel/dial dialog. Dial only stores the number and
     * requests CALL_PHONE; the call itself starts in permissionsGranted. On failure the loading
     * spinner is dismissed and no message is shown.
     */
    private void getServicePhone(){
        showLoading();
        Api.AUTH_API.getServicePhone().enqueue(new CallBack<CustomerServiceDto>() {
            @Override
            public void success(CustomerServiceDto response) {
                dismissLoading();
                CustomDialog customdialog = new CustomDialog(mContext,
                        "", response.getPhone(),new String[]{getString(R.string.cancel), getString(R.string.Dial)});
                customdialog.setCallback(new CustomDialog.Callback(){
                    @Override
                    public void rightCallback() {

                        telPhone=response.getPhone();
                        requiresPermission(new String[]{Manifest.permission.CALL_PHONE}, getString(R.string.permission_need_call));
                    }

                    @Override
                    public void leftCallback() {
                    }
                });
                customdialog.show();
            }
            @Override
            public void fail(int code, String message) {
                dismissLoading();
            }
        });
    }
    /**
     * Runs at start-up and again after each counted share. The response is stored before anything
     * else, which lets searchLatLng work from then on.
     */
    private void getDetail() {
        showLoading();
        Api.MINE_API.getDetail("" + id, 2).enqueue(new CallBack<ArticleDetailDto>() {
            @Override
            public void success(ArticleDetailDto response) {
                articleDetailDto = response;
                dismissLoading();
                setTitle(response.getTitle());
                // The cleaned HTML is loaded as a string with about:blank as the base URL, so the
                // WebView loads no page from the network.
                mWebView.loadDataWithBaseURL("about:blank", getNewContent(response.getContent()), "text/html", "UTF-8", "");
                tvShareNum.setText("" + response.getShareNum());
                tvTime.setText( response.getCreateTime());
                // Province, city, area and street are joined with no separator between them.
                tvAddress.setText(response.getProvince()+response.getCity()+response.getArea()+response.getAddress());
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
            }
        });
    }
    /**
     * Jsoup parses the HTML, and every img tag gets width 100%, max-width 100% and height auto as
     * attributes so images fit the WebView width. For example <img src=a.png> comes out as <img
     * src="a.png" width="100%" max-width="100%" height="auto">. The whole parsed document is
     * returned, including the html, head and body wrappers that Jsoup adds.
     */
    public static String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("max-width", "100%").attr("height", "auto");
        }
        return doc.toString();

    }

    @Override
    protected void permissionsGranted(String[] grantedPermissions) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + telPhone);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        // A failed search (a code other than 1000) may bring no result at all.
        if (resultCode != 1000) {
            return;
        }
        List<GeocodeAddress>  list = geocodeResult.getGeocodeAddressList();
        // Only the first geocode match is used; with no match there is no destination.
        if (list.isEmpty()) {
            return;
        }
        LatLonPoint latLonPoint  = list.get(0).getLatLonPoint();

        LatLng endLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

        // The returned labels are for map apps found on the device; an empty list ends in a toast
        // instead of a chooser.
        final List<String> stringList = CheckUtil.checkMapAppBumber(getApplicationContext());
        if(stringList.size()==0){
            showToast(R.string.no_third_maps);
        }else{
            new AlertView(getString(R.string.select_map), null, getString(R.string.cancel), null,
                    stringList.toArray(new String[0]),
                    mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // A negative position is dropped before stringList.get can be called with it.
                    if (position < 0) {
                        return;
                    }
                    // Each branch matches one app under either of its two labels and passes the
                    // destination to the matching StartMapAppUtil launcher; only the second branch
                    // also passes nowLatLng as the start point.
                    if (stringList.get(position).equals("高德地图") || stringList.get(position).equals("Gouda Map")) {
                        StartMapAppUtil.startGaoDeMapApp(mContext,endLatLng.latitude,endLatLng.longitude);
                    } else if (stringList.get(position).equals("百度地图") || stringList.get(position).equals("Baidu Map")) {
                        StartMapAppUtil.startBaiDuMapApp(mContext,endLatLng.latitude,endLatLng.longitude,nowLatLng.latitude,nowLatLng.longitude);

                    }else  if (stringList.get(position).equals("谷歌地图") || stringList.get(position).equals("Google Map")) {
                        StartMapAppUtil.startNaviGoogle(mContext,endLatLng.latitude,endLatLng.longitude);

                    }

                }
            }).show();
        }
    }
}
