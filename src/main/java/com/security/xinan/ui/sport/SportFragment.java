/*
 * Sport tab with two pages, step count and trajectory, reached by swiping or by tapping two
 * headers, plus an avatar showing the selected device. init builds the pager once and fetches the
 * linked devices, and setUserVisibleHint fetches again each time the tab becomes visible.
 * getLindedDevice either opens a picker (after an avatar tap) or restores the stored selection,
 * falling back to the first device, and asks the user to bind one when the list is empty. The
 * chosen device code is kept in Hawk under hawk_select_device_code and sent to the server by
 * bindDevice.
 */
package com.security.xinan.ui.sport;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseFragment;
import com.library.constant.EventBusConst;
import com.library.constant.EventCenter;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.ChooseDevicePopDialog;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.SelectDeviceDto;
import com.security.xinan.ui.bluetooth.SelectDeviceListActivity;
import com.security.xinan.ui.find.adapter.MainViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportFragment extends BaseFragment {
    /**
     * tittle
     */
    @BindView(R.id.rl_title)
    RelativeLayout rltitle;

    /**
     * 头像
     */
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv1)
    TextView tv1;

    @BindView(R.id.iv1)
    ImageView iv1;

    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.iv2)
    ImageView iv2;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The pager's pages in tab order: index 0 is step count and index 1 is trajectory. setTextSize
     * and onClick use the same indices.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    MainViewPageAdapter mAdapter;

    /**
     * The latest device list, cleared and refilled in place on every successful fetch. The list
     * handed to ChooseDevicePopDialog and the positions its callback reports therefore refer to
     * this same instance.
     */
    List<DeviceListDto> mData = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.fragment_sport;
    }

    /**
     * Each time this tab becomes visible, the device list is refreshed without opening the picker.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getLindedDevice(false);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A return to the tab reuses the view, its pager and pages with it: only the device is fetched again.
        if (viewPager.getAdapter() != null) {
            getLindedDevice(false);
            return;
        }

        // The fragment object can outlive its view. A new view whose pager has no adapter rebuilds
        // the page list, and clearing first keeps it at exactly two pages.
        fragments.clear();
        fragments.add(new StepCountFragment());
        fragments.add(new TrajectoryFragment());

        getLindedDevice(false);

        mAdapter = new MainViewPageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both page fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        // Swipes restyle the headers through the same setTextSize used by header taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTextSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Header taps restyle right away instead of waiting for onPageSelected, which does not fire
     * when the tapped page is already current. An avatar tap fetches the list and opens the
     * picker.
     */
    @OnClick({R.id.ll1, R.id.ll2, R.id.iv_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll1:
                setTextSize(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll2:
                setTextSize(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_avatar:
                getLindedDevice(true);
                break;
            default:
                break;
        }
    }

    /**
     * Resets both headers to the px30dp size with their indicators hidden, then enlarges the
     * chosen header to px38dp and shows its indicator. Any index other than 0 or 1 leaves both
     * headers plain.
     */
    public void setTextSize(int index) {
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px30dp));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px30dp));
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0://步数
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px38dp));
                iv1.setVisibility(View.VISIBLE);
                break;
            case 1: //轨迹
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px38dp));
                iv2.setVisibility(View.VISIBLE);
                break;
        }

    }

    ChooseDevicePopDialog chooseDevicePopDialog;


    /**
     * Prompt shown when no device is linked. Confirm opens SelectDeviceListActivity, and the
     * neutral cancel button only closes the dialog.
     */
    private void showGoBindDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.please_bind_the_device));
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
            startActivity(null, SelectDeviceListActivity.class);
        });
        builder.setNeutralButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * On success, mData is refilled before any branch. With isShowDialog true, the picker opens
     * below the title bar. Otherwise the stored selection is restored. A failure is only logged,
     * so mData, the avatar and the stored code stay as they were.
     */
    private void getLindedDevice(boolean isShowDialog) {
        Api.MINE_API.getLindedDevice(0)
                .enqueue(new CallBack<List<DeviceListDto>>() {
                    @Override
                    public void success(List<DeviceListDto> data) {
                        mData.clear();
                        mData.addAll(data);
                        if (isShowDialog) {
                            chooseDevicePopDialog = new ChooseDevicePopDialog(mContext, mData);
                            chooseDevicePopDialog.setCallBack(new ChooseDevicePopDialog.CallBack() {
                                @Override
                                public void callBack(int position) {
                                    // The code is stored before the server call, so the next
                                    // silent refresh selects this device even if bindDevice fails.
                                    chooseDevicePopDialog.dismiss();
                                    Hawk.put("hawk_select_device_code", mData.get(position).getDeviceCode());
                                    GlideUtil.loadPicture(mData.get(position).getImage(), ivAvatar, R.drawable.default_image);
                                    bindDevice(mData.get(position).getDeviceCode());
                                }
                            });
                            chooseDevicePopDialog.showAsDropDown(rltitle);
                        } else {
                            String mDeviceCode = Hawk.get("hawk_select_device_code", "");
                            // An empty list leaves the stored code untouched. It posts
                            // CHECK_LINK_DEVICE on EventBus and prompts the user to bind a device.
                            if (mData.size() == 0) {
                                EventBus.getDefault().post(new EventCenter<>(EventBusConst.CHECK_LINK_DEVICE));
                                showGoBindDeviceDialog();
                            } else {
                                // With no stored code, the first device becomes the selection.
                                // Example: devices A and B with nothing stored means A is
                                // persisted, marked selected, shown on the avatar and bound.
                                if (CheckUtil.isNull(mDeviceCode)) {
                                    if (mData.size() > 0) {
                                        Hawk.put("hawk_select_device_code", mData.get(0).getDeviceCode());
                                        mData.get(0).setSelect(true);
                                        GlideUtil.loadPicture(mData.get(0).getImage(), ivAvatar, R.drawable.default_image);
                                        bindDevice(mData.get(0).getDeviceCode());
                                    }
                                } else {
                                    // The stored code is compared with every device. If it is no
                                    // longer in the list, nothing is marked, shown or bound, and
                                    // the stale code stays in Hawk.
                                    for (int i = 0; i < mData.size(); i++) {
                                        if (mDeviceCode.equals(mData.get(i).getDeviceCode())) {
                                            mData.get(i).setSelect(true);
                                            GlideUtil.loadPicture(mData.get(i).getImage(), ivAvatar, R.drawable.default_image);
                                            bindDevice(mData.get(i).getDeviceCode());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        LogUtil.log("错误" + msg);
                    }
                });
    }

    /**
     * 选择设备
     *
     * @param deviceCode 设备码
     */
    private void bindDevice(String deviceCode) {
        // The host's loading indicator is dismissed on both outcomes. Success posts event 2001 as
        // sticky, so subscribers that register later still receive the last one. Failure shows the
        // server's message as a toast.
        mContext.showLoading();
        Api.MINE_API.bindDevice(deviceCode)
                .enqueue(new CallBack<SelectDeviceDto>() {
                    @Override
                    public void success(SelectDeviceDto data) {
                        mContext.dismissLoading();
                        EventBus.getDefault().postSticky(new EventCenter<>(2001));
                    }

                    @Override
                    public void fail(int code, String msg) {
                        mContext.dismissLoading();
                        showToast(msg);
                    }
                });
    }
}
