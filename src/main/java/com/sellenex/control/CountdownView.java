/*
 * Draws a translucent disc with a coloured arc that grows clockwise from the top. After star() it
 * redraws at most every 50 ms until the set time has passed, then calls the finish Action.
 */
package com.sellenex.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The start screen's round "skip" button: a ring that fills over the given time, then calls the
 * finish action.
 */
public class CountdownView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progressColor = Color.RED;
    /**
     * Milliseconds, 3000 by default. Each tick rereads it, so calling setTime during a countdown
     * moves its end.
     */
    private int time = 3000;
    private float progress;
    private Action onFinishAction;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTime(int millis) {
        time = millis;
    }

    public void setOnFinishAction(Action action) {
        onFinishAction = action;
    }

    /** Starts the countdown. */
    public void star() {
        final long begin = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                long passed = SystemClock.uptimeMillis() - begin;
                progress = Math.min(1f, (float) passed / time);
                invalidate();
                if (passed < time) {
                    // Shortens the last wait so the end lands on time: with time 3000 and 2980 ms
                    // passed, the next run comes 20 ms later.
                    postDelayed(this, Math.min(50, time - passed));
                } else if (onFinishAction != null) {
                    onFinishAction.onAction();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        // Insets the oval by one stroke width; for a view 120 pixels wide the stroke is 10 and the
        // oval spans 10 to 110.
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawOval(ring, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressColor);
        // Starts at the top, -90 degrees; progress 0.5 sweeps 180 degrees.
        canvas.drawArc(ring, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically.
        canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
