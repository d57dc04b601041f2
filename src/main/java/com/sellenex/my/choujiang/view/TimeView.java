package com.sellenex.my.choujiang.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text of the red-packet lottery: shows hh:mm:ss left of the time set, unless a text
 * given to stop is kept on show until that countdown ends.
 */
public class TimeView extends TextView {
    private long time;
    private String stopText;
    private CountDownTimer timer;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Ends the countdown and shows text. */
    public void stop(String text) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopText = text;
        setText(text);
    }

    /** Counts down from the time set. */
    public void reStart() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long left) {
                if (stopText == null) {
                    long s = left / 1000;
                    setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                stopText = null;
            }
        };
        timer.start();
    }
}
