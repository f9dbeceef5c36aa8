/*
 * Image view that keeps its measured width and derives its height from an image aspect ratio. The
 * ratio comes from dimensions given to setImageInfo, or else from the drawable's intrinsic size;
 * both results pass through the same bounds adjustment.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ViewerImageView extends AppCompatImageView {

    private int imageWidth;
    private int imageHeight;

    public ViewerImageView(Context context) {
        super(context);
    }

    public ViewerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size, clamped by resolveAdjustedSize only when adjustViewBounds is on.
        int widthSize = resolveAdjustedSize(MeasureSpec.getSize(widthMeasureSpec), getMaxWidth(), widthMeasureSpec);
        int heightSize;

        if (imageWidth != 0 && imageHeight != 0) {
            if (imageWidth > 0) {
                // An image of 1080x1920 at width 540 gives height 1920*540/1080 = 960; a negative
                // nonzero image width falls back to a square.
                heightSize = imageHeight * widthSize / imageWidth;
            } else {
                heightSize = widthSize;
            }

            heightSize = resolveAdjustedSize(heightSize, getMaxHeight(), heightMeasureSpec);

            setMeasuredDimension(widthSize, heightSize);
        } else {
            Drawable d = getDrawable();

            if (d != null) {
                // Same ratio taken from the drawable and rounded up, so a 100x150 drawable at
                // width 720 gives height 1080.
                heightSize = resolveAdjustedSize((int) Math.ceil((float) widthSize * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth()), getMaxHeight(), heightMeasureSpec);
                setMeasuredDimension(widthSize, heightSize);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

    }

    /**
     * The stored values are read only in onMeasure, so they shape the next measure pass; zero for
     * either one returns to drawable-based sizing.
     */
    public void setImageInfo(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * With adjustViewBounds off the desired size is returned unchanged; otherwise EXACTLY forces
     * the spec size, UNSPECIFIED caps by maxSize, and AT_MOST caps by both, so desired 960 under
     * AT_MOST 800 gives 800.
     */
    private int resolveAdjustedSize(int desiredSize, int maxSize, int measureSpec) {
        int result = desiredSize;

        if (!getAdjustViewBounds()) {
            return result;
        }

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = Math.min(desiredSize, maxSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Math.min(desiredSize, specSize), maxSize);
                break;
        }

        return result;
    }
}
