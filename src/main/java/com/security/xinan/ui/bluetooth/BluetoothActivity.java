/*
 * Fetches the device list and shows it in an auto-scrolling pager with one indicator dot per
 * device. The help link and the bind button both read the title of the device currently shown. The
 * screen registers with EventBus in init and unregisters in onDestroy, and it closes itself when a
 * SaveDeviceSuccess event arrives.
 */
package com.security.xinan.ui.bluetooth;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.BluetoothDeviceDto;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.ui.bluetooth.adapter.BluetoothDeviceAdapter;
import com.security.xinan.ui.mine.ScanQRCodeActivity;
import com.security.xinan.widget.banner.AutoScrollViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothActivity extends BaseActivity {

    @BindView(R.id.device_view_page)
    AutoScrollViewPager scrollViewPager;
    @BindView(R.id.tvBindNow)
    TextView tvBindNow;
    @BindView(R.id.tv_how)
    TextView tvHow;
    BluetoothDeviceAdapter mVpAdapter;

    private void initData(){
        // The call is asynchronous; on a null response the pager stays empty and the early bind
        // listener below stays in place.
        Api.MINE_API.getDeviceList().enqueue(new CallBack<List<BluetoothDeviceDto>>() {
            @Override
            public void success(List<BluetoothDeviceDto> response) {
                if(null != response){
                    initViewPager(response);
                }
            }
            @Override
            public void fail(int code, String error) {
                dismissLoading();
                showToast(error);
            }
        });

        // This listener only covers the time before the list arrives: it opens the scanner with no
        // title, and initViewPager replaces it.
        tvBindNow.setOnClickListener(v -> {
            startActivity(null, ScanQRCodeActivity.class);
        });
    }

    private void initViewPager(List<BluetoothDeviceDto> list){
        mVpAdapter = new BluetoothDeviceAdapter(mContext,list);
        mVpAdapter.notifyDataSetChanged();
        scrollViewPager.setAdapter(mVpAdapter);
        scrollViewPager.initPointView(list.size());
        tvHow.setOnClickListener(v -> {
            // For example, with the pager on item 1, the URL ends in "app/html/toConnect?title="
            // followed by the second device's title, appended to the base URL.
            String url = Http.getBaseUrl()+
                    "app/html/toConnect?title="+list.get(scrollViewPager.getViewPager().getCurrentItem())
                    .getTitle();
            HowToConnectWebViewActivity.startActivity(mContext,
                    getString(R.string.how_to_link),
                    url, "");
        });
        // Once the list is in, binding hands the shown device's title on to the scan screen's
        // help link, as tv_how does.
        tvBindNow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", list.get(scrollViewPager.getViewPager().getCurrentItem()).getTitle());
            startActivity(bundle, ScanQRCodeActivity.class);
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_bluetooth;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initData();
        // Paired with the unregister in onDestroy; registering twice would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    /**
     * Runs on the main thread and closes this screen once a device has been saved elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(SaveDeviceSuccess saveDeviceSuccess){
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
