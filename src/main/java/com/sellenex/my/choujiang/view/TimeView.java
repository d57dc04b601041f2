package com.sellenex.my.choujiang.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text of the red-packet lottery: shows hh:mm:ss left of the time set, or the text
 * given to stop while no countdown runs.
 */
public class TimeView extends TextView {
    private long time;
    private CountDownTimer timer;

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Stops the countdown and shows text. */
    public void stop(String text) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(text);
    }

    /** Counts down again from the time set; while the text is a final one it stays shown. */
    public void reStart() {
        if (timer != null) {
            timer.cancel();
        }
        final CharSequence fixed = timer == null ? getText() : "";
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long left) {
                if (fixed.length() == 0) {
                    long s = left / 1000;
                    setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
            }
        };
        timer.start();
    }
}
