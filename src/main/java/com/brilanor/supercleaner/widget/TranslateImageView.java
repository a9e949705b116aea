/*
 * An image view that slides its image back and forth horizontally through its image matrix.
 * startTranslateAnimation first centers the image by shifting it left by half the width it
 * overhangs the view. It then runs an endlessly reversing animator whose values translate the
 * matrix on each update, and endTranslateAnimation cancels that animator.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class TranslateImageView extends AppCompatImageView {
    ValueAnimator animator;

    public TranslateImageView(Context context) {
        super(context);
    }

    public TranslateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void endTranslateAnimation() {
        // cancel stops at the current value, so the image stays wherever it was at that moment.
        if (animator != null)
            animator.cancel();
    }

    /**
     * 开始往返循环的平移动画
     */
    public void startTranslateAnimation(float... values) {
        // An animation still running is ended first, so it is never left without a reference.
        endTranslateAnimation();
        // 初始化矩阵
        Matrix matrix = new Matrix(getImageMatrix());
        // 让平移的区域移动到中间
        matrix.postTranslate(-((getDrawable().getIntrinsicWidth() - getWidth()) / 2), 0);
        // Example: a 1000 px wide drawable in a 400 px wide view is shifted by -300 px, and the
        // integer division drops any odd pixel; this needs a drawable and a laid-out width.
        setImageMatrix(matrix);
        // 动画
        animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(animation -> {
            float translate = (Float) animation.getAnimatedValue();
            Matrix m = new Matrix(getImageMatrix());

            // 水平平移
            m.postTranslate(translate, 0);

            setImageMatrix(m);
        });
        // Each pass through the values takes 2 seconds and then plays back in reverse, repeating
        // until cancelled.
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

}
