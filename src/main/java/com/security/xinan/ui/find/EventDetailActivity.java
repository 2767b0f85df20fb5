/*
 * Shows one event's details, fetched by id with type 2, and offers sharing, registration by phone
 * and navigation to the venue. getDetail fills the views and stores the result in
 * articleDetailDto, which searchLatLng needs before it can geocode the address. Navigation runs in
 * order: a location fix sets nowLatLng, then the address is geocoded, and onGeocodeSearched offers
 * the installed map apps. Sharing ends in addShareNum, which bumps the server count and reloads
 * the details. Registering fetches a service number, and dialing it waits until the call
 * permission reaches permissionsGranted.
 */
package com.security.xinan.ui.find;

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
import com.library.utils.GlideUtil;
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

public class EventDetailActivity extends BasePermissionActivity implements GeocodeSearch.OnGeocodeSearchListener {


    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.tv_nav)
    TextView tvNav;

    /**
     * Event id from the launch bundle; used for the detail request, the share link and the share
     * counter.
     */
    private String id = "";
    /**
     * Number to dial, stored when the user confirms the dialog so that permissionsGranted can read
     * it after the permission flow returns.
     */
    private String telPhone = "";
    boolean isRed = true;//是否报名， 活动结束内容就变色和文字就变化


    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
        id = savedInstanceState.getString("id", "");
        isRed = savedInstanceState.getBoolean("isRed", true);
    }

    /**
     * Created in init; its listener is replaced on every navigation tap.
     */
    private AMapLocationUtils mLocationUtils;

    @Override
    protected void init(Bundle savedInstanceState) {
        runOnUiThread(() -> {
            setTitle(getResources().getString(R.string.Event_Details));
            mLocationUtils = new AMapLocationUtils(mContext);
            // True, which is also the default when the bundle lacks the flag, shows an enabled
            // register button. False shows a disabled grey button, so only the enabled state can
            // reach getServicePhone.
            if (isRed) {
                tvBottom.setBackgroundResource(R.color.CFC3F1F);
                tvBottom.setText(getString(R.string.register_now));
                tvBottom.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvBottom.setEnabled(true);
            } else {
                tvBottom.setEnabled(false);
                tvBottom.setBackgroundResource(R.color.CE6E6E6);
                tvBottom.setText(getString(R.string.over));
                tvBottom.setTextColor(ContextCompat.getColor(mContext, R.color.C999999));
            }
            // Detail loading starts after the button is set, so the button state does not wait on
            // the network.
            getDetail();
        });
    }

    /**
     * iv_right is routed here but matches none of the cases below.
     */
    @OnClick({R.id.tv_nav, R.id.iv_right, R.id.ll_share, R.id.tv_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                share();
                break;
            case R.id.tv_bottom:
                getServicePhone();
                break;
            case R.id.tv_nav:
                // Each tap sets a fresh listener and starts a new fix; a successful fix then leads
                // on to geocoding.
                mLocationUtils.setOnLocationListener(new AMapLocationUtils.OnLocationListener() {
                    @Override
                    public void onSuccess(AMapLocationUtils locationUtils) {
                        showToast(R.string.Positioning_success);
                        // The current position is kept as the route start for the one map app that
                        // takes an origin.
                        nowLatLng = new LatLng(locationUtils.getGeoLat(), locationUtils.getGeoLng());
                        searchLatLng();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                    }
                });
                mLocationUtils.start();

                break;
        }
    }

    /**
     * Set by the last successful location fix; null before then.
     */
    LatLng nowLatLng;
    /**
     * Replaced with a new search object on each searchLatLng call.
     */
    GeocodeSearch geocodeSearch;

    /**
     * Needs articleDetailDto, which is set only after getDetail succeeds; until then it does
     * nothing. The lookup uses the event's address and city.
     */
    public void searchLatLng() {
        if (articleDetailDto == null) {
            return;
        }
        try {
            geocodeSearch = new GeocodeSearch(mContext);
        } catch (AMapException e) {
            // If the search object cannot be built, navigation stops with only the logged trace.
            e.printStackTrace();
            return;
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(articleDetailDto.getAddress(), articleDetailDto.getCity());
        // Results arrive asynchronously in onGeocodeSearched, because this activity was registered
        // as the listener.
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        // Only the first geocode match is used as the destination; with no match, or a failed
        // search (a code other than 1000, which may bring no result), there is none.
        if (resultCode != 1000 || geocodeResult.getGeocodeAddressList().isEmpty()) {
            return;
        }
        // For example, an address that matches three places yields the first place's coordinates
        // as the destination.
        final LatLonPoint latLonPoint = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
        final LatLng endLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        // Labels of the installed map apps; the user picks from these, and the branches below
        // match on them.
        final List<String> stringList = CheckUtil.checkMapAppBumber(getApplicationContext());
        if (stringList.size() == 0) {
            showToast(R.string.no_third_maps);
        } else {
            new AlertView(getString(R.string.select_map), null, getString(R.string.cancel), null,
                    stringList.toArray(new String[0]), mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // A negative position leads to no action.
                    if (position < 0) {
                        return;
                    }
                    // Each app is matched by its label in either of two languages; a label that
                    // matches none of the three pairs leads to no action.
                    if (stringList.get(position).equals("高德地图") || stringList.get(position).equals("Gouda Map")) {
                        StartMapAppUtil.startGaoDeMapApp(mContext, endLatLng.latitude, endLatLng.longitude);
                    } else if (stringList.get(position).equals("百度地图") || stringList.get(position).equals("Baidu Map")) {
                        // This branch also passes the current position; nowLatLng is set by then
                        // because geocoding starts only from a successful location fix.
                        StartMapAppUtil.startBaiDuMapApp(mContext, endLatLng.latitude, endLatLng.longitude, nowLatLng.latitude, nowLatLng.longitude);
                    } else if (stringList.get(position).equals("谷歌地图") || stringList.get(position).equals("Google Map")) {
                        StartMapAppUtil.startNaviGoogle(mContext, endLatLng.latitude, endLatLng.longitude);

                    }
                }
            }).show();

        }
    }

    private void share() {
        ShareSdkUtil.share(mContext, new ShareCallBack() {
            @Override
            public void callBack(ShareDialog.ShareType type) {
                String url;
                Platform.ShareParams sp = new Platform.ShareParams();
                // The link carries the same id and type 2 as the detail request, so it points back
                // at this event.
                url = Http.getBaseUrl() + "app/html/shareHtml?id=" + id + "&type=2" + "&info=web";
                sp.setTitle("信安");
                sp.setUrl(url);
                sp.setText("信安");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // The shared image is always the bundled default picture, not the event's own
                // image.
                sp.setImageData(BitmapUtil.decodeBitmapResourse(mContext, R.drawable.default_image));
                // Only the two chat platforms share; any other share type does nothing here.
                switch (type) {
                    case Wechat:
                        Platform platformWechat = ShareSDK.getPlatform(Wechat.NAME);
                        platformWechat.setPlatformActionListener(platformActionListener);
                        platformWechat.share(sp);
                        break;
                    case WechatMoments:
                        Platform platformMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                        platformMoments.setPlatformActionListener(platformActionListener);
                        platformMoments.share(sp);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reports one share of this event with type 2, then reloads the detail so the share count view
     * shows the server's new number.
     */
    private void addShareNum() {
        showLoading();
        Api.MINE_API.addShareNum(id, 2).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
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
     * One result listener serves both platforms: only a completed share is counted, errors are
     * logged, and cancels are ignored.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String,Object> hashMap) {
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


    private void getServicePhone() {
        showLoading();
        Api.AUTH_API.getServicePhone()
                .enqueue(new CallBack<CustomerServiceDto>() {
                    @Override
                    public void success(final CustomerServiceDto response) {
                        dismissLoading();
                        // The dialog shows the number with cancel on the left and dial on the
                        // right; only the right button leads to a call.
                        CustomDialog dialog = new CustomDialog(mContext, "", response.getPhone(), new String[]{getString(R.string.cancel), getString(R.string.Dial)});
                        dialog.setCallback(new CustomDialog.Callback() {
                            @Override
                            public void rightCallback() {
                                telPhone = response.getPhone();
                                // Dialing waits on CALL_PHONE; once it is granted, the base class
                                // calls permissionsGranted, which uses telPhone.
                                requiresPermission(new String[]{"android.permission.CALL_PHONE"}, getString(R.string.permission_need_call));
                            }

                            @Override
                            public void leftCallback() {

                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure the loading view closes and no message is shown.
                        dismissLoading();
                    }
                });
    }

    /**
     * Last detail response; it stays null until getDetail succeeds, so navigation does nothing
     * before then.
     */
    ArticleDetailDto articleDetailDto;

    private void getDetail() {
        showLoading();
        // Uses the same id and type 2 as the share counter and the share link.
        Api.MINE_API.getDetail("" + id, 2).enqueue(new CallBack<ArticleDetailDto>() {
            @Override
            public void success(ArticleDetailDto articleDetailDto) {
                // Stored first, so any navigation tap from this point on can geocode the address.
                EventDetailActivity.this.articleDetailDto = articleDetailDto;
                dismissLoading();
                setTitle(articleDetailDto.getTitle());
                // Content is rendered from a string with a blank base URL, after the image tags
                // have been resized.
                mWebView.loadDataWithBaseURL("about:blank", getNewContent(articleDetailDto.getContent()), "text/html", "UTF-8", "");
                tvShareNum.setText("" + articleDetailDto.getShareNum());
                GlideUtil.loadPicture(articleDetailDto.getImage(), iv, R.drawable.default_image);
                tvTime.setText(articleDetailDto.getCreateTime());
                // Address parts are joined in province, city, area, address order, with no
                // separator between them.
                tvAddress.setText(articleDetailDto.getProvince() + articleDetailDto.getCity() + articleDetailDto.getArea() + articleDetailDto.getAddress());
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
            }
        });
    }


    /**
     * Parses the HTML fragment, sets width 100%, max-width 100% and height auto on every img tag,
     * and returns the whole document. For example, a fragment holding one img comes back as that
     * img with the three attributes, wrapped in the html, head and body tags Jsoup adds.
     */
    public static String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        // Make images fit the web view width
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("max-width", "100%").attr("height", "auto");

        }

        return doc.toString();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void permissionsGranted(String[] grantedPermissions) {
        // Starts the call directly with the stored number; this runs only after CALL_PHONE has
        // been granted.
        Intent intent = new Intent(Intent.ACTION_CALL); // 設定意圖
        intent.setData(Uri.parse("tel:" + telPhone));  // 設置要撥打的電話號碼
        mContext.startActivity(intent);

    }
}
