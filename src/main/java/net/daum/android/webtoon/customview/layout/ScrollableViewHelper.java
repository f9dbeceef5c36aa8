/*
 * Estimates in pixels how far a ScrollView, ListView or RecyclerView has scrolled from its top, or
 * how far it can still scroll to its bottom, chosen by the isSlippingUp flag. A null view, a list
 * without children or adapter, and any other view type all give 0.
 */
package net.daum.android.webtoon.customview.layout;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {

    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlippingUp) {
        if (scrollableView == null) {
            return 0;
        }
        if (scrollableView instanceof ScrollView) {
            if (isSlippingUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                // Needs a first child. Example: a child bottom of 2000, a height of 800 and a
                // scroll of 500 leave 2000 - 1300 = 700 px still below.
                int diff = (scrollView.getChildAt(0).getBottom()
                        - (scrollView.getHeight() + scrollView
                        .getScrollY()));

                return diff;
            }
        } else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }
                if (isSlippingUp) {
                    View firstChild = listView.getChildAt(0);
                    // Assumes every row has the first visible row's height. Example: first visible
                    // position 5, rows 100 px tall and a top at -30 give 530.
                    return listView.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
                } else {
                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Rows after the last visible one are counted at its height, plus the part of
                    // that row that lies below the list.
                    return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight() + lastChild.getBottom() - listView.getBottom();
                }
            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return 0;
                }
                if (isSlippingUp) {
                    View firstChild = recyclerView.getChildAt(0);
                    // Same estimate using decorated sizes, so item decorations count toward each
                    // row's height.
                    return recyclerView.getChildLayoutPosition(firstChild) * layoutManager.getDecoratedMeasuredHeight(firstChild) - layoutManager.getDecoratedTop(firstChild);

                } else {
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    return (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild) + layoutManager.getDecoratedBottom(lastChild) - recyclerView.getBottom();
                }
            }
        }
        return 0;
    }
}
