/*
 * Pads a header view by the status bar height and the side insets, lifts it back up by the status
 * bar height, and slides it vertically in step with a scrolling RecyclerView. onApplyWindowInsets
 * stores the insets in StatusBarManager so that the measure and layout hooks can read them. The
 * first onStartNestedScroll finds the RecyclerView under the scroll target and attaches a listener
 * that adds scroll distance to mOffsetTop and moves the header. onLayoutChild reapplies that
 * offset after each layout and saves the header that dispatchScrollChanged reports to, so layout
 * must run before any scroll is reported.
 */
package net.daum.android.webtoon.ui.webtooncollection.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.daum.android.webtoon.ui.StatusBarManager;
import net.daum.android.webtoon.ui.webtooncollection.HeaderFrameLayout;

public class HeaderScrollBehavior extends CoordinatorLayout.Behavior<HeaderFrameLayout> {
    private static final String TAG = "HeaderScrollBehavior";
    private final boolean DEBUG = false;

    private int mMaxScrollY;
    private int mOffsetTop;

    private RecyclerView mRecyclerView;
    private HeaderFrameLayout mHeaderFrameLayout;

    public HeaderScrollBehavior() {
        super();
    }

    public HeaderScrollBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull CoordinatorLayout coordinatorLayout, @NonNull HeaderFrameLayout child, @NonNull WindowInsetsCompat insets) {
        // The insets go into the shared manager first, so that later measure and layout passes
        // read the current status bar height and side insets.
        StatusBarManager.Companion.getInstance().setInsets(insets);
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull HeaderFrameLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        StatusBarManager manager = StatusBarManager.Companion.getInstance();
        int paddingTop = manager.getStatusBarHeight();
        int paddingLeft = manager.getInsetLeft();
        int paddingRight = manager.getInsetRight();
        int paddingBottom = 0;
        // The top padding reserves room for the status bar, and the bottom padding is zero.
        child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull HeaderFrameLayout child, int layoutDirection) {
        // The parent lays the header out normally first, because the offsets below are applied
        // relative to that position.
        parent.onLayoutChild(child, layoutDirection);
        
        StatusBarManager manager = StatusBarManager.Companion.getInstance();
        int statusBarHeight = manager.getStatusBarHeight();

        // StatusBar padding 만큼 header 를 위로 올려줌
        child.setTranslationY(-statusBarHeight);

        // A new layout resets the header's position, so the scroll offset is reapplied, capped at
        // mMaxScrollY. For example, with a max of 200 and an offset of 350, the header moves up
        // 200.
        int offsetY = mMaxScrollY < mOffsetTop ? mMaxScrollY : mOffsetTop;
        ViewCompat.offsetTopAndBottom(child, -offsetY);

        // This is kept for dispatchScrollChanged, which cannot report anything until a layout has
        // happened.
        mHeaderFrameLayout = child;
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull HeaderFrameLayout child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // scroll listener is registered only once; later calls only update mMaxScrollY
        if(mRecyclerView != null) {
            CoordinatorLayout.MarginLayoutParams rvParam = (CoordinatorLayout.MarginLayoutParams) mRecyclerView.getLayoutParams();
            // The header can travel by its measured height minus the RecyclerView's top margin and
            // top padding. For example, 300 - 40 - 60 gives 200. This is recomputed on each nested
            // scroll start in case the header's height has changed. Returning false never claims
            // the nested scroll.
            mMaxScrollY = child.getMeasuredHeight() - rvParam.topMargin - mRecyclerView.getPaddingTop();
            return false;
        }
        mRecyclerView = findRecyclerViewChild(target);

        CoordinatorLayout.MarginLayoutParams rvParam = (CoordinatorLayout.MarginLayoutParams) mRecyclerView.getLayoutParams();
        mMaxScrollY = child.getMeasuredHeight() - rvParam.topMargin - mRecyclerView.getPaddingTop();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // to Down => dy > 0
                // to Up => dy < 0
                int addedY = mOffsetTop + dy;
                // The header is already fully hidden. mOffsetTop keeps counting past the max, and
                // the header moves only once the total falls back below the max. For example, with
                // a max of 200, an offset of 250 and dy of -80, addedY is 170 and the header moves
                // down 30.
                if(mMaxScrollY <= mOffsetTop) {
                    mOffsetTop = addedY;
                    if(mMaxScrollY > addedY) {
                        int offset = mMaxScrollY - addedY;
                        ViewCompat.offsetTopAndBottom(child, offset);
                        dispatchScrollChanged();
                    }
                } else {
                    // The total is clamped so that the header stops at the max and at 0. For
                    // example, with a max of 200, an offset of 150 and dy of 80, the header moves
                    // 50 while mOffsetTop still records 230. With an offset of 30 and dy of -50,
                    // the header moves 30 and mOffsetTop becomes 0.
                    if(mMaxScrollY < addedY) {
                        dy = mMaxScrollY - mOffsetTop;
                        mOffsetTop = addedY;
                    } else if(addedY < 0) {
                        dy = -mOffsetTop;
                        mOffsetTop = 0;
                    } else {
                        mOffsetTop = addedY;
                    }
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    dispatchScrollChanged();
                }
            }
        });
        return false;
    }

    private void dispatchScrollChanged() {
        // The ratio runs from 0 (fully shown) to 1 (fully hidden), and is pinned at 1 once the
        // offset passes the max.
        float ratio = mOffsetTop > mMaxScrollY ? 1.0f : mOffsetTop / (float) mMaxScrollY;
        mHeaderFrameLayout.applyScrollChanged(mOffsetTop, ratio);
    }

    /**
     * A depth-first search that checks the target itself before its children. It returns the first
     * RecyclerView found, or null if there is none.
     */
    private RecyclerView findRecyclerViewChild(View target) {
        if(target instanceof RecyclerView) {
            return (RecyclerView) target;
        }

        if(target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = group.getChildAt(i);
                RecyclerView rv = findRecyclerViewChild(view);
                if (rv != null) return rv;
            }
        }
        return null;
    }
}
