package com.daldetia.housecar_lock.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldetia.housecar_lock.events.CircleSeekEvent;

/**
 * A ring that fills one step every speed ms once started and tells its event when it is full.
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mSpeed = 10;
    private int mRadius = 0;
    private int mMax = 100;
    private int mProgress = 0;
    private CircleSeekEvent mEvent;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mProgress++;
            invalidate();
            if (mProgress >= mMax) {
                if (mEvent != null) {
                    mEvent.done();
                }
            } else {
                postDelayed(this, mSpeed);
            }
        }
    };

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF2196F3);
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setEvent(CircleSeekEvent event) {
        mEvent = event;
    }

    /** Sets the full value of the ring. */
    public void setProgress(int max) {
        mMax = max;
    }

    public void startProgress() {
        removeCallbacks(mStep);
        mProgress = 0;
        invalidate();
        postDelayed(mStep, mSpeed);
    }

    public void stopProgress() {
        removeCallbacks(mStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMax <= 0 || mProgress <= 0) {
            return;
        }
        float half = mPaint.getStrokeWidth() / 2;
        float r = (mRadius > 0 ? mRadius : Math.min(getWidth(), getHeight()) / 2f) - half;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mPaint);
    }
}
