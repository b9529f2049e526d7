package com.brareno.dingsail.patriarch.weight.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper for the parent's horizontal card lists: when a scroll ends, the card nearest the
 * middle is brought to the middle of the list, and a fling moves at most one card on from the
 * card that was in the middle, so the cards page one by one.
 */
public class CustomSnapHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        final View centreView = findSnapView(layoutManager);
        if (centreView == null) {
            return RecyclerView.NO_POSITION;
        }
        final int current = layoutManager.getPosition(centreView);
        if (current == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        final int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        final int target = velocity > 0 ? current + 1 : velocity < 0 ? current - 1 : current;
        return Math.max(0, Math.min(itemCount - 1, target));
    }
}
