/*
 * Collapses a width-capped header upward as a RecyclerView below it scrolls, and reports collapse
 * progress back to the header. The first nested-scroll start finds the list under the scrolling
 * view, computes how far the header may travel, and attaches one scroll listener. That listener
 * sums the list's vertical deltas into mOffsetTop and shifts the header by the part that falls
 * within mMaxScrollY. onLayoutChild reapplies the capped shift after each layout pass, and it must
 * run before any scroll callback because it stores the header that dispatchScrollChanged updates.
 * Status bar insets reach measurement through the shared StatusBarManager.
 */
package net.daum.android.webtoon.ui.crm.theme.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.ui.StatusBarManager;
import net.daum.android.webtoon.ui.crm.theme.HeaderRelativeLayout;

public class HeaderScrollBehavior extends CoordinatorLayout.Behavior<HeaderRelativeLayout> {

  private final boolean DEBUG = false;
  private static final String TAG = HeaderScrollBehavior.class.getSimpleName();

  /**
   * Distance in pixels the header can move up before it is fully collapsed. It is recomputed at
   * every nested-scroll start.
   */
  private int mMaxScrollY;
  /**
   * Total list scroll summed from the listener's deltas. It may exceed mMaxScrollY, while the
   * header's shift stays capped at that limit.
   */
  private int mOffsetTop;
  private RecyclerView mRecyclerView;
  /**
   * Assigned in onLayoutChild and read by dispatchScrollChanged, so a layout pass has to come
   * before the first scroll event.
   */
  private HeaderRelativeLayout mHeaderRelativeLayout;

  public HeaderScrollBehavior() {

  }

  public HeaderScrollBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @NonNull
  @Override
  public WindowInsetsCompat onApplyWindowInsets(@NonNull CoordinatorLayout coordinatorLayout, @NonNull HeaderRelativeLayout child, @NonNull WindowInsetsCompat insets) {

    // Stores the insets in StatusBarManager so onMeasureChild can read the status bar height and
    // the side insets.
    StatusBarManager.Companion.getInstance().setInsets(insets);

    return super.onApplyWindowInsets(coordinatorLayout, child, insets);
  }

  @Override
  public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull HeaderRelativeLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

    // The top padding equals the status bar height, which keeps the header's content below the
    // status bar. The side padding follows the horizontal insets.
    StatusBarManager statusBarManager = StatusBarManager.Companion.getInstance();
    int statusBarHeight = statusBarManager.getStatusBarHeight();;
    child.setPadding(statusBarManager.getInsetLeft(), statusBarHeight, statusBarManager.getInsetRight(), 0);

    final int parentWidth = View.MeasureSpec.getSize(parentWidthMeasureSpec);

    /* stretch */
    int tabItemWidth = parentWidth;
    final int tabItemMaxWidth = parent.getResources().getDimensionPixelSize(R.dimen.main_tab_item_max_width);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
    // The left margin centers the strip when the width is capped, and is 0 otherwise. Example:
    // parent 1440px, cap 720px gives width 720 and leftMargin 360.
    if(tabItemWidth > tabItemMaxWidth){
      tabItemWidth = tabItemMaxWidth;
      layoutParams.leftMargin = (parentWidth - tabItemWidth)/2;
    } else {
      layoutParams.leftMargin = 0;
    }

