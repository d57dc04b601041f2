// Stand-in for WaterWaveProgress (a round progress view filled with a moving water wave): keeps the progress
// (0..max) and draws a circle filled to that level with a sine wave edge; animateWave() moves the wave.
package cn.modificator.waterwave_progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaterWaveProgress extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mProgress;
    private final int mMaxProgress = 100;
    private float mWaveOffset;
    private ValueAnimator mAnimator;

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4);
        mRingPaint.setColor(Color.parseColor("#33B5E5"));
        mWaterPaint.setColor(Color.parseColor("#8033B5E5"));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    public void animateWave() {
        if (mAnimator != null && mAnimator.isRunning()) return;
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        if (radius <= 0) return;
        float level = cy + radius - 2 * radius * mProgress / mMaxProgress;
        float amplitude = radius / 12;
        mPath.reset();
        mPath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            mPath.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / radius * Math.PI + mWaveOffset));
        }
        mPath.lineTo(cx + radius, cy + radius);
        mPath.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawPath(mPath, mWaterPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mTextPaint.setTextSize(radius / 2);
        canvas.drawText(mProgress * 100 / mMaxProgress + "%", cx, cy + radius / 6, mTextPaint);
    }
}
