/*
 * Main tabbed screen that swaps five fragments from a radio group and keeps the link to a linked
 * wearable open. init binds and starts BleService, and the service connection then asks the server
 * for linked devices. The first device with band 1 is reached over Bluetooth plus a WebSocket, or
 * over the WebSocket alone. BLE text arrives as EventBus events, is cut into "@…#" frames, parsed
 * into key=value pairs and uploaded, while socket messages are reposted as SocketOnMessage events.
 * The fields mWebSocket, mClient, mBleService, mBleAdapter and waitingMac are shared by these
 * paths, and a partial wake lock follows the screen state.
 */
package com.security.xinan.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.library.activity.BaseActivity;
import com.library.constant.EventBusConst;
import com.library.constant.EventCenter;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.utils.Common;
import com.library.utils.DeviceUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.library.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.EventBusModel.BleConnectFailed;
import com.security.xinan.dto.EventBusModel.ConSocketMessage;
import com.security.xinan.dto.EventBusModel.DisConDeviceSuccess;
import com.security.xinan.dto.EventBusModel.ReceiveBleDataSuccess;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.dto.EventBusModel.SocketOnMessage;
import com.security.xinan.dto.EventBusModel.UpDateDeviceInfo;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.bluetooth.BleReceiver;
import com.security.xinan.ui.bluetooth.BleService;
import com.security.xinan.ui.bluetooth.SelectDeviceListActivity;
import com.security.xinan.ui.find.FindFragment;
import com.security.xinan.ui.location.LocationFragment;
import com.security.xinan.ui.mall.MallFragment;
import com.security.xinan.ui.mine.MineFragment;
import com.security.xinan.ui.sport.SportFragment;
import com.security.xinan.util.ScreenListener;
import com.security.xinan.util.SettingUtil;
import com.security.xinan.util.SocketUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.rg_menu)
    RadioGroup mRgMenu;
    @BindView(R.id.rb_find)
    RadioButton rbFind;
    @BindView(R.id.rb_location)
    RadioButton rbLocation;
    @BindView(R.id.rb_sport)
    RadioButton rbSport;
    @BindView(R.id.rb_mall)
    RadioButton rbMall;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    private LocationFragment locationFragment;
    /**
     * Built in init, carrying the launch PushDto when one was given, and shown first.
     */
    private Fragment mLocationFragment;
    private Fragment mFindFragment;
    public Fragment mSportFragment;
    private Fragment mMallFragment;
    private Fragment mMineFragment;
    private CloudPushService mPushService;
    /**
     * Each tag is both the fragment manager tag and the back-stack name, so replaceFragment can
     * find a fragment already added under it and reuse it.
     */
    private final String TAG_LOCATION = "fragment_location";
    private final String TAG_FIND = "fragment_find";
    private final String TAG_SPORT = "fragment_sport";
    private final String TAG_MALL = "fragment_mall";
    private final String TAG_MINE = "fragment_mine";
    /**
     * Read from the launch bundle in onGetBundle and handed on to LocationFragment in init.
     */
    private ReceiverDto pushDto;
    private WebSocket mWebSocket = null;
    OkHttpClient mClient = null;
    private boolean isConBluetooth = true;
    /**
     * Set true when a device is saved or BLE data arrives, false on disconnect or BLE failure, and
     * overwritten from the server's isConBluetooth flag in getLindedDevice.
     */
    private boolean isBandBluetooth = false;
    /**
     * Built once by showGoBindDeviceDialog and reused; dismissed when a device is saved.
     */
    private AlertDialog alertDialog = null;
    private ScreenListener screenListener;
    private static final int REQUEST_CODE = 123;
    private PowerManager powerManager = null;
    /**
     * Created in init, acquired when the screen turns off, and released on unlock and in
     * onDestroy.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Holds BLE text across ReceiveBleDataSuccess events until a full "@…#" frame can be cut from
     * it.
     */
    String bleBuffer = "";
    @Override
    protected void onGetBundle(Bundle bundle) {
        // getSerializable gives null when the bundle has no "PushDto" entry, and init then builds
        // LocationFragment without a bundle.
        pushDto = (ReceiverDto) bundle.getSerializable("PushDto");
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (pushDto != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PushDto", pushDto);
            mLocationFragment = LocationFragment.newInstance(bundle);
        } else {
            mLocationFragment = LocationFragment.newInstance(null);
        }
        mFindFragment = new FindFragment();
        mSportFragment = new SportFragment();
        mMallFragment = new MallFragment();
        mMineFragment = new MineFragment();
        // The other four fragments are only created here; each is attached the first time its tab
        // is chosen.
        replaceFragment(TAG_LOCATION, mLocationFragment);
        // Binding here starts the device flow: onServiceConnected runs getLindedDevice(1, true),
        // the only call that opens a connection.
        bindService();
        initListener();
        initDensityDpi();
        bindTag();
        // When CheckUtil.isChinese() is false, the mall and find tab buttons are hidden.
        if (!CheckUtil.isChinese()) {
            rbMall.setVisibility(View.GONE);
            rbFind.setVisibility(View.GONE);
        }
        //电源管理
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so the BLE and socket
        // links can keep working while locked.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //监听屏幕状态
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                LogUtil.log("屏幕亮起");
            }

            @Override
            public void onScreenOff() {
                LogUtil.log("锁定cpu");
                // Without reference counting, several screen-off events in a row still need only
                // the one release in onUserPresent.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            }

            @Override
            public void onUserPresent() {
                LogUtil.log("解锁");
                // Unlock can come without an earlier screen-off, so the lock is released only when
                // it is held.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        },powerManager);
    }

    private void initListener() {
        // The location and sport tabs re-query linked devices with isConn false: this only moves
        // the user to the find tab when no device is linked, and never connects.
        mRgMenu.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_find:
                    runOnUiThread(() -> replaceFragment(TAG_FIND, mFindFragment));
                    break;
                case R.id.rb_mine:
                    runOnUiThread(() -> replaceFragment(TAG_MINE, mMineFragment));
                    break;
                case R.id.rb_location:
                    replaceFragment(TAG_LOCATION, mLocationFragment);
                    getLindedDevice(1, false);
                    break;
                case R.id.rb_mall:
                    replaceFragment(TAG_MALL, mMallFragment);
                    break;
                case R.id.rb_sport:
                    replaceFragment(TAG_SPORT, mSportFragment);
                    runOnUiThread(() -> getLindedDevice(2, false));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Stores the screen size in pixels in the static Common.Width and Common.Height for use
     * elsewhere.
     */
    private void initDensityDpi() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Common.Width = displayMetrics.widthPixels;
        Common.Height = displayMetrics.heightPixels;
    }

    /**
     * Binds this push device id under a tag; only on success is the id sent to the server by
     * bindDeviceToken. A failure is only logged.
     */
    private void bindTag() {
        mPushService = PushServiceFactory.getCloudPushService();
        String[] devices = new String[1];
        devices[0] = mPushService.getDeviceId();
        mPushService.bindTag(1, devices, null, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                String deviceId = mPushService.getDeviceId();
                Log.e("DeviceId", deviceId);
                bindDeviceToken(deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("DeviceId", errorCode);
            }
        });
    }

    /**
     * Reusing the fragment already under the tag keeps its state, and only a first use is pushed
     * on the back stack. commitAllowingStateLoss lets network callbacks switch tabs after the
     * state has been saved without throwing.
     */
    public void replaceFragment(String tag, Fragment fragment) {
        //查找
        Fragment findFragment = getSupportFragmentManager().findFragmentByTag(tag);
        boolean isExist = findFragment != null;
        if (isExist) fragment = findFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment, tag);
        if (!isExist) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    private void bindDeviceToken(String id) {
        String version = DeviceUtil.getVersion(mContext);
        // Results are ignored either way; the token is sent again on the next successful bindTag.
        Api.AUTH_API.bindDeviceToken(id, 2, version).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {

            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    /**
     * position 1:定位 2:运动详情
     * 查询绑定设备
     */
    private void getLindedDevice(int position, boolean isConn) {
        // On failure, and on an empty list, the user is moved to the find tab. On a non-empty list
        // the tab named by position is shown, and, only when isConn is true, the first device with
        // band 1 picks the link type.
        Api.MINE_API.getLindedDevice(2).enqueue(new CallBack<List<DeviceListDto>>() {
            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                // clearCheck fires the listener with no id, which does nothing; checking rbFind
                // then runs the tab listener's rb_find branch as well.
                mRgMenu.clearCheck();
                rbFind.setChecked(true);
                showToast(getResources().getString(R.string.connect_device_before_using_this));
                replaceFragment(TAG_FIND, mFindFragment);
            }

            @Override
            public void success(List<DeviceListDto> listDtoList) {

                // Only a non-empty list reaches this branch.
                if (listDtoList.size() > 0) {
                    dismissLoading();
                    if (position == 1) {
                        if (listDtoList == null || listDtoList.size() == 0) {
                            replaceFragment(TAG_FIND, mFindFragment);
                            mRgMenu.clearCheck();
                            rbFind.setChecked(true);
                        } else {
                            replaceFragment(TAG_LOCATION, mLocationFragment);
                        }
                    } else {
                        if (listDtoList == null || listDtoList.size() == 0) {
                            replaceFragment(TAG_FIND, mFindFragment);
                            mRgMenu.clearCheck();
                            rbFind.setChecked(true);
                        } else {
                            replaceFragment(TAG_SPORT, mSportFragment);
                        }
                    }
                    if (listDtoList != null) {
                        if (isConn) {
                            for (DeviceListDto item : listDtoList) {
                                // Example: for [band 0, band 1 with isConBluetooth false], the
                                // second item is chosen, BLE is closed and a socket is opened on
                                // its device code. With isConBluetooth true, bluetoothConn opens
                                // both links.
                                if (item.getBand() == 1) {
                                    String mac = item.getDeviceCode();
                                    isBandBluetooth = item.isConBluetooth();
                                    if (isBandBluetooth) {
                                        bluetoothConn(mac);
                                    } else {
                                        closeBlue();
                                        initWebSocket(mac);
                                    }
                                    // The break stops the loop at the first band 1 device, so at
                                    // most one device is connected.
                                    break;
                                }

                            }

                        }

                    }
                } else {
                    replaceFragment(TAG_FIND, mFindFragment);
                    mRgMenu.clearCheck();
                    rbFind.setChecked(true);
                }
            }
        });
    }

    /**
     * Later calls only reshow the cached dialog. Confirm starts SelectDeviceListActivity through
     * the base class helper, and the neutral button just closes it.
     */
    private void showGoBindDeviceDialog() {
        if (alertDialog != null) {
            alertDialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.please_bind_the_device));

        builder.setPositiveButton(getString(R.string.confirm), (dialogInterface, i) -> startActivity(null, SelectDeviceListActivity.class));
        builder.setNeutralButton(getString(R.string.cancel), null);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private long mLastTimePressed = 0;

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 1000 ms. Example: a press at 5000 ms is stored; a press at
        // 5800 ms gives 800 < 1000 and finishes; a press at 6200 ms instead gives 1200, so the
        // toast shows again and 6200 is stored.
        if (System.currentTimeMillis() - mLastTimePressed < 1000) finishSimple();
        else {
            mLastTimePressed = System.currentTimeMillis();
            showToast(getString(R.string.press_exit_again) + getString(R.string.app_name));
        }
    }

    /**
     * Both permission callbacks are empty, so a grant or denial reported here changes nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        super.onEventComing(eventCenter);
        // CHECK_LINK_DEVICE moves the user to the find tab, the same way a missing device does in
        // getLindedDevice.
        if (eventCenter.getEventCode() == EventBusConst.CHECK_LINK_DEVICE) {

            replaceFragment(TAG_FIND, mFindFragment);
            mRgMenu.clearCheck();
            rbFind.setChecked(true);
        }
    }

    private void uploadBluetoothInfo(Map<String, String> map) {
        // Upload is fire-and-forget: success only logs the map and failure is ignored.
        Api.MINE_API.uploadBluetoothInfo(map).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                LogUtil.i("发送成功" + map);
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConSocketMessage(ConSocketMessage success) {
        // true switches this device to socket-only mode, dropping any BLE link first. false closes
        // the current socket with code 1001, without clearing mWebSocket.
        if (success.getConnection()) {
            String deviceId = success.getMac();
            closeBlue();
            initWebSocket(deviceId);
        } else {
            if (mWebSocket != null) {
                mWebSocket.close(1001, "用户断开连接");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(SaveDeviceSuccess success) {
        // Each saved device is connected right away, whether or not another one was linked before.
        isBandBluetooth = true;
        String mac = success.getMac();
        // A 4G device's code is no Bluetooth address: only its socket is opened.
        if (BluetoothAdapter.checkBluetoothAddress(mac)) {
            bluetoothConn(mac);
        } else {
            closeBlue();
            initWebSocket(mac);
        }
        // After connecting, the location tab is shown and a pending bind dialog is closed.
        replaceFragment(TAG_LOCATION, mLocationFragment);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(DisConDeviceSuccess success) {
        // Only the BLE link is dropped; an open socket stays open.
        isBandBluetooth = false;
        closeBlue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(BleConnectFailed success) {
        isBandBluetooth = false;
        // The (-1, 0) update resets the device status that subscribers of UpDateDeviceInfo show.
        upDateDeviceInfo(-1, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(ReceiveBleDataSuccess success) {
        // Incoming BLE chunks are appended to bleBuffer until a complete frame from "@" through the
        // next "#" is present. Without a complete frame the method returns and keeps the buffer
        // for the next chunk.
        isBandBluetooth = true;
        bleBuffer += success.getBleData();
        // Every chunk unchecks all tab buttons; the listener's default branch runs, so the shown
        // fragment stays.
        mRgMenu.clearCheck();
        System.err.println(success.getBleData());

        String bleData = "";
        try {
            if (bleBuffer.contains("@") && bleBuffer.contains("#")) {
                int indexL = bleBuffer.indexOf("@");
                int indexR = bleBuffer.indexOf("#");
                // Example: buffer "x#@id=5&type=1#" has "@" at 2 and "#" at 1, so text through the
                // first "#" is dropped, leaving "@id=5&type=1#", which becomes bleData, and the
                // buffer becomes empty.
                if (indexL > indexR) {
                    bleBuffer = bleBuffer.substring(indexR + 1);
                }
                bleData = bleBuffer.substring(bleBuffer.indexOf("@"), bleBuffer.indexOf("#") + 1);
                // An empty cut, e.g. when a "@" still comes after the next "#", returns and keeps
                // the trimmed buffer for the next chunk.
                if (StringUtil.isEmpty(bleData)) {
                    return;
                }
                // Once a frame is taken, the buffer keeps only the text after its "#": the start of
                // the next frame.
                bleBuffer = bleBuffer.substring(bleBuffer.indexOf("#") + 1);
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The frame still carries its "@" and "#". So "@v=2&id=7&type=1&bat=80&x=3#" gives the
        // keys "@v", "id", "type", "bat" and "x", with "x" mapped to "3#".
        String params[] = bleData.split("&");
        HashMap<String, String> valueMap = new HashMap<>(params.length);
        String id = "";
        if (params.length == 0) {
            return;
        } else {
            for (String param : params) {
                String[] keyValue = param.split("=");
                // A pair without "=" is skipped, "a=b=c" keeps a→b, and a repeated key keeps its
                // last value.
                if (keyValue.length >= 2) {
                    valueMap.put(keyValue[0], keyValue[1]);
                    continue;
                }
            }
        }
        if (valueMap.containsKey("id")) {
            id = valueMap.get("id");
        }
        // Type "1" frames post the battery value with wifi 100, reply with the phone time, and add
        // the stored location and a fixed csq of "30" before upload. Frames of any other type are
        // uploaded as parsed.
        if ("1".equals(valueMap.get("type"))) {
            String b_vol = "0";
            // A missing "bat" key gives a battery value of 0.
            if (valueMap.containsKey("bat")) {
                b_vol = valueMap.get("bat");
            }
            upDateDeviceInfo(new Integer(b_vol), 100);
            Date curDate = new Date();
            // The pattern gives dash-separated fields from year to second, then prefixed with
            // "time&" for the device.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String mDateTime = formatter.format(curDate);
            mDateTime = "time&" + mDateTime;
            try {
                LogUtil.log("位置定位信息" + new Date() + "时间:" + Hawk.get("hawk_current_lat") + ";;" + Hawk.get("hawk_current_Lng"));
                // String concatenation turns a null stored value into the text "null"; any
                // exception here is logged and the upload still goes ahead.
                valueMap.put("lat", "" + Hawk.get("hawk_current_lat"));
                valueMap.put("latt", "" + Hawk.get("hawk_current_lat"));
                valueMap.put("lng", "" + Hawk.get("hawk_current_Lng"));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("定位出现问题,不影响使用");
            }
            valueMap.put("csq", "30");
            // The time string is written back to the device named by the frame's id, which stays
            // "" when the frame has no plain "id" key.
            mBleService.writeDate(id, mDateTime);
        }
        // Every complete frame, whatever its type, ends in one upload.
        uploadBluetoothInfo(valueMap);
    }

    private void bluetoothConn(String mac) {
        SettingUtil.ignoreBatteryOptimization(mContext); // 忽略后台优化
        // The socket opens even when Bluetooth is off, so the server link does not wait for the
        // user's answer.
        initWebSocket(mac);
        if (checkBleDevice()) {
            bleConnect(mac);
        } else {
            // The device connects once the user has switched Bluetooth on (onActivityResult).
            waitingMac = mac;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 matches the enable request sent by startBlue. RESULT_OK means Bluetooth was
        // switched on, so the device saved in waitingMac is connected now.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            bleConnect(waitingMac);
        }
    }

    /**
     * Posted as (-1, 0) whenever a link is being opened or has failed, and as (bat, 100) for type
     * 1 BLE frames.
     */
    private void upDateDeviceInfo(int bat, int wifi) {
        UpDateDeviceInfo upDateDeviceInfo = new UpDateDeviceInfo();
        upDateDeviceInfo.setBat(bat);
        upDateDeviceInfo.setWifi(wifi);
        EventBus.getDefault().post(upDateDeviceInfo);
    }

    /**
     * The old socket is closed before it is replaced, so mWebSocket holds at most one socket. Each
     * call builds a new client with a 10 s ping, and releaseSocket reuses that client.
     */
    public void initWebSocket(String sn) {
        if (mWebSocket != null) {
            mWebSocket.close(1000, "用户断开连接");
        }
        // The status is reset until data comes over the new link.
        upDateDeviceInfo(-1, 0);
        mClient = new OkHttpClient.Builder()
                .pingInterval(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(SocketUrl.getURL(sn)).build();
        // newWebSocket connects in the background; WsListener callbacks run on OkHttp threads, not
        // the main thread.
        mWebSocket = mClient.newWebSocket(request, new WsListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page hits are paired: pageDisAppear here and pageAppear in onResume.
        MANServiceProvider.getService().getMANPageHitHelper().pageDisAppear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MANServiceProvider.getService().getMANPageHitHelper().pageAppear(this);

    }

    @Override
    public void onDestroy() {
        // The BLE link and the wake lock are released before super.onDestroy; the socket is closed
        // with code 1000 after it.
        closeBlue();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
        if (mWebSocket != null) {
            mWebSocket.close(1000, "应用程序退出");
        }
    }

    /**
     * Runs on the main thread, as initWebSocket does, 5 s after the socket failed. Only the current
     * socket is reopened, with the same request on mClient, replacing mWebSocket.
     */
    public void releaseSocket(WebSocket webSocket) {
        // Example: if initWebSocket has already replaced socket A with B, the retry posted for A's
        // failure returns here and B is left alone.
        if (webSocket != mWebSocket) {
            return;
        }
        Request request = webSocket.request();
        if (mWebSocket != null) {
            mWebSocket.close(1001, "连接重试");
            mWebSocket = null;
        }
        // mClient still holds the client built by the last initWebSocket, so the retry keeps its
        // ping settings.
        mWebSocket = mClient.newWebSocket(request, new WsListener());
    }

    /**
     * Only failure and message callbacks add behaviour; the close and open callbacks only log or
     * delegate.
     */
    class WsListener extends WebSocketListener {

        @Override
        public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
            super.onClosed(webSocket, code, reason);
        }

        @Override
        public void onClosing(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable t, @Nullable Response response) {
            super.onFailure(webSocket, t, response);
            LogUtil.e("socket断线重连");
            // Posted on a view, so no retry follows once the screen is gone.
            mRgMenu.postDelayed(() -> releaseSocket(webSocket), 5000);
        }

        @Override
        public void onMessage(@NotNull WebSocket webSocket, @NotNull String text) {
            super.onMessage(webSocket, text);
            LogUtil.e("WsListener", "onMessage =>" + text);
            // Text frames are reposted with their text, for subscribers elsewhere.
            EventBus.getDefault().post(new SocketOnMessage(text));
        }

        @Override
        public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {
            super.onMessage(webSocket, bytes);
            LogUtil.e("WsListener", "onMessage");
            // Binary frames are reposted as an empty SocketOnMessage, without their bytes.
            EventBus.getDefault().post(new SocketOnMessage());
        }

        @Override
        public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
            LogUtil.e("WsListener", response.toString());
            super.onOpen(webSocket, response);
        }
    }


    private BluetoothAdapter mBleAdapter;
    /**
     * The device waiting for Bluetooth to be switched on.
     */
    private String waitingMac;

    private BroadcastReceiver mBleReceiver;
    private BleService mBleService;

    /**
     * Returns false when the device has no Bluetooth manager or adapter. On API 28 and up, GPS
     * being off only shows a toast and does not stop the check. Otherwise the adapter is stored in
     * mBleAdapter and the result is whether Bluetooth is already on.
     */
    public boolean checkBleDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        // android 9.0以上需要开启gps
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean network = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!network) {
                ToastUtils.showMessage(mContext, "请开启GPS");
            }
        }
        // 为了确保设备上蓝牙能使用, 如果当前蓝牙设备没启用,弹出对话框向用户要求授予权限来启用
        mBleAdapter = bluetoothAdapter;
        return startBlue();
    }

    //打开蓝牙
    public boolean startBlue() {
        // When Bluetooth is off, this asks the system to enable it with request code 0 and returns
        // false; the answer arrives in onActivityResult.
        boolean isBlueEnable = mBleAdapter.isEnabled();
        if (!isBlueEnable) {
            Intent enableBleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBleIntent, 0);
        }
        return isBlueEnable;
    }

    private void bindService() {
        Intent gattServiceIntent = new Intent(this, BleService.class);
        // Binding with BIND_AUTO_CREATE fills mBleService in onServiceConnected. Starting the
        // service as well, in the foreground on API 26 and up, keeps it running apart from the
        // binding.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= 26) {
            this.startForegroundService(gattServiceIntent);
        } else {
            this.startService(gattServiceIntent);
        }

        // BleReceiver gets the GATT connect, disconnect, service-discovery, data and connect-fail
        // broadcasts named by these five actions.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.yl.ble.ACTION_GATT_CONNECTED");
        mIntentFilter.addAction("com.yl.ble.ACTION_GATT_DISCONNECTED");
        mIntentFilter.addAction("com.yl.ble.ACTION_GATT_SERVICES_DISCOVERED");
        mIntentFilter.addAction("com.yl.ble.ACTION_DATA_AVAILABLE");
        mIntentFilter.addAction("com.yl.ble.ACTION_CONNECTING_FAIL");
        //注册广播
        mBleReceiver = new BleReceiver();
        // Android 14 (targetSdk 34) throws unless an app-only receiver says it is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBleReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBleReceiver, mIntentFilter);
        }
    }

    /**
     * mBleService is only usable between onServiceConnected and onServiceDisconnected; before
     * that, closeBlue does nothing.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBleService = ((BleService.LocalBinder) service).getService();
            getLindedDevice(1, true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };

    /**
     * 连接蓝牙
     *
     * @param address 蓝牙Mac地址
     */
    public void bleConnect(String address) {
        // Any current BLE link is dropped and the status reset before a new connection is tried.
        closeBlue();
        upDateDeviceInfo(-1, 0);
        // mBleAdapter stays null until checkBleDevice has found an adapter, and a null address
        // comes from an empty waitingMac; either one only logs.
        if (mBleAdapter != null && address != null) {
            BluetoothDevice bluetoothDevice = mBleAdapter.getRemoteDevice(address);
            if (bluetoothDevice == null) {
                LogUtil.e("没找到设备");
                showToast("找不到蓝牙设备");
                return;
            }
            // The connection itself is made by the bound service, so this line needs mBleService
            // to be connected.
            mBleService.connect(mBleAdapter, address);
        } else {
            LogUtil.e("当前手机不支持蓝牙或者蓝牙没打开");
        }
    }

    /**
     * Does nothing before mBleService is bound. It is called from onDestroy, bleConnect and the
     * socket switches.
     */
    public void closeBlue() {
        if (mBleService == null) {
            return;
        }
        // The service is disconnected first and then released.
        mBleService.disconnect();
        mBleService.release();
    }


}
