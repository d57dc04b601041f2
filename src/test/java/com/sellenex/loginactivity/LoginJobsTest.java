/*
 * Runs the app's login, sign-up, password-reset and update flows under Robolectric against the
 * test server that the AppTest base exposes as server. Each test checks what the flow writes
 * through SharedPreUtils, which activity or service it starts, and which dialog or toast it shows.
 * Shared helpers type into and click views by id, open RegistActivity1 with a phone and password,
 * and wait for a started activity of a given class. The pick, list and shows helpers walk a picker
 * screen's views to tap a row by its text, and pickPhoto with photo hands a JPEG back as the image
 * picker's result. Tests that change server.store fields, system properties or the
 * running-services list restore them in finally blocks, so the change does not outlive the test.
 */
package com.sellenex.loginactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.facelogin.BandPhoneFaceActivity;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yijiamen.wxapi.WXEntryActivity;
import com.yuyh.library.imgsel.ImgSelActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.Store;

/** Password login, QQ, WeChat, face login binding, SMS sign-up, forgotten password and the update. */
public class LoginJobsTest extends AppTest {

    /**
     * Each test instance takes the Robolectric application once, and every permission grant and
     * SharedPreUtils read or write in these tests goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        // The login screen asks for these when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The cast fails with ClassCastException if the id names a view that is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * setupActivity takes the screen through create, start and resume before the fields are
     * filled, so the click runs on a live screen; the activity is returned without waiting, so
     * callers wait on whatever the click starts.
     */
    static RegistActivity1 login(String phone, String password) {
        RegistActivity1 activity = Robolectric.setupActivity(RegistActivity1.class);
        type(activity, R.id.userId_EditText, phone);
        type(activity, R.id.password_EditText, password);
        click(activity, R.id.next_button);
        return activity;
    }

