/*
 * Adds a fixed gap around RecyclerView items, choosing the layout by manager type. In a linear
 * list each item gets left, right and bottom spacing, and only the first item of a vertical list
 * also gets top spacing. In a grid every item ends up with spacing on all four sides.
 */
package com.android.ttdown.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, applied per side.
     */
    public int spacing;

    public SpacesItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are kept out of this branch.
        if (manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // RecyclerView clears the rect before each call, so top stays 0 for every other
                // item; setting it to 0 here changes nothing.
                if (parent.getChildPosition(view) == 0) {
                    outRect.top = 0;
                }
            } else {
                if (parent.getChildPosition(view) == 0) {
                    outRect.top = spacing;
                }
            }

        } else if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int count = layoutManager.getItemCount();
            int spanCount = layoutManager.getSpanCount();
            // Count of items in an incomplete last line. With 10 items and 3 spans, children is 1,
            // and position 9 passes the position > 8 test. With 9 items, children is 0, and
            // positions 6 to 8 pass position > 5.
            int children = count % spanCount;
            int itemPosition = parent.getChildAdapterPosition(view);
            if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                if (children == 0 && itemPosition > count - spanCount - 1) {
                    // The value is already spacing from the top of the method, so last-row items
                    // end up no different from the others.
                    outRect.bottom = spacing;
                } else if (children != 0 && itemPosition > count - children - 1) {
                    outRect.bottom = spacing;
                }
                // Marks the last column: with 3 spans, positions 2, 5 and 8.
                if ((itemPosition + 1) % layoutManager.getSpanCount() == 0) {
                    outRect.right = spacing;
                }
                outRect.left = outRect.top = spacing;
            } else {
                // In a horizontal grid the same tests pick the last column and the end of each
                // span, applied to right and bottom instead.
                if (children == 0 && itemPosition > count - spanCount - 1) {
                    outRect.right = spacing;
                } else if (children != 0 && itemPosition > count - children - 1) {
                    outRect.right = spacing;
                }
                if ((itemPosition + 1) % layoutManager.getSpanCount() == 0) {
                    outRect.bottom = spacing;
                }
                outRect.left = outRect.top = spacing;
            }
        }
    }
}
