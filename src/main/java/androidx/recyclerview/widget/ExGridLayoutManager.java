package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * A vertical grid for lists whose content is held to a maximum width and centred. Items lie in
 * rows of {@link #getSpanCount()} spans as in a grid layout; on a screen wider than
 * {@link #getMaxWidth()} the grid keeps that width in the middle, with
 * {@link #getContentMaxWidthPadding()} on each side.
 *
 * <p>The list's item decoration gives the outer cells of a row the side space (padding plus the
 * centring space) and the inner edges half a divider each. Cells are sized so that items of the
 * same span size are equally wide: an item spanning {@code s} of {@code n} spans in a content
 * width {@code W} with a divider gap {@code g} is {@code (W + g) * s / n - g} wide. Items that span
 * the whole row keep the full width less their own decoration.
 */
public class ExGridLayoutManager extends LinearLayoutManager {

    /**
     * The number of spans an item takes; by default one. Span indexes are derived from the sizes,
     * counted from the first position.
     */
    public abstract static class SpanSizeLookup {

        private final SparseIntArray mSpanIndexCache = new SparseIntArray();

        public abstract int getSpanSize(int position);

        /**
         * The span an item starts at: items fill a row from span 0 until the next one does not fit,
         * which then starts a new row.
         */
        public int getSpanIndex(int position, int spanCount) {
            int cached = mSpanIndexCache.get(position, -1);
            if (cached != -1) {
                return cached;
            }
            int span = 0;
            int startPos = 0;
            // Continue after the nearest cached position before this one.
            for (int i = mSpanIndexCache.size() - 1; i >= 0; i--) {
                int key = mSpanIndexCache.keyAt(i);
                if (key < position) {
                    span = mSpanIndexCache.valueAt(i) + sizeOf(key, spanCount);
                    startPos = key + 1;
                    break;
                }
            }
            for (int i = startPos; i < position; i++) {
                span = placeAfter(span, sizeOf(i, spanCount), spanCount) + sizeOf(i, spanCount);
            }
            span = placeAfter(span, sizeOf(position, spanCount), spanCount);
            mSpanIndexCache.put(position, span);
            return span;
        }

        /**
         * Where an item of {@code size} starts when the row is filled up to {@code span}: there, or
         * at the start of the next row when it does not fit.
         */
        private static int placeAfter(int span, int size, int spanCount) {
            return span + size > spanCount ? 0 : span;
        }

        private int sizeOf(int position, int spanCount) {
            return Math.min(Math.max(1, getSpanSize(position)), spanCount);
        }

        public void invalidateSpanIndexCache() {
            mSpanIndexCache.clear();
        }
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final int INVALID_SPAN_ID = -1;

        int mSpanIndex = INVALID_SPAN_ID;
        int mSpanSize = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public int getSpanIndex() {
            return mSpanIndex;
        }

        public int getSpanSize() {
            return mSpanSize;
        }
    }

    private int mSpanCount;
    @NonNull
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();
    /** 0: no limit. */
    private int mMaxWidth = 0;
    private int mContentMaxWidthPadding = 0;

    private View[] mSet;
    private final Rect mDecorInsets = new Rect();

    public ExGridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount == mSpanCount) {
            return;
        }
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        mSpanSizeLookup.invalidateSpanIndexCache();
        requestLayout();
    }

    @NonNull
    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    public void setSpanSizeLookup(@NonNull SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        mSpanSizeLookup.invalidateSpanIndexCache();
        requestLayout();
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        requestLayout();
    }

    public int getContentMaxWidthPadding() {
        return mContentMaxWidthPadding;
    }

    public void setContentMaxWidthPadding(int contentMaxWidthPadding) {
        mContentMaxWidthPadding = contentMaxWidthPadding;
        requestLayout();
    }

    @Override
    public void setStackFromEnd(boolean stackFromEnd) {
        if (stackFromEnd) {
            throw new UnsupportedOperationException("ExGridLayoutManager does not support stack from end.");
        }
        super.setStackFromEnd(false);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Span indexes are only known for the current adapter state.
        return false;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        mSpanSizeLookup.invalidateSpanIndexCache();
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        mSpanSizeLookup.invalidateSpanIndexCache();
    }

    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        mSpanSizeLookup.invalidateSpanIndexCache();
    }

    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        mSpanSizeLookup.invalidateSpanIndexCache();
    }

    @Override
    public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
        mSpanSizeLookup.invalidateSpanIndexCache();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        mSpanSizeLookup.invalidateSpanIndexCache();
        super.onLayoutChildren(recycler, state);
    }

    private int getSpanSize(int position) {
        return Math.min(Math.max(1, mSpanSizeLookup.getSpanSize(position)), mSpanCount);
    }

    private int getSpanIndex(int position) {
        return mSpanSizeLookup.getSpanIndex(position, mSpanCount);
    }

    private void ensureViewSet() {
        if (mSet == null || mSet.length != mSpanCount) {
            mSet = new View[mSpanCount];
        }
    }

    @Override
    void onAnchorReady(RecyclerView.Recycler recycler, RecyclerView.State state, AnchorInfo anchorInfo,
                       int itemDirection) {
        super.onAnchorReady(recycler, state, anchorInfo, itemDirection);
        if (state.getItemCount() > 0 && !state.isPreLayout()) {
            ensureAnchorIsInCorrectSpan(state, anchorInfo, itemDirection);
        }
        ensureViewSet();
    }

    /**
     * A row is laid out from its first span: the anchor moves back to the start of its row when
     * filling towards the end, and forward to the last item of its row when filling towards the
     * start.
     */
    private void ensureAnchorIsInCorrectSpan(RecyclerView.State state, AnchorInfo anchorInfo, int itemDirection) {
        final boolean layingOutInPrimaryDirection = itemDirection == LayoutState.ITEM_DIRECTION_TAIL;
        int span = getSpanIndex(anchorInfo.mPosition);
        if (layingOutInPrimaryDirection) {
            while (span > 0 && anchorInfo.mPosition > 0) {
                anchorInfo.mPosition--;
                span = getSpanIndex(anchorInfo.mPosition);
            }
        } else {
            final int indexLimit = state.getItemCount() - 1;
            int pos = anchorInfo.mPosition;
            int bestSpan = span;
            while (pos < indexLimit) {
                int next = getSpanIndex(pos + 1);
                if (next > bestSpan) {
                    pos += 1;
                    bestSpan = next;
                } else {
                    break;
                }
            }
            anchorInfo.mPosition = pos;
        }
    }

    /**
     * The space on each side of the content: the padding, plus half the width beyond the maximum.
     */
    int getSideSpace() {
        int side = mContentMaxWidthPadding;
        if (mMaxWidth > 0) {
            side += Math.max(0, (getWidth() - mMaxWidth) / 2);
        }
        return side;
    }

    /**
     * The horizontal start (from the left padding) and width of an item's content, given its own
     * start and end insets (decoration plus margins).
     *
     * @return {start, width}
     */
    int[] computeCell(int spanIndex, int spanSize, int insetStart, int insetEnd) {
        final int totalSpace = getWidth() - getPaddingLeft() - getPaddingRight();
        if (spanSize >= mSpanCount) {
            return new int[]{insetStart, Math.max(0, totalSpace - insetStart - insetEnd)};
        }
        final int side = getSideSpace();
        // The inner gap between two items is twice the inset of an inner edge.
        final int innerInset;
        if (spanIndex != 0) {
            innerInset = insetStart;
        } else {
            innerInset = insetEnd;
        }
        final int gap = innerInset * 2;
        final int contentWidth = totalSpace - side * 2;
        final float unit = (contentWidth + gap) / (float) mSpanCount;
        final int start = side + Math.round(unit * spanIndex);
        final int width = Math.max(0, Math.round(unit * (spanIndex + spanSize)) - Math.round(unit * spanIndex) - gap);
        return new int[]{start, width};
    }

    @Override
    void layoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state, LayoutState layoutState,
                     LayoutChunkResult result) {
        ensureViewSet();
        final boolean layingOutInPrimaryDirection = layoutState.mItemDirection == LayoutState.ITEM_DIRECTION_TAIL;
        int count = 0;
        int remainingSpan = mSpanCount;
        if (!layingOutInPrimaryDirection) {
            int itemSpanIndex = getSpanIndex(layoutState.mCurrentPosition);
            int itemSpanSize = getSpanSize(layoutState.mCurrentPosition);
            remainingSpan = itemSpanIndex + itemSpanSize;
        }
        while (count < mSpanCount && layoutState.hasMore(state) && remainingSpan > 0) {
            int pos = layoutState.mCurrentPosition;
            final int spanSize = getSpanSize(pos);
            remainingSpan -= spanSize;
            if (remainingSpan < 0) {
                break; // the item does not fit in this row
            }
            View view = layoutState.next(recycler);
            if (view == null) {
                break;
            }
            mSet[count] = view;
            count++;
        }
        if (count == 0) {
            result.mFinished = true;
            return;
        }

        // Span indexes, counted from the row start whichever way the row was collected.
        int start, end, diff;
        if (layingOutInPrimaryDirection) {
            start = 0;
            end = count;
            diff = 1;
        } else {
            start = count - 1;
            end = -1;
            diff = -1;
        }
        int span = 0;
        for (int i = start; i != end; i += diff) {
            View view = mSet[i];
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.mSpanSize = getSpanSize(getPosition(view));
            params.mSpanIndex = span;
            span += params.mSpanSize;
        }

        int maxSize = 0;
        final int[][] cells = new int[count][];
        for (int i = 0; i < count; i++) {
            View view = mSet[i];
            if (layoutState.mScrapList == null) {
                if (layingOutInPrimaryDirection) {
                    addView(view);
                } else {
                    addView(view, 0);
                }
            } else {
                if (layingOutInPrimaryDirection) {
                    addDisappearingView(view);
                } else {
                    addDisappearingView(view, 0);
                }
            }
            calculateItemDecorationsForChild(view, mDecorInsets);
            final LayoutParams lp = (LayoutParams) view.getLayoutParams();
            final int insetStart = mDecorInsets.left + lp.leftMargin;
            final int insetEnd = mDecorInsets.right + lp.rightMargin;
            cells[i] = computeCell(lp.mSpanIndex, lp.mSpanSize, insetStart, insetEnd);
            final int verticalInsets = mDecorInsets.top + mDecorInsets.bottom + lp.topMargin + lp.bottomMargin;
            final int wSpec = View.MeasureSpec.makeMeasureSpec(cells[i][1], View.MeasureSpec.EXACTLY);
            final int hSpec = getChildMeasureSpec(mOrientationHelper.getTotalSpace(),
                    getHeightMode(), verticalInsets, lp.height, true);
            if (shouldMeasureChild(view, wSpec, hSpec, lp)) {
                view.measure(wSpec, hSpec);
            }
            final int size = mOrientationHelper.getDecoratedMeasurement(view);
            if (size > maxSize) {
                maxSize = size;
            }
        }
        // Items of a row share its height.
        for (int i = 0; i < count; i++) {
            final View view = mSet[i];
            if (mOrientationHelper.getDecoratedMeasurement(view) != maxSize) {
                final LayoutParams lp = (LayoutParams) view.getLayoutParams();
                final Rect decorInsets = lp.mDecorInsets;
                final int verticalInsets = decorInsets.top + decorInsets.bottom + lp.topMargin + lp.bottomMargin;
                final int wSpec = View.MeasureSpec.makeMeasureSpec(cells[i][1], View.MeasureSpec.EXACTLY);
                final int hSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, maxSize - verticalInsets),
                        View.MeasureSpec.EXACTLY);
                view.measure(wSpec, hSpec);
            }
        }
        result.mConsumed = maxSize;

        final int top, bottom;
        if (layoutState.mLayoutDirection == LayoutState.LAYOUT_START) {
            bottom = layoutState.mOffset;
            top = bottom - maxSize;
        } else {
            top = layoutState.mOffset;
            bottom = top + maxSize;
        }
        for (int i = 0; i < count; i++) {
            View view = mSet[i];
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            final int insetStart = params.mDecorInsets.left + params.leftMargin;
            final int left = getPaddingLeft() + cells[i][0] - insetStart;
            final int right = left + mOrientationHelper.getDecoratedMeasurementInOther(view);
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            if (params.isItemRemoved() || params.isItemChanged()) {
                result.mIgnoreConsumed = true;
            }
            result.mFocusable |= view.hasFocusable();
        }
        Arrays.fill(mSet, null);
    }

    private boolean mNoUseRestore = false;

    /**
     * When true the saved scroll position is not restored. Takes effect only if set before
     * onRestoreInstanceState runs.
     */
    public void setNoUseRestore(boolean noUseRestore) {
        mNoUseRestore = noUseRestore;
    }

    @Override
    public void onRestoreInstanceState(android.os.Parcelable state) {
        super.onRestoreInstanceState(state);
        if (mNoUseRestore) {
            mPendingSavedState = null;
        }
    }
}
