package com.brilanor.supercleaner.base.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilanor.supercleaner.module.result.entity.StorageStatusItem;

public class AnimUtil {

    /**
     * Spins the view without end; the animator is kept in the view's tag for stopRotation.
     */
    public static void startRotation(ImageView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        view.setTag(animator);
        animator.start();
    }

    public static void stopRotation(ImageView view) {
        if (view.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) view.getTag()).cancel();
        }
        view.setRotation(0f);
    }

    /**
     * Counts the formatted size up from 0 to bytes over duration ms.
     */
    public static void animateSize(TextView view, long bytes, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation ->
                view.setText(SizeFormatter.formatSize((long) (bytes * (Float) animation.getAnimatedValue()))));
        animator.start();
    }

    public static void animateCount(TextView view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> view.setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }

    /**
     * Fills the bar to the used share of the storage, in thousandths, from the share used before
     * the cleaned bytes were freed.
     */
    public static void animateProgress(ProgressBar bar, StorageStatusItem item) {
        long total = Math.max(item.getTotalSpace(), 1);
        long used = item.getTotalSpace() - item.getFreeSpace();
        bar.setMax(1000);
        ValueAnimator animator = ValueAnimator.ofInt(
                (int) (Math.min(used + item.getCleanedSize(), total) * 1000 / total), (int) (used * 1000 / total));
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> bar.setProgress((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
