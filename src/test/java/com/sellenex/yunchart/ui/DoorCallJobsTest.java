/*
 * Robolectric tests play a door station calling a resident through the IM client and the RTC
 * engine. setUp grants the microphone, stores the resident's nick name and chat account, connects
 * the IM as resident1 and initialises SealAppContext before any message is delivered.
 * doorStationMessages delivers a CallDoorMessage from door1 and, for CALL, waits for the intent
 * that starts the call screen; doorStationSends builds that screen, and lastSent reads the newest
 * message the app sent. Tests then press answer, open, refuse and hang up, and check the states
 * sent, the room the app joins and the screen closing.
 */
package com.sellenex.yunchart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellenex.message.CallDoorMessage;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.R;
import com.sellenex.yunchart.utils.SealAppContext;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

/** A door station calls through RongCloud, the resident answers, opens the door and hangs up. */
public class DoorCallJobsTest extends AppTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SharedPreUtils.putString("nick_name", "王五", app);
        SharedPreUtils.putString("chat_account", "resident1", app);
        // Connecting as resident1 matches the target of every message delivered below.
        RongIMClient.connect("resident1", null);
        SealAppContext.init(app);
    }

    /** The door station sends state and room through the IM; the call screen it opens is returned. */
    private DoorCallActivity doorStationSends(String state, String room) {
        // Returns null for each state except CALL, since only a call starts the screen.
        Intent started = doorStationMessages(state, room);
        return started == null ? null : Robolectric.buildActivity(DoorCallActivity.class, started).setup().get();
    }

    /** The door station sends state and room through the IM; for a CALL the intent that starts the call screen is returned. */
    private Intent doorStationMessages(String state, String room) {
        // The second argument is the caller name the screen shows. The room is given with a slash,
        // as door/102, while the app joins and addresses the RTC room door102.
        CallDoorMessage content = CallDoorMessage.obtain(state, "1栋1单元门口", room);
        Message message = Message.obtain("resident1", Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId("door1");
        RongIMClient.getInstance().deliver(message);
        if (!state.equals("CALL")) {
            return null;
        }
        // A one-element array lets the lambda keep the intent it found, because a captured local
        // must be effectively final.
        final Intent[] started = new Intent[1];
        // The start is polled for rather than read once, since the call screen may be started
        // after deliver returns.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DoorCallActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * Returns the newest entry in the IM client's sent list; it throws if nothing has been sent
     * yet.
     */
    private static CallDoorMessage lastSent() {
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        return (CallDoorMessage) sent.get(sent.size() - 1).getContent();
    }

    @Test
    public void doorStationCallOpensTheCallScreenAndAnswersReceive() {
        DoorCallActivity call = doorStationSends("CALL", "door/101");

        // The incoming-call view shows the caller name, and the app has already replied RECEIVE to
        // door1.
        assertEquals("1栋1单元门口", ((TextView) call.findViewById(io.rong.callkit.R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_coming_call).getVisibility());
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        Message receive = sent.get(sent.size() - 1);
        assertEquals("door1", receive.getTargetId());
        assertEquals("RECEIVE", ((CallDoorMessage) receive.getContent()).getState());
    }

    @Test
    public void answerJoinsTheRoomOpenSendsOpenAndHangUpLeaves() {
        // The room is given a remote user with video and audio streams before the call, so the
        // answer has streams to join.
        RongRTCRoom room = RongRTCEngine.getInstance().getRoom("door102");
        room.addRemoteUser(new RongRTCRemoteUser("door1", Arrays.asList(
                new RongRTCAVInputStream(MediaType.VIDEO), new RongRTCAVInputStream(MediaType.AUDIO))));
        DoorCallActivity call = doorStationSends("CALL", "door/102");

        call.findViewById(R.id.btn_answer_call).performClick();
        assertEquals("ANSWER", lastSent().getState());
        waitFor(() -> call.findViewById(R.id.ll_voice_control).getVisibility() == View.VISIBLE);
        // After joining, the local preview is the single child of local_container.
        assertEquals(1, ((FrameLayout) call.findViewById(R.id.local_container)).getChildCount());

        // Opening the door sends OPEN to the room id door102, not to door1, and carries the stored
        // nick name.
        call.findViewById(R.id.kaimen).performClick();
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        Message open = sent.get(sent.size() - 1);
        assertEquals("door102", open.getTargetId());
        assertEquals("OPEN", ((CallDoorMessage) open.getContent()).getState());
        assertEquals("王五", ((CallDoorMessage) open.getContent()).getName());

        // The permission to open arrives as an RTC_ROOM message delivered through the room, and
        // the screen's state text changes to say it was granted.
        Message granted = Message.obtain("door102", Conversation.ConversationType.RTC_ROOM,
                CallDoorMessage.obtain("OPEN", "物业", "OPEN"));
        room.deliver(granted);
        waitFor(() -> "物业已授权开门".equals(((TextView) call.findViewById(R.id.tv_call_state)).getText().toString()));

        // Hanging up leaves the room, shows the hang-up toast and closes the screen.
        call.findViewById(R.id.btn_hangup_call).performClick();
        waitFor(() -> "挂断成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call.isFinishing());
    }

    @Test
    public void refusingSendsRejectAndDoorStationHangUpClosesTheScreen() {
        // Refusing sends REJECT and closes the screen at once. A second call is then left
        // unanswered and ended by the door station's HANGUP.
        DoorCallActivity refused = doorStationSends("CALL", "door/103");
        refused.findViewById(R.id.btn_refuse_call).performClick();
        assertEquals("REJECT", lastSent().getState());
        assertTrue(refused.isFinishing());

        DoorCallActivity missed = doorStationSends("CALL", "door/104");
        // HANGUP starts nothing, so this returns null; the missed screen closes by itself, which
        // the test waits for.
        doorStationSends("HANGUP", "door/104");
        waitFor(missed::isFinishing);
    }

    @Test
    public void theCallScreenGivesTheLockScreenBackWhenItCloses() {
        // The shadow of a keyguard lock from the system service, used to read whether the lock
        // screen is enabled.
        ShadowKeyguardManager.ShadowKeyguardLock keyguard =
                Shadow.extract(app.getSystemService(KeyguardManager.class).newKeyguardLock("test"));
        ActivityController<DoorCallActivity> screen =
                Robolectric.buildActivity(DoorCallActivity.class, doorStationMessages("CALL", "door/107")).setup();
        // While the call screen is up the keyguard is disabled. After the refusal and the full
        // pause, stop and destroy sequence it must be enabled again.
        assertFalse(keyguard.isEnabled());
        screen.get().findViewById(R.id.btn_refuse_call).performClick();
        screen.pause().stop().destroy();
        assertTrue(keyguard.isEnabled());
    }

    @Test
    public void aSecondCallDuringAJoinedCallCanBeAnswered() {
        // Each of the two rooms gets a remote user, so both calls can be joined.
        RongRTCRoom first = RongRTCEngine.getInstance().getRoom("door105");
        first.addRemoteUser(new RongRTCRemoteUser("door1", Arrays.asList(new RongRTCAVInputStream(MediaType.VIDEO))));
        RongRTCEngine.getInstance().getRoom("door106").addRemoteUser(
                new RongRTCRemoteUser("door2", Arrays.asList(new RongRTCAVInputStream(MediaType.VIDEO))));
        ActivityController<DoorCallActivity> screen =
                Robolectric.buildActivity(DoorCallActivity.class, doorStationMessages("CALL", "door/105")).setup();
        DoorCallActivity call = screen.get();
        call.findViewById(R.id.btn_answer_call).performClick();
        waitFor(() -> call.findViewById(R.id.ll_voice_control).getVisibility() == View.VISIBLE);

        // The second CALL reaches the running screen through newIntent. It must show the incoming
        // view again and send RECEIVE, and getRoom for door105 must no longer return the first
        // room object.
        screen.newIntent(doorStationMessages("CALL", "door/106"));
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_coming_call).getVisibility());
        assertEquals("RECEIVE", lastSent().getState());
        assertNotSame(first, RongRTCEngine.getInstance().getRoom("door105"));

        call.findViewById(R.id.btn_answer_call).performClick();
        waitFor(() -> call.findViewById(R.id.ll_voice_control).getVisibility() == View.VISIBLE);
        // After answering the second call, OPEN must go to door106, not to the first room.
        call.findViewById(R.id.kaimen).performClick();
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        assertEquals("door106", sent.get(sent.size() - 1).getTargetId());
    }
}