    final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(tabItemWidth, View.MeasureSpec.EXACTLY);
    // The height spec uses the layout params height as an exact size, so the header is measured at
    // its declared height rather than its content's. Returning true tells CoordinatorLayout the
    // child is already measured.
    final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);

    child.measure(widthMeasureSpec, heightMeasureSpec);
    /* stretch */

    return true;
  }

  @Override
  public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull HeaderRelativeLayout child, int layoutDirection) {

    parent.onLayoutChild(child, layoutDirection);
    // After normal layout the header is shifted up by the scroll offset, capped at the limit, so a
    // relayout keeps the collapsed position. For example, offset 200 with limit 120 shifts it up
    // by 120.
    int offsetY = mMaxScrollY >= mOffsetTop ? mOffsetTop : mMaxScrollY;
    ViewCompat.offsetTopAndBottom(child, -offsetY);


    mHeaderRelativeLayout = child;

    return true;
  }

  @Override
  public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull HeaderRelativeLayout header, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
    // The listener is attached only once, so later starts just recompute the limit. Returning
    // false means the behavior never takes part in the nested scroll itself.
    if(mRecyclerView != null) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
      // The limit is the header height minus the list's top margin, its top padding and the status
      // bar height. For example, 300 - 100 - 20 - 60 gives 120.
      mMaxScrollY = header.getMeasuredHeight() - layoutParams.topMargin - mRecyclerView.getPaddingTop() - StatusBarManager.Companion.getInstance().getStatusBarHeight();

      return false;
    }

    // The first RecyclerView found under the scrolling target becomes the tracked list.
    mRecyclerView = findRecyclerViewChild(target);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
    mMaxScrollY = header.getMeasuredHeight() - layoutParams.topMargin - mRecyclerView.getPaddingTop() - StatusBarManager.Companion.getInstance().getStatusBarHeight();
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int currOffsetY = 0;
        int newOffsetTop = mOffsetTop + dy;

        // Here the header is already fully collapsed, so the offset keeps accumulating. When the
        // offset falls back below the limit, the header moves down by the gap. For example, limit
        // 120, offset 150 and dy -50 give 100, which moves the header down by 20.
        if(mMaxScrollY <= mOffsetTop) {
          mOffsetTop = newOffsetTop;
          if(mMaxScrollY > newOffsetTop) {
            currOffsetY = mMaxScrollY - newOffsetTop;
            ViewCompat.offsetTopAndBottom(header, currOffsetY);

            dispatchScrollChanged();
          }

          return;
        }

        // When the offset crosses the limit, the header moves only by the distance that remains.
        // For example, offset 100 and dy 50 with limit 120 move it up by 20, while the offset
        // becomes 150.
        if(mMaxScrollY < newOffsetTop) {
          dy = mMaxScrollY - mOffsetTop;
          mOffsetTop = newOffsetTop;
        } else if(newOffsetTop < 0) {
          // The offset clamps at 0, and the header moves back only by the offset left.
          newOffsetTop = 0;
          dy = -mOffsetTop;
          mOffsetTop = newOffsetTop;
        } else {
          mOffsetTop = newOffsetTop;
        }

        // A positive dy, meaning the list scrolled toward its end, moves the header up.
        ViewCompat.offsetTopAndBottom(header, -dy);

        dispatchScrollChanged();
      }
    });

    return false;
  }

  private void dispatchScrollChanged() {
    // Past the limit the header receives the limit and progress 1. Otherwise it receives the
    // offset and its fraction of the limit, for example 60 of 120 gives 0.5.
    if(mOffsetTop > mMaxScrollY) {
      mHeaderRelativeLayout.updateScrollY(mMaxScrollY, 1);
    } else {
      mHeaderRelativeLayout.updateScrollY(mOffsetTop, (float) mOffsetTop / mMaxScrollY);
    }
  }

  /**
   * Searches depth-first and returns the view itself if it is a RecyclerView, otherwise the first
   * one among its descendants in child order. It returns null when there is none.
   */
  private RecyclerView findRecyclerViewChild(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView)view;
    } else if (view instanceof ViewGroup) {
      final ViewGroup viewGroup = (ViewGroup)view;
      final int count = viewGroup.getChildCount();
      for(int i=0; i<count; i++) {
        RecyclerView childRecyclerView = findRecyclerViewChild(viewGroup.getChildAt(i));
        if(childRecyclerView != null) {
          return childRecyclerView;
        }
      }
    }

    return null;
  }

}
