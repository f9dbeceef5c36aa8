/*
 * Lays out a staggered grid where a repeating list of span indices can pin items to columns, and
 * where special item decorations can shift a child's bounds. getNextSpan picks each item's span as
 * layout fills toward the end or the start. With no list it uses the inherited choice.
 * layoutDecoratedWithMargins asks the ItemDecorationExpand decorations whether to adjust the
 * child's rectangle before the parent lays it out.
 */
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

public class StaticStaggeredGridLayoutManager extends StaggeredGridLayoutManagerCopy {

    static final boolean DEBUG = false;

    private static final String TAG = "StaticStaggeredGrid";

    /**
     * Copy of the constructor's span count, used as the scan length in getNextSpan and as the
     * guard before reading mSpans[0].
     */
    int spanCount;

    /**
     * Span index per item, reused cyclically by position; null keeps the inherited span choice.
     */
    private List<Integer> spanIndexList = null;

    /**
     * Scratch rectangles reused on every layout call; mTmpRect starts as the child's decoration
     * insets and a decoration may rewrite it.
     */
    private final Rect mTmpRect = new Rect();

    private final Rect mLayoutRect = new Rect();

    /**
     * layoutDecoratedWithMargins consults this hook with rawOutRect holding the child's current
     * insets; on a true return, whatever the hook left there offsets the child's bounds.
     */
    public static abstract class ItemDecorationExpand extends RecyclerView.ItemDecoration {
        /**
         * 
         * @param rawOutRect decoration 给的回传值
         * @param itemRect 原先的布局 rect
         * @return true if outRect is changed, so the item rect has to be laid out again using outRect
         */
        public abstract boolean checkNeedRecalculateOffset(Rect rawOutRect, Rect itemRect, View view,  RecyclerView parent);
    }

    public StaticStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        this.spanCount = spanCount;
        setGapStrategy(0);
    }

    public StaticStaggeredGridLayoutManager(int spanCount, List<Integer> spanIndexList,
                                            int orientation) {
        super(spanCount, orientation);
        this.spanCount = spanCount;
        this.spanIndexList = spanIndexList;
        setGapStrategy(0);
    }

    public void setSpanIndexList(List<Integer> spanIndexList) {
        this.spanIndexList = spanIndexList;
    }

    /**
     * Answers from the first span only, or -1 when spanCount is zero or negative.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        if (spanCount > 0) {
            return this.mSpans[0].findFirstCompletelyVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Ignores the argument, so the constructors' setGapStrategy(0) also ends as GAP_HANDLING_NONE.
     */
    @Override
    public void setGapStrategy(int gapStrategy) {
        super.setGapStrategy(GAP_HANDLING_NONE);
    }

    @Override
    Span getNextSpan(LayoutState layoutState) {
        if (spanIndexList == null) {
            return super.getNextSpan(layoutState);
        }
        Span assignedSpan = null;
        // Toward the end, the default pick is the span with the smallest end line, with the first
        // such span winning ties; a list entry then overrides it.
        if (layoutState.mLayoutDirection == LayoutState.LAYOUT_END) {
            int spanNum = spanCount;
            int max = Integer.MAX_VALUE;
            int startAfterPadding = mPrimaryOrientation.getStartAfterPadding();
            for (int i = 0; i != spanNum; ++i) {
                Span tmpSpan = mSpans[i];
                int curEnd = tmpSpan.getEndLine(startAfterPadding);
                if (curEnd < max) {
                    max = curEnd;
                    assignedSpan = tmpSpan;
                }
            }
            // Example: with list [0, 1, 1] and mCurrentPosition 5, index is 4 % 3 = 1, so
            // mSpans[1]. Entries outside 0 to 3 keep the default pick, and entries must stay below
            // spanCount.
            int index = (layoutState.mCurrentPosition - 1) % (spanIndexList.size());
            int targetIndex = spanIndexList.get(index);
            switch (targetIndex) {
                case 0:
                    assignedSpan = mSpans[0];
                    break;
                case 1:
                    assignedSpan = mSpans[1];
                    break;
                case 2:
                    assignedSpan = mSpans[2];
                    break;
                case 3:
                    assignedSpan = mSpans[3];
                    break;
            }
        } else {
            int n = spanCount;
            Span span = null;
            int end = -1;
            int maxStart = Integer.MIN_VALUE;
            int endAfterPadding = mPrimaryOrientation.getEndAfterPadding();
            // Scans from the last span down for the largest start line; the strict comparison lets
            // the highest index win ties.
            for (int i = n - 1; i != end; --i) {
                Span tmpSpan = mSpans[i];
                int curStart = tmpSpan.getStartLine(endAfterPadding);
                if (curStart > maxStart) {
                    maxStart = curStart;
                    span = tmpSpan;
                }
            }
            assignedSpan = span;
            // Toward the start, the list is read at position + 1 instead.
            int index = (layoutState.mCurrentPosition + 1) % (spanIndexList.size());
            int targetIndex = spanIndexList.get(index);
            switch (targetIndex) {
                case 0:
                    assignedSpan = mSpans[0];
                    break;
                case 1:
                    assignedSpan = mSpans[1];
                    break;
                case 2:
                    assignedSpan = mSpans[2];
                    break;
                case 3:
                    assignedSpan = mSpans[3];
                    break;
            }
        }
        return assignedSpan;
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int offsetItemCount = mRecyclerView.getItemDecorationCount();
        boolean needChange = false;
        // Each decoration starts from fresh copies of the insets and bounds; the first true result
        // stops the loop and keeps its mTmpRect.
        for (int j = 0; j < offsetItemCount; ++j) {
            RecyclerView.ItemDecoration itemDecoration =
                mRecyclerView.getItemDecorationAt(j);
            if (itemDecoration instanceof StaticStaggeredGridLayoutManager.ItemDecorationExpand) {
                mTmpRect.set(lp.mDecorInsets);
                mLayoutRect.set(left, top, right, bottom);
                needChange =
                    ((ItemDecorationExpand)itemDecoration).checkNeedRecalculateOffset(mTmpRect,mLayoutRect,child, mRecyclerView);
                if (needChange) {
                    break;
                }
            }
        }
        if (needChange) {
            // Example: left 0 and right 100 with mTmpRect left 10 and right 4 give left 10 and
            // right 106, a width of 96.
            super.layoutDecoratedWithMargins(child, left + mTmpRect.left, top + mTmpRect.top,
                right + mTmpRect.left - mTmpRect.right, bottom + mTmpRect.top - mTmpRect.bottom);
        } else {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        }
    }

}
