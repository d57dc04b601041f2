/*
 * Sees each incoming RongIM message but acts only on CallDoorMessage content, switching on its
 * state string. A CALL opens the door-call screen, and a HANGUP becomes a sticky EventBus event
 * for the screen to react to.
 */
package com.sellenex.yunchart.message;

import com.sellenex.message.CallDoorMessage;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.modle.CallDoorBean;
import com.sellenex.yunchart.ui.DoorCallActivity;

import org.greenrobot.eventbus.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Hands a door station's CallDoorMessage on: "CALL" (content = room id) opens the call screen,
 * "HANGUP" closes it.
 */
public class CallDoorReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int left) {
        if (!(message.getContent() instanceof CallDoorMessage)) {
            // Returning false leaves every other message type unhandled here.
            return false;
        }
        CallDoorMessage callDoorMessage = (CallDoorMessage) message.getContent();
        if ("CALL".equals(callDoorMessage.getState())) {
            // The application context is used because the listener has no activity; the sender's
            // user id is passed on as the peer of the call.
            DoorCallActivity.intentToDoorCallActivity(AppcationHome.getContext(), callDoorMessage.getContent(),
                    callDoorMessage.getName(), message.getSenderUserId());
        } else if ("HANGUP".equals(callDoorMessage.getState())) {
            // Sticky, so a subscriber that registers after the post still receives the hang-up.
            EventBus.getDefault().postSticky(new CallDoorBean("HANGUP"));
        }
        // Any CallDoorMessage counts as handled, even one whose state is neither CALL nor HANGUP
        // and is ignored.
        return true;
    }
}
