package com.brilanor.supercleaner.base.util;

import android.graphics.Rect;
import android.view.View;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.widget.CustomTouchDelegate;

public class ViewUtil {

    /**
     * Grows the view's touch area by the given pixels (top, bottom, left, right) through a touch
     * delegate on its parent, once the view is laid out. A null view is ignored.
     */
    public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;
            parent.setTouchDelegate(new CustomTouchDelegate(bounds, view));
        });
    }

    public static int dpToPx(float dp) {
        return (int) (dp * CleanApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
