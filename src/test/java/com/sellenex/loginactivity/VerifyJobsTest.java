/*
 * Drives the sign-up and owner-verification screens end to end under Robolectric against the fake
 * server inherited from AppTest, then checks both the screens' output and the server's stored
 * members, bindings, tokens and audits. Each test seeds shared preferences through put, often logs
 * in first, then clicks, types and picks through the static helpers of LoginJobsTest and waits for
 * the next activity to start. Audit tests read the audit count before submitting, so the new
 * record is found at that index afterwards. The one test that swaps the server's token map
 * restores the original map in a finally block.
 */
package com.sellenex.loginactivity;

import static com.sellenex.loginactivity.LoginJobsTest.click;
import static com.sellenex.loginactivity.LoginJobsTest.login;
import static com.sellenex.loginactivity.LoginJobsTest.pickPhoto;
import static com.sellenex.loginactivity.LoginJobsTest.pick;
import static com.sellenex.loginactivity.LoginJobsTest.refuseTokens;
import static com.sellenex.loginactivity.LoginJobsTest.type;
import static com.sellenex.loginactivity.LoginJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile completion, identity choice, owner verification and the result page. */
public class VerifyJobsTest extends AppTest {

    /**
     * Application context shared by every preference read and write and by the permission grant.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the arguments as alternating key and value pairs, so the count must be even; an odd
     * count makes pairs[i + 1] go out of bounds on the last key.
     */
    private void put(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            SharedPreUtils.putString(pairs[i], pairs[i + 1], app);
        }
    }

    /**
     * Returns only once the login flow has started HomeActivity, so later steps run with a
     * signed-in session.
     */
    private void logIn(String phone, String password) {
        waitForStart(login(phone, password), HomeActivity.class);
    }

    /** Picks 1990-05-20 in the profile's birthday picker. */
    private static void pickBirthday(Activity activity) {
        click(activity, R.id.data1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the profile shows 1990-05-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper by the confirm click, so the date text is set
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedInMemberCompletesProfile() {
        logIn("13800000002", "654321");
        put("cityNmamw1", "深圳市", "city_id1", "440300", "Village_id1", "102", "VillageName1", "翠湖苑");
        // flag "1" opens the profile screen in its logged-in mode, which shows the community
        // stored under VillageName1.
        SettingLoginNewActivity activity = Robolectric.buildActivity(SettingLoginNewActivity.class,
                new Intent().putExtra("flag", "1")).setup().get();
        assertEquals("翠湖苑", ((TextView) activity.findViewById(R.id.SettingLogin_VillageNmae)).getText().toString());
        type(activity, R.id.SettingLogin_nickName, "小李");
        click(activity, R.id.tv_nv);
        pickBirthday(activity);
        assertEquals("1990-05-20", ((TextView) activity.findViewById(R.id.date2)).getText().toString());
        click(activity, R.id.next);
        Intent home = waitForStart(activity, HomeActivity.class);
        // The home screen must be started with FLAG_ACTIVITY_CLEAR_TASK; the bitwise AND is
        // nonzero only if that flag is set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("小李", server.store.memberById("2").nick_name);
        assertEquals("1990-05-20", server.store.memberById("2").birthday);
        // At least one binding of member 2 must point at community 102, the Village_id1 value
        // seeded above.
        assertTrue(server.store.bindings("2").stream().anyMatch(b -> b.community_id.equals("102")));
    }

    @Test
    public void newProfileHandsTheInvitationCodeToTheIdentityChoice() throws Exception {
        // Granting READ_EXTERNAL_STORAGE lets the photo pick go ahead without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        put("cityNmamw1", "深圳市", "city_id1", "440300", "Village_id1", "102", "VillageName1", "翠湖苑");
        SettingLoginNewActivity activity = Robolectric.setupActivity(SettingLoginNewActivity.class);
        pickPhoto(activity, R.id.photo);
        // Waits for the toast that follows the avatar upload before filling in the rest of the
        // form.
        waitFor(() -> "设置成功.".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.SettingLogin_nickName, "小李");
        click(activity, R.id.tv_nv);
        pickBirthday(activity);
        type(activity, R.id.SettingLogin_first_pass, "abc123");
        type(activity, R.id.SettingLogin_second_pass, "abc123");
        type(activity, R.id.SettingLogin_invitation_code, "YQ2024");
        click(activity, R.id.next);
        Intent choice = waitForStart(activity, IdChangeNewActivity.class);
        // The register form travels as a URL-encoded string in which %5B and %5D are the encoded
        // brackets of user[invitation_code]; the message argument prints the whole string if the
        // check fails.
        assertTrue(choice.getStringExtra("User_Register"), choice.getStringExtra("User_Register")
                .contains("user%5Binvitation_code%5D=YQ2024"));
    }

    @Test
    public void identityChoiceDuringSignUpOpensTheAuditWithTheForm() {
        // verify_type "3" is the stored value these identity-choice screens are opened with.
        put("verify_type", "3");
        IdChangeNewActivity activity = Robolectric.buildActivity(IdChangeNewActivity.class, new Intent()
                .putExtra("User_Register", "user%5Bnick_name%5D=x").putExtra("city_name", "深圳市")
                .putExtra("community_name", "翠湖苑")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Clicks the second row (position 1) of the identity list; the test expects this choice to
        // yield owner_type "2" and its title.
        list.getAdapter().getView(1, null, list).performClick();
        click(activity, R.id.next);
        Intent audit = shadowOf(activity).getNextStartedActivity();
        assertEquals(YezhuAuditActivity4.class.getName(), audit.getComponent().getClassName());
        assertEquals("2", audit.getStringExtra("owner_type"));
        assertEquals("业主家属", audit.getStringExtra("title"));
        // The form received from the profile step is expected to be passed on to the audit
        // unchanged.
        assertEquals("user%5Bnick_name%5D=x", audit.getStringExtra("User_Register"));
    }

    @Test
    public void identityChoiceForACommunityOpensTheManualAudit() {
        put("verify_type", "3");
        IdChangeActivity activity = Robolectric.setupActivity(IdChangeActivity.class);
        click(activity, R.id.next);
        Intent audit = shadowOf(activity).getNextStartedActivity();
        assertEquals(YezhuAuditActivity3.class.getName(), audit.getComponent().getClassName());
        assertEquals("1", audit.getStringExtra("owner_type"));
        // Choosing an identity for a community must store "-1" under YezhuIdActivity, the value
        // the two YezhuAuditActivity3 tests below seed.
        assertEquals("-1", SharedPreUtils.getString("YezhuIdActivity", app));
    }

    @Test
    public void ownerAuditWithThreePhotosIsSubmitted() throws Exception {
        logIn("13800000001", "123456");
        put("YezhuIdActivity", "1", "cityNmamw", "深圳市", "city_id", "440300", "VillageName", "阳光花园",
                "Village_id", "101", "building_no", "2栋", "unit_number", "1", "room_number", "201",
                "room_id", "10103", "mycommunity_ids", "501");
        YezhuAuditActivity activity = Robolectric.buildActivity(YezhuAuditActivity.class,
                new Intent().putExtra("owner_type", "1").putExtra("title", "业主")).setup().get();
        // The room line joins building_no, unit_number and room_number: "2栋" + "1" + "201" gives
        // "2栋1201".
        assertEquals("2栋1201", ((TextView) activity.findViewById(R.id.artificial_room)).getText().toString());
        for (int id : new int[] {R.id.artificial_positive, R.id.artificial_opposite, R.id.artificial_other}) {
            click(activity, id);
            // Each photo slot must fire an image-capture intent for a result.
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Bitmap bitmap = photoBitmap();
            // Stands in for the camera by writing a JPEG to the file named in the intent's
            // EXTRA_OUTPUT Uri.
            try (FileOutputStream out = new FileOutputStream(
                    ((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result carries null data, so the activity can only find the photo in that output
            // file.
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        // Read before submitting so the new audit is the entry at this index.
        int audits = server.store.audits.size();
        click(activity, R.id.artificial_next);
        Intent done = waitForStart(activity, AudioSuccessActivity.class);
        // The result page is expected to be opened with id 3 after a photo audit.
        assertEquals(3, done.getIntExtra("id", 0));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        Map<String, String> audit = server.store.audits.get(audits);
        assertEquals("101", audit.get("community_id"));
        // All three photos must reach the server as one comma-separated images value.
        assertEquals(3, audit.get("images").split(",").length);
        // After a successful submit the screen must have reset Village_id to an empty string.
        assertEquals("", SharedPreUtils.getString("Village_id", app));
    }

    @Test
    public void auditOfACommunityNeedingNoPhotosIsSubmitted() throws Exception {
        logIn("13800000001", "123456");
        // The community the identity choice was made for.
        put("YezhuIdActivity", "-1", "cityNmamw", "深圳市", "city_id", "440300", "VillageName", "翠湖苑",
                "Village_id", "102", "certification_level", "3", "mycommunity_ids", "502");
        ActivityController<YezhuAuditActivity3> controller = Robolectric.buildActivity(YezhuAuditActivity3.class,
                new Intent().putExtra("owner_type", "1").putExtra("title", "业主")).setup();
        YezhuAuditActivity3 activity = controller.get();
        click(activity, R.id.rl_fangjian);
        pick(activity, "翠湖苑A座1单元1001");
        // The family-role picker is opened only once app_config holds a value.
        waitFor(() -> !SharedPreUtils.getString("app_config", app).isEmpty());
        click(activity, R.id.relativeLayout6);
        pick(activity, "本人");
        // Pausing and resuming runs the activity's resume path before the room label is checked.
        controller.pause().resume();
        assertEquals("翠湖苑A座1单元1001", ((TextView) activity.findViewById(R.id.xuanzefanghao)).getText().toString());
        int audits = server.store.audits.size();
        click(activity, R.id.artificial_next);
        waitForStart(activity, AudioSuccessActivity.class);
        Map<String, String> audit = server.store.audits.get(audits);
        assertEquals("102", audit.get("community_id"));
        assertEquals("1", audit.get("family_role"));
        // Submitting binds member 1 to room 10201 in community 102.
        assertEquals("10201", server.store.bindings("1").stream()
                .filter(b -> b.community_id.equals("102")).findFirst().get().room_id);
    }

    @Test
    public void auditWithPhotosEndsOnARefusedTokenAndUploadsThemOnceOnARetry() throws Exception {
        logIn("13800000001", "123456");
        put("YezhuIdActivity", "-1", "cityNmamw", "深圳市", "city_id", "440300", "VillageName", "阳光花园",
                "Village_id", "101", "mycommunity_ids", "501", "room_address", "阳光花园2栋1单元201",
                "building_no", "2栋", "unit_number", "1", "room_number", "201", "room_id", "10103");
        ActivityController<YezhuAuditActivity3> controller = Robolectric.buildActivity(YezhuAuditActivity3.class,
                new Intent().putExtra("owner_type", "1").putExtra("title", "业主")).setup();
        YezhuAuditActivity3 activity = controller.get();
        // Seeds the family role directly instead of picking it; the pause and resume below run the
        // resume path after this write.
        put("family_role_one", "本人", "family_role_id", "1");
        controller.pause().resume();
        for (int id : new int[] {R.id.artificial_positive, R.id.artificial_opposite, R.id.artificial_other}) {
            pickPhoto(activity, id);
        }
        Map<String, String> tokens = server.store.tokens;
        // The returned array is read after the first submit, where its first element must be 1.
        int[] asked = refuseTokens();
        try {
            click(activity, R.id.artificial_next);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
            // Gives background work time to post its result, then runs whatever it queued on the
            // main looper, so the dialog state below is final.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, asked[0]);
            // After the error the progress dialog must be gone, so the user can retry.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // The token sent has been used up already: the server answers the audit with state 4.
            server.store.tokens = new HashMap<String, String>(tokens) {
                // Starts false, so the first remove is the one that reports a missing token.
                boolean refused;

                @Override
                public String remove(Object token) {
                    String owner = super.remove(token);
                    if (refused) {
                        return owner;
                    }
                    refused = true;
                    return null;
                }
            };
            // Counted again because the first attempt may have changed the number of stored
            // audits.
            int audits = server.store.audits.size();
            click(activity, R.id.artificial_next);
            waitForStart(activity, AudioSuccessActivity.class);
            // The retry must still deliver exactly three images.
            assertEquals(3, server.store.audits.get(audits).get("images").split(",").length);
        } finally {
            // Restores the original token map even when an assertion fails, so later tests see the
            // normal server.
            server.store.tokens = tokens;
        }
    }

    @Test
    public void manualAuditPicksCityAndCommunity() throws Exception {
        ActivityController<YezhuAuditActivity> controller = Robolectric.buildActivity(YezhuAuditActivity.class,
                new Intent().putExtra("owner_type", "1").putExtra("title", "业主")).setup();
        YezhuAuditActivity activity = controller.get();
        // The city list is the one the app's config stored at start.
        waitFor(() -> !SharedPreUtils.getString("app_config", app).isEmpty());
        click(activity, R.id.relativeLayout1);
        pick(activity, "深圳市");
        click(activity, R.id.relativeLayout2);
        pick(activity, "阳光花园");
        // Resumes the screen after both picks, so the labels are checked after the resume path has
        // run.
        controller.pause().resume();
        assertEquals("深圳市", ((TextView) activity.findViewById(R.id.artificial_city)).getText().toString());
        assertEquals("阳光花园", ((TextView) activity.findViewById(R.id.artificial_village)).getText().toString());
        assertEquals("请上传身份证正反面及房产证明", ((TextView) activity.findViewById(R.id.tv_owner_tips)).getText().toString());
        // The picks must also store the ids 440300 and 101 for the chosen city and community.
        assertEquals("440300", SharedPreUtils.getString("city_id", app));
        assertEquals("101", SharedPreUtils.getString("Village_id", app));
    }

    @Test
    public void resultPageLeadsHome() {
        // With id 2 the result page is expected to show the success title and login_success3 text.
        AudioSuccessActivity activity = Robolectric.buildActivity(AudioSuccessActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        assertEquals("认证成功", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(app.getString(R.string.login_success3),
                ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        click(activity, R.id.next);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // As after the profile step, leaving the result page must clear the task below
        // HomeActivity.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static Bitmap photoBitmap() {
        // A 64 by 64 bitmap filled with one opaque colour gives each fake camera photo real pixel
        // data to compress.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF33AA66);
        return bitmap;
    }
}
