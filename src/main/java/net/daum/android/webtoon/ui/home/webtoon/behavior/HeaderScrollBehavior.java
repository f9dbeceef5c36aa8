/*
 * Collapses a content-sized header as a grid RecyclerView scrolls, and resizes and crossfades
 * season rows inside that list. The first nested-scroll start finds the list, computes the
 * header's travel limit and attaches one listener. That listener tracks the list's scroll in
 * mOffsetTop, shifts the header within mMaxScrollY and reports progress to the header. After every
 * scroll event, applyScroll grows, shrinks or snaps a visible season row between 46dp and 142dp.
 * When a fully expanded row collapses, applyScroll also lowers mOffsetTop, so header movement and
 * row sizing share that offset. Status bar insets reach measurement through StatusBarManager.
 */
package net.daum.android.webtoon.ui.home.webtoon.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.daum.android.webtoon.ui.StatusBarManager;
import net.daum.android.webtoon.ui.home.webtoon.HeaderRelativeLayout;
import net.daum.android.webtoon.ui.home.webtoon.adapter.WebtoonHomeAdapter;

public class HeaderScrollBehavior extends CoordinatorLayout.Behavior<HeaderRelativeLayout> {

  private final boolean DEBUG = false;
  private static final String TAG = HeaderScrollBehavior.class.getSimpleName();

  /**
   * Distance in pixels the header can move up before it is fully collapsed. It is recomputed at
   * every nested-scroll start.
   */
  private int mMaxScrollY;
  /**
   * Scroll offset used to position the header. The scroll listener and applyScroll both change it.
   */
  private int mOffsetTop;

  private RecyclerView mRecyclerView;

  public HeaderScrollBehavior() {

  }

  public HeaderScrollBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @NonNull
  @Override
  public WindowInsetsCompat onApplyWindowInsets(@NonNull CoordinatorLayout coordinatorLayout, @NonNull HeaderRelativeLayout child, @NonNull WindowInsetsCompat insets) {

    // Stores the insets in StatusBarManager so onMeasureChild can pad the header by the status bar
    // height and the side insets.
    StatusBarManager.Companion.getInstance().setInsets(insets);

    return super.onApplyWindowInsets(coordinatorLayout, child, insets);
  }

  @Override
  public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull HeaderRelativeLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

    final int height = View.MeasureSpec.getSize(parentHeightMeasureSpec);

    StatusBarManager statusBarManager = StatusBarManager.Companion.getInstance();
    int statusBarHeight = statusBarManager.getStatusBarHeight();;
    child.setPadding(statusBarManager.getInsetLeft(), statusBarHeight, statusBarManager.getInsetRight(), 0);