    /**
     * The one-element array lets the lambda keep the matching intent between polls, and once set
     * it stays set.
     */
    static Intent waitForStart(Activity activity, Class<?> target) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each poll takes the next intent off the shadow's started queue, so intents for other
            // classes are consumed and dropped and cannot be read afterwards with
            // getNextStartedActivity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Implicit intents have no component, so that is checked before the class name is
            // read.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(target.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void seededMemberLogsInWithPassword() throws Exception {
        RegistActivity1 activity = login("13800000001", "123456");
        Intent home = waitForStart(activity, HomeActivity.class);
        // The bitwise AND is nonzero only when FLAG_ACTIVITY_CLEAR_TASK is among the intent's
        // flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", SharedPreUtils.getString("member_id", app));
        assertFalse(SharedPreUtils.getString("session_key", app).isEmpty());
        assertEquals("101", SharedPreUtils.getString("community_id", app));
        // CommunitDao reads back the community rows the login stored locally: two rows are
        // expected, the first carrying the name and is_real flag the server seeds.
        CommunitDao dao = new CommunitDao(app);
        assertEquals(2, dao.getCalls().size());
        assertEquals("阳光花园", dao.getCalls().get(0).getCommunity_name());
        assertEquals("Y", dao.getCalls().get(0).getIs_real());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersText() {
        RegistActivity1 activity = login("13800000001", "000000");
        // The dialog is fetched once, right after the click, and only its text is polled, so the
        // refusal must appear in the dialog that was already open.
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_text);
        waitFor(() -> text.getText().toString().equals("密码错误"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty string is what getString returns here for member_id, showing that the refused
        // login stored no member.
        assertEquals("", SharedPreUtils.getString("member_id", app));
    }

    @Test
    public void refusedPermissionsAreNotAskedAgainWhenThePromptCloses() {
        // With CAMERA denied, setting up the screen makes it request permissions, giving a request
        // to compare against.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<RegistActivity1> controller = Robolectric.buildActivity(RegistActivity1.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertNotNull(asked);
        // The user refuses: the system prompt closing resumes the login screen.
        controller.pause().resume();
        // assertSame compares identity: any new request after the resume would replace the
        // shadow's last request with a different object.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        RegistActivity1 activity = login("", "123456");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Passes both when no dialog was ever created and when one exists but is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unboundQqAccountIsSentToBindAPhone() {
        // The QQ login takes its openid and nickname from these properties, as the extras checked
        // below show, and finally clears them for later tests.
        System.setProperty("yijiamen.qq.openid", "qq-openid-1");
        System.setProperty("yijiamen.qq.nickname", "QQ好友");
        try {
            RegistActivity1 activity = Robolectric.setupActivity(RegistActivity1.class);
            click(activity, R.id.qq);
            Intent bind = waitForStart(activity, BangPhoneActivity.class);
            // from_mode is 3 on this QQ path and 2 on the WeChat path in
            // unboundWeChatAccountIsSentToBindAPhone.
            assertEquals("3", bind.getStringExtra("from_mode"));
            assertEquals("qq-openid-1", bind.getStringExtra("openid"));
            assertEquals("QQ好友", bind.getStringExtra("nick_name"));
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty("yijiamen.qq.openid");
            System.clearProperty("yijiamen.qq.nickname");
        }
    }

    /** The server announces version 3.3.0 and answers each request with it. */
    private static void announceUpdate() {
        server.store.upgrade = new HashMap<>();
        // The Java literal holds a backslash followed by n, while shownUpdate expects a real line
        // break, so the screen must turn those two characters into a newline.
        server.store.upgrade.put("update_content", "修复问题\\n提升速度");
        server.store.upgrade.put("is_force", "N");
        server.store.upgrade.put("info", "发现新版本 3.3.0");
        // Built from server.url(), so the download intent's apk_url can be compared with the same
        // string.
        server.store.upgrade.put("url", server.url() + "files/yijiamen.apk");
    }

    /** The update dialog for the announced version, once shown. */
    private static Dialog shownUpdate() {
        // Only a dialog that contains tv_xinxi counts, which tells the update dialog apart from
        // any other dialog shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_xinxi) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本 3.3.0", ((TextView) update.findViewById(R.id.tv_villagename)).getText().toString());
        assertEquals("修复问题\n提升速度", ((TextView) update.findViewById(R.id.tv_xinxi)).getText().toString());
        return update;
    }

    @Test
    public void announcedUpdateIsOfferedAndDownloaded() {
        announceUpdate();
        try {
            RegistActivity1 activity = login("13800000001", "123456");
            Dialog update = shownUpdate();
            TextView install = (TextView) update.findViewById(R.id.tv_njoinvillage);
            install.performClick();
            // Tapping install must start DownAPKService with the announced URL, after which the
            // button shows a different label.
            Intent download = shadowOf(activity).getNextStartedService();
            assertEquals(DownAPKService.class.getName(), download.getComponent().getClassName());
            assertEquals(server.url() + "files/yijiamen.apk", download.getStringExtra("apk_url"));
            assertEquals("后台下载", install.getText().toString());
            // member_id stays empty, so with an update announced the login is not completed.
            assertEquals("", SharedPreUtils.getString("member_id", app));
        } finally {
            server.store.upgrade = null;
        }
    }

    @Test
    public void signUpCodeRequestOffersTheAnnouncedUpdate() {
        announceUpdate();
        try {
            LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
            type(activity, R.id.login_et_phone, "13911110003");
            click(activity, R.id.get_code);
            shownUpdate();
            // No SMS code is stored for this number, so offering the update replaced sending the
            // code.
            assertNull(server.store.lastSmsCode("13911110003"));
        } finally {
            server.store.upgrade = null;
        }
    }

    @Test
    public void faceBindingCodeRequestOffersTheUpdateWhileItDownloads() {
        announceUpdate();
        // ActivityManager is made to report DownAPKService as running, so tapping install shows a
        // toast and starts no second download.
        ActivityManager.RunningServiceInfo download = new ActivityManager.RunningServiceInfo();
        download.service = new ComponentName(app, DownAPKService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(download));
        try {
            BandPhoneFaceActivity activity = Robolectric.setupActivity(BandPhoneFaceActivity.class);
            type(activity, R.id.login_et_phone, "13800000002");
            click(activity, R.id.get_code);
            Dialog update = shownUpdate();
            update.findViewById(R.id.tv_njoinvillage).performClick();
            assertEquals("下载中请稍后...", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedService());
            update.findViewById(R.id.tv_exit).performClick();
            assertFalse(update.isShowing());
        } finally {
            server.store.upgrade = null;
            // An empty list puts the reported running services back as they were before this test.
            shadowOf(manager).setServices(new ArrayList<>());
        }
    }

    @Test
    public void boundQqAccountLogsIn() {
        System.setProperty("yijiamen.qq.openid", "qq-openid-2");
        try {
            RegistActivity1 activity = Robolectric.setupActivity(RegistActivity1.class);
            click(activity, R.id.qq);
            waitForStart(activity, HomeActivity.class);
            assertEquals("2", SharedPreUtils.getString("member_id", app));
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty("yijiamen.qq.openid");
        }
    }

    /** Signs in with WeChat (installed, signed in as openid): WeChat's answer goes back to the login screen. */
    private static RegistActivity1 weChatLogin(String openid) {
        // Registering the WeChat package makes the install check pass;
        // weChatLoginNeedsTheWeChatApp skips this and gets the install-WeChat toast instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mm");
        System.setProperty("yijiamen.wx.openid", openid);
        try {
            ActivityController<RegistActivity1> login = Robolectric.buildActivity(RegistActivity1.class).setup();
            click(login.get(), R.id.wx);
            // The intent the login screen started for WXEntryActivity is used to build that
            // activity, which must finish at once.
            Intent answer = waitForStart(login.get(), WXEntryActivity.class);
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertTrue(entry.isFinishing());
            // WXEntryActivity's answer is delivered to the existing login screen through
            // newIntent, so the original screen, not a new one, handles the result.
            login.newIntent(waitForStart(entry, RegistActivity1.class));
            return login.get();
        } finally {
            System.clearProperty("yijiamen.wx.openid");
        }
    }

    @Test
    public void boundWeChatAccountLogsIn() {
        // wx-openid-1 belongs to member 1, while wx-openid-9 in the next test belongs to no
        // member.
        waitForStart(weChatLogin("wx-openid-1"), HomeActivity.class);
        assertEquals("1", SharedPreUtils.getString("member_id", app));
    }

    @Test
    public void unboundWeChatAccountIsSentToBindAPhone() {
        Intent bind = waitForStart(weChatLogin("wx-openid-9"), BangPhoneActivity.class);
        assertEquals("2", bind.getStringExtra("from_mode"));
    }

    @Test
    public void weChatLoginNeedsTheWeChatApp() {
        RegistActivity1 activity = Robolectric.setupActivity(RegistActivity1.class);
        click(activity, R.id.wx);
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceLoginFirstBindsAPhone() {
        RegistActivity1 activity = Robolectric.setupActivity(RegistActivity1.class);
        click(activity, R.id.brush);
        assertEquals(BandPhoneFaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceBindingChecksTheCodeSentToThePhone() {
        BandPhoneFaceActivity activity = Robolectric.setupActivity(BandPhoneFaceActivity.class);
        type(activity, R.id.login_et_phone, "13800000002");
        click(activity, R.id.get_code);
        waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The typed code always differs from the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        type(activity, R.id.login_et_code, "000000".equals(server.store.lastSmsCode("13800000002")) ? "111111" : "000000");
        click(activity, R.id.next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.login_et_code, server.store.lastSmsCode("13800000002"));
        click(activity, R.id.next);
        waitFor(activity::isFinishing);
        // The code is stored under the phone plus "|face", and that entry must be gone after a
        // successful use.
        assertFalse(server.store.smsCodes.containsKey("13800000002|face"));
        assertEquals("2", SharedPreUtils.getString("face_user_id", app));
        assertEquals("13800000002", SharedPreUtils.getString("face_phone", app));
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_et_phone, "13911110002");
        click(activity, R.id.get_code);
        waitFor(() -> server.store.lastSmsCode("13911110002") != null);
        // The same always-wrong choice as in the face binding test: 111111 when 000000 was issued,
        // otherwise 000000.
        type(activity, R.id.login_et_code, "000000".equals(server.store.lastSmsCode("13911110002")) ? "111111" : "000000");
        click(activity, R.id.next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newPhoneSignsUpWithTheSmsCodeAndThenLogsIn() throws Exception {
        // The city list locates the phone with the client set up at a start with consent.
        startWithConsent();
        String phone = "13911110001";
        LoginActivity sms = Robolectric.setupActivity(LoginActivity.class);
        type(sms, R.id.login_et_phone, phone);
        click(sms, R.id.get_code);
        waitFor(() -> server.store.lastSmsCode(phone) != null);
        type(sms, R.id.login_et_code, server.store.lastSmsCode(phone));
        click(sms, R.id.next);
        Intent profile = waitForStart(sms, SettingLoginNewOneActivity.class);
        assertEquals(phone, profile.getStringExtra("mobile_phone_real"));

        ActivityController<SettingLoginNewOneActivity> controller =
                Robolectric.buildActivity(SettingLoginNewOneActivity.class, profile).setup();
        SettingLoginNewOneActivity activity = controller.get();
        // The city list is the one the app's config stored at start.
        waitFor(() -> !SharedPreUtils.getString("app_config", app).isEmpty());
        click(activity, R.id.chengshi);
        // pick returns the picker it opened, so the outer pick opens the community screen the city
        // picker started.
        pick(pick(activity, "深圳市"), "翠湖苑");
        // Pausing and resuming runs the profile screen's resume step again after the pickers have
        // finished.
        controller.pause().resume();
        click(activity, R.id.rl_fangjian);
        pick(activity, "翠湖苑A座1单元1001");
        click(activity, R.id.relativeLayout6);
        pick(activity, "配偶");
        click(activity, R.id.relativeLayout7);
        Activity role = pick(activity, "业主家属");
        // The role picker's result code and data are delivered by hand against the request the
        // profile screen started for a result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
        controller.pause().resume();
        assertEquals("翠湖苑", ((TextView) activity.findViewById(R.id.SettingLogin_VillageNmae)).getText().toString());
        // The role field shows the relation picked through relativeLayout6, not the label picked
        // in the last picker.
        assertEquals("配偶", ((TextView) activity.findViewById(R.id.jiatingjuese)).getText().toString());

        click(activity, R.id.photo);
        // tv_nei_bottem2 picks the album entry in the sheet, which starts ImgSelActivity for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photo().getPath()))));
        // The picked photo's path goes back under the "result" key, and the success toast marks
        // the photo as accepted.
        waitFor(() -> "设置成功.".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.SettingLogin_nickName, "王小明");
        type(activity, R.id.SettingLogin_first_pass, "abc123");
        type(activity, R.id.SettingLogin_second_pass, "abc123");
        click(activity, R.id.artificial_next);
        waitForStart(activity, AudioSuccessNewActivity.class);
        String memberId = SharedPreUtils.getString("member_id", app);
        assertEquals(server.store.member(phone).member_id, memberId);
        assertEquals("王小明", server.store.member(phone).nick_name);
        Store.Binding binding = server.store.defaultBinding(memberId);
        // The default binding must hold the picked room 10201 with family role 2 and owner type 2.
        assertEquals("10201", binding.room_id);
        assertEquals("2", binding.family_role);
        assertEquals("2", binding.owner_type);

        // Clearing member_id means the login below must store it again, so the equality check
        // shows that the new password works.
        SharedPreUtils.putString("member_id", "", app);
        waitForStart(login(phone, "abc123"), HomeActivity.class);
        assertEquals(memberId, SharedPreUtils.getString("member_id", app));
    }

    /** The server fails to issue save tokens, as on a server-side error; counts the requests for one. */
    static int[] refuseTokens() {
        // asked is an array so the anonymous map can count requests and the caller can read the
        // count afterwards.
        int[] asked = {0};
        // The HashMap subclass counts every put and throws instead of storing, while get still
        // works on an empty map.
        server.store.tokens = new HashMap<String, String>() {
            @Override
            public String put(String token, String owner) {
                asked[0]++;
                throw new IllegalStateException("token store unavailable");
            }
        };
        return asked;
    }

    @Test
    public void refusedSaveTokenEndsTheSignUpWithTheServersText() throws Exception {
        ActivityController<SettingLoginNewOneActivity> controller = Robolectric.buildActivity(SettingLoginNewOneActivity.class,
                new Intent().putExtra("mobile_phone_real", "13911110004").putExtra("flag", "0")).setup();
        SettingLoginNewOneActivity activity = controller.get();
        // City, community (needing no ID photos), room and role as their pickers store them.
        for (String[] pair : new String[][] {{"cityNmamw1", "深圳市"}, {"city_id1", "440300"}, {"Village_id1", "102"},
                {"VillageName1", "翠湖苑"}, {"room_address", "翠湖苑A座1单元1001"}, {"building_no", "A座"}, {"unit_number", "1"},
                {"room_number", "1001"}, {"room_id", "10201"}, {"family_role_id", "2"}, {"certification_level", "3"}}) {
            SharedPreUtils.putString(pair[0], pair[1], app);
        }
        controller.pause().resume();
        pickPhoto(activity, R.id.photo);
        waitFor(() -> "设置成功.".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.SettingLogin_nickName, "王小明");
        type(activity, R.id.SettingLogin_first_pass, "abc123");
        type(activity, R.id.SettingLogin_second_pass, "abc123");
        // The real tokens map is kept so finally can restore it after refuseTokens replaces it.
        Map<String, String> tokens = server.store.tokens;
        int[] asked = refuseTokens();
        try {
            click(activity, R.id.artificial_next);
            // String.valueOf turns a missing toast into "null", so startsWith never runs on null.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
            // The pause and looper idle give any further token request time to reach the server,
            // so a count of one shows that no retry was made.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, asked[0]);
        } finally {
            server.store.tokens = tokens;
        }
    }

    @Test
    public void forgottenPasswordCodeOpensTheResetStep() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("title", "找回密码")).setup().get();
        assertEquals("找回密码", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        type(activity, R.id.ForgetPasswordActivity_phone, "13800000002");
        click(activity, R.id.ForgetPasswordActivity_getCode);
        waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.ForgetPasswordActivity_code, server.store.lastSmsCode("13800000002"));
        click(activity, R.id.next);
        Intent reset = waitForStart(activity, ForgetPassword2Activity.class);
        assertEquals("13800000002", reset.getStringExtra("mobile_phone"));
        // The save_token passed to the reset step must map to member 2 in the server's token
        // store.
        assertEquals("2", server.store.tokens.get(reset.getStringExtra("save_token")));
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen the caller started last, waits for the row showing text in its list and taps it. */
    static Activity pick(Activity caller, String text) throws Exception {
        // Takes the last intent the caller started and builds that activity class from the
        // intent's component name.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ListView list = list(picker.getWindow().getDecorView());
        // row is an array so the polling lambda can leave the matching position for the click
        // below.
        int[] row = {0};
        waitFor(() -> {
            // The adapter can be null or empty until the list's data arrives, so each poll checks
            // it before scanning every row.
            for (row[0] = 0; list.getAdapter() != null && row[0] < list.getAdapter().getCount(); row[0]++) {
                // getView with a null convertView builds a new row view for each position, which
                // shows then searches for the text.
                if (shows(list.getAdapter().getView(row[0], null, list), text)) {
                    return true;
                }
            }
            return false;
        });
        // The matching position is clicked as both position and id, and the picker must finish in
        // response.
        list.performItemClick(null, row[0], row[0]);
        assertTrue(picker.isFinishing());
        return picker;
    }

    private static ListView list(View view) {
        // Depth-first search over the view tree that returns the first ListView found; the loop
        // does not descend into a view that is itself a ListView.
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    private static boolean shows(View view, String text) {
        // A match needs exact text equality in the view itself or in any descendant TextView, and
        // the search stops at the first hit.
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Taps button, chooses the album in the sheet that opens, and hands back photo() as the picker would. */
    static void pickPhoto(Activity activity, int button) throws Exception {
        click(activity, button);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photo().getPath()))));
    }

    /** A small JPEG in external storage, as the picker would return it. */
    static File photo() throws Exception {
        // System.nanoTime in the name gives each call its own file under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "picked" + System.nanoTime() + ".jpg");
        file.getParentFile().mkdirs();
        // A 64 by 64 bitmap filled with a single colour is written as JPEG at quality 90 and the
        // stream is closed.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
