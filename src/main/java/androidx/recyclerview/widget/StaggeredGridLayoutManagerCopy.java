package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A StaggeredGridLayoutManager whose choice of column for each new item can be overridden:
 * {@link #getNextSpan(LayoutState)} is asked first, and the library's own choice applies when it
 * returns null. Columns once chosen are kept as the library keeps them.
 */
public class StaggeredGridLayoutManagerCopy extends StaggeredGridLayoutManager {

    public StaggeredGridLayoutManagerCopy(int spanCount, int orientation) {
        super(spanCount, orientation);
        installSpanLookup();
    }

    public StaggeredGridLayoutManagerCopy(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        installSpanLookup();
    }

    private void installSpanLookup() {
        mLazySpanLookup = new ChoosingSpanLookup();
    }

    /**
     * The column for the item about to be laid out, or null to let the library choose.
     * {@code layoutState.mCurrentPosition} is already one step past that item in the fill direction
     * ({@code mLayoutDirection}).
     */
    @Nullable
    Span getNextSpan(LayoutState layoutState) {
        return null;
    }

    /**
     * Asks {@link #getNextSpan(LayoutState)} for positions that have no column yet. The fill runs
     * towards the end when the position lies beyond the items on screen on the layout's end side.
     */
    private final class ChoosingSpanLookup extends LazySpanLookup {
        @Override
        int getSpan(int position) {
            final int span = super.getSpan(position);
            if (span != LayoutParams.INVALID_SPAN_ID || mSpans == null) {
                return span;
            }
            final LayoutState layoutState = new LayoutState();
            layoutState.mLayoutDirection = isFillingTowardsEnd(position)
                    ? LayoutState.LAYOUT_END : LayoutState.LAYOUT_START;
            layoutState.mItemDirection = (layoutState.mLayoutDirection == LayoutState.LAYOUT_END) != mShouldReverseLayout
                    ? LayoutState.ITEM_DIRECTION_TAIL : LayoutState.ITEM_DIRECTION_HEAD;
            layoutState.mCurrentPosition = position + layoutState.mItemDirection;
            final Span chosen = getNextSpan(layoutState);
            if (chosen == null) {
                return span;
            }
            setSpan(position, chosen);
            return chosen.mIndex;
        }
    }

    private boolean isFillingTowardsEnd(int position) {
        if (getChildCount() == 0) {
            return !mShouldReverseLayout;
        }
        final View last = getChildAt(mShouldReverseLayout ? 0 : getChildCount() - 1);
        return last == null || (position > getPosition(last)) != mShouldReverseLayout;
    }
}
