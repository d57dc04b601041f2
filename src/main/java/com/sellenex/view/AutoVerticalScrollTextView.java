/*
 * A TextSwitcher that builds its line views through makeView. Text changes animate only after next
 * has set slide animations from the current height.
 */
package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One line of notice text that slides up to the next line.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setTextSize(14);
        textView.setTextColor(0xFF333333);
        return textView;
    }

    /** Plays the slide-up before the caller sets the next text. */
    public void next() {
        // Distances come from getHeight, so before layout the height is 0 and the change shows no
        // movement. For a 48 px view, the new line rises 48 px while the old one leaves 48 px
        // upward, 300 ms each.
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(300);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -getHeight());
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
