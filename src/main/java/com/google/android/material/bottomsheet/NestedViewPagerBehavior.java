package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A bottom sheet behaviour for a sheet that holds a pager of lists. The library looks for the list
 * that scrolls with the sheet by taking the first scrolling child it finds, which in a pager is
 * often a page off screen; here, inside a pager only the current page is searched. The library looks
 * again on every layout, so the list followed is that of the page shown.
 */
public class NestedViewPagerBehavior extends BottomSheetBehavior<ViewGroup> {

    public NestedViewPagerBehavior() {
        super();
    }

    public NestedViewPagerBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    @Override
    View findScrollingChild(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewPager) {
            final View page = currentPageOf((ViewPager) view);
            return page == null ? null : findScrollingChild(page);
        }
        if (view instanceof ViewPager2) {
            // The pages are items of the pager's own list, which scrolls horizontally.
            final ViewPager2 pager = (ViewPager2) view;
            final View list = pager.getChildAt(0);
            if (list instanceof androidx.recyclerview.widget.RecyclerView) {
                final androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                        ((androidx.recyclerview.widget.RecyclerView) list)
                                .findViewHolderForAdapterPosition(pager.getCurrentItem());
                return holder == null ? null : findScrollingChild(holder.itemView);
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                final View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * The page laid out where the pager is scrolled to, if any.
     */
    @Nullable
    private static View currentPageOf(ViewPager pager) {
        final int scrollX = pager.getScrollX();
        for (int i = 0; i < pager.getChildCount(); i++) {
            final View child = pager.getChildAt(i);
            final ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!lp.isDecor && child.getLeft() - pager.getPaddingLeft() == scrollX) {
                return child;
            }
        }
        return null;
    }
}
