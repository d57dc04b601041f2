/*
 * A RongIM message content carrying a single string, moved in two forms. It travels as UTF-8 JSON
 * bytes through the byte-array constructor and encode, and as an Android Parcel through
 * writeToParcel and CREATOR. Both JSON sides use the one key content, so they must agree on it for
 * a message to survive a round trip.
 */
package com.sellenex.yunchart.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A custom chat message type registered with RongIM: a plain text content.
 */
@MessageTag(value = "YJM:TestMsg", flag = MessageTag.ISPERSISTED)
public class TestMessage extends MessageContent {
    private String content;

    public TestMessage(byte[] data) {
        try {
            // optString yields an empty string when the key is absent; a malformed payload is
            // logged and leaves content null.
            content = new JSONObject(new String(data, "UTF-8")).optString("content");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Private: only CREATOR builds from a parcelled string.
     */
    private TestMessage(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        try {
            // Example: content "hi" encodes to {"content":"hi"}; a null content is dropped by put,
            // giving {}, which decodes back to an empty string.
            return new JSONObject().put("content", content).toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only content, which createFromParcel reads back as its single string.
        dest.writeString(content);
    }

    public static final Parcelable.Creator<TestMessage> CREATOR = new Parcelable.Creator<TestMessage>() {
        @Override
        public TestMessage createFromParcel(Parcel source) {
            return new TestMessage(source.readString());
        }

        @Override
        public TestMessage[] newArray(int size) {
            return new TestMessage[size];
        }
    };
}
