/*
 * Hosts the app's five tab fragments in one container, switched by a radio-button menu, and keeps
 * the link to the user's bound device. init builds the fragments and then asks the server for
 * linked devices. The answer picks the visible tab, and for the first bound device it opens a
 * WebSocket, plus a BLE GATT link when the server marks that device as Bluetooth-connected. Status
 * notifications arriving over BLE are parsed, answered with a time write, tagged with the phone's
 * location and uploaded. Battery and signal state go out as UpDateDeviceInfo events. EventBus
 * subscribers switch between socket-only and BLE-plus-socket modes when the device is saved,
 * disconnected or toggled elsewhere.
 */
package com.security.xinan.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.android.gms.location.LocationCallback;
import com.library.activity.BaseActivity;
import com.library.constant.EventBusConst;
import com.library.constant.EventCenter;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.JsonUtil;
import com.library.utils.Common;
import com.library.utils.LogUtil;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.EventBusModel.ConSocketMessage;
import com.security.xinan.dto.EventBusModel.DisConDeviceSuccess;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.dto.EventBusModel.SocketOnMessage;
import com.security.xinan.dto.EventBusModel.UpDateDeviceInfo;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.bluetooth.BluetoothActivity;
import com.security.xinan.ui.find.FindFragment;
import com.security.xinan.ui.location.LocationFragment;
import com.security.xinan.ui.mall.MallFragment;
import com.security.xinan.ui.mine.MineFragment;
import com.security.xinan.ui.sport.SportFragment;
import com.security.xinan.util.AMapLocationUtils;
import com.security.xinan.util.BluetoothUUID;
import com.security.xinan.util.SocketUrl;
import com.yuyh.library.imgsel.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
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

