/*
 * Draws a bar that fills from the left edge, sweeping from empty to full every two seconds and
 * restarting until stopped. The animator writes progress and requests a redraw, and onLayout
 * caches the measured size. onDraw then fills a rectangle whose width is that size times progress,
 * in the paint's color.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorRes;

public class ProgressView extends View {
    private float progress;
    private Paint paint;
    private ValueAnimator startAnimator;
    private int width;
    private int height;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();

        // Eases in and out between 0 and 1, then jumps back to 0 on each repeat.
        startAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        startAnimator.setDuration(2000);
        startAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startAnimator.setRepeatMode(ValueAnimator.RESTART);
        startAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            postInvalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 400 and progress of 0.25 give a 100 px wide rectangle at full
        // height; before the first layout, width and height are 0 and nothing shows.
        canvas.drawRect(0, 0, width * progress, height, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setColor(@ColorRes int id) {
        // Takes a color resource id, not a color value; until this is called the paint keeps its
        // default color.
        paint.setColor(getContext().getResources().getColor(id));
    }

    public void start() {
        if (!startAnimator.isStarted()) {
            startAnimator.start();
        }
    }

    public void stop() {
        if (startAnimator != null && startAnimator.isStarted()) {
            startAnimator.end();
        }
        // Zero progress draws a zero-width rectangle, so the bar clears whether or not the
        // animator was running.
        progress = 0;
        postInvalidate();
    }
}
