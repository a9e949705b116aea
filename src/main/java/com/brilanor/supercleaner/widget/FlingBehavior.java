/*
 * An AppBarLayout behavior that records the direction of the last nested pre-scroll and reverses a
 * fling's vertical velocity when its sign disagrees with that direction. For a fling with negative
 * velocity from a RecyclerView, it marks the fling consumed once the first visible child's adapter
 * position is above 3. The adjusted values are then passed to the base behavior.
 */
package com.brilanor.supercleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * Set by onNestedPreScroll: true when the last dy was positive, false for zero or negative.
     */
    private boolean isPositive;

    public FlingBehavior() {

    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        // Flip the fling direction when it disagrees with the last scroll direction
        float flingVelocityY = velocityY;
        // For example, if the last dy was positive and velocityY is -1500, the fling goes on as
        // 1500. A zero velocity passes unchanged.
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
            flingVelocityY = velocityY * -1;
        }

        if (target instanceof RecyclerView && flingVelocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Replaces the incoming consumed flag. A first visible position of 5 gives true, and 2
            // gives false.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, flingVelocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after the base pre-scroll, so it always reflects the most recent dy.
        isPositive = dy > 0;
    }

}
