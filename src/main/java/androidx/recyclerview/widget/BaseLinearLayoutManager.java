package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A vertical LinearLayoutManager that lets subclasses adjust each item right after it is laid out:
 * {@link #postLayoutChunk(View, LayoutChunkResult)} sees the item and may change how much space it
 * takes up in the list ({@link LayoutChunkResult#mConsumed}).
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    void layoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state, LayoutState layoutState,
                     LayoutChunkResult result) {
        super.layoutChunk(recycler, state, layoutState, result);
        if (result.mFinished || getChildCount() == 0) {
            return;
        }
        // The item was added at the end, or at the start when filling towards the start (the other
        // way round in a reversed layout).
        final boolean addedAtEnd = mShouldReverseLayout == (layoutState.mLayoutDirection == LayoutState.LAYOUT_START);
        final View child = getChildAt(addedAtEnd ? getChildCount() - 1 : 0);
        if (child != null) {
            postLayoutChunk(child, result);
        }
    }

    /**
     * Called after {@code child} is laid out; by default nothing changes.
     */
    protected void postLayoutChunk(@NonNull View child, @NonNull LayoutChunkResult result) {
    }
}
