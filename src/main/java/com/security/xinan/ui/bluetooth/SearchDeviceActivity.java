/*
 * Searches for nearby Bluetooth LE devices whose name ends in "airbag", lists them, and passes the
 * chosen device's address to AddDeviceInfoActivity2. A tap on the search button, which is enabled
 * only while the checkbox is ticked, runs initBle, initData and bindService in that order. initBle
 * either asks the system to switch Bluetooth on or starts the scan and the chronometer. Scan
 * results, the list adapter, the tick listener's timeout check and the item click all share
 * mBluetoothDeviceList. The same scanCallback instance is used for every start and stop, and a
 * search with nothing found ends after 30 ticks in a timeout dialog.
 */
package com.security.xinan.ui.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.security.xinan.R;
import com.security.xinan.dto.BluetoothDeviceDto;
import com.security.xinan.ui.bluetooth.adapter.SearchDeviceListAdapter;
import com.security.xinan.ui.mine.AddDeviceInfoActivity2;
import com.security.xinan.util.SettingUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 搜索蓝牙设备
 */
public class SearchDeviceActivity extends BaseActivity {
    /**
     * Each view below is bound by SearchDeviceActivity_ViewBinding and must exist in
     * activity_search_device, or binding fails.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.chronometer)
    Chronometer mChronometer;

    @BindView(R.id.ll_no_search)
    LinearLayout llNoSearch;

    @BindView(R.id.ll_searching)
    LinearLayout llSearching;

    @BindView(R.id.cb_open)
    CheckBox cbOpen;

    @BindView(R.id.tv_search_device)
    TextView tvSearchDevice;
    @BindView(R.id.tv_how)
    TextView tvHow;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    private BluetoothAdapter mBtAdapter;//本地适配器(手机)
    /**
     * Request code for the system prompt that switches Bluetooth on; onActivityResult starts the
     * scan only when this code comes back with RESULT_OK.
     */
    private final int REQUEST_ENABLE_BT = 1;
    private final static int REQUEST_CODE = 2;//权限请求
    /**
     * The scan callback, the adapter built over this same instance, the timeout check and the item
     * click all read it, so it is cleared rather than replaced.
     */
    private List<BluetoothDevice> mBluetoothDeviceList;
    private SearchDeviceListAdapter mDeviceListAdapter;
    /**
     * Seconds counted by chronometer ticks since the scan started; scanBleDevice and the timeout
     * reset it to 0.
     */
    private int current = 0;
    /**
     * Read from the launching intent under "data"; initView needs it for the device icon and the
     * help link needs its title.
     */
    BluetoothDeviceDto data;
    private String macAddress;
    /**
     * Set when BleService binds and set back to null when it disconnects.
     */
    private BleService mBleService;

    /**
     * Request code for the app-details settings page that goToSetting opens.
     */
    private static final int REQUEST_CODE_SETTING = 3;

