/*
 * Animates five bitmaps that fly in one after another toward the center of a sibling view, looping
 * until stopped. init decodes the bitmaps and reads the sibling's id from the layout attributes,
 * and onLayout turns that sibling's bounds into the center point mLeft/mTop. The animator's update
 * listener writes x and requests a redraw, and onDraw picks which bitmap to draw, and where, from
 * x alone. x is therefore the only state shared between the animation and drawing, and nothing
 * appears until start is called.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.brilanor.resources.ResourceIds;
import com.shere.easycleaner.R;

public class JunkView extends View {
    private Bitmap mBitmap1;
    private Bitmap mBitmap2;
    private Bitmap mBitmap3;
    private Bitmap mBitmap4;
    private Bitmap mBitmap5;
    private Paint mPaint;
    private int mLeft;
    private int mTop;
    private int mResourceId;
    private float x;
    private ValueAnimator animator;
    /**
     * Each pair is a bitmap's offset in pixels from the center at the top of its band of x, and
     * the offset shrinks to zero as x falls to the bottom of the band.
     */
    private static final int BITMAP1_LEFT = -500;
    private static final int BITMAP1_TOP = 400;
    private static final int BITMAP2_LEFT = 400;
    private static final int BITMAP2_TOP = -400;
    private static final int BITMAP3_LEFT = 200;
    private static final int BITMAP3_TOP = 400;
    private static final int BITMAP4_LEFT = -200;
    private static final int BITMAP4_TOP = -300;
    private static final int BITMAP5_LEFT = 600;
    private static final int BITMAP5_TOP = -200;

    public JunkView(Context context) {
        super(context);
        init(null);
    }

    public JunkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public JunkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mBitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.circle_1);
        mBitmap2 = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.circle_2);
        mBitmap3 = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.circle_3);
        mBitmap4 = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.circle_4);
        mBitmap5 = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.circle_5);
        mPaint = new Paint();

        // 获取属性：中心参照控件的 id
        TypedArray arr = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleables.JunkView);
        // Index 0 is the first attribute of the JunkView styleable, and -1 is kept when the layout
        // sets none; the array must be recycled once read.
        mResourceId = arr.getResourceId(0, -1);
        arr.recycle();
        // Counts down from 10 to 0 every 3 seconds and restarts; because the interpolator
        // accelerates, x falls slowly at first, so the first band stays on screen longer than the
        // last.
        animator = ValueAnimator.ofFloat(10f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            x = (Float) animation.getAnimatedValue();
            postInvalidate();
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only one bitmap is drawn per frame, chosen by the band x is in, and gaps such as 9 to 10
        // or 7 to 8 draw nothing. Example: at x = 8.5 bitmap 1 sits 250 px left of and 200 px
        // below its centered spot, and it reaches the center at x = 8.
        if (x >= 8 && x <= 9) {
            canvas.drawBitmap(mBitmap1, mLeft - mBitmap1.getWidth() / 2 + ((x - 8) * BITMAP1_LEFT), (mTop - mBitmap1.getHeight() / 2) + ((x - 8) * BITMAP1_TOP), mPaint);
        } else if (x >= 6 && x <= 7) {
            canvas.drawBitmap(mBitmap2, mLeft - mBitmap2.getWidth() / 2 + ((x - 6) * BITMAP2_LEFT), (mTop - mBitmap2.getHeight() / 2) + ((x - 6) * BITMAP2_TOP), mPaint);
        } else if (x >= 4 && x <= 5) {
            canvas.drawBitmap(mBitmap3, mLeft - mBitmap3.getWidth() / 2 + ((x - 4) * BITMAP3_LEFT), (mTop - mBitmap3.getHeight() / 2) + ((x - 4) * BITMAP3_TOP), mPaint);
        } else if (x >= 2 && x <= 3) {
            canvas.drawBitmap(mBitmap4, mLeft - mBitmap4.getWidth() / 2 + ((x - 2) * BITMAP4_LEFT), (mTop - mBitmap4.getHeight() / 2) + ((x - 2) * BITMAP4_TOP), mPaint);
        } else if (x > 0 && x <= 1) {
            // The lower bound is strict here, so x = 0, the value stop sets, draws nothing.
            canvas.drawBitmap(mBitmap5, mLeft - mBitmap5.getWidth() / 2 + (x * BITMAP5_LEFT), (mTop - mBitmap5.getHeight() / 2) + (x * BITMAP5_TOP), mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The center comes from the sibling's bounds in the parent's coordinates, and onDraw uses
        // it unchanged as canvas coordinates; it is refreshed on every layout pass.
        View v = ((ViewGroup) getParent()).findViewById(mResourceId);
        mLeft = v.getLeft() + v.getWidth() / 2;
        mTop = v.getTop() + v.getHeight() / 2;
        super.onLayout(changed, left, top, right, bottom);
    }

    public void start() {
        // The guard keeps a second call from restarting the cycle at 10.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null && animator.isStarted()) {
            // end() jumps the animator to its final value, but x is still reset so the view also
            // clears when the animator never ran, and the redraw leaves it empty.
            animator.end();
        }
        x = 0;
        postInvalidate();
    }
}
