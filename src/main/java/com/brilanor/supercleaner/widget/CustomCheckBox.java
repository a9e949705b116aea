/*
 * A three-state check box drawn straight onto the canvas. Status 0 shows a filled inner square, 1
 * an outlined square and 2 a tick, each over a rounded square "floor" in the checked color. Every
 * layer is sized by its own scale field, and onDraw reads those fields every frame. setCheckStatus
 * either jumps the scales to their resting values or runs a floor pulse, hide animators for the
 * other layers and a delayed show animator for the new one. onLayout sets the center, stroke width
 * and tick points from the measured size, so drawing relies on layout having run first.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brilanor.resources.ResourceIds;
import com.brilanor.supercleaner.base.CleanApplication;

public class CustomCheckBox extends View implements CustomCheckable {

    /**
     * Fallback colors, used when the layout's attributes leave either color unset.
     */
    private static final int COLOR_CHECKED = 0xFFFF0000;
    private static final int COLOR_UNCHECKED = 0xFFFFFFFF;
    /**
     * Bundle keys that onSaveInstanceState and onRestoreInstanceState share; they must match for
     * the status to survive a restore.
     */
    private static final String KEY_INSTANCE_STATE = "InstanceState";
    private static final String KEY_CHECK_STATUS = "CheckStatus";

    private Paint mAllPaint;
    private Paint mFloorPaint;
    private Paint mNonPaint;
    private Paint mHalfPaint;
    // 0: unchecked, 1: half checked, 2: all checked
    private int mCheckStatus;
    /**
     * Drawing multipliers for each layer. The start values match status 0, with the filled square
     * fully shown. The outlined square rests at 0.9, not 1.
     */
    private float mFloorScale = 1, mNonScale = 1, mHalfScale = 0, mAllScale = 0;
    private ValueAnimator floorAnimator;
    private ValueAnimator showHalfAnimator,
            showAllAnimator, showNonAnimator;
    private ValueAnimator hideHalfAnimator,
            hideAllAnimator, hideNonAnimator;
    /**
     * Set in onLayout to a ninth of the width, with a minimum of 3 px. It is shared by the
     * outlined square and the tick.
     */
    private int mStrokeWidth;
    private Path mTickPath;
    private Point mCenterPoint;
    /**
     * The tick's left end, bottom vertex and right end, in that order, placed by onLayout.
     */
    private Point[] mTickPoints;

    private static final int DEF_DRAW_SIZE = 20;//dp
    /**
     * Milliseconds. It is both the duration and the start delay of the show animators, and the
     * duration of the floor pulse.
     */
    private static final int DEF_ANIM_DURATION = 200;


    public CustomCheckBox(Context context) {
        super(context);
        init(null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Rounds to the nearest pixel. For example, density 2.625 times 20 dp gives 52.5, plus 0.5 is
     * 53.0, which is cast to 53.
     */
    private int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private void drawFloor(Canvas canvas) {
        // Half-side of the floor square. At scale 1 it spans the full width; the pulse shrinks it
        // to 80 % and back.
        float floorRadius = mCenterPoint.x * mFloorScale;
        canvas.drawRoundRect(
                new RectF(mCenterPoint.x - floorRadius, mCenterPoint.y - floorRadius,
                        mCenterPoint.x + floorRadius, mCenterPoint.y + floorRadius),
                16, 16, mFloorPaint);
    }

    private void drawHalf(Canvas canvas) {
        // Inset by the stroke plus 5 px, then scaled. With width 60 and stroke 6 this is (30 - 6 -
        // 5) * 0.9 = 17.1 px at rest.
        float halfRadius = (mCenterPoint.x - mStrokeWidth - 5) * mHalfScale;

        canvas.drawRect(new RectF(
                        mCenterPoint.x - halfRadius, mCenterPoint.y - halfRadius,
                        mCenterPoint.x + halfRadius, mCenterPoint.y + halfRadius),
                mHalfPaint
        );
    }

    private void drawNon(Canvas canvas) {
        // Inset by the stroke width, so a border of floor color stays visible. With width 60 and
        // stroke 6 the half-side is 24, leaving a 6 px border.
        float radius = (mCenterPoint.x - mStrokeWidth) * mNonScale;

        canvas.drawRoundRect(
                new RectF(mCenterPoint.x - radius, mCenterPoint.y - radius,
                        mCenterPoint.x + radius, mCenterPoint.y + radius), 10, 10, mNonPaint
        );
    }

    private void drawTick(Canvas canvas) {
        // Nothing is drawn while the tick is fully hidden.
        if (mAllScale == 0) {
            return;
        }

        // Both strokes of the tick grow from the middle point at the same time
        mTickPath.reset();
        mTickPath.moveTo(mTickPoints[1].x, mTickPoints[1].y);
        // Moves from the bottom vertex toward the left end by the fraction mAllScale, so at 0.5
        // the stroke reaches halfway.
        mTickPath.lineTo(
                mTickPoints[1].x + (mTickPoints[0].x - mTickPoints[1].x) * mAllScale,
                mTickPoints[1].y + (mTickPoints[0].y - mTickPoints[1].y) * mAllScale);
        canvas.drawPath(mTickPath, mAllPaint);

        mTickPath.reset();
        mTickPath.moveTo(mTickPoints[1].x, mTickPoints[1].y);
        mTickPath.lineTo(
                mTickPoints[1].x + (mTickPoints[2].x - mTickPoints[1].x) * mAllScale,
                mTickPoints[1].y + (mTickPoints[2].y - mTickPoints[1].y) * mAllScale);
        canvas.drawPath(mTickPath, mAllPaint);
    }

    /**
     * Already hidden layers start no animation. The animator is built once on first use and
     * reused; it always runs from 1 down to 0 over 132 ms.
     */
    private void hideAll() {
        if (mAllScale == 0) {
            return;
        }
        if (hideAllAnimator == null) {
            hideAllAnimator = ValueAnimator.ofFloat(1, 0);
            hideAllAnimator.setDuration(132);
            hideAllAnimator.setInterpolator(new LinearInterpolator());
            hideAllAnimator.addUpdateListener(animation -> {
                mAllScale = (Float) animation.getAnimatedValue();
                postInvalidate();
            });
        }
        hideAllAnimator.start();
    }

    private void hideHalf() {
        if (mHalfScale == 0) {
            return;
        }
        if (hideHalfAnimator == null) {
            hideHalfAnimator = ValueAnimator.ofFloat(1, 0);
            hideHalfAnimator.setDuration(132);
            hideHalfAnimator.setInterpolator(new LinearInterpolator());
            hideHalfAnimator.addUpdateListener(animation -> {
                mHalfScale = (Float) animation.getAnimatedValue();
                postInvalidate();
            });
        }
        hideHalfAnimator.start();
    }

    private void hideNon() {
        if (mNonScale == 0) {
            return;
        }
        if (hideNonAnimator == null) {
            hideNonAnimator = ValueAnimator.ofFloat(1, 0);
            hideNonAnimator.setDuration(132);
            hideNonAnimator.setInterpolator(new LinearInterpolator());
            hideNonAnimator.addUpdateListener(animation -> {
                mNonScale = (Float) animation.getAnimatedValue();
                postInvalidate();
            });
        }
        hideNonAnimator.start();
    }

    /**
     * Runs from every constructor, so the paints and points exist before the first measure, layout
     * or draw.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                ResourceIds.Styleables.CustomCheckBox);
        // Colors are read by index 0 and 1 of the styleable array, so their order in that array
        // matters.
        int color_checked = typedArray.getColor(
                0, COLOR_CHECKED);
        int color_unchecked = typedArray.getColor(
                1, COLOR_UNCHECKED);
        // The TypedArray must be recycled once both colors are read.
        typedArray.recycle();

        mFloorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFloorPaint.setStyle(Paint.Style.FILL);
        // Only the floor uses the checked color; the fill, the outline and the tick are all drawn
        // in the unchecked color on top of it.
        mFloorPaint.setColor(color_checked);

        mAllPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAllPaint.setStyle(Paint.Style.STROKE);
        mAllPaint.setStrokeCap(Paint.Cap.ROUND);
        mAllPaint.setColor(color_unchecked);

        mHalfPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Temporary value; onLayout replaces it with the computed stroke width.
        mHalfPaint.setStrokeWidth(6);
        mHalfPaint.setStyle(Paint.Style.STROKE);
        mHalfPaint.setColor(color_unchecked);

        mNonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNonPaint.setStyle(Paint.Style.FILL);
        mNonPaint.setColor(color_unchecked);

        mTickPath = new Path();
        mCenterPoint = new Point();
        mTickPoints = new Point[3];
        mTickPoints[0] = new Point();
        mTickPoints[1] = new Point();
        mTickPoints[2] = new Point();
    }

    /**
     * EXACTLY takes the given size. AT_MOST clamps the 20dp default to the given size, and
     * UNSPECIFIED takes the default. Any other mode yields 0.
     */
    private int measureSize(int old) {
        // The 20 dp default in pixels, used by the AT_MOST and UNSPECIFIED cases.
        int size = dp2px(getContext(), DEF_DRAW_SIZE);
        int measureSize = 0;

        int measureSpec = MeasureSpec.getSize(old);
        switch (MeasureSpec.getMode(old)) {
            case MeasureSpec.AT_MOST:
                measureSize = Math.min(size, measureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                measureSize = size;
                break;
            case MeasureSpec.EXACTLY:
                measureSize = measureSpec;
                break;
        }
        return measureSize;
    }

    /**
     * Hides the other two layers at once. The tick waits DEF_ANIM_DURATION (200 ms) before it
     * starts, so the 132 ms hides end before it grows.
     */
    private void startCheckAllAnimation() {
        hideNon();
        hideHalf();
        if (showAllAnimator == null) {
            showAllAnimator = ValueAnimator.ofFloat(0, 1);
            showAllAnimator.setDuration(DEF_ANIM_DURATION);
            showAllAnimator.setStartDelay(DEF_ANIM_DURATION);
            showAllAnimator.setInterpolator(new LinearInterpolator());
            showAllAnimator.addUpdateListener(animation -> {
                mAllScale = (Float) animation.getAnimatedValue();
                postInvalidate();
            });
        }
        showAllAnimator.start();
    }

    private void startCheckHalfAnimation() {
        hideNon();
        hideAll();
        if (showHalfAnimator == null) {
            // Ends at 0.9 to match the resting value that setCheckStatus uses for status 1.
            showHalfAnimator = ValueAnimator.ofFloat(0, .9f);
            showHalfAnimator.setDuration(DEF_ANIM_DURATION);
            showHalfAnimator.setStartDelay(DEF_ANIM_DURATION);
            showHalfAnimator.setInterpolator(new LinearInterpolator());
            showHalfAnimator.addUpdateListener(animation -> {
                mHalfScale = (Float) animation.getAnimatedValue();
                postInvalidate();
            });
        }
        showHalfAnimator.start();
    }

    private void startCheckNonAnimation() {
        hideHalf();
        hideAll();
        if (showNonAnimator == null) {
            showNonAnimator = ValueAnimator.ofFloat(0, 1);
            showNonAnimator.setDuration(DEF_ANIM_DURATION);
            showNonAnimator.setStartDelay(DEF_ANIM_DURATION);
            showNonAnimator.setInterpolator(new LinearInterpolator());
            showNonAnimator.addUpdateListener(animation -> {
                mNonScale = (Float) animation.getAnimatedValue();
                postInvalidate();
            });
        }
        showNonAnimator.start();
    }

    /**
     * The floor pulse 1 → 0.8 → 1 runs alongside the layer change. A status outside 0..2 gets only
     * the pulse.
     */
    private void startCheckStatusAnimation() {
        if (floorAnimator == null) {
            floorAnimator = ValueAnimator.ofFloat(1, .8f, 1);
            floorAnimator.setDuration(DEF_ANIM_DURATION);
            floorAnimator.setInterpolator(new LinearInterpolator());
            floorAnimator.addUpdateListener(animation -> {
                mFloorScale = (Float) animation.getAnimatedValue();
                postInvalidate();
            });
        }
        floorAnimator.start();
        switch (mCheckStatus) {
            case 0:
                startCheckNonAnimation();
                break;
            case 1:
                startCheckHalfAnimation();
                break;
            case 2:
                startCheckAllAnimation();
                break;
        }
    }

    /**
     * Ends the six show and hide animators. ValueAnimator.end() jumps each running one to its
     * final value through its update listener, so a new transition starts from settled scales.
     */
    public void endAnimator() {
        endAnimator(showAllAnimator);
        endAnimator(showHalfAnimator);
        endAnimator(showNonAnimator);
        endAnimator(hideAllAnimator);
        endAnimator(hideHalfAnimator);
        endAnimator(hideNonAnimator);
    }

    public void endAnimator(ValueAnimator animator) {
        if (animator == null) return;
        // isStarted() is also true during a start delay, so delayed show animators are finished
        // too.
        if (animator.isStarted())
            animator.end();
    }

    @Override
    public int getCheckStatus() {
        return mCheckStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order sets the stacking: floor at the bottom, then fill and outline, and the tick on
        // top.
        drawFloor(canvas);
        drawNon(canvas);
        drawHalf(canvas);
        drawTick(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int px = getMeasuredWidth();
        int py = getMeasuredHeight();
        // For example, width 60 gives 6, while width 20 gives 2, which is raised to 3.
        mStrokeWidth = getMeasuredWidth() / 9 >= 3 ? getMeasuredWidth() / 9 : 3;
        mHalfPaint.setStrokeWidth(mStrokeWidth);
        mAllPaint.setStrokeWidth(mStrokeWidth);

        mCenterPoint.x = px / 2;
        mCenterPoint.y = py / 2;

        // Points sit on a 30 × 30 grid at (7,14), (13,20) and (22,10). With a 60 × 60 view they
        // become (14,28), (26,40) and (44,20).
        mTickPoints[0].x = Math.round(getMeasuredWidth() / 30.f * 7);
        mTickPoints[0].y = Math.round(getMeasuredHeight() / 30.f * 14);

        mTickPoints[1].x = Math.round(getMeasuredWidth() / 30.f * 13);
        mTickPoints[1].y = Math.round(getMeasuredHeight() / 30.f * 20);

        mTickPoints[2].x = Math.round(getMeasuredWidth() / 30.f * 22);
        mTickPoints[2].y = Math.round(getMeasuredHeight() / 30.f * 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size the superclass set with measureSize for each axis.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState carries the status; any other state goes straight
        // to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restores without animation, so the box appears already in its saved state.
            setCheckStatus(bundle.getInt(KEY_CHECK_STATUS));
            super.onRestoreInstanceState(bundle.getParcelable(KEY_INSTANCE_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(KEY_CHECK_STATUS, getCheckStatus());
        return bundle;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setCheckStatus(int status) {
        setCheckStatus(status, false);
    }

    /**
     * Setting the current status again does nothing and triggers no redraw. Otherwise running
     * animators are finished first, then the change is either animated or applied by setting the
     * scales directly.
     */
    public void setCheckStatus(int status, boolean hasAnimation) {
        if (mCheckStatus == status) {
            return;
        }
        mCheckStatus = status;
        endAnimator();
        if (hasAnimation) {
            startCheckStatusAnimation();
        } else {
            // A status outside 0..2 is still stored, but the scales keep their values.
            switch (mCheckStatus) {
                case 0:
                    mNonScale = 1;
                    mHalfScale = 0;
                    mAllScale = 0;
                    break;
                case 1:
                    mNonScale = 0;
                    mHalfScale = .9f;
                    mAllScale = 0;
                    break;
                case 2:
                    mNonScale = 0;
                    mHalfScale = 0;
                    mAllScale = 1;
                    break;
            }
            invalidate();
        }
    }

    public void setCheckStatus(boolean isChecked) {
        // Only 0 or 2 is reachable here; the half state needs the int setter.
        setCheckStatus(isChecked ? 2 : 0, false);
    }

    public void setColor(int color) {
        // Takes a color resource id, resolved through the application's resources. Only the floor
        // color changes.
        mFloorPaint.setColor(CleanApplication.getInstance().getResources().getColor(color));
    }

    @Override
    public void toggle() {
        // Status 0 or 1 goes to 2 and status 2 goes to 0, both animated. Any other status is left
        // as it is.
        switch (mCheckStatus) {
            default:
                return;
            case 1:
            case 0:
                setCheckStatus(2, true);
                break;
            case 2:
                setCheckStatus(0, true);
                break;
        }
    }
}
