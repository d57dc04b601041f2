/*
 * Renders ContactNotificationMessage items in the RongIM conversation view. newView creates a bare
 * TextView and bindView fills it with the message text. The conversation-list summary shows that
 * same text, and taps have no effect.
 */
package com.sellenex.yunchart.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ContactNotificationMessage;

/**
 * Chat item of a contact (friend request) notification: its message text.
 */
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // No layout is inflated; the cast in bindView relies on this view being a TextView.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, ContactNotificationMessage content, UIMessage message) {
        ((TextView) v).setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(ContactNotificationMessage data) {
        // A null message becomes an empty summary instead of a null passed to SpannableString.
        return new SpannableString(data.getMessage() == null ? "" : data.getMessage());
    }

    @Override
    public void onItemClick(View view, int position, ContactNotificationMessage content, UIMessage message) {
    }
}
