// Stand-in for the Bluetooth door controller (a BLE device named MEILIN-/ML-<code>): a GATT peer driven
// through Robolectric's Bluetooth shadows. It is found by an LE scan, offers service 0000ffe0 with the
// write/notify characteristic 0000ffe1, and answers each key code written to it by notify: "Y" when the
// code's first 12 characters are a key it holds, "N" when they are not, "E" when the code is malformed
// (not 20 characters, a wrong check digit, or a time more than 2 minutes off). A test can make it refuse
// the write (writeStatus) or keep silent (answers).
package standin.door;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class DoorController {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /** Every code written to the controller, in order. */
    public final List<String> written = new ArrayList<>();
    /** The GATT status the controller gives each write. */
    public int writeStatus = BluetoothGatt.GATT_SUCCESS;
    /** Whether it answers a code written to it. */
    public boolean answers = true;
    private final List<String> keys;

    private DoorController(String... keys) {
        this.keys = Arrays.asList(keys);
    }

    /** Switches Bluetooth on and puts a controller holding the given keys (their first 12 characters) in range. */
    public static DoorController install(String name, String mac, String... keys) {
        DoorController door = new DoorController(keys);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(door::connected);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return door;
    }

    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(c);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(c);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                app.onCharacteristicWrite(g, ch, writeStatus);
                String code = new String(ch.getValue(), StandardCharsets.UTF_8);
                written.add(code);
                if (answers) app.onCharacteristicChanged(g, ch, answer(code).getBytes(StandardCharsets.UTF_8));
            }
        });
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    private String answer(String code) {
        if (code.length() != 20) return "E";
        int sum = 500;
        for (char ch : code.substring(0, 19).toCharArray()) sum += ch;
        if (sum % 9 != code.charAt(19) - '0') return "E";
        Calendar since = Calendar.getInstance();
        since.clear();
        since.set(2017, Calendar.JANUARY, 1);
        long minutes = (System.currentTimeMillis() - since.getTimeInMillis()) / 60000;
        if (Math.abs(minutes - Long.parseLong(code.substring(12, 19))) > 2) return "E";
        for (String key : keys) {
            if (key.startsWith(code.substring(0, 12))) return "Y";
        }
        return "N";
    }
}