public class MainActivity2 extends BaseActivity {
    private AMapLocationUtils aMapLocationUtils;
    private LocationCallback locationCallback;
    @BindView(R.id.rb_location)
    RadioButton rbLocation;
    @BindView(R.id.rb_find)
    RadioButton rbFind;
    @BindView(R.id.rb_mall)
    RadioButton rbMall;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.rg_menu)
    RadioGroup mRgMenu;

    @BindView(R.id.rb_sport)
    RadioButton rbSport;

    private final String TAG_LOCATION = "fragment_location";
    private final String TAG_FIND = "fragment_find";
    private final String TAG_SPORT = "fragment_sport";
    private final String TAG_MALL = "fragment_mall";
    private final String TAG_MINE = "fragment_mine";
    private Fragment mLocationFragment;
    private Fragment mFindFragment;
    public Fragment mSportFragment;
    private Fragment mMallFragment;
    private Fragment mMineFragment;
    private LocationFragment locationFragment;
    private CloudPushService mPushService;

    private WebSocket mWebSocket = null;
    private BluetoothGatt mBluetoothGatt;

    /**
     * Only read through isConBluetooth(); nothing in this class assigns it, so the getter returns
     * true.
     */
    private boolean isConBluetooth = true;
    /**
     * Set from the server's per-device flag in getLindedDevice, to true on SaveDeviceSuccess and
     * to false on DisConDeviceSuccess; exposed through isBandBluetooth().
     */
    private boolean isBandBluetooth = false;
    /**
     * Filled from the launch bundle in onGetBundle; when non-null, init forwards it under the same
     * "PushDto" key to the new LocationFragment.
     */
    private ReceiverDto pushDto;
    /**
     * Built once by showGoBindDeviceDialog and reused on later calls; dismissed when a device is
     * saved.
     */
    private AlertDialog alertDialog = null;

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // getSerializable gives null when the key is absent, which sends init down the plain
        // LocationFragment branch.
        pushDto = (ReceiverDto) bundle.getSerializable("PushDto");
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
        aMapLocationUtils = new AMapLocationUtils(mContext);

        // This is the only getLindedDevice call that passes initBluetooth true, so connections are
        // opened once here; tab clicks re-query with false and only change the visible tab.
        getLindedDevice(1, true);

        // The location tab is shown at once; when the server reply arrives, the callback may swap
        // it for the Find or Sport tab.
        replaceFragment(TAG_LOCATION, mLocationFragment);
        initListener();
        initDensityDpi();
        // mPushService must be set before bindTag, which dereferences it straight away and again
        // inside its callback.
        mPushService = PushServiceFactory.getCloudPushService();
        bindTag();


    }

    /**
     * Loads the linked devices and picks the tab: position 1 means the location tab, any other
     * value the sport tab. A null or empty list, or a failed request, shows the Find tab instead.
     * When initBluetooth is true, it also opens the device connections.
     */
    private void getLindedDevice(final int position, final boolean initBluetooth) {

        showLoading();
        Api.MINE_API.getLindedDevice(2).enqueue(new CallBack<List<DeviceListDto>>() {
            @Override
            public void success(List<DeviceListDto> list) {
                dismissLoading();
                // Example: position 1 with three devices shows Location; position 2 with an empty
                // list shows Find and the bind dialog.
                if (position == 1) {
                    if (list == null || list.size() == 0) {
                        replaceFragment(TAG_FIND, mFindFragment);
                        // clearCheck first so setChecked on rbFind always fires the listener, even
                        // when Find was already checked; the listener then replaces the fragment
                        // with Find again.
                        mRgMenu.clearCheck();
                        rbFind.setChecked(true);
                        showGoBindDeviceDialog();

                    } else {
                        replaceFragment(TAG_LOCATION, mLocationFragment);
                    }
                } else {
                    if (list == null || list.size() == 0) {
                        replaceFragment(TAG_FIND, mFindFragment);
                        mRgMenu.clearCheck();
                        rbFind.setChecked(true);
                        showGoBindDeviceDialog();

                    } else {
                        replaceFragment(TAG_SPORT, mSportFragment);
                    }
                }

                // An empty list passes this check, but the loop below finds nothing to connect.
                if (list == null || !initBluetooth) {
                    return;
                }
                // Only the first device with getBand() == 1 is connected; the break stops at it
                // even when others match.
                for (DeviceListDto deviceListDto : list) {
                    if (deviceListDto.getBand() == 1) {
                        String deviceCode = deviceListDto.getDeviceCode();
                        isBandBluetooth = deviceListDto.isConBluetooth();
                        if (isBandBluetooth) {
                            bluetoothConn(deviceCode);
                        } else {
                            // Releases any earlier GATT link before going socket-only, so BLE and
                            // the socket-only mode never run together for an old device.
                            closeBlue();
                            initWebSocket(deviceCode);
                        }
                        break;
                    }
                }
            }

            @Override
            public void fail(int errCode, String errMsg) {
                dismissLoading();
                mRgMenu.clearCheck();
                rbFind.setChecked(true);
                showToast(getResources().getString(R.string.connect_device_before_using_this));
                replaceFragment(TAG_FIND, mFindFragment);

            }
        });
    }

    /**
     * The first call builds the dialog; later calls only show it again. Confirm opens
     * BluetoothActivity; cancel has no handler and just closes the dialog.
     */
    private void showGoBindDeviceDialog() {
        if (alertDialog != null) {
            alertDialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.please_bind_the_device));
        builder.setPositiveButton(getString(R.string.confirm), (dialogInterface, i) -> startActivity(null, BluetoothActivity.class));
        builder.setNeutralButton(getString(R.string.cancel), null);
        alertDialog =  builder.create();
        alertDialog.show();
    }

    private void initListener() {
        // clearCheck reports an id of -1, which matches no case, so clearing the menu changes no
        // fragment.
        mRgMenu.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_find:
                    replaceFragment(TAG_FIND, mFindFragment);
                    break;
                case R.id.rb_location:
                    replaceFragment(TAG_LOCATION, mLocationFragment);
                    // Re-queries with initBluetooth false, so a device that has since disappeared
                    // on the server moves the user to Find without touching the connections.
                    getLindedDevice(1, false);
                    break;
                case R.id.rb_sport:
                    replaceFragment(TAG_SPORT, mSportFragment);
                    getLindedDevice(2, false);
                    break;
                case R.id.rb_mall:
                    replaceFragment(TAG_MALL, mMallFragment);
                    break;
                case R.id.rb_mine:
                    replaceFragment(TAG_MINE, mMineFragment);
                    break;
            }
        });
    }

    /**
     * A fragment already known to the manager under this tag is reused, and the passed instance is
     * ignored. Only a fragment put in for the first time is pushed on the back stack, so each tag
     * has at most one back-stack entry from this method.
     */
    public void replaceFragment(String tag, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 按照 tag 在container容器中查找并返回 Fragment.
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        boolean contain = false;
        if (f != null) {
            contain = true;
        } else {
            f = fragment;
        }
        transaction.replace(R.id.fl_container, f, tag);

        // 如果 container容器中没有保存这个 Fragment，那么就把这个 Fragment加入回退栈.
        if (!contain) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets network and EventBus callbacks switch tabs even after the
        // activity state is saved; such a change may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private long mLastTimePressed = 0;

    /**
     * Two presses within 1000 ms finish the activity. For example, presses at t and t+800 ms exit,
     * while a second press at t+1200 ms only shows the toast again and restarts the window. Back
     * never pops the fragment back stack here.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - mLastTimePressed < 1000) {
            finishSimple();
        } else {
            mLastTimePressed = System.currentTimeMillis();
            showToast(getString(R.string.press_exit_again) + getString(R.string.app_name));
        }
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        super.onEventComing(eventCenter);
        // CHECK_LINK_DEVICE forces the Find tab; clearCheck before setChecked makes the radio
        // listener fire even if Find was checked.
        if (eventCenter.getEventCode() == EventBusConst.CHECK_LINK_DEVICE) {
            replaceFragment(TAG_FIND, mFindFragment);
            mRgMenu.clearCheck();
            rbFind.setChecked(true);
        }
    }

    /**
     * 初始化屏幕高度和宽度
     */
    private void initDensityDpi() {
        // Stores the screen size in the static Common.Width and Common.Height, for use across the
        // app.
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Common.Width = dm.widthPixels;
        Common.Height = dm.heightPixels;
    }

    /**
     * 显示指定类的 Fragment，没有则创建，其余的隐藏.
     */
    protected void replaceFragment(Class c) {
        String name = c.getName();
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(name);

        FragmentTransaction ft = fm.beginTransaction();
        if (f == null) {
            try {
                f = (Fragment) Class.forName(name).newInstance();
                ft.add(R.id.fl_container, f, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<Fragment> fs = fm.getFragments();
        if (fs != null && !fs.isEmpty()) {
            for (Fragment fragment : fs) {
                if (name.equals(fragment.getTag())) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    private void bindTag() {
        // Binds this install's push device id as its own tag; only on success is the id sent to
        // the server as the device token, while a failure is just logged.
        mPushService.bindTag(1, new String[]{mPushService.getDeviceId()}, null, new CommonCallback() {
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
     * 绑定推送
     */
    private void bindDeviceToken(String token) {
        // The second argument 2 is sent as given; both outcomes are ignored, so a failed
        // registration is not retried.
        Api.AUTH_API.bindDeviceToken(token, 2).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {

            }

            @Override
            public void fail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Sends the key/value map built from a BLE notification plus location; failures are silent.
     */
    private void uploadBluetoothInfo(Map<String, String> map) {

        Api.MINE_API.uploadBluetoothInfo(map).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                LogUtil.i("发送成功");
            }

            @Override
            public void fail(int errCode, String errMsg) {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConSocketMessage(ConSocketMessage event) {
        if (event.getConnection()) {
            closeBlue();
            initWebSocket(event.getMac());
        } else {
            if (mWebSocket != null) {
                mWebSocket.close(1001, "用户断开连接"); //断开连接
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(SaveDeviceSuccess event) {
        isBandBluetooth = true;
        bluetoothConn(event.getMac());
        replaceFragment(TAG_LOCATION, mLocationFragment);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(DisConDeviceSuccess event) {
        isBandBluetooth = false;
        closeBlue();
    }

    /**
     * 连接ble
     */
    private void bluetoothConn(String mac) {
        // The socket is opened in every case, before BLE. If Bluetooth is off, the enable request
        // is shown and the device connects once the user has switched it on (onActivityResult).
        initWebSocket(mac);
        // checkBleDevice may return false without an enable request, when there is no Bluetooth
        // manager or adapter; waitingMac is then stored but onActivityResult never fires for it.
        if (checkBleDevice()) {
            bleConnect(mac);
        } else {
            waitingMac = mac;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            bleConnect(waitingMac);
        }
    }

    /**
     * Posted values: (-1, 0) whenever a socket or BLE link is (re)started or lost, (100, 100) on
     * GATT connect, and the parsed battery level with 100 on a status notification.
     */
    private void upDateDeviceInfo(int power, int signal) {
        UpDateDeviceInfo upDateDeviceInfo = new UpDateDeviceInfo();
        upDateDeviceInfo.setBat(power);
        upDateDeviceInfo.setWifi(signal);
        EventBus.getDefault().post(upDateDeviceInfo);
    }

    private BluetoothAdapter mBleAdapter;
    /**
     * The device waiting for Bluetooth to be switched on.
     */
    private String waitingMac;


    /**
     * Static, so it holds no reference to the activity and can outlive it. Text frames are posted
     * as SocketOnMessage(text); binary frames post an empty SocketOnMessage and drop the bytes.
     * Callbacks run on OkHttp threads, and EventBus's thread mode decides where subscribers run.
     */
    static class WsListener extends WebSocketListener {

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            LogUtil.e("WsListener", "onMessage =>" + text);
            EventBus.getDefault().post(new SocketOnMessage(text));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            LogUtil.e("WsListener", "onMessage");
            EventBus.getDefault().post(new SocketOnMessage());
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            String value = response.toString();
            LogUtil.e("WsListener", value);
            super.onOpen(webSocket, response);

        }
    }

    /**
     * 初始化websocket
     *
     * @param deviceCode
     */
    public void initWebSocket(String deviceCode) {
        // Closing the previous socket first keeps at most one socket per activity; its listener
        // may still deliver late frames until the close completes.
        if (mWebSocket != null) {
            mWebSocket.close(1000, "用户断开连接");
        }
        upDateDeviceInfo(-1, 0);
        // A new client is built on every call; the 10-second ping interval lets OkHttp notice a
        // dead connection and report it through onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .pingInterval(10, TimeUnit.SECONDS)
                .build();
        WsListener wsListener = new WsListener();
        String ws_url = SocketUrl.getURL(deviceCode);


        Request request = new Request.Builder().url(ws_url).build();
        mWebSocket = client.newWebSocket(request, wsListener);
    }

    public boolean isConBluetooth() {
        return isConBluetooth;
    }

    public boolean isBandBluetooth() {
        return isBandBluetooth;
    }

    @Override
    public void onDestroy() {
        closeBlue();
        super.onDestroy();
        if (mWebSocket != null) {
            mWebSocket.close(1000, "应用程序退出");
        }
    }


    /**
     * 判断蓝牙是否支持
     */
    public boolean checkBleDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) { // 获取蓝牙管理器失败
            return false;
        }

        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null) { // 获取系统蓝牙协议栈的适配器对象失败
            return false;
        }

        mBleAdapter = adapter;
        return this.startBlue();
    }

    /**
     * 判断蓝牙是否开启
     *
     * @return 若未开启，则请求开启蓝牙
     */
    public boolean startBlue() {
        if (!mBleAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 连接蓝牙
     */
    public void bleConnect(String mac) {
        closeBlue();
        upDateDeviceInfo(-1, 0);
        if (mBleAdapter == null || mac == null) {
            LogUtil.e("当前手机不支持蓝牙或者蓝牙没打开");
            return; // 蓝牙适配器不能得到，连接断开
        }
        final BluetoothDevice dev = mBleAdapter.getRemoteDevice(mac);
        if (dev == null) {
            LogUtil.e("没找到设备");
            showToast("找不到蓝牙设备");
            return; // 蓝牙连接断开
        }

        // The callbacks below run on a Bluetooth binder thread, not the main thread.
        mBluetoothGatt = dev.connectGatt(mContext, true, new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic,
                                              int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogUtil.log("写入状态" + status);
                }
            }

            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            }

            // 当连接状态发生变化时被调用
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // On connect it starts service discovery, which leads to onServicesDiscovered and
                // the notification setup; on disconnect it posts the reset state. autoConnect lets
                // the system bring the link back later.
                LogUtil.log("状态" + status);
                if (newState == BluetoothProfile.STATE_CONNECTED) {

                    gatt.discoverServices(); // 连接成功后,查询该设备所支持的 BLE Service
                    upDateDeviceInfo(100, 100);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.e("断开连接");
                    upDateDeviceInfo(-1, 0);

                }
            }


            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // This runs on a Bluetooth thread; views are touched on the main thread.
                runOnUiThread(() -> mRgMenu.clearCheck());

                byte[] value = characteristic.getValue();
                ByteBuffer byteBuffer = ByteBuffer.wrap(value);

                Charset defaultCharset = Charset.defaultCharset();

                CharBuffer decode = defaultCharset.decode(byteBuffer);
                JsonUtil.toJson(decode.toString());

                String[] split = decode.toString().split("&");
                Map<String, String> srcMap = new HashMap<>(split.length);
                for (String pair : split) {
                    String[] childs = pair.split("=");
                    if (childs.length >= 2) {
                        srcMap.put(childs[0], childs[1]);
                    }
                }

                String id = "";
                if (srcMap.containsKey("id")) {
                    id = srcMap.get("id");
                }

                // Only notifications whose id exactly matches the connected mac, case included,
                // are handled; with no id key, id stays "" and nothing is done.
                if (id.equals(mac)) {
                    //上传状态
                    String type = "1";
                    if (srcMap.containsKey("type")) {
                        type = srcMap.get("type");
                    }
                    // type defaults to "1", so a message without a type counts as a status report.
                    // bat defaults to "0"; a non-numeric bat makes new Integer throw a
                    // NumberFormatException on this Bluetooth thread.
                    if (type.equals("1")) {
                        String bat = "0";
                        if (srcMap.containsKey("bat")) {
                            bat = srcMap.get("bat");
                        }
                        upDateDeviceInfo(new Integer(bat), 100);
                        Date date = new Date();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        String s = simpleDateFormat.format(date);
                        // The reply is "time&" plus the local time formatted as
                        // year-month-day-hour-minute-second with dashes, written back to the
                        // device.
                        String timeStr = "time&" + s;
                        // The write characteristic is found through two maps: serviceUUIDMap,
                        // keyed by device address (equal to id here), gives the service, and
                        // WRITE_UUID_MAP gives its write characteristic. If discovery has not
                        // filled them, this is null and writeBuffer does nothing.
                        BluetoothGattCharacteristic notification = getBluetoothGattCharacteristic(serviceUUIDMap.get(id), BluetoothUUID.WRITE_UUID_MAP.get(serviceUUIDMap.get(id)));
                        writeBuffer(timeStr, notification);
                        // csq is always reported as "30" for status messages.
                        srcMap.put("csq", "30");
                    }
                    // A new listener replaces the old one on each matching notification. Only a
                    // successful fix uploads; on failure the map is dropped. Both lat and latt
                    // carry the latitude.
                    aMapLocationUtils.setOnLocationListener(new AMapLocationUtils.OnLocationListener() {
                        @Override
                        public void onSuccess(AMapLocationUtils _aMap) {
                            System.out.println(_aMap.getAddress());
                            srcMap.put("lat", _aMap.getGeoLat() + "");
                            srcMap.put("latt", _aMap.getGeoLat() + "");
                            srcMap.put("lng", _aMap.getGeoLng() + "");
                            uploadBluetoothInfo(srcMap);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                    aMapLocationUtils.start();

                }


            }

            // 当查询到设备的 Service 时被调用
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                String address = gatt.getDevice().getAddress();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    List<BluetoothGattService> supportedGattServices = gatt.getServices();
                    for (BluetoothGattService bluetoothGattService : supportedGattServices) {
                        Map<String, BluetoothGattCharacteristic> map = new HashMap<>();
                        String uuid = bluetoothGattService.getUuid().toString();
                        if (BluetoothUUID.SERVICE_UUID_MAP.get(uuid) != null) {
                            serviceUUIDMap.put(address, uuid);
                        }
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
                            map.put(bluetoothGattCharacteristic.getUuid().toString(), bluetoothGattCharacteristic);
                        }
                        servicesMap.put(uuid, map);
                    }

                    BluetoothGattCharacteristic notification = getBluetoothGattCharacteristic(serviceUUIDMap.get(address), BluetoothUUID.SERVICE_UUID_MAP.get(serviceUUIDMap.get(address)));
                    enableNotification(true, notification, gatt);
                    // mBluetoothGatt is stored at connect, so closeBlue releases a link still on its
                    // way too.
                    mBluetoothGatt = gatt;
                }
            }
        });
    }

    /**
     * Device address to the known service UUID. It is static, so it is shared by every instance of
     * this activity and survives recreation; entries are overwritten, never removed.
     */
    private static Map<String, String> serviceUUIDMap = new HashMap<>();

    /**
     * Two-level lookup, service and then characteristic; a missing level is logged and gives null.
     */
    private BluetoothGattCharacteristic getBluetoothGattCharacteristic(String serviceUUID, String characterUUID) {
        Map<String, BluetoothGattCharacteristic> bluetoothGattCharacteristicMap = servicesMap.get(serviceUUID);

        if (bluetoothGattCharacteristicMap == null) {
            LogUtils.e("Not found the serviceUUID!");
            return null;
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattCharacteristicMap.get(characterUUID);
        if (bluetoothGattCharacteristic == null) {
            LogUtils.e("Not found the characterUUID!");
            return null;
        }
        return bluetoothGattCharacteristic;
    }

    /**
     * Service UUID to a map of characteristic UUID to characteristic; rebuilt entries overwrite
     * older ones at each discovery.
     */
    public Map<String, Map<String, BluetoothGattCharacteristic>> servicesMap = new HashMap<>();

    /**
     * Both steps are needed. setCharacteristicNotification only routes incoming notifications to
     * onCharacteristicChanged, and writing ENABLE_NOTIFICATION_VALUE to the standard Client
     * Characteristic Configuration descriptor (0x2902) makes the device start sending them.
     */
    private void enableNotification(boolean enable, BluetoothGattCharacteristic bluetoothGattCharacteristic, BluetoothGatt bluetoothGatt) {
        bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, enable);
        BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        bluetoothGatt.writeDescriptor(descriptor);
    }


    /**
     * The write is queued on mBluetoothGatt; writeCharacteristic returns false when it cannot
     * start, for example while another GATT operation is pending. The result is only logged, and
     * onCharacteristicWrite logs success later.
     */
    public void writeBuffer(String message, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // Writes are dropped without a GATT, and when no characteristic was found.
        if (mBluetoothGatt == null) {

            return;
        }

        if (bluetoothGattCharacteristic != null) {
            bluetoothGattCharacteristic.setValue(message);
            boolean written = mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
            LogUtil.e("写入状态" + written);
        }
    }

    /**
     * 断开ble
     */
    public void closeBlue() {
        if (mBluetoothGatt == null) {
            LogUtils.e("disconnection error maybe no init");
            return;
        }
        mBluetoothGatt.disconnect();
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

}
