/*
 * Draws a horizontal line under each RecyclerView item and reserves matching space below it. The
 * thickness is given in dp and converted to pixels once in the constructor.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint;

    public CustomRecyclerDividerDecoration(@NonNull Context context, @ColorInt int color,
                                           @FloatRange(from = 0, fromInclusive = false) float thickness) {
        mPaint = new Paint();
        mPaint.setColor(color);
        // The stroke width holds the pixel thickness, so 2 dp at density 2 gives 4 px; both
        // methods below truncate it to an int.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thickness, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every adapter position is below the item count, including the last item's and
        // NO_POSITION (−1). Such items get a bottom offset equal to the truncated stroke width.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
            outRect.set(0, 0, 0, (int) mPaint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int halfStrokeWidth = (int) (mPaint.getStrokeWidth() / 2f);

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            if (((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
                // Centers the line half a stroke below the child's bottom, so it fills the
                // reserved gap: with 4 px it is centered 2 px down and spans bottom..bottom+4.
                // onDraw paints before the children, so the line sits under them.
                c.drawLine(child.getLeft(), child.getBottom() + halfStrokeWidth, child.getRight(), child.getBottom() + halfStrokeWidth, mPaint);
            }
        }
    }
}
