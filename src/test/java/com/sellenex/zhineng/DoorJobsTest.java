/*
 * Robolectric tests run the door features against server.store and DoorController: Bluetooth
 * opening by shake, by the home menu entry and by a scanned code, the key list and its paging, key
 * application with a face photo, the record and camera row adapters, and the two Bluetooth helper
 * engines on their own. logIn stores a member with a session key on the server and in preferences,
 * writes one verified community, turns on Bluetooth LE, grants location and camera, and resets the
 * shared Bluetooth client. Door tests install a door with a name, a MAC address and a key, open
 * the door screen, shake or tap, and wait until the store logs an opening; the key written and the
 * log fields are then checked. Tests that change the store's lottery flag or key list put it back
 * in finally blocks, so later tests see the original state.
 */
package com.sellenex.zhineng;

import standin.door.DoorController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.newlib.BluetoothHelper;
import com.sellenex.newlib.BluetoothHelper1;
import com.sellenex.newlib.NewApplication;
import com.sellenex.newlib.bluetoothmanager.BluetoothClientManager;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.OnStartActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.activity.LLKActivity1;
import com.sellenex.zhineng.activity.ShenQingJiLuActivity;
import com.sellenex.zhineng.activity.ShenQingYaoShiActivity;
import com.sellenex.zhineng.activity.YaoShiLieBiaoActivity;
import com.sellenex.zhineng.adapter.CamerasAdapter;
import com.sellenex.zhineng.adapter.KaiMenJiLuRecyclerViewAdapter;
import com.sellenex.zhineng.adapter.YaoShiJiLuRecyclerViewAdapter;
import com.sellenex.zhineng.bean.CameraBean;
import com.sellenex.zhineng.bean.KMJiLu;
import com.sellenex.zhineng.bean.YaoShi;
import com.sellenex.zhineng.bean.YaoshiJiLu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import standin.server.Store;

/** Door opening (from the home menu too), the key list, key application, record rows and the Bluetooth engine. */
public class DoorJobsTest extends AppTest {

