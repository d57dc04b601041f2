/*
 * Drives a Bluetooth door-lock exchange: turn the adapter on if needed, scan for locks whose names
 * match the stored keys, connect to one, write an open command and report the lock's reply.
 * Control enters through openDoor (or openBluetooth), flows through searchBluetooth, the mHandler
 * messages, checkRightKey, connectBluetooth, sendMessageData and sendMessageToDoor, and ends in
 * the notify callback or a timeout, each of which calls disconnectBluetooth. The key list, the
 * chosen device name and MAC address, and the connected flag are shared fields written by earlier
 * steps and read by later ones. Every outcome is reported as a numeric code plus a text message
 * through the optional OpenBluetoothCallBack.
 */
package com.sellenex.newlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothService;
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
import com.sellenex.newlib.bean.BluetoothDeviceBean;
import com.sellenex.newlib.bluetoothmanager.BluetoothClientManager;
import com.sellenex.newlib.callback.OpenBluetoothCallBack;
import com.sellenex.newlib.utils.HexUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Holds the state of one door-opening attempt at a time; a new openDoor call overwrites the keys
 * and target address of any attempt still running.
 */
public class BluetoothHelper {

    private static final String TAG = "BluetoothHelper";
    private Context mContext;
    private BluetoothClient mClient;
    private String mSdkKey;
    /**
     * Keys from the last openDoor call, matched against scanned device names; scanning and key
     * selection read character index 5 of each key, so every key needs at least six characters.
     */
    private List<String> mKeyList = new ArrayList<>();
    /**
     * Fixed reference time, in epoch milliseconds, that HexUtils.getTimeHex turns into the time
     * part of every open command.
     */
    private long mTimestamp;
    /**
     * Matching devices found by the current scan; recreated or cleared at the start of each
     * search.
     */
    private List<BluetoothDeviceBean> mDeviceList;
    private String mDeviceName;
    /**
     * Set by openDoor, then replaced by checkRightKey with the address of the chosen scan result
     * before connecting.
     */
    private String mDeviceMacAddress;
    private boolean mConnected = false;
    private OpenBluetoothCallBack mOpenBluetoothCallBack;
    private boolean mOpenIng = false;
    /**
     * The three UUIDs are 16-bit short IDs on the standard Bluetooth base UUID; uuidService with
     * uuid is the pair used for both the command write and the reply notification.
     */
    private UUID uuid;
    private UUID uuidService;
    private UUID uuidF1;

