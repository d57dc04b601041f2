/*
 * Carries a door-call signal as RongCloud custom message content, in two wire forms. JSON bytes
 * travel through encode and the byte-array constructor. A Parcel carries the message between
 * Android components. obtain builds outgoing messages, and the byte-array constructor rebuilds
 * received ones.
 */
package com.sellenex.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Door-call signal between a door station and the app: state (CALL, RECEIVE, ANSWER, REJECT,
 * OPEN, HANGUP), the sender's name and a content (the room id of a CALL).
 */
@MessageTag(value = "YJM:CallDoorMsg", flag = MessageTag.NONE)
public class CallDoorMessage extends MessageContent {
    private String state;
    private String name;
    private String content;

    /**
     * Only obtain uses this constructor, so outside code builds messages through obtain.
     */
    private CallDoorMessage() {
    }

    /**
     * Missing keys decode as empty strings; unreadable JSON leaves all three fields null.
     */
    public CallDoorMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            state = json.optString("state");
            name = json.optString("name");
            content = json.optString("content");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static CallDoorMessage obtain(String state, String name, String content) {
        CallDoorMessage message = new CallDoorMessage();
        message.state = state;
        message.name = name;
        message.content = content;
        return message;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            // A null field is dropped from the JSON instead of being written, so the receiver
            // reads it back as an empty string.
            json.put("state", state);
            json.put("name", name);
            json.put("content", content);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            // Callers receive null bytes when encoding fails.
            return null;
        }
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order state, name, content must match the three reads in CREATOR.
        dest.writeString(state);
        dest.writeString(name);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<CallDoorMessage> CREATOR = new Parcelable.Creator<CallDoorMessage>() {
        @Override
        public CallDoorMessage createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads come back in write order.
            return obtain(source.readString(), source.readString(), source.readString());
        }

        @Override
        public CallDoorMessage[] newArray(int size) {
            return new CallDoorMessage[size];
        }
    };
}
