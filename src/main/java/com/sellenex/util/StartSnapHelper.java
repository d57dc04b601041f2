/*
 * Works with RecyclerView's snap machinery on a horizontal layout. findSnapView picks the attached
 * child whose start edge is closest to the padded start, and calculateDistanceToFinalSnap says how
 * far to scroll so that edge lands there.
 */
package com.sellenex.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Snaps the item nearest the start of a horizontal list to its start edge. */
public class StartSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // A child starting at 120 px with 16 px of start padding gives {104, 0}: scroll 104 px
        // along the list and none vertically.
        return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            // Strict less-than keeps the first child on a tie; with no children the result is null
            // and nothing snaps.
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }
}