    /**
     * Takes the shared client from BluetoothClientManager; mHandler is created with this object,
     * so construct it on a thread that has a Looper, where all handler messages will then run.
     */
    public BluetoothHelper(Context context) {
        this.mContext = context;
        mClient = BluetoothClientManager.getClient();
        uuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
        uuidF1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        uuidService = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");

        // Parsed once here so every command built later uses the same timestamp.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        Date date = null;
        try {
            date = df.parse("2017/01/01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTimestamp = date.getTime();
    }

    public void setmOpenBluetoothCallBack(OpenBluetoothCallBack mOpenBluetoothCallBack) {
        this.mOpenBluetoothCallBack = mOpenBluetoothCallBack;
    }

    public String getSdkKey() {
        return mSdkKey;
    }

    public boolean checkBluetooth() {
        return mClient.isBluetoothOpened();
    }

    /**
     * Starts the library's BluetoothService first, then either asks the client to switch the
     * adapter on or, if it is already on, scans straight away.
     */
    public void openBluetooth() {

        Intent intent = new Intent(mContext, BluetoothService.class);
        mContext.startService(intent);

        if (!checkBluetooth()) {
            /**
             * 打开蓝牙
             */
            mClient.registerBluetoothStateListener(mBluetoothStateListener);
            mClient.openBluetooth();
        } else {
            searchBluetooth();
        }

    }

    /**
     * Entry point for one attempt: copies the keys so later changes to the caller's list do not
     * affect the scan, records the target MAC, and then scans, turning Bluetooth on first if
     * needed.
     */
    public void openDoor(List<String> bleKeys, String macAddress) {

        // mKeyList starts non-null, so the else branch only matters if the field was nulled
        // elsewhere.
        if (this.mKeyList != null) {
            mKeyList.clear();
        } else {
            mKeyList = new ArrayList<>();
        }

        for (int i = 0; i < bleKeys.size(); i++) {
            String s = bleKeys.get(i);
            mKeyList.add(s);
        }

        this.mDeviceMacAddress = macAddress;
        if (!checkBluetooth()) {
            openBluetooth();
            mOpenIng = true;
        } else {
            searchBluetooth();
        }

    }

    /**
     * Listens for adapter on/off changes; an off event is ignored and keeps the listener
     * registered.
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {

        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                // Only the switch-on that openBluetooth asked for searches; later toggles do not.
                mClient.unregisterBluetoothStateListener(this);
                searchBluetooth();
            }
        }

    };

    /**
     * Runs one scan of about 7 s in total; each matching device queues HANDLER_RIGHT_KEY, and the
     * end of the scan queues HANDLER_NOT_FOUND.
     */
    public void searchBluetooth() {

        if (mDeviceList != null) {
            mDeviceList.clear();
        } else {
            mDeviceList = new ArrayList<>();
        }

        // Three phases run in order: BLE for 3 s, classic for 2 s, then BLE again for 2 s.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 1)   // 先扫BLE设备1次，每次3s
                .searchBluetoothClassicDevice(2000) // 再扫经典蓝牙2s
                .searchBluetoothLeDevice(2000)      // 再扫BLE设备2s
                .build();

        final int[] listLength = {0};

        mClient.search(request, new SearchResponse() {

            @Override
            public void onSearchStarted() {
                listLength[0] = 0;
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                String name = device.getName();
                // Names containing "MEILIN" are checked before "ML", so "MEILIN-…" is stripped as
                // MEILIN and never reaches the ML branch.
                if (name.contains("MEILIN")) {
                    BluetoothDeviceBean deviceBean = new BluetoothDeviceBean();
                    deviceBean.setSingle(device.rssi);

                    for (int i = 0; i < mKeyList.size(); i++) {
                        String mAccess = device.getName().replace("MEILIN-", "");
                        String bleKey = mKeyList.get(i);
                        // A key whose sixth character is "1" acts as a master key that accepts any
                        // MEILIN or ML device, whatever its name suffix.
                        String keyFlag = bleKey.substring(5, 6);
                        // Example: for device "MEILIN-0A12", mAccess is "0A12" and any key
                        // containing "0A12" accepts it; the loop breaks after the first accepting
                        // key, so each device is added at most once per result.
                        if (bleKey.contains(mAccess) || keyFlag.equals("1")) {
                            deviceBean.setName(device.getName());
                            deviceBean.setAddress(device.getAddress());
                            mDeviceList.add(deviceBean);
                            // Sent for every accepted result; the handler acts on the first one
                            // and then discards the rest.
                            mHandler.sendEmptyMessage(HANDLER_RIGHT_KEY);
                            break;
                        }
                    }
                } else if (name.contains("ML")) {

                    BluetoothDeviceBean deviceBean = new BluetoothDeviceBean();
                    deviceBean.setSingle(device.rssi);

                    for (int i = 0; i < mKeyList.size(); i++) {
                        String mAccess = device.getName().replace("ML-", "");
                        String bleKey = mKeyList.get(i);
                        String keyFlag = bleKey.substring(5, 6);
                        if (bleKey.contains(mAccess) || keyFlag.equals("1")) {
                            deviceBean.setName(device.getName());
                            deviceBean.setAddress(device.getAddress());
                            mDeviceList.add(deviceBean);
                            mHandler.sendEmptyMessage(HANDLER_RIGHT_KEY);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                // Sent when the scan ends, including after a match; the handler only reports "not
                // found" when no device was added.
                mHandler.sendEmptyMessage(HANDLER_NOT_FOUND);
            }

            @Override
            public void onSearchCanceled() {
            }
        });

    }

    /**
     * Picks the first entry after sorting by BluetoothDeviceBean's own ordering, then reports code
     * 13 if the client shows that address as connected or connecting, and connects otherwise. An
     * empty list gives code 1.
     */
    private void checkRightKey() {

        if (mDeviceList.size() > 0) {
            // The order comes from the bean's compareTo, so changing that method changes which
            // lock is chosen.
            Collections.sort(mDeviceList);
            BluetoothDeviceBean mBluetoothDeviceBean = mDeviceList.get(0);
            mDeviceName = mBluetoothDeviceBean.getName();
            mDeviceMacAddress = mBluetoothDeviceBean.getAddress();
            int connectStatus = mClient.getConnectStatus(mDeviceMacAddress);
            // 设备已连接或正在连接
            if (connectStatus == 2 || connectStatus == 1) {
                if (mOpenBluetoothCallBack != null) {
                    mOpenBluetoothCallBack.openBluetoothCallBack(13, "设备已被占用");
                }
            } else {
                connectBluetooth();
            }
        } else {
            if (mOpenBluetoothCallBack != null) {
                mOpenBluetoothCallBack.openBluetoothCallBack(1, "未搜到设备");
            }
        }

    }

    /**
     * Connects with one retry and 5 s timeouts; on success it requires uuidService in the GATT
     * profile before building the command, otherwise it reports code 3 and clears mConnected.
     */
    private void connectBluetooth() {
        Log.e(TAG, "mDeviceName=" + mDeviceName);
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(1)   // 连接如果失败重试1次
                .setConnectTimeout(5 * 1000)   // 连接超时5s
                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                .setServiceDiscoverTimeout(5 * 1000)  // 发现服务超时5s
                .build();

        mClient.connect(mDeviceMacAddress, options, new BleConnectResponse() {

            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == 0) {
                    Log.e(TAG, "onServiceConnected: 连接ok===" + code + ":::" + data.getServices().size());
                    // Set before the service check because sendMessageToDoor only writes while
                    // this flag is true.
                    mConnected = true;
                    if (data.getService(uuidService) == null) {
                        if (mOpenBluetoothCallBack != null) {
                            mOpenBluetoothCallBack.openBluetoothCallBack(3, "设备连接失败,稍后重试!");
                        }
                        mConnected = false;
                        return;
                    }
                    sendMessageData();
                } else {
                    if (mOpenBluetoothCallBack != null) {
                        mOpenBluetoothCallBack.openBluetoothCallBack(3, "设备连接失败,稍后重试!");
                    }
                    mConnected = false;
                }
            }
        });
    }

    /**
     * Message codes for mHandler; they are negative so they stay apart from the handler's other
     * message IDs.
     */
    private static final int HANDLER_BLE_KEY = -300;
    private static final int HANDLER_RECEIVE_KEY = -200;
    private static final int HANDLER_RIGHT_KEY = -100;
    private static final int HANDLER_NOT_FOUND = -101;

    /**
     * Runs on the constructing thread's Looper, which moves scan results and timeouts from the
     * Bluetooth callbacks onto one thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLER_BLE_KEY:
                    if (mOpenBluetoothCallBack != null) {
                        mOpenBluetoothCallBack.openBluetoothCallBack(5, "设备未响应!");
                    }
                    disconnectBluetooth();
                    break;
                case HANDLER_RECEIVE_KEY:
                    if (mOpenBluetoothCallBack != null) {
                        mOpenBluetoothCallBack.openBluetoothCallBack(11, "未接收到数据!");
                    }
                    disconnectBluetooth();
                    break;
                case HANDLER_RIGHT_KEY:
                    // Clearing every pending message first drops the duplicate HANDLER_RIGHT_KEY
                    // messages from other matches, so only one connection starts per scan.
                    mHandler.removeCallbacksAndMessages(null);
                    mClient.stopSearch();
                    checkRightKey();
                    break;
                case HANDLER_NOT_FOUND:
                    // Silent when a device was found, because the result then comes from the
                    // connection path.
                    if (mDeviceList == null || mDeviceList.size() == 0) {
                        if (mOpenBluetoothCallBack != null) {
                            mOpenBluetoothCallBack.openBluetoothCallBack(1, "未搜到设备");
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Enables notifications on the command characteristic; each reply cancels the 5 s receive
     * timeout, is decoded as UTF-8, mapped to a result code and followed by a disconnect.
     */
    public void notifyTime() {
        mClient.notify(mDeviceMacAddress, uuidService, uuid, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                try {
                    mHandler.removeMessages(HANDLER_RECEIVE_KEY);
                    String res = new String(value, "UTF-8");
                    Log.e(TAG, "res==+====" + res);
                    if (res != null) {
                        // Checked in order Y, N, E: a reply such as "YN" counts as success (code
                        // 8), and a reply with none of the three gives code 12.
                        if (res.contains("Y")) {
                            Log.e(TAG, "onReceive: 开门成功");
                            if (mOpenBluetoothCallBack != null) {
                                mOpenBluetoothCallBack.openBluetoothCallBack(8, "开门成功!");
                            }
                            disconnectBluetooth();
                        } else if (res.contains("N")) {
                            if (mOpenBluetoothCallBack != null) {
                                mOpenBluetoothCallBack.openBluetoothCallBack(9, "开门失败!");
                            }
                            Log.e(TAG, "onReceive: 开门失败");
                            disconnectBluetooth();
                        } else if (res.contains("E")) {
                            if (mOpenBluetoothCallBack != null) {
                                mOpenBluetoothCallBack.openBluetoothCallBack(10, "数据错误!");
                            }
                            Log.e(TAG, "onReceive: 数据错误");
                            disconnectBluetooth();
                        } else {
                            if (mOpenBluetoothCallBack != null) {
                                mOpenBluetoothCallBack.openBluetoothCallBack(12, "未知错误!");
                            }
                            Log.e(TAG, "onReceive: 未知错误");
                            disconnectBluetooth();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(int code) {

            }
        });
    }

    /**
     * Turns off the notification enabled by notifyTime; the result code is ignored.
     */
    public void notifyUnTime() {
        mClient.unnotify(mDeviceMacAddress, uuidService, uuid, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    /**
     * Sends the command for the connected lock: a master key wins if one exists; otherwise the
     * first key containing the device's name suffix is used. If no key matches, it reports code 2
     * and disconnects.
     */
    private void sendMessageData() {

        // checkMasterKey sends the command itself when it returns true, so nothing more is done
        // here.
        boolean masterKey = checkMasterKey();
        if (!masterKey) {
            for (int i = 0; i < mKeyList.size(); i++) {
                String bleKey = mKeyList.get(i);
                // For a device named exactly "mac直连", the first key in the list is used with no
                // name matching, and the method returns whatever that key's length check decides.
                if (mDeviceName.equals("mac直连")) {
                    mSdkKey = bleKey;

                    if (mSdkKey.length() >= 12) {
                        // Command = first 12 key characters + time hex + the getHex result in
                        // decimal; for example a head "ABCDEF123456", time hex T and a getHex
                        // result of 42 give "ABCDEF123456" + T + "42".
                        String keyHead = mSdkKey.substring(0, 12);
                        String timeHex = HexUtils.getTimeHex(mTimestamp);
                        String key = keyHead + timeHex;
                        int hex = HexUtils.getHex(key);
                        String message = key + hex;
                        if (mOpenBluetoothCallBack != null) {
                            mOpenBluetoothCallBack.openBluetoothCallBack(6, "开门中...");
                        }
                        sendMessageToDoor(message);
                    } else {
                        if (mOpenBluetoothCallBack != null) {
                            mOpenBluetoothCallBack.openBluetoothCallBack(7, "密钥长度有误");
                        }
                    }
                    return;
                } else {
                    // Strips the same prefixes the scan stripped, so the suffix matched here is
                    // the one the device was accepted with.
                    String mAccess = mDeviceName.contains("MEILIN-") ? mDeviceName.replace("MEILIN-", "") : mDeviceName.replace("ML-", "");
                    if (bleKey.contains(mAccess)) {
                        mSdkKey = bleKey;

                        if (mSdkKey.length() >= 12) {
                            String keyHead = mSdkKey.substring(0, 12);
                            String timeHex = HexUtils.getTimeHex(mTimestamp);
                            String key = keyHead + timeHex;
                            int hex = HexUtils.getHex(key);
                            String message = key + hex;
                            if (mOpenBluetoothCallBack != null) {
                                mOpenBluetoothCallBack.openBluetoothCallBack(6, "开门中...");
                            }
                            sendMessageToDoor(message);
                        } else {
                            if (mOpenBluetoothCallBack != null) {
                                mOpenBluetoothCallBack.openBluetoothCallBack(7, "密钥长度有误!");
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            return;
        }

        // Only reached when the loop found no key for this device; every branch that sends a
        // command returns before this.
        Log.e(TAG, "onReceive: 该设备未授权!");
        if (mOpenBluetoothCallBack != null) {
            mOpenBluetoothCallBack.openBluetoothCallBack(2, "该设备未授权");
        }

        disconnectBluetooth();

    }

    /**
     * Looks for the first key whose sixth character is "1" and sends the command built from it; it
     * returns true only when a command was sent.
     */
    private boolean checkMasterKey() {

        try {
            // Pauses the calling thread for 50 ms before the key scan.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mKeyList.size(); i++) {
            String bleKey = mKeyList.get(i);
            String keyFlag = bleKey.substring(5, 6);
            if (keyFlag.equals("1")) {
                mSdkKey = bleKey;
                Log.e(TAG, "有万能key");

                // There is no length check here, unlike sendMessageData, so a master key needs at
                // least 12 characters or substring throws.
                String keyHead = mSdkKey.substring(0, 12);
                String timeHex = HexUtils.getTimeHex(mTimestamp);
                String key = keyHead + timeHex;
                int hex = HexUtils.getHex(key);
                String message = key + hex;
                if (mOpenBluetoothCallBack != null) {
                    mOpenBluetoothCallBack.openBluetoothCallBack(6, "开门中...");
                }
                sendMessageToDoor(message);
                return true;
            }
        }

        return false;

    }

    /**
     * Writes the command only while mConnected is true; otherwise it reports code 3. An empty
     * message causes a disconnect with no callback.
     */
    private void sendMessageToDoor(String message) {

        if (mConnected) {

            byte[] of = new byte[16];
            of[0] = 0x00;
            if (message.equals("")) {
                Log.e(TAG, "sendMessageToDoor: key错误???" + message);
                disconnectBluetooth();
                return;
            }
            // Encoded with the platform default charset, UTF-8 on Android, so the lock receives
            // the ASCII bytes of the command text.
            byte[] key = message.getBytes();

            // The lock answers the key at once, so its notify is enabled before the key is written.
            notifyTime();
            // A lock that never answers is given up after 5 s (HANDLER_RECEIVE_KEY).
            mHandler.sendEmptyMessageDelayed(HANDLER_RECEIVE_KEY, 5 * 1000);

            mClient.write(mDeviceMacAddress, uuidService, uuid, key, new BleWriteResponse() {

                @Override
                public void onResponse(int code) {
                    Log.e(TAG, "write(mDeviceMacAddress==" + code);
                    // A failed write cancels the receive timeout so that only one failure code (9)
                    // is reported before disconnecting.
                    if (code != 0) {
                        mHandler.removeMessages(HANDLER_RECEIVE_KEY);
                        if (mOpenBluetoothCallBack != null) {
                            mOpenBluetoothCallBack.openBluetoothCallBack(9, "开门失败!");
                        }
                        disconnectBluetooth();
                    }
                }

            });

        } else {
            if (mOpenBluetoothCallBack != null) {
                mOpenBluetoothCallBack.openBluetoothCallBack(3, "设备连接失败,稍后重试!");
            }
        }

    }

    /**
     * Shared teardown for every finished or failed attempt: stops any scan, turns off the reply
     * notification and drops the connection to the current address.
     */
    private void disconnectBluetooth() {

        mClient.stopSearch();
        // Unsubscribing before the disconnect keeps the notify callback from firing for a session
        // that is already finished.
        notifyUnTime();
        mClient.disconnect(mDeviceMacAddress);

    }


}
