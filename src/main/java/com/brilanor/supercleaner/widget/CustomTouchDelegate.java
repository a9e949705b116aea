/*
 * Sends touches that start inside a rectangle in the parent's coordinates to a delegate view. Each
 * forwarded event is moved to the delegate's center, or to a point well outside it once a move or
 * up leaves the rectangle grown by the touch slop. The down decides whether the gesture is
 * targeted, and later moves, ups and a cancel reach the delegate only if it was. Events are
 * changed in place before dispatch.
 */
package com.brilanor.supercleaner.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class CustomTouchDelegate extends TouchDelegate {
    /**
     * Distinct powers of two, so they can be combined as bit flags.
     */
    public static final int ABOVE = 1;

    public static final int BELOW = 2;

    public static final int TO_LEFT = 4;

    public static final int TO_RIGHT = 8;

    /**
     * Set by the down event and read by every later event of the same gesture.
     */
    private boolean mDelegateTargeted;

    private Rect mBounds;

    private View mDelegateView;

    private int mSlop;

    private Rect mSlopBounds;

    public CustomTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        mBounds = bounds;
        mSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();

        mSlopBounds = new Rect(bounds);
        // A negative inset grows the rectangle. With bounds (0,0,100,50) and slop 8 it becomes
        // (-8,-8,108,58).
        mSlopBounds.inset(-mSlop, -mSlop);
        mDelegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean sendToDelegate = false;
        boolean hit = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mBounds.contains(x, y)) {
                    mDelegateTargeted = true;
                    sendToDelegate = true;
                } else {
                    mDelegateTargeted = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The cancel still reaches a targeted delegate, so it can clear its pressed state;
                // the flag is then cleared.
                sendToDelegate = mDelegateTargeted;
                mDelegateTargeted = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                sendToDelegate = mDelegateTargeted;
                // The slop test applies only to moves and ups; a down must land inside the exact
                // bounds.
                if (sendToDelegate) {
                    Rect slopBounds = mSlopBounds;
                    if (!slopBounds.contains(x, y)) {
                        hit = false;
                    }
                }
                break;
        }
        if (sendToDelegate) {
            View delegateView = mDelegateView;

            if (hit) {
                // Offset event coordinates to be inside the target view
                event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
            } else {
                // Offset event coordinates to be outside the target view (in case it does
                // something like tracking pressed state)
                int slop = mSlop;
                // For example, slop 8 gives (-16,-16), which stays outside even after the delegate
                // allows for its own slop.
                event.setLocation(-(slop * 2), -(slop * 2));
            }
            // The delegate's result is returned. Events of an untargeted gesture return false
            // below.
            return delegateView.dispatchTouchEvent(event);
        }
        return false;
    }
}
