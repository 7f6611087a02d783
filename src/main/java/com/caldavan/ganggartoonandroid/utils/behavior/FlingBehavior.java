/*
 * Adjusts how the app bar reacts to flings from a nested scrolling child. Each pre-scroll records
 * whether the last drag moved down, and each fling is forced to point the same way as that drag.
 * For an upward fling from a RecyclerView, the fling counts as consumed unless the first visible
 * item's adapter position is 3 or less, so the app bar only responds when the list is near its
 * top. The overridden callbacks just forward to the public handle methods.
 */
package com.caldavan.ganggartoonandroid.utils.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Set by every pre-scroll and read by the next fling, so a fling reflects the most recent drag
     * direction.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    /**
     * This constructor is needed for the behavior to be inflated from a layout_behavior attribute
     * in XML.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handlePreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // A positive dy means content moved up as the finger dragged down the list, and a dy of 0
        // counts as not scrolling down.
        scrollingDown = dy > 0;
    }

    public boolean handleFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Make the fling direction follow the last scroll direction
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            // For example, a velocity of 1200 after an upward drag becomes -1200.
            velocityY = velocityY * -1;
        }
        // Treat an upward fling as consumed unless the list is near its top
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // For example, a first visible position of 5 gives consumed true and 2 gives false;
            // NO_POSITION (-1) also gives false.
            consumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        handlePreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return handleFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
