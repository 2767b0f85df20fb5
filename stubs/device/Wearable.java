// Stands in for the wearable, a BLE device (not rebuilt): a GATT peripheral with a UART-style data
// service (notify characteristic 6e400003 with its CCCD, write characteristic 6e400002), switched on
// and in range. It sits on the host's Bluetooth at its address under the name "XA-airbag" and
// advertises every 100 ms: each LE scan running on the host's adapter, while the adapter is on,
// gets the device as a ScanResult on its callback. Each GATT client that connects to the address
// (connectGatt) gets the service, and the link comes up once the call has returned.
// Once the client has enabled notifications, the device sends its frames as text notifications of
// at most 20 bytes: "@&id=<address>&type=1&bat=<battery %>&step=<steps today>&#" (status) or
// "@&id=<address>&type=2&#" (SOS); it keeps the text the phone writes to it (the time reply).
// The host here is Robolectric: its Bluetooth shadows are reached by name, as stubs/ compiles
// without them.
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

public final class Wearable {
    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PIECE = 20;
    private static final String NAME = "XA-airbag";
    private static final long ADVERTISING_MS = 100;

    private final String address;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify, write;

    /** Switches the device on at the address (upper-case MAC) on the host's Bluetooth. */
    public Wearable(Context context, String address) {
        this.address = address;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        Object shadow = shadow(device);
        call(shadow, "setName", NAME);
        Method set = method(shadow, "setGattConnectionInterceptor");
        Class<?> type = set.getParameterTypes()[0];
        Object interceptor = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals("onNewGattConnection") ? accept((BluetoothGatt) args[0])
                        : m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "interceptor");
        invoke(set, shadow, interceptor);
        main.postDelayed(this::advertise, ADVERTISING_MS);
    }

    /** One advertisement, heard by each LE scan running on the adapter while it is on; the next follows. */
    @SuppressWarnings("unchecked")
    private void advertise() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (adapter.isEnabled() && scanner != null) {
            for (ScanCallback callback : (Set<ScanCallback>) call(shadow(scanner), "getScanCallbacks")) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                        new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
            }
        }
        main.postDelayed(this::advertise, ADVERTISING_MS);
    }

    /** Serves a new client: its own copy of the service, connected after connectGatt returns. */
    private Object accept(BluetoothGatt client) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        n.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic w = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(n);
        service.addCharacteristic(w);
        Object shadow = shadow(client);
        call(shadow, "addDiscoverableService", service);
        call(shadow, "allowCharacteristicNotification", n);
        gatt = client;
        notify = n;
        write = w;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gatt == client && !(Boolean) call(shadow, "isClosed")) {
                call(shadow, "notifyConnection", address);
            }
        });
        return null;
    }

    /** Whether a client is connected and has enabled notifications. */
    public boolean isLinked() {
        return gatt != null && (Boolean) call(shadow(gatt), "isConnected") && !(Boolean) call(shadow(gatt), "isClosed")
                && Arrays.equals(notify.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public void status(int battery, int steps) {
        send("@&id=" + address + "&type=1&bat=" + battery + "&step=" + steps + "&#");
    }

    public void sos() {
        send("@&id=" + address + "&type=2&#");
    }

    /** Notifies the text in pieces of at most 20 bytes; nothing while not linked. */
    public void send(String text) {
        if (!isLinked()) {
            return;
        }
        BluetoothGattCallback callback = (BluetoothGattCallback) call(shadow(gatt), "getGattCallback");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int from = 0; from < bytes.length; from += PIECE) {
            byte[] piece = Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + PIECE));
            notify.setValue(piece);
            callback.onCharacteristicChanged(gatt, notify, piece);
        }
    }

    /** The text the phone last wrote to the device since the last call, or null. */
    public String received() {
        byte[] value = write == null ? null : write.getValue();
        if (value == null) {
            return null;
        }
        write.setValue((byte[]) null);
        return new String(value, StandardCharsets.UTF_8);
    }

    private static Object shadow(Object real) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, real);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no host Bluetooth", e);
        }
    }

    private static Method method(Object target, String name) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new IllegalStateException("host Bluetooth has no " + name);
    }

    private static Object call(Object target, String name, Object... args) {
        return invoke(method(target, name), target, args);
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(m.getName(), e);
        }
    }
}