    private Application app;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same session key is set on the server's member 1 and in the app's preferences, so
        // the two match.
        server.store.memberById("1").session_key = "door-session";
        SharedPreUtils.putString("member_id", "1", app);
        SharedPreUtils.putString("session_key", "door-session", app);
        SharedPreUtils.putString("mobile_phone", "13800000001", app);
        SharedPreUtils.putString("true_name", "张三", app);
        // is_real Y marks the community as verified; with N the door screen sends the user back to
        // the start screen, as unverifiedCommunityIsSentBackToStart shows.
        community("Y");
        // Bluetooth LE is reported as present, and location and camera are granted up front. The
        // face-image test denies the camera again to reach its prompt.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        freshBluetoothClient();
    }

    /**
     * Clears every stored community and writes one: community 101, room 10101 in building 1011,
     * with the given is_real flag. The key application test expects building_id 1011 to come from
     * here.
     */
    private void community(String isReal) throws Exception {
        CommunitDao dao = new CommunitDao(app);
        dao.clear();
        Community c = new Community();
        c.setCommunity_id("101");
        c.setCommunity_name("阳光花园");
        c.setCity_id("1");
        c.setRoom_id("10101");
        c.setBuilding_id("1011");
        c.setUnit_number("1");
        c.setRoom_address("1栋1单元101");
        c.setIs_real(isReal);
        dao.add(c);
    }

    private LLKActivity1 openDoorScreen() {
        // the key list cached by a door screen opened before must not stand for this one's reply
        SharedPreUtils.putString("101", "", app);
        LLKActivity1 activity = Robolectric.buildActivity(LLKActivity1.class).setup().get();
        // The key list reply is cached under the community id 101, so a non-empty value means it
        // has arrived.
        waitFor(() -> !SharedPreUtils.getString("101", app).isEmpty());
        // Two more seconds of looper time let the screen finish its start-up steps before the
        // title is checked for the auto-open message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("自动开门已开启,可自动识别开门", title(activity));
        return activity;
    }

    /**
     * Sends a single accelerometer reading to every registered sensor listener; the tests show
     * that this one event is enough for the door screen to open.
     */
    private void shake() {
        ShadowSensorManager sensors = shadowOf((android.hardware.SensorManager) app.getSystemService(app.SENSOR_SERVICE));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{12f, 0f, 9.8f}).build());
    }

    /** Every title the screen shows from now on. */
    private List<String> titles(Activity activity) {
        // Records each text the title view takes after this call, including passing titles that a
        // later getText would miss; the list fills as the screen updates it.
        List<String> seen = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_dangqianshebei)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        return seen;
    }

    private String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_dangqianshebei)).getText().toString();
    }

    @Test
    public void shakeOpensTheDoorAndLogsIt() {
        // The lottery is turned off for community 101 so no prize popup comes between the opening
        // and its log; finally sets it back to Y.
        server.store.community("101").lottery = "N";
        // The installed door has the given name and MAC address and holds the given key; its
        // written list records what the app wrote to it.
        DoorController door = DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:01", "A1B2C3D4E5F60718");
        LLKActivity1 activity = openDoorScreen();
        List<String> titles = titles(activity);
        // The log count before the shake; the new entry lands at this index.
        int logs = server.store.openLogs.size();
        shake();
        try {
            waitFor(() -> server.store.openLogs.size() > logs);
        } finally {
            server.store.community("101").lottery = "Y";
        }
        // The app's first write to the door begins with the key's first twelve characters.
        assertTrue(door.written.get(0).startsWith("A1B2C3D4E5F6"));
        assertTrue(titles.contains("已成功开启:阳光花园东门(D0001)"));
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> log = server.store.openLogs.get(logs);
        // Ids 601 and 301 are the key and door the store keeps for member 1; each field is
        // compared exactly as the app sends it.
        assertEquals("601", log.get("key_id"));
        assertEquals("301", log.get("door_eq_id"));
        assertEquals("Y", log.get("is_success"));
        assertEquals("SHAKE", log.get("open_type"));
        assertEquals("BlUETOOTH", log.get("link_type"));
    }

    @Test
    public void aKeyTheDoorDoesNotHoldIsRefusedAndLogged() {
        // Same door name and address but a different key from the previous test, so the single
        // write the app makes gives a failure title and a log with is_success N.
        DoorController door = DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:01", "A1B2C9D9E9F90000");
        LLKActivity1 activity = openDoorScreen();
        List<String> titles = titles(activity);
        int logs = server.store.openLogs.size();
        shake();
        waitFor(() -> server.store.openLogs.size() > logs);
        assertEquals(1, door.written.size());
        assertTrue(titles.contains("开启失败:阳光花园东门(D0001)"));
        assertEquals("N", server.store.openLogs.get(logs).get("is_success"));
    }

    @Test
    public void anOpeningInALotteryCommunityDrawsAPrizeToClaim() {
        // Earlier draws are cleared, so this opening in a lottery community ends in a prize popup.
        server.store.draws.clear();
        DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:01", "A1B2C3D4E5F60718");
        LLKActivity1 activity = openDoorScreen();
        int coupons = server.store.coupons.size();
        shake();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View packet = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup must show the amount the server has pending for member 1.
        String amount = server.store.pendingPrizes.get("1").get("coupon_amount");
        assertEquals(amount, ((TextView) packet.findViewById(R.id.jine)).getText().toString());
        // Tapping share claims the prize: the server gains a coupon, and the success toast
        // follows.
        packet.findViewById(R.id.share).performClick();
        waitFor(() -> server.store.coupons.size() > coupons);
        waitFor(() -> "领取成功，已放入您的账户".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aClaimWhoseTokenCannotBeFetchedClosesItsDialogAndSaysSo() {
        server.store.draws.clear();
        DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:01", "A1B2C3D4E5F60718");
        openDoorScreen();
        shake();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View packet = shadowOf(app).getLatestPopupWindow().getContentView();
        // While the server cannot be reached, tapping share must end in the network error toast
        // and leave no dialog showing.
        unreachable(() -> {
            packet.findViewById(R.id.share).performClick();
            waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aKeyIsRefusedAtAnotherDoorAndNothingLogged() {
        // Key 602 is removed for this test, and a copy of the list is kept so finally can restore
        // it.
        List<Store.Key> keys = new ArrayList<>(server.store.keys);
        server.store.keys.removeIf(k -> k.key_id.equals("602"));
        try {
            DoorController door = DoorController.install("MEILIN-C0D4E5", "C0:11:22:33:44:02", "A1B2C0D4E5F60729");
            LLKActivity1 activity = openDoorScreen();
            int logs = server.store.openLogs.size();
            shake();
            // Eight seconds of looper time let the search run out. Afterwards the title asks the
            // user to pick another key, nothing has been written to the door and no log has been
            // added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            waitFor(() -> title(activity).equals("未找到设备,点击重新选择钥匙"));
            assertTrue(door.written.isEmpty());
            assertEquals(logs, server.store.openLogs.size());
        } finally {
            server.store.keys.clear();
            server.store.keys.addAll(keys);
        }
    }

    @Test
    public void theHomeMenuDoorEntryOpensTheDoorByItself() {
        server.store.community("101").lottery = "N";
        DoorController door = DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:01", "A1B2C3D4E5F60718");
        // The menu grid lives in Home's first fragment, inside the first page of its pager. The
        // appzhu56 preference must be filled before the grid is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> !SharedPreUtils.getString("appzhu56", app).isEmpty());
        GridView grid = ((ViewPager) root.findViewById(R.id.fragment_viewPager2)).getChildAt(0).findViewById(R.id.gv_home);
        // Grid item 0 starts the door screen, which then opens the door with no shake.
        grid.performItemClick(grid, 0, 0);
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(LLKActivity1.class.getName(), entry.getComponent().getClassName());
        int logs = server.store.openLogs.size();
        Robolectric.buildActivity(LLKActivity1.class, entry).setup();
        try {
            waitFor(() -> !SharedPreUtils.getString("101", app).isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waitFor(() -> server.store.openLogs.size() > logs);
        } finally {
            server.store.community("101").lottery = "Y";
        }
        assertTrue(door.written.get(0).startsWith("A1B2C3D4E5F6"));
        assertEquals("601", server.store.openLogs.get(logs).get("key_id"));
        assertEquals("Y", server.store.openLogs.get(logs).get("is_success"));
    }

    @Test
    public void aScannedDoorCodeOpensThatDoorWithTheMembersKeyAndAnyOtherCodeNothing() throws Exception {
        server.store.community("101").lottery = "N";
        DoorController door = DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:01", "A1B2C3D4E5F60718");
        int logs = server.store.openLogs.size();
        try {
            // SN0003 goes first: it toasts that the member has no key for that door and starts
            // nothing. SN0001 then hands the result back to a door screen, which opens the
            // installed door.
            for (String code : new String[]{"SN0003", "SN0001"}) {
                LLKActivity1 activity = openDoorScreen();
                activity.findViewById(R.id.ll_erweima).performClick();
                MipcaActivityCapture scanner = scanner(shadowOf(activity).getNextStartedActivity());
                // The frame for the code is handed to the scanner camera's preview callback; the
                // scanner must finish afterwards in both cases.
                shadowOf(scanner.camera).invokePreviewCallback(frame(scanner.camera, code));
                assertTrue(scanner.isFinishing());
                if (code.equals("SN0003")) {
                    assertEquals("您没有这扇门的钥匙", ShadowToast.getTextOfLatestToast());
                    assertNull(shadowOf(scanner).getNextStartedActivity());
                } else {
                    // The door screen is built from the intent the scanner started.
                    Robolectric.buildActivity(LLKActivity1.class, shadowOf(scanner).getNextStartedActivity()).setup();
                    waitFor(() -> server.store.openLogs.size() > logs);
                }
            }
        } finally {
            server.store.community("101").lottery = "Y";
        }
        // Only the SN0001 pass wrote to the door, once, and its log names key 601 as a success.
        assertEquals(1, door.written.size());
        assertEquals("601", server.store.openLogs.get(logs).get("key_id"));
        assertEquals("Y", server.store.openLogs.get(logs).get("is_success"));
    }

    /** A Bluetooth client of this test's application: the shared one was made for the first test's and misses this one's broadcasts. */
    private void freshBluetoothClient() throws Exception {
        NewApplication.mApplication = app;
        // mClient is static and so outlives a test; clearing it through reflection lets the next
        // client be made for the application set just before.
        Field client = BluetoothClientManager.class.getDeclaredField("mClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** The user switches Bluetooth on or off; the system says so by broadcast. */
    private void userSwitchesBluetooth(boolean on) {
        // The adapter state is changed before the broadcast, so code that reads the adapter while
        // handling it sees the new state; the idle delivers the broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBluetoothEngineAskedToSearchBeforeAnyOpenFindsNoDoor() throws Exception {
        DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:0A", "A1B2C3D4E5F60718");
        List<Integer> states = new ArrayList<>();
        BluetoothHelper helper = new BluetoothHelper(app);
        helper.setmOpenBluetoothCallBack((status, message) -> states.add(status));
        // openBluetooth is called with no open requested; after eight seconds of looper time the
        // only status reported is 1.
        helper.openBluetooth();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(Arrays.asList(1), states);
    }

    @Test
    public void anOpenThatSwitchesBluetoothOnOpensOnceAndALaterSwitchOnOpensNothing() throws Exception {
        DoorController door = DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:0A", "A1B2C3D4E5F60718");
        List<Integer> states = new ArrayList<>();
        BluetoothHelper helper = new BluetoothHelper(app);
        helper.setmOpenBluetoothCallBack((status, message) -> states.add(status));
        // Bluetooth starts off, so openDoor has to switch it on itself; the test waits for status
        // 8 before switching it again.
        userSwitchesBluetooth(false);
        helper.openDoor(Arrays.asList("A1B2C3D4E5F60718"), "");
        waitFor(() -> states.contains(8));
        // Switching Bluetooth off and on after that open must not repeat it: the door still has
        // just one write.
        userSwitchesBluetooth(false);
        userSwitchesBluetooth(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, door.written.size());
    }

    @Test
    public void aLockThatRefusesOrNeverAnswersTheKeyEndsTheAttemptAndIsFreeAgain() throws Exception {
        DoorController door = DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:0A", "A1B2C3D4E5F60718");
        // The door now fails every write and never answers.
        door.writeStatus = BluetoothGatt.GATT_FAILURE;
        door.answers = false;
        List<Integer> states = new ArrayList<>();
        BluetoothHelper helper = new BluetoothHelper(app);
        helper.setmOpenBluetoothCallBack((status, message) -> states.add(status));
        // refused twice: the second attempt finds the lock free, not busy
        for (int i = 0; i < 2; i++) {
            states.clear();
            helper.openDoor(Arrays.asList("A1B2C3D4E5F60718"), "");
            // The wait also ends on status 13, so that if that status comes instead, the exact
            // check against 6 and 9 can fail and show it.
            waitFor(() -> states.contains(9) || states.contains(13));
            assertEquals(Arrays.asList(6, 9), states);
        }
        // taken but never answered: given up after a while and let go
        door.writeStatus = BluetoothGatt.GATT_SUCCESS;
        states.clear();
        helper.openDoor(Arrays.asList("A1B2C3D4E5F60718"), "");
        // Two refused writes plus this one make three. Six more seconds pass with no answer, and
        // the attempt ends with status 11.
        waitFor(() -> door.written.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList(6, 11), states);
        // After giving up, the client's connect status for the door's address must read 0.
        assertEquals(0, BluetoothClientManager.getClient().getConnectStatus("C0:11:22:33:44:0A"));
    }

    @Test
    public void theOlderBluetoothEngineConnectsTheDoorOfTheLatestKeys() throws Exception {
        // Two doors with different addresses. BluetoothHelper1 opens with each key in turn and
        // must reach connect status 2 on the address installed with that key.
        DoorController.install("MEILIN-C3D4E5", "C0:11:22:33:44:0B", "A1B2C3D4E5F60718");
        DoorController.install("MEILIN-C0D4E5", "C0:11:22:33:44:0C", "A1B2C0D4E5F60729");
        BluetoothHelper1 helper = new BluetoothHelper1(app);
        helper.setmOpenBluetoothCallBack((status, message) -> { });
        helper.openDoor(Arrays.asList("A1B2C3D4E5F60718"), "");
        waitFor(() -> BluetoothClientManager.getClient().getConnectStatus("C0:11:22:33:44:0B") == 2);
        helper.openDoor(Arrays.asList("A1B2C0D4E5F60729"), "");
        waitFor(() -> BluetoothClientManager.getClient().getConnectStatus("C0:11:22:33:44:0C") == 2);
    }

    @Test
    public void keyListPagesByFifteenAndHandsThePickedKeyToTheDoorScreen() {
        // Fifteen extra keys for member 1 on door 301, each with its own sdkKey, are more than one
        // page holds; the original list is restored in finally.
        List<Store.Key> keys = new ArrayList<>(server.store.keys);
        for (int i = 0; i < 15; i++) {
            Store.Key k = new Store.Key();
            k.key_id = server.store.nextId();
            k.member_id = "1";
            k.door_eq_id = "301";
            k.sdkKey = "A1B2C3D4E5F6" + (1000 + i);
            server.store.keys.add(k);
        }
        try {
            LLKActivity1 door = openDoorScreen();
            door.findViewById(R.id.rl_yaoshiliebiao).performClick();
            Intent toList = shadowOf(door).getNextStartedActivityForResult().intent;
            YaoShiLieBiaoActivity keyList = Robolectric.buildActivity(YaoShiLieBiaoActivity.class, toList).setup().get();
            PullToRefreshListView pull = keyList.findViewById(R.id.yaoshiliebiaolist);
            ListView list = pull.getRefreshableView();
            Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // The first page shows 15 rows.
            waitFor(() -> rows.getCount() == 15);
            View row = rows.getView(1, null, list);
            assertEquals("1栋1单元门", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("离线", ((TextView) row.findViewById(R.id.tv_wifi)).getText().toString());

            // scrolled to the end, a drag up asks for the next page
            for (int i = 0; i < 20; i++) {
                list.scrollListBy(300);
            }
            long t = SystemClock.uptimeMillis();
            // The drag starts at y 350 and moves up 35 px in each of ten steps 20 ms apart, 350 px
            // in all, and is released at y 0.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
            for (int i = 1; i <= 10; i++) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 350 - 35 * i, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 0, 0));
            // With the next page loaded, the list holds 17 rows.
            waitFor(() -> rows.getCount() == 17);

            // List position 2 is clicked with the view bound from wrapped row 1. The door screen's
            // title then names that same key, which shows which row was picked.
            list.performItemClick(row, 2, 2);
            assertTrue(keyList.isFinishing());
            // The result is passed back by hand, since Robolectric does not deliver a finished
            // activity's result to the activity that asked for it.
            shadowOf(door).receiveResult(toList, shadowOf(keyList).getResultCode(), shadowOf(keyList).getResultIntent());
            assertEquals("当前钥匙:1栋1单元门(D0002)", title(door));
        } finally {
            server.store.keys.clear();
            server.store.keys.addAll(keys);
        }
    }

    /** A drag on the pull view by 10 steps of dy pixels from y. */
    private static void drag(PullToRefreshListView pull, int y, int dy) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y + dy * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y + dy * 10, 0));
    }

    @Test
    public void keyListOfflineWithNothingCachedClosesItsLoadingViews() {
        // With no active network and nothing cached, the loading dialog must close by itself.
        // Neither a pull down from y 50 to 400 nor a push up from y 400 to 50 may leave the list
        // refreshing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        YaoShiLieBiaoActivity keyList = Robolectric.buildActivity(YaoShiLieBiaoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PullToRefreshListView pull = keyList.findViewById(R.id.yaoshiliebiaolist);
        drag(pull, 50, 35);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
        drag(pull, 400, -35);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void keyListReloadingOnReturnShowsNoOldRowsWhileItWaits() {
        ActivityController<YaoShiLieBiaoActivity> screen = Robolectric.buildActivity(YaoShiLieBiaoActivity.class).setup();
        ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.yaoshiliebiaolist)).getRefreshableView();
        // The list counts its header and footer views, so frame is the count of a list with no
        // rows.
        int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> list.getCount() > frame);
        // the server is busy a moment, so the reload's reply has not come yet
        synchronized (server.store) {
            // Pausing and resuming starts the reload. Within 200 ms the old rows must be gone both
            // from the adapter count and from the child views on screen.
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(frame, list.getCount());
            assertEquals(frame, list.getChildCount());
        }
        waitFor(() -> list.getCount() > frame);
    }

    @Test
    public void unverifiedCommunityIsSentBackToStart() throws Exception {
        community("N");
        // Only create is run: with the community not verified, the screen finishes during onCreate
        // and starts the start screen.
        LLKActivity1 activity = Robolectric.buildActivity(LLKActivity1.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(OnStartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spinMenuShowsQrCodePasswordAndOpensRemotely() {
        LLKActivity1 activity = openDoorScreen();
        // saoyisao shows the member's QR code as a bitmap in a popup.
        activity.findViewById(R.id.saoyisao).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View qr = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(((ImageView) qr.findViewById(R.id.img_erweima)).getDrawable() instanceof BitmapDrawable);
        shadowOf(app).getLatestPopupWindow().dismiss();

        // With no key chosen yet, ll_mima opens the key list for a result. The test returns a key
        // for SN0001 with result code 100 instead of running the list.
        activity.findViewById(R.id.ll_mima).performClick();
        Intent toList = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(YaoShiLieBiaoActivity.class.getName(), toList.getComponent().getClassName());
        YaoShi key = new YaoShi();
        key.setDevice_sncode("SN0001");
        key.setSmd_opwd("8801");
        key.setDoor_eq_name("阳光花园东门");
        key.setDeviceId("D0001");
        key.setSdkKey("A1B2C3D4E5F60718");
        shadowOf(activity).receiveResult(toList, 100, new Intent().putExtra("data", key));

        // Now that a key is chosen, the same entry asks the server for a door password, and the
        // popup must show the last one the server issued.
        activity.findViewById(R.id.ll_mima).performClick();
        waitFor(() -> !server.store.doorPasswords.isEmpty());
        waitFor(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mima) != null);
        PopupWindow pwd = shadowOf(app).getLatestPopupWindow();
        String expected = server.store.doorPasswords.get(server.store.doorPasswords.size() - 1).get("pwd_word");
        assertEquals(expected, ((TextView) pwd.getContentView().findViewById(R.id.mima)).getText().toString());
        pwd.dismiss();

        int logs = server.store.openLogs.size();
        // Opening remotely goes over the network and is logged with open_type NET.
        activity.findViewById(R.id.ll_yuancheng).performClick();
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NET", server.store.openLogs.get(logs).get("open_type"));
    }

    @Test
    public void keyApplicationIsSubmittedAndPending() {
        List<Store.Key> keys = new ArrayList<>(server.store.keys);
        // Key 602 is taken out for this test, and finally restores the list. After the
        // application, member 1 must hold a key for door 302 with is_used N.
        server.store.keys.removeIf(k -> k.key_id.equals("602"));
        try {
            int applications = server.store.keyApplications.size();
            ShenQingYaoShiActivity activity = Robolectric.buildActivity(ShenQingYaoShiActivity.class).setup().get();
            // Tapping tv_gonggongmen switches that type off, so the type of tv_danyuanmen is the
            // one submitted, as door_type shows.
            activity.findViewById(R.id.tv_gonggongmen).performClick();
            // the type switched off is drawn grey, the one left on highlighted
            assertEquals(0xFFE0E0E0, ((GradientDrawable) activity.findViewById(R.id.tv_gonggongmen).getBackground()).getColor().getDefaultColor());
            assertEquals(0xFFFFB74D, ((GradientDrawable) activity.findViewById(R.id.tv_danyuanmen).getBackground()).getColor().getDefaultColor());
            // The name field is filled in from the stored true_name.
            assertEquals("张三", ((TextView) activity.findViewById(R.id.et_name)).getText().toString());
            activity.findViewById(R.id.shenqingtixian).performClick();
            waitFor(() -> activity.isFinishing());
            assertEquals(ShenQingJiLuActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            Map<String, String> row = server.store.keyApplications.get(applications);
            assertEquals("单元门", row.get("door_type"));
            assertEquals("APP", row.get("key_type"));
            // building_id 1011 comes from the community that logIn wrote.
            assertEquals("1011", row.get("building_id"));
            assertTrue(server.store.keys("1").stream().anyMatch(k -> k.door_eq_id.equals("302") && k.is_used.equals("N")));
        } finally {
            server.store.keys.clear();
            server.store.keys.addAll(keys);
        }
    }

    @Test
    public void faceKeyNeedsAPhotoThatPassesTheFaceCheck() throws Exception {
        int applications = server.store.keyApplications.size();
        ShenQingYaoShiActivity activity = Robolectric.buildActivity(ShenQingYaoShiActivity.class).setup().get();
        // tv_sd_key selects the face key, which needs a photo; submitting without one only shows a
        // toast.
        activity.findViewById(R.id.tv_sd_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.shenqingtixian).performClick();
        assertEquals("请添加人脸照片", ShadowToast.getTextOfLatestToast());

        // Five seconds of looper time pass before the photo choice dialog is read, and its gallery
        // option is taken.
        activity.findViewById(R.id.chage_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.getLatestDialog().findViewById(R.id.get_from_picture).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real 8 × 8 PNG is written to a temp file so the app has an image it can decode and
        // upload; the picker's result carries its path under result.
        File photo = File.createTempFile("face", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo.getPath()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        waitFor(() -> "设置成功.".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.shenqingtixian).performClick();
        waitFor(() -> server.store.keyApplications.size() > applications);
        Map<String, String> row = server.store.keyApplications.get(applications);
        assertEquals("SD", row.get("key_type"));
        // The submitted face image is a URL under the server's files/ path.
        assertTrue(row.get("face_img").startsWith(server.url() + "files/"));
    }

    @Test
    public void keyApplicationFormStaysUsableWhenNoTokenNetworkOrCommunityIsThere() throws Exception {
        ShenQingYaoShiActivity activity = Robolectric.buildActivity(ShenQingYaoShiActivity.class).setup().get();
        // While the server is unreachable, submitting must end in the network error toast with the
        // loading dialog closed.
        unreachable(() -> {
            activity.findViewById(R.id.shenqingtixian).performClick();
            waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no active network, the form refuses before making any request and opens no dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.shenqingtixian).performClick();
        assertEquals("没有网络链接", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no community stored, the room picker is refused with a toast and nothing is
        // started.
        new CommunitDao(app).clear();
        activity.findViewById(R.id.rl_fangjian).performClick();
        assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void faceImageAsksForTheCameraAndOnceGrantedOffersThePhotoChoice() {
        // Camera is denied. The face image first shows an alert, whose negative button leads here
        // to the permission request; once it is granted, the photo choice dialog appears.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ShenQingYaoShiActivity activity = Robolectric.buildActivity(ShenQingYaoShiActivity.class).setup().get();
        activity.findViewById(R.id.tv_sd_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.chage_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand with the request's own code and permissions, since
        // Robolectric records permission requests but does not answer them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.get_from_picture));
    }

    /**
     * Parses each JSON string into one bean. The strings use single quotes and unquoted names,
     * which Gson's fromJson accepts because it reads leniently.
     */
    private static <T> List<T> rows(Class<T> type, String... json) {
        List<T> list = new ArrayList<>();
        for (String one : json) {
            list.add(new Gson().fromJson(one, type));
        }
        return list;
    }

    /**
     * Creates a holder with view type 0 in a throwaway parent and binds the given position,
     * returning the row view without a RecyclerView.
     */
    private View bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void applicationRecordRowsShowPendingBadge() {
        // zhuangtai N shows the pending badge and Y hides it.
        YaoShiJiLuRecyclerViewAdapter adapter = new YaoShiJiLuRecyclerViewAdapter(app, rows(YaoshiJiLu.class,
                "{room_add:'1栋1单元101',time:'2026-12-17 08:00',zhuangtai:'N'}", "{room_add:'1栋1单元102',zhuangtai:'Y'}"));
        View pending = bind(adapter, 0);
        assertEquals("1栋1单元101", ((TextView) pending.findViewById(R.id.tv_xiaqu)).getText().toString());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.Shenhezhhuangtai).getVisibility());
        assertEquals(View.GONE, bind(adapter, 1).findViewById(R.id.Shenhezhhuangtai).getVisibility());
    }

    @Test
    public void openRecordRowsNameTheWayAndResult() {
        // Each row joins its link type and open type into the way text. link_type BlUETOOTH and
        // BLUETOOTH give the same text, while SHAKE and SCAN give the two different open ways. The
        // failed row shows zhanshi2, where the successful row shows zhanshi1.
        KaiMenJiLuRecyclerViewAdapter adapter = new KaiMenJiLuRecyclerViewAdapter(app, rows(KMJiLu.class,
                "{door_eq_name:'阳光花园东门',is_success:'Y',link_type:'BlUETOOTH',open_type:'SHAKE',post_time:'08:00'}",
                "{door_eq_name:'1栋1单元门',is_success:'N',link_type:'4G',open_type:'QR'}",
                "{door_eq_name:'阳光花园东门',is_success:'Y',link_type:'BLUETOOTH',open_type:'SCAN'}"));
        View first = bind(adapter, 0);
        assertEquals("成功", ((TextView) first.findViewById(R.id.tv_zhuangtai)).getText().toString());
        assertEquals("蓝牙/摇一摇", ((TextView) first.findViewById(R.id.tv_fangshi)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.zhanshi1).getVisibility());
        View second = bind(adapter, 1);
        assertEquals("未成功", ((TextView) second.findViewById(R.id.tv_zhuangtai)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.zhanshi2).getVisibility());
        assertEquals("蓝牙/扫一扫", ((TextView) bind(adapter, 2).findViewById(R.id.tv_fangshi)).getText().toString());
    }

    @Test
    public void cameraRowsShowStateAndReportTaps() {
        // status 1 reads online and 0 offline. A tap on a row's root reports that row's position
        // to the click listener, here 0.
        CamerasAdapter adapter = new CamerasAdapter(app, rows(CameraBean.class,
                "{channelName:'东门',status:1}", "{channelName:'车库',status:0}"));
        List<Integer> taps = new ArrayList<>();
        adapter.setClick(taps::add);
        View online = bind(adapter, 0);
        assertEquals("在线", ((TextView) online.findViewById(R.id.state)).getText().toString());
        assertEquals("离线", ((TextView) bind(adapter, 1).findViewById(R.id.state)).getText().toString());
        online.findViewById(R.id.root).performClick();
        assertEquals(Arrays.asList(0), taps);
    }
}
