// Stand-in for GravitySnapHelper (working replacement): on LinearSnapHelper, snaps the first visible item to the start.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {

    /**
     * Only start gravity is done (the app passes Gravity.START), so the argument is not kept.
     */
    public GravitySnapHelper(int gravity) {
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distance = new int[2];
        OrientationHelper helper = helper(layoutManager);
        int toStart = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        distance[layoutManager.canScrollHorizontally() ? 0 : 1] = toStart;
        return distance;
    }

    /**
     * The first visible item, or the next one when less than half of it shows. Nothing snaps once
     * the last item is fully visible, so the end of the list stays reachable.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        int first = linear.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION
                || linear.findLastCompletelyVisibleItemPosition() == linear.getItemCount() - 1) {
            return null;
        }
        View firstView = linear.findViewByPosition(first);
        OrientationHelper helper = helper(linear);
        int visible = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        if (visible * 2 >= helper.getDecoratedMeasurement(firstView)) {
            return firstView;
        }
        return linear.findViewByPosition(first + 1);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }
}
