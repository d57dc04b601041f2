// Stand-in for BluetoothKit (BluetoothClient, a BLE helper library): does the same work directly on
// android.bluetooth (adapter enable, LE scan / classic discovery, connectGatt, service discovery,
// characteristic write and notify), so Robolectric's Bluetooth shadows can drive it. All callbacks run on
// the main looper; result codes are the library's (0 success, -1 failed).
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Only part of BluetoothKit's client is imitated here: there is no read, indicate, RSSI read or
 * connect-status listener, and all work runs in the app's process rather than through the
 * library's service.
 */
public class BluetoothClient {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private boolean lastOpened;
    private final Map<String, BluetoothDevice> foundDevices = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();

    private SearchResponse searchResponse;
    private List<int[]> searchTasks;
    private int taskIndex;
    private BluetoothLeScanner activeScanner;
    private boolean discovering;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        lastOpened = isBluetoothOpened();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    stateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        boolean ok = adapter != null && adapter.enable();
        // Android announces the change by broadcast; where none comes (an adapter switched on at once),
        // the state is checked once on the looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateChanged(isBluetoothOpened());
            }
        });
        return ok;
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    private void stateChanged(boolean opened) {
        if (opened == lastOpened) return;
        lastOpened = opened;
        for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onBluetoothStateChanged(opened);
        }
    }

    // ---- search ----

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            found(result.getDevice(), result.getRssi(),
                    result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
        }
    };

    private final BroadcastReceiver classicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                found(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE), null);
            }
        }
    };

    private final Runnable taskEnd = new Runnable() {
        @Override
        public void run() {
            nextTask();
        }
    };

    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searchResponse = response;
        searchTasks = request.getTasks();
        taskIndex = -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (searchResponse != response) return;
                response.onSearchStarted();
                nextTask();
            }
        });
    }

    private void nextTask() {
        endTask();
        taskIndex++;
        if (taskIndex >= searchTasks.size()) {
            SearchResponse response = searchResponse;
            searchResponse = null;
            response.onSearchStopped();
            return;
        }
        int[] task = searchTasks.get(taskIndex);
        handler.postDelayed(taskEnd, task[1]);
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) return;
        if (task[0] == Constants.SEARCH_TYPE_BLE) {
            activeScanner = adapter.getBluetoothLeScanner();
            if (activeScanner != null) activeScanner.startScan(leCallback);
        } else {
            context.registerReceiver(classicReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            discovering = true;
            adapter.startDiscovery();
        }
    }

    private void endTask() {
        handler.removeCallbacks(taskEnd);
        if (activeScanner != null) {
            activeScanner.stopScan(leCallback);
            activeScanner = null;
        }
        if (discovering) {
            discovering = false;
            adapter().cancelDiscovery();
            context.unregisterReceiver(classicReceiver);
        }
    }

    private void found(BluetoothDevice device, int rssi, byte[] scanRecord) {
        foundDevices.put(device.getAddress(), device);
        final SearchResponse response = searchResponse;
        final SearchResult result = new SearchResult(device, rssi, scanRecord);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (searchResponse == response && response != null) response.onDeviceFounded(result);
            }
        });
    }

    public void stopSearch() {
        if (searchResponse == null) return;
        endTask();
        SearchResponse response = searchResponse;
        searchResponse = null;
        response.onSearchCanceled();
    }

    // ---- connection ----

    public void connect(String mac, BleConnectResponse response) {
        connect(mac, new BleConnectOptions.Builder().build(), response);
    }

    public void connect(String mac, BleConnectOptions options, final BleConnectResponse response) {
        Connection old = connections.get(mac);
        if (old != null && old.state == Constants.STATUS_DEVICE_CONNECTED && old.discovered) {
            final BleGattProfile profile = new BleGattProfile(old.gatt.getServices());
            post(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(Constants.REQUEST_SUCCESS, profile);
                }
            });
            return;
        }
        if (old != null) old.close();
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            post(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(Constants.REQUEST_FAILED, null);
                }
            });
            return;
        }
        BluetoothDevice device = foundDevices.get(mac);
        Connection connection = new Connection(device != null ? device : adapter.getRemoteDevice(mac), options, response);
        connections.put(mac, connection);
        connection.open();
    }

    public int getConnectStatus(String mac) {
        Connection connection = connections.get(mac);
        return connection != null ? connection.state : Constants.STATUS_DEVICE_DISCONNECTED;
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(mac);
        if (connection != null) connection.close();
    }

    /**
     * The write goes straight to the GATT with no request queue in this stub, so a write issued
     * while another GATT operation is pending can be refused and is then reported as failed;
     * BluetoothKit queues each device's requests and runs them one at a time.
     */
    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        Connection connection = connections.get(mac);
        BluetoothGattCharacteristic c = characteristic(connection, service, character);
        if (c != null) {
            c.setValue(value);
            connection.writes.put(c.getUuid(), response);
            if (connection.gatt.writeCharacteristic(c)) return;
            connection.writes.remove(c.getUuid());
        }
        postCode(response, null, Constants.REQUEST_FAILED);
    }

    /**
     * Success is posted as soon as local notification is switched on, without waiting for the
     * client configuration descriptor write to finish, whereas BluetoothKit reports the result
     * once that descriptor write completes.
     */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Connection connection = connections.get(mac);
        BluetoothGattCharacteristic c = characteristic(connection, service, character);
        if (c == null || !connection.gatt.setCharacteristicNotification(c, true)) {
            postCode(null, response, Constants.REQUEST_FAILED);
            return;
        }
        writeClientConfig(connection.gatt, c, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        connection.notifies.put(service + "/" + character, response);
        postCode(null, response, Constants.REQUEST_SUCCESS);
    }

    /**
     * As with notify, the result here does not wait for the descriptor write to complete.
     */
    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        Connection connection = connections.get(mac);
        BluetoothGattCharacteristic c = characteristic(connection, service, character);
        final int code = c != null && connection.gatt.setCharacteristicNotification(c, false)
                ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
        if (c != null) {
            writeClientConfig(connection.gatt, c, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            connection.notifies.remove(service + "/" + character);
        }
        post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code);
            }
        });
    }

    private static BluetoothGattCharacteristic characteristic(Connection connection, UUID service, UUID character) {
        if (connection == null || connection.state != Constants.STATUS_DEVICE_CONNECTED) return null;
        BluetoothGattService s = connection.gatt.getService(service);
        return s != null ? s.getCharacteristic(character) : null;
    }

    private static void writeClientConfig(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(value);
            gatt.writeDescriptor(descriptor);
        }
    }

    private void postCode(final BleWriteResponse write, final BleNotifyResponse notify, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                if (write != null) write.onResponse(code);
                if (notify != null) notify.onResponse(code);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** One GATT connection; the gatt callbacks are moved to the main looper. */
    private class Connection extends BluetoothGattCallback {
        final BluetoothDevice device;
        final BleConnectOptions options;
        BleConnectResponse connectResponse;
        BluetoothGatt gatt;
        int state = Constants.STATUS_DEVICE_DISCONNECTED;
        boolean discovered;
        int connectTries;
        int discoverTries;
        final Map<UUID, BleWriteResponse> writes = new HashMap<>();
        final Map<String, BleNotifyResponse> notifies = new HashMap<>();

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                connectFailed();
            }
        };
        final Runnable discoverTimeout = new Runnable() {
            @Override
            public void run() {
                discoverFailed();
            }
        };

        Connection(BluetoothDevice device, BleConnectOptions options, BleConnectResponse response) {
            this.device = device;
            this.options = options;
            this.connectResponse = response;
        }

        void open() {
            state = Constants.STATUS_DEVICE_CONNECTING;
            handler.postDelayed(connectTimeout, options.getConnectTimeout());
            gatt = device.connectGatt(context, false, this);
        }

        void connectFailed() {
            handler.removeCallbacks(connectTimeout);
            if (gatt != null) gatt.close();
            if (connectTries++ < options.getConnectRetry()) {
                open();
            } else {
                fail();
            }
        }

        void discover() {
            handler.postDelayed(discoverTimeout, options.getServiceDiscoverTimeout());
            if (!gatt.discoverServices()) discoverFailed();
        }

        void discoverFailed() {
            handler.removeCallbacks(discoverTimeout);
            if (discoverTries++ < options.getServiceDiscoverRetry()) {
                discover();
            } else {
                gatt.disconnect();
                gatt.close();
                fail();
            }
        }

        void fail() {
            state = Constants.STATUS_DEVICE_DISCONNECTED;
            if (connections.get(device.getAddress()) == this) connections.remove(device.getAddress());
            respond(Constants.REQUEST_FAILED, null);
        }

        void respond(int code, BleGattProfile profile) {
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            if (response != null) response.onResponse(code, profile);
        }

        void close() {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(discoverTimeout);
            state = Constants.STATUS_DEVICE_DISCONNECTED;
            connectResponse = null;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (connections.get(device.getAddress()) != Connection.this) return;
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (state != Constants.STATUS_DEVICE_CONNECTING) return;
                        handler.removeCallbacks(connectTimeout);
                        state = Constants.STATUS_DEVICE_CONNECTED;
                        discover();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        if (state == Constants.STATUS_DEVICE_CONNECTING) {
                            connectFailed();
                        } else {
                            connections.remove(device.getAddress());
                            close();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (connectResponse == null) return;
                    handler.removeCallbacks(discoverTimeout);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        discovered = true;
                        respond(Constants.REQUEST_SUCCESS, new BleGattProfile(gatt.getServices()));
                    } else {
                        discoverFailed();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    BleWriteResponse response = writes.remove(c.getUuid());
                    if (response != null) {
                        response.onResponse(status == BluetoothGatt.GATT_SUCCESS
                                ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            changed(c, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            changed(c, c.getValue());
        }

        private void changed(final BluetoothGattCharacteristic c, byte[] value) {
            final byte[] copy = value != null ? value.clone() : new byte[0];
            post(new Runnable() {
                @Override
                public void run() {
                    UUID service = c.getService().getUuid();
                    BleNotifyResponse response = notifies.get(service + "/" + c.getUuid());
                    if (response != null) response.onNotify(service, c.getUuid(), copy);
                }
            });
        }
    }
}
