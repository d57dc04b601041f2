// Stand-in for RongCloud IMKit 2.x (IM UI kit): the real-time location item template; there is no location sharing here, so it shows an empty line.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public class RealTimeLocationMessageProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
    }
}
