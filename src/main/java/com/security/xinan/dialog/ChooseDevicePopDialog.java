/*
 * Builds a popup list of devices as wide as the screen, marks which device is selected and reports
 * taps by list position. The constructor inflates the list, sizes the window and binds the
 * adapter. It then sets each item's select flag from the device code that Hawk stores under
 * "hawk_select_device_code". If no code is stored yet, it first stores the code of the first
 * device whose band is 1. The caller shows the popup with showAsDropDown or showAsDropRightDown.
 * setCallBack must come before any tap, because the click handler calls the callback directly.
 */
package com.security.xinan.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.library.widget.NListView;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.ui.location.adapter.LocationChooseDeviceAdapter;

import java.util.List;

public class ChooseDevicePopDialog {
    NListView nListView;
    List<DeviceListDto> mData;
    LocationChooseDeviceAdapter mAdapter;
    private Context mContext;
    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private CallBack mCallBack;

    public ChooseDevicePopDialog(Context context, List<DeviceListDto> mData) {
        // -1 means use the default height, taken from the px500dp dimension.
        this(context, mData, -1);
    }

    public ChooseDevicePopDialog(Context context, List<DeviceListDto> mData, int height) {
        super();
        this.mData = mData;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_choose_device, null);
        nListView = view.findViewById(R.id.list_view);
        if (height == -1) {
            height = context.getResources().getDimensionPixelSize(R.dimen.px500dp);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mPopupWindow = new PopupWindow(view, dm.widthPixels, height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mAdapter = new LocationChooseDeviceAdapter(mContext, mData);
        nListView.setAdapter(mAdapter);
        for (int i = 0; i < mData.size(); i++) {
            // 第一次进入 选择主设备
            String selectedCode = Hawk.get("hawk_select_device_code", "");
            if (selectedCode == null || selectedCode.isEmpty()) {
                if (mData.get(i).getBand() == 1) {
                    Hawk.put("hawk_select_device_code", mData.get(i).getDeviceCode());
                    selectedCode = mData.get(i).getDeviceCode();
                }
            }

            boolean selected = mData.get(i).getDeviceCode().equals(selectedCode);
            // An item is marked selected only when its code equals the stored code, the one just
            // stored above when none was.
            mData.get(i).setSelect(selected);
        }
        nListView.setOnItemClickListener((parent, view1, position, id) -> {
            // Only refreshes the list and reports the position. No select flag is changed here.
            mAdapter.notifyDataSetChanged();
            mCallBack.callBack(position);
        });
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        // Changes to focus and outside touch on a PopupWindow that is already showing take effect
        // through the update() call that follows.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
    }

    public void showAsDropRightDown(View anchor) {
        // Moves the popup left by the anchor's width plus 4dp and up by 12dp. With a 100px anchor
        // at density 3, the offsets are -112 and -36.
        mPopupWindow.showAsDropDown(anchor, (int) (-anchor.getWidth() - dp2px(4)), -(int) dp2px(12));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    public interface CallBack {
        void callBack(int position);
    }
}
