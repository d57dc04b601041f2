// Stand-in for RongCloud IMLib 2.x (IM client): the base of every message body; subclasses encode themselves and are Parcelable.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