    // The header is measured with an UNSPECIFIED height mode, so its content decides its height.
    // Returning true marks the child as measured.
    parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED), heightUsed);

    return true;
  }

  @Override
  public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull HeaderRelativeLayout child, int layoutDirection) {

    parent.onLayoutChild(child, layoutDirection);
    // After normal layout the header is shifted up by the offset capped at the limit, which keeps
    // its collapsed position across relayouts.
    int offsetY = mMaxScrollY >= mOffsetTop ? mOffsetTop : mMaxScrollY;
    ViewCompat.offsetTopAndBottom(child, -offsetY);

    return true;
  }

  @Override
  public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull HeaderRelativeLayout header, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
    // The listener is attached only once, so later starts just recompute the limit. Returning
    // false keeps the behavior out of the nested scroll itself.
    if(mRecyclerView != null) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
      mMaxScrollY = header.getMeasuredHeight() - layoutParams.topMargin - mRecyclerView.getPaddingTop() - StatusBarManager.Companion.getInstance().getStatusBarHeight();

      return false;
    }

    mRecyclerView = findRecyclerViewChild(target);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
    // The limit is the header height minus the list's top margin, its top padding and the status
    // bar height. For example, 300 - 100 - 20 - 60 gives 120.
    mMaxScrollY = header.getMeasuredHeight() - layoutParams.topMargin - mRecyclerView.getPaddingTop() - StatusBarManager.Companion.getInstance().getStatusBarHeight();
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // The expanded and collapsed season row heights, 142dp and 46dp converted to pixels. At
      // density 2 they are 284 and 92.
      int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 142, header.getContext().getResources().getDisplayMetrics());
      int minHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, header.getContext().getResources().getDisplayMetrics());

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int currOffsetY = 0;
        int newOffsetTop = mOffsetTop + dy;
        // The cast requires the list to use a GridLayoutManager.
        GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

        // While the first item is visible, the summed offset is replaced by the list's own scroll
        // offset. Near the top, the offset therefore follows the list's real position rather than
        // the accumulated deltas.
        if(firstVisibleItemPosition == 0){
          newOffsetTop = recyclerView.computeVerticalScrollOffset();
        }

        // Here the header is already fully collapsed. If the new offset drops below the limit, the
        // header moves down by the gap. For example, limit 120 and new offset 100 move it down by
        // 20.
        if(mMaxScrollY <= mOffsetTop) {
          if(mMaxScrollY > newOffsetTop) {
            currOffsetY = mMaxScrollY - newOffsetTop;
            ViewCompat.offsetTopAndBottom(header, currOffsetY);

            // The header reports the new offset and its fraction, e.g. 0 and 0 at the very top.
            header.updateScrollY(newOffsetTop, (float) newOffsetTop / mMaxScrollY);


          }

          // The offset is stored only after the check, so the comparison above still uses the
          // previous value.
          mOffsetTop = newOffsetTop;
          applyScroll(recyclerView, dy);
          return;
        }

        // When the offset crosses the limit, the header moves only by the distance that remains.
        // For example, offset 100 and new offset 150 with limit 120 move it up by 20.
        if(mMaxScrollY < newOffsetTop) {
          currOffsetY = mMaxScrollY - mOffsetTop;
          mOffsetTop = newOffsetTop;
        } else if(newOffsetTop < 0) {
          // A negative offset is clamped to 0. currOffsetY stays 0, so the header does not move in
          // this case.
          newOffsetTop = 0;
          mOffsetTop = newOffsetTop;
        } else {
          mOffsetTop = newOffsetTop;
          currOffsetY = dy;
        }

        ViewCompat.offsetTopAndBottom(header, -currOffsetY);

        // Past the limit the header receives the limit and progress 1. Otherwise it receives the
        // offset and its fraction of the limit.
        if(mOffsetTop > mMaxScrollY) {
          header.updateScrollY(mMaxScrollY, 1);
        } else {
          header.updateScrollY(mOffsetTop, (float) mOffsetTop / mMaxScrollY);
        }

        applyScroll(recyclerView, dy);
      }

      // Resizes at most one visible season row per call according to where its top sits in the
      // list, then crossfades that row's number and title.
      private void applyScroll(RecyclerView recyclerView, int dy){
        View seasonHeaderView = null;
        GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        // A row resizes gradually only while its top lies between half the collapsed height and
        // three quarters of the list height.
        int halfStdRvHeight = minHeight / 2;
        int maxBoundaryPosition = (int)(recyclerView.getMeasuredHeight() * 0.75f);
        int minBoundaryPosition = halfStdRvHeight;

        // The i >= 0 check keeps the loop from running when the layout manager reports no visible
        // position, which is -1.
        for(int i=firstVisibleItemPosition; i<=lastVisibleItemPosition && i>=0; i++){
          // Negative view types mark season rows. The first row whose height changes ends the
          // loop.
          if(recyclerView.getAdapter().getItemViewType(i)<0){
            seasonHeaderView = gridLayoutManager.findViewByPosition(i);

            int curPosition = seasonHeaderView.getTop();
            int currentHeight = seasonHeaderView.getLayoutParams().height;

            // At the very top of the list the row is forced to the collapsed height.
            if(recyclerView.computeVerticalScrollOffset()==0){
              seasonHeaderView.getLayoutParams().height =  minHeight;
              recyclerView.requestLayout();
              break;
            }

            if(curPosition<maxBoundaryPosition && curPosition>minBoundaryPosition) {
              // Inside the band the row changes height by 40% of the scroll delta, for example
              // 100px with dy 20 becomes 108. If the result reaches either limit, this row stays
              // as it is and the loop moves on.
              int newHeight = currentHeight + Math.round(dy*0.4f);
              if(newHeight<=minHeight || newHeight>=maxHeight){
                continue;
              }

              if(newHeight > maxHeight) {
                newHeight = maxHeight;
              } else if(newHeight < minHeight) {
                newHeight = minHeight;
              }
              seasonHeaderView.getLayoutParams().height =  newHeight;
              recyclerView.requestLayout();
              break;
            }else if(curPosition>=maxBoundaryPosition) {
              if(minHeight != currentHeight){
                seasonHeaderView.getLayoutParams().height = minHeight;
                if(currentHeight == maxHeight){
                  mOffsetTop = mOffsetTop-(currentHeight-minHeight);
                }
                recyclerView.requestLayout();
                break;
              }
            }else if(curPosition<=minBoundaryPosition){
              if(maxHeight != currentHeight){
                seasonHeaderView.getLayoutParams().height = maxHeight;
                recyclerView.requestLayout();
                break;
              }
            }
          }
        }

        // seasonHeaderView holds the last season row the loop examined, whether its height changed
        // or not. If no season row is visible, nothing more is done.
        if(seasonHeaderView== null){
          return;
        }

        int height = seasonHeaderView.getLayoutParams().height;
        // The cast requires the row's holder to be a WebtoonHomeSeasonHolder.
        WebtoonHomeAdapter.WebtoonHomeSeasonHolder webtoonHomeSeasonHolder = (WebtoonHomeAdapter.WebtoonHomeSeasonHolder)recyclerView.getChildViewHolder(seasonHeaderView);

        if(height> minHeight){
          webtoonHomeSeasonHolder.mTextSeasonTitle.setVisibility(View.VISIBLE);
          // The title fades in as the number fades out, in proportion to how far the row is
          // expanded. For example, height 188 in the 92 to 284 range gives 0.5.
          float alphaLevel = (float)(height-minHeight)/(maxHeight- minHeight);
          webtoonHomeSeasonHolder.mTextSeasonNumber.setAlpha(1-alphaLevel);
          webtoonHomeSeasonHolder.mTextSeasonTitle.setAlpha(alphaLevel);
        }else{
          // A collapsed row hides the title and shows the number at full opacity.
          webtoonHomeSeasonHolder.mTextSeasonTitle.setVisibility(View.GONE);
          webtoonHomeSeasonHolder.mTextSeasonNumber.setAlpha(1);
        }


      }
    });

    return false;
  }
  /**
   * Searches depth-first and returns the view itself if it is a RecyclerView, otherwise the first
   * one among its descendants. It returns null when there is none.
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