    /**
     * Taken from the intent and passed unchanged to AddDeviceInfoActivity2.
     */
    private String deviceRelated;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.add_device);
        setActionRes(R.mipmap.icon_refresh);
        // The extras must be read before initView, which dereferences data straight away.
        data = (BluetoothDeviceDto) getIntent().getSerializableExtra("data");
        deviceRelated = getIntent().getStringExtra("deviceRelated");
        initView();
    }

    private void initView() {
        // The refresh action stays hidden until a search starts; the search button shows it again.
        if (mIvAction != null) {
            mIvAction.setVisibility(View.INVISIBLE);
        }
        GlideUtil.loadGIF(data.getAddDeviceIcon(), ivImg);
        GlideUtil.loadGIF(R.mipmap.blue_loading, ivLoading);
        // The shown time comes from current, not from the chronometer base, because every tick
        // rewrites the text itself.
        mChronometer.setBase(0);// 计时器清零
        mChronometer.setFormat("%s");
        mChronometer.setText(formatSeconds(current));
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer mChronometer) {
                // One tick per second: the fourth tick makes current 4 and shows "04 s".
                current++;
                mChronometer.setText(formatSeconds(current) + " s");

                // Makes sure the size check below has a list even if no search has created one
                // yet.
                if (mBluetoothDeviceList == null) {
                    mBluetoothDeviceList = new ArrayList<>();
                }
                // formatSeconds wraps at 60, so this sees 0..59; with no device found, current 31
                // gives "31" and ends the search. Once any device is listed, the timer keeps
                // running with no timeout.
                if (Integer.valueOf(formatSeconds(current)) > 30 && mBluetoothDeviceList.size() <= 0) {//30后超时停止扫描停止计时
                    current = 0;
                    // Stopping the chronometer ends the ticks, so each timeout shows the dialog
                    // only once.
                    mChronometer.stop();
                    showSearchTimeoutDialog();
                    stopScan();
                    return;
                }
            }
        });
        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The search button is clickable only while the checkbox is ticked.
                if (isChecked) {
                    tvSearchDevice.setEnabled(true);
                } else {
                    tvSearchDevice.setEnabled(false);
                }
            }
        });
        tvSearchDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIvAction != null) {
                    mIvAction.setVisibility(View.VISIBLE);
                }
                try {
                    //<editor-fold desc="蓝牙权限申请">
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // On Android 12 and later, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are
                        // requested together. The request is asynchronous, so the steps below run
                        // at once, and a scan without these permissions throws a SecurityException
                        // that lands in the catch.
                        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.BLUETOOTH_CONNECT)
                                || !EasyPermissions.hasPermissions(mContext, Manifest.permission.BLUETOOTH_SCAN)) {
                            EasyPermissions.requestPermissions(mContext, getString(R.string.请求蓝牙), 0x8002, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN});
                        }
                    }
                    //</editor-fold>
                    llNoSearch.setVisibility(View.GONE);
                    // The page switches to the searching layout before scanning; the catch dialog
                    // and the timeout cancel switch it back.
                    llSearching.setVisibility(View.VISIBLE);
                    // initBle may start the scan and the chronometer. initData then creates or
                    // clears the list that onScanResult reads without a null check. bindService
                    // then starts BleService.
                    initBle();
                    initData();
                    bindService();
                } catch (Exception e) {
                    // Any exception from the permission request, initBle, initData or bindService
                    // ends here, in a dialog about Bluetooth permissions.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //<editor-fold desc="蓝牙权限申请">
                            dialog.dismiss();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.BLUETOOTH_CONNECT)
                                        || !EasyPermissions.hasPermissions(mContext, Manifest.permission.BLUETOOTH_SCAN)) {
                                    // Confirm opens the app's settings only while a Bluetooth
                                    // permission is still missing, and in that case also resets
                                    // the page to its idle state.
                                    SettingUtil.toSelfSetting(mContext);
                                    llNoSearch.setVisibility(View.VISIBLE);
                                    llSearching.setVisibility(View.GONE);
                                    if (mBluetoothDeviceList != null) {
                                        mBluetoothDeviceList.clear();
                                    }
                                    cbOpen.setChecked(false);
                                }
                            }

                            //</editor-fold>
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel resets the page: idle layout, empty list, and an unticked
                            // checkbox, which disables the search button through the listener
                            // above.
                            llNoSearch.setVisibility(View.VISIBLE);
                            llSearching.setVisibility(View.GONE);
                            if (mBluetoothDeviceList != null) {
                                mBluetoothDeviceList.clear();
                            }
                            cbOpen.setChecked(false);
                        }
                    });
                    builder.setTitle(R.string.recharge_tips);
                    builder.setMessage(R.string.bluetooth_permissions);
                    builder.show();
                }

            }
        });
        tvHow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page URL is the server base plus a fixed path, with data's title as the
                // title query parameter.
                String url = Http.getBaseUrl() + "app/html/toConnect?title=" + data.getTitle();
                HowToConnectWebViewActivity.startActivity(mContext, getString(R.string.how_to_link), url, "");
            }
        });
        // Does nothing until a search has created the list. Goes through initBle, which scans only
        // with an adapter that is on.
        mIvAction.setOnClickListener(view -> {
            if (mBluetoothDeviceList != null) {
                mBluetoothDeviceList.clear();
                mDeviceListAdapter.notifyDataSetChanged();
                initBle();
            }
        });
        // Back stops the scan with the same callback before finishing. Any exception there, such
        // as a missing permission or a null scanner when Bluetooth is off, is caught so that
        // leaving the page still works.
        mIvBack.setOnClickListener(view -> {
            if (mBtAdapter != null) {
                try {
                    mBtAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("未授权蓝牙返回上一个页面报错会导致闪退");
                }
            }
            finish();
        });
    }

    /**
     * Returns the seconds within the current minute as two digits: 75 gives 75 % 3600 = 75, then
     * 75 % 60 = 15, so "15"; 7 gives "07"; 60 gives "00". The tick listener both shows this value
     * and parses it back for the timeout.
     */
    public String formatSeconds(int seconds) {
        int second = (seconds % 3600) % 60;
        return second > 9 ? second + "" : "0" + second;
    }

    private void initBle() {
        // 蓝牙适配器与系统进行关联
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // 设备不支持蓝牙
        if (null == mBtAdapter) {
            // With no adapter the method returns without scanning, so the chronometer never starts
            // and no timeout can occur.
            Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
            return;// 无蓝牙，直接返回
        } else {
            if (!mBtAdapter.isEnabled()) {
                //界面提示开启蓝牙
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The scan starts later, from onActivityResult, and only if the user accepts. A
                // refusal leaves the searching layout shown with no scan and no timer running.
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {//蓝牙可用时开启搜索
                scanBleDevice();
            }
        }
    }

    /**
     * Must pass the same callback instance that startScan registered, or the scan keeps running.
     * With Bluetooth switched off since, there is no scanner, nor scan.
     */
    private void stopScan() {
        // mBtAdapter must already have been set by initBle.
        BluetoothLeScanner scanner = mBtAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * Needs an enabled adapter from initBle. Low-power mode with a null filter list reports every
     * advertising device, and onScanResult keeps only the matching names.
     */
    private void scanBleDevice() {
        //创建scanSettings，单词参数为设置scanMode
        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        // Restarts the 30-second count for each scan, including a refresh or a retry.
        current = 0;
        //开启计时器
        mChronometer.start();
        //开启扫描
        BluetoothLeScanner scanner = mBtAdapter.getBluetoothLeScanner();
        // Stopping with the same callback first means a refresh or retry does not register this
        // callback twice; a second start with a callback that is already registered fails with an
        // already-started error.
        scanner.stopScan(scanCallback);
        scanner.startScan(null, scanSettings, scanCallback);
    }

    /**
     * 蓝牙搜索结果回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Applies the same name filter as onScanResult below.
            if (!mBluetoothDeviceList.contains(device)) {
                if (!TextUtils.isEmpty(device.getName())) {
                    if (device.getName().endsWith("airbag")) {
                        mBluetoothDeviceList.add(device);
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
    /**
     * The single callback instance passed to every startScan and stopScan call in this class.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            LogUtil.log("后台扫描" + result.getDevice().getAddress());
            result.getDevice().getName();

            // A device advertises many times, and BluetoothDevice equality compares addresses, so
            // contains keeps one row per device. The name test is case-sensitive: "Kid airbag" is
            // listed, while "AirbagKid" and unnamed devices are not.
            if (!mBluetoothDeviceList.contains(result.getDevice())) {
                if (!TextUtils.isEmpty(result.getDevice().getName())) {
                    if (result.getDevice().getName().endsWith("airbag")) {
                        mBluetoothDeviceList.add(result.getDevice());
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Batch results are delivered only when a report delay is set, and these scan settings set
        // none.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }

        /**
         * No device is listed then, so the search ends in the timeout dialog, which offers a retry.
         */
        @Override
        public void onScanFailed(int errorCode) {
        }
    };

    /**
     * One list and one adapter are reused across searches. Clearing the list keeps the adapter,
     * which holds this instance, in step with it.
     */
    private void initData() {
        if (mBluetoothDeviceList == null) {
            mBluetoothDeviceList = new ArrayList<>();
        } else {
            mBluetoothDeviceList.clear();
        }
        if (mDeviceListAdapter == null) {
            mDeviceListAdapter = new SearchDeviceListAdapter(mBluetoothDeviceList);
        }

        // The layout manager, adapter and click listener are set again on every search and replace
        // the previous ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mDeviceListAdapter);
        mDeviceListAdapter.setOnItemClickListener(new SearchDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chronometer and the scan are stopped first, so no timeout dialog fires after
                // a device is chosen.
                mChronometer.stop();//选择后停止扫描
                stopScan();
                Bundle bundle = new Bundle();
                // position indexes the same list that the adapter displays.
                bundle.putString("code", mBluetoothDeviceList.get(position).getAddress());
                bundle.putBoolean("addUp", true);
                bundle.putString("deviceRelated", deviceRelated);
                startActivity(bundle, AddDeviceInfoActivity2.class);
                // finish removes this page, so going back from AddDeviceInfoActivity2 does not
                // return to the search.
                finish();
            }
        });
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast relies on BleService returning its LocalBinder from onBind.
            mBleService = ((BleService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };

    /**
     * Binds to get the mBleService reference and also starts the service so it outlives the
     * binding. On Android 8 and later it is started as a foreground service, which must then call
     * startForeground itself.
     */
    private void bindService() {
        Intent gattServiceIntent = new Intent(this, BleService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(gattServiceIntent);
        } else {
            startService(gattServiceIntent);
        }
    }

    /**
     * 搜索超时 无法找到设备的弹窗
     */
    private void showSearchTimeoutDialog() {
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SearchDeviceActivity.this).create();
        // Neither back nor a touch outside closes the dialog, so one of its two buttons has to be
        // used.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        View view = android.view.View.inflate(SearchDeviceActivity.this, R.layout.dialog_search_timeout, null);
        alertDialog.setView(view);
        alertDialog.show();
        TextView tvRetry = view.findViewById(R.id.tv_retry);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Retry restarts both the scan and the 30-second count, through initBle, which asks
                // for Bluetooth again if it was switched off.
                initBle();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                llNoSearch.setVisibility(View.VISIBLE);
                llSearching.setVisibility(View.GONE);
                // The list exists here because a timeout is raised only by the tick listener,
                // after it has made sure the list is present.
                mBluetoothDeviceList.clear();
                cbOpen.setChecked(false);
            }
        });
    }

    /**
     * Collects the location permissions that are not yet granted and asks for all of them in one
     * request under REQUEST_CODE.
     */
    private void requestStoragePermission() {
        List<String> permissions;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//动态权限发起
            permissions = checkPermission(this, new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            });
        } else {
            permissions = checkPermission(this, new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            });
        }
        if (!permissions.isEmpty()) {
            requestPermission(permissions);
        }
    }

    /**
     * Returns the denied permissions in input order; an empty list means every one was granted.
     */
    private List<String> checkPermission(Context context, String[] permissions) {
        List<String> deniedPermission = new ArrayList<>();
        for (String permission : permissions) {
            int permissionStatus = ActivityCompat.checkSelfPermission(context, permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permission);
            }
        }
        return deniedPermission;
    }

    private void requestPermission(List<String> deniedPermissions) {
        ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. If it was denied and, on Android 7 and later, no
        // rationale is due for background location and the request held at least two permissions,
        // a dialog leads to the settings page.
        if (requestCode == REQUEST_CODE && grantResults[0] != PackageManager.PERMISSION_GRANTED) {//拒绝弹窗并跳转权限设置页面
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                if (!showRationale && permissions.length >= 2) {
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goToSetting();
                                }
                            }).setCancelable(false).setMessage(R.string.deny_tip2).show();//拒绝过一次弹窗
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings; its result comes back under
     * REQUEST_CODE_SETTING.
     */
    private void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a refused Bluetooth prompt.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Bluetooth has just been switched on, so the scan starts directly, since initBle has
        // already set mBtAdapter.
        if (requestCode == REQUEST_ENABLE_BT) {
            scanBleDevice();
        }
        if (requestCode == REQUEST_CODE_SETTING) {
            String[] permissions = new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
            checkPermission(this, permissions).isEmpty();
        }
    }


    /**
     * However the page is left (the system back too), its scan ends with it.
     */
    @Override
    public void onDestroy() {
        if (mBtAdapter != null) {
            try {
                // A non-null mBtAdapter means initBle has run; the try also catches errors from
                // stopScan, such as a missing permission.
                stopScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected boolean isNeedActionVisible() {
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
