/*
 * Finds nearby Bluetooth devices whose names fit one of the caller's keys, connects to one of
 * them, and reports progress as status codes through OpenBluetoothCallBack. openDoor stores the
 * keys and then either switches the adapter on, after which mBluetoothStateListener starts the
 * search, or searches at once. Each matching scan result is added to mDeviceList and posts message
 * -100, whose handler stops the scan and calls checkRightKey; that sorts the list, takes the first
 * entry and connects to its address. A callback must be set with setmOpenBluetoothCallBack and
 * openDoor called before any search, because these paths use the callback and mKeyList without
 * null checks.
 */
package com.sellenex.newlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothService;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.beacon.BeaconItem;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothHelper1 {
    private Context mContext;
    private BluetoothClient mClient;
    private OpenBluetoothCallBack mOpenBluetoothCallBack;
    private String mDeviceMacAddress;
    private String mDeviceName;
    private List<String> mKeyList;
    private List<BluetoothDeviceBean> mDeviceList;
    private boolean mConnected = false;
    private long mTimestamp;
    private String mSdkKey;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * constructor has to run on a thread with a Looper. Each matching device posts its own -100,
     * so removeCallbacksAndMessages(null) drops the -100 posts still queued, and a burst of
     * matches leads to one selection. Codes -200 and -300 report statuses 11 and 5 and then
     * disconnect.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -100:
                    mHandler.removeCallbacksAndMessages(null);
                    mClient.stopSearch();
                    checkRightKey();
                    break;
                case -200:
                    mOpenBluetoothCallBack.openBluetoothCallBack(11,"未接收到数据!");
                    disconnectBluetooth();
                    break;
                case -300:
                    mOpenBluetoothCallBack.openBluetoothCallBack(5,"设备未响应!");
                    disconnectBluetooth();
                    break;
            }
        }
    };

    private UUID uuid;

    public void setmOpenBluetoothCallBack(OpenBluetoothCallBack callBack) {
        this.mOpenBluetoothCallBack = callBack;
    }

    public BluetoothHelper1(Context context) {
        this.mContext = context;

        uuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
        // mTimestamp is a fixed reference instant, read in the default time zone.
        // HexUtils.getTimeHex counts the whole minutes elapsed since it.
        Date date = null;
        DateFormat sdf = new java.text.SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        try {
            date = sdf.parse("2017/01/01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTimestamp = date.getTime();
        macHashMap = new HashMap<>();
        // The client is the process-wide one from BluetoothClientManager. It is built from
        // NewApplication.mApplication, so NewApplication.getInstance should already have been
        // called.
        createBluetooth();
    }

    private void createBluetooth(){
        mClient = BluetoothClientManager.getClient();
    }

    public boolean checkBluetooth(){
        return mClient.isBluetoothOpened();
    }

    /**
     * When the adapter is off, this only asks for it to be enabled. The search then starts from
     * mBluetoothStateListener once the state turns on. The listener is registered again on each
     * call.
     */
    public void openBluetooth(){
        if (!checkBluetooth()){
            mClient.openBluetooth();
        }else {
            searchBluetooth();
        }
        mClient.registerBluetoothStateListener(mBluetoothStateListener);
    }

    /**
     * Clearing or creating mDeviceList keeps matches from an earlier search out of this one. The
     * request runs three LE passes of 3000 ms, one classic pass of 5000 ms, then one LE pass of
     * 2000 ms.
     */
    public void searchBluetooth(){
        if (mDeviceList != null){
            mDeviceList.clear();
        }else {
            mDeviceList = new ArrayList<>();
        }

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)
                .searchBluetoothClassicDevice(5000)
                .searchBluetoothLeDevice(2000)
                .build();
        // A one-element array lets the anonymous callback change a counter held by this method,
        // since captured locals must be effectively final.
        final int[] foundCount = {0};
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                foundCount[0] = 0;
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                String name = device.getName();
                // The prefix is stripped from the name to give an access token. A key matches if
                // it contains that token, or if its character at index 5 is '1', which is the same
                // master-key test used in checkMasterKey. For example, name "ML-0A12" gives token
                // "0A12". Each key must be at least 6 characters long, or substring throws.
                if (name.contains("MEILIN")){
                    BluetoothDeviceBean bluetoothDeviceBean = new BluetoothDeviceBean();
                    bluetoothDeviceBean.setSingle(device.rssi);
                    bluetoothDeviceBean.setName(device.getName());
                    bluetoothDeviceBean.setAddress(device.getAddress());
                    // The bean is added once for each matching key, so a device that fits two keys
                    // appears twice and posts -100 twice.
                    for (int j = 0; j < mKeyList.size(); j++) {
                        String access = device.getName().replace("MEILIN-", "");
                        if (mKeyList.get(j).contains(access) || mKeyList.get(j).substring(5,6).equals("1")) {
                            mDeviceList.add(bluetoothDeviceBean);
                            mHandler.sendEmptyMessage(-100);
                        }
                    }
                }else if (name.contains("ML")){
                    BluetoothDeviceBean bluetoothDeviceBean = new BluetoothDeviceBean();
                    bluetoothDeviceBean.setSingle(device.rssi);
                    bluetoothDeviceBean.setName(device.getName());
                    bluetoothDeviceBean.setAddress(device.getAddress());
                    for (int j = 0; j < mKeyList.size(); j++) {
                        String access = device.getName().replace("ML-", "");
                        if (mKeyList.get(j).contains(access) || mKeyList.get(j).substring(5,6).equals("1")) {
                            mDeviceList.add(bluetoothDeviceBean);
                            mHandler.sendEmptyMessage(-100);
                        }
                    }
                }
                // Every scanned device is recorded here whatever its name. Entries are keyed by
                // address, so a repeat scan of the same address replaces the stored name.
                macHashMap.put(device.getAddress(), device.getName());

                Log.e("######SearchResult", device.getName() +  "|||"+foundCount[0]);
                foundCount[0]++;

                // The raw advertisement record is parsed into beacon items, and each item's bytes
                // are logged as UTF-8 text.
                Beacon beacon = new Beacon(device.scanRecord);
                Log.v("######SearchResult", String.format("beacon for %s::::::%s::::%s", device.getAddress(), beacon.toString(), "" + foundCount[0]));
                List<BeaconItem> list = beacon.mItems;
                for (BeaconItem item : list) {
                    try {
                        String s = new String(item.bytes, "UTF-8");
                        Log.e("######BeaconItem",s);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    /**
     * The keys are copied into mKeyList, so later changes to the caller's list have no effect; a
     * null keys list throws from addAll. The address stored here is replaced by checkRightKey with
     * the chosen device's address before any connect.
     */
    public void openDoor(List<String> keys,String address) {
        if (mKeyList!=null){
            mKeyList.clear();
            mKeyList.removeAll(mKeyList);
        }else {
            mKeyList = new ArrayList<>();
        }
        mKeyList.addAll(keys);
        mDeviceMacAddress = address;
        if (!checkBluetooth()){
            openBluetooth();
        }else {
            searchBluetooth();
        }
    }

    /**
     * The result only updates mConnected. Code 0 counts as connected, and any other code as not
     * connected.
     */
    private void connectBluetooth(){
        mClient.connect(mDeviceMacAddress, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == 0) {
                    mConnected = true;
                }else {
                    mConnected = false;
                }
            }
        });
    }

    private void disconnectBluetooth(){
        mClient.disconnect(mDeviceMacAddress);
    }

    /**
     * The sort uses BluetoothDeviceBean's own ordering, and the first element is chosen. Its name
     * and address are kept for connect and disconnect. An empty list reports status 1.
     */
    private void checkRightKey(){
        if (mDeviceList.size()>0) {
            Collections.sort(mDeviceList);
            BluetoothDeviceBean bluetoothDeviceBean = mDeviceList.get(0);
            mDeviceName = bluetoothDeviceBean.getName();
            mDeviceMacAddress = bluetoothDeviceBean.getAddress();
            connectBluetooth();
        } else {
            mOpenBluetoothCallBack.openBluetoothCallBack(1,"未搜到设备");
        }
    }

    /**
     * The sleep blocks the calling thread for 50 ms. The first key whose character at index 5 is
     * '1' is used, and the method returns false if there is none. The payload is the key's first
     * 12 characters, then the minute count from getTimeHex, then the check digit from getHex over
     * those two parts. Keys must be at least 12 characters long.
     */
    private boolean checkMasterKey(){
        //校验万能KEY
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mKeyList.size(); i++) {
            String key = mKeyList.get(i);
            if (key.substring(5, 6).equals("1")) {
                mSdkKey = key;
                Log.e("有万能key" , key);
                String keyHead = key.substring(0, 12);

                String validTime = HexUtils.getTimeHex(mTimestamp);

                int hex = HexUtils.getHex(keyHead + validTime);
                mOpenBluetoothCallBack.openBluetoothCallBack(6,"开门中...");
                sendMessageToDoor(keyHead + validTime + hex );
                return true;
            }
        }
        return false;
    }

    /**
     * mConnected is false until a connect attempt succeeds and reflects only the latest
     * onResponse, so status 3 is reported whenever the last attempt failed or none has finished
     * yet.
     */
    private void sendMessageToDoor(String value){
        if (!mConnected){
            mOpenBluetoothCallBack.openBluetoothCallBack(3,"设备连接失败,稍后重试!");
        }
    }

    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            // The search starts only when the adapter turns on; turning it off does nothing here.
            if (openOrClosed){
                searchBluetooth();
            }
        }
    };
    private BluetoothService bluetoothService;
    /**
     * Created in the constructor and filled with address-to-name pairs by the scan callback.
     */
    private Map<String,String> macHashMap;


    public void sendBluetoothMsg(){
    }
}
