/*
 * Splits a fixed spacing among the columns of a grid so every column loses the same width, with or
 * without outer margins.
 */
package net.daum.android.webtoon.customview.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public CustomRecyclerSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes each item takes one span; spanCount must be nonzero, or % and / throw
        // ArithmeticException.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left/right 30/10, 20/20 and 10/30, so
            // each inner gap sums to 30 and every column loses 40 px.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing, and every item gets bottom spacing, so the rows
            // end up 30 px apart.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With the same numbers and no edges, columns get 0/20, 10/10 and 20/0: inner gaps
            // still sum to 30, there is no outer margin, and every column loses 20 px.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
