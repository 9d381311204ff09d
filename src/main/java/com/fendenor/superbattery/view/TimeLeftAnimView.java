/*
 * Draws a full track ring and, over it, an arc that starts at the top and grows clockwise with the
 * progress. Both are sized to the view and inset by half the stroke width, so the 12 dp line stays
 * inside the bounds.
 */
package com.fendenor.superbattery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, from the top clockwise, covers the progress given in percent.
 */
public class TimeLeftAnimView extends View {
    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    public TimeLeftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        mTrack.setStyle(Paint.Style.STROKE);
        mTrack.setStrokeWidth(stroke);
        mTrack.setColor(0xFFE0E0E0);
        // Copies the track's flags, style and stroke width, then changes only the colour, so both
        // rings share one width.
        mArc.set(mTrack);
        mArc.setColor(0xFF1E88E5);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Forces onDraw to run again with the new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mTrack.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mTrack);
        // -90 degrees is the top of the ring, and each percent adds 3.6 degrees: 50 gives 180
        // degrees, a half ring.
        canvas.drawArc(mBounds, -90, mProgress * 3.6f, false, mArc);
    }
}
