/*
 * Shows two concentric filled circles in an image view, with their sizes and transparency driven
 * by one offset value. init reads the colors, radius and starting offset from XML, wraps them in
 * CircleScaleWaveDrawable and installs it as the image. setAnimateOffset recomputes the drawable's
 * interpolated radii and alpha and invalidates it. The attach and detach hooks keep the drawable's
 * callback pointing at this view only while it is in a window.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.animation.PathInterpolatorCompat;

import net.daum.android.webtoon.customview.R;

public class CircleScaleWaveView extends AppCompatImageView {

    private static String Tag = "CircleScaleWaveView";

    private int mInnerCircleColor;
    private int mOuterCircleColor;
    private float mRadius;

    private CircleScaleWaveDrawable mDrawable;

    public CircleScaleWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleScaleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleScaleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleScaleWaveView);
        float offset = 0f;
        // When no TypedArray is returned, the colors and radius stay 0, and a radius of 0 draws
        // nothing.
        if (array != null) {
            mInnerCircleColor = array.getColor(R.styleable.CircleScaleWaveView_cswv_inner_circle_color, 0xFFE1DDFA);
            mOuterCircleColor = array.getColor(R.styleable.CircleScaleWaveView_cswv_outer_circle_color, 0xFF6853E7);
            offset = array.getFloat(R.styleable.CircleScaleWaveView_cswv_animate_offset, 0);
            // Base radius in pixels; each circle's drawn radius is this value times its
            // interpolated fraction.
            mRadius = array.getDimension(R.styleable.CircleScaleWaveView_cswv_radius, 0);

            array.recycle();
        }

        // Built only after the attributes are read, since the paints take their colors here.
        mDrawable = new CircleScaleWaveDrawable(mInnerCircleColor, mOuterCircleColor, mRadius);
        setImageDrawable(mDrawable);

        // Applied after setImageDrawable, so the resulting invalidation reaches this view through
        // the drawable callback.
        mDrawable.setAnimateOffset(offset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restores a callback that was cleared on detach, so offset changes redraw this view
        // again.
        if (mDrawable != null && mDrawable.getCallback() == null) {
            mDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mDrawable != null && mDrawable.getCallback() != null) {
            // Stops invalidateSelf from reaching a view that is no longer in a window.
            mDrawable.setCallback(null);
        }
    }

    public void setAnimateOffset(float offset) {
        mDrawable.setAnimateOffset(offset);
    }


    private static class CircleScaleWaveDrawable extends Drawable {

        private Paint mInnerCirclePaint;
        private Paint mOuterCirclePaint;
        private float mCenterX, mCenterY;
        private float mRadius;
        private float mOffset;
        private int mHeight;

        /**
         * Interpolated fractions of the current offset; setAnimateOffset caches them and draw
         * reads them.
         */
        private float mInnerRadiusOffset, mOuterRadiusOffset, mOuterAlphaOffset;

        /**
         * Control points with y above 1 let the radius overshoot, so the circle briefly grows past
         * mRadius before it settles at mRadius when the offset reaches 1.
         */
        private Interpolator innerRadiusInterpolator = PathInterpolatorCompat.create(.05f, .515f, .21f, 1.255f);
        private Interpolator outerAlphaInterpolator = new DecelerateInterpolator();
        private Interpolator outerRadiusInterpolator = PathInterpolatorCompat.create(.425f, .135f, .195f, 1.295f);

        public CircleScaleWaveDrawable(int mInnerCircleColor, int mOuterCircleColor, float mRadius) {
            mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInnerCirclePaint.setColor(mInnerCircleColor);
            mInnerCirclePaint.setStyle(Paint.Style.FILL);

            mOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mOuterCirclePaint.setColor(mOuterCircleColor);
            mOuterCirclePaint.setStyle(Paint.Style.FILL);

            this.mRadius = mRadius;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);

            Rect rect = getBounds();

            // draw uses this center for both circles: half the bounds width and half the bounds
            // height.
            mCenterX = rect.width() / 2f;
            mCenterY = rect.height() / 2f;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {

            canvas.save();

            // inner circle fades from opaque to clear as the offset goes from 0.5 to 0.9
            float progress = (float) (((0.9 - mOffset) * 255) / 0.4F);
            // Example for the progress value: an offset of 0.5 gives 255, 0.7 gives 127.5, which
            // becomes 127, 0.9 gives 0, and 0 gives 573.75, which is clamped to 255.
            mInnerCirclePaint.setAlpha(getTransAlpha(progress));

            canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerRadiusOffset, mInnerCirclePaint);

            // Outer alpha follows the decelerating curve 1 - (1 - x)^2, e.g. an offset of 0.5
            // gives 0.75, so 191.25 becomes alpha 191.
            mOuterCirclePaint.setAlpha(getTransAlpha(255 * mOuterAlphaOffset));
            // Drawn after the inner circle, so the outer circle paints over it where they overlap.
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mOuterRadiusOffset, mOuterCirclePaint);

            canvas.restore();
        }

        @Keep
        public void setAnimateOffset(float offset) {
            // Each call recomputes all three fractions and requests a redraw, so the animation can
            // be driven by calling this once per frame.
            mOffset = offset;

            mInnerRadiusOffset = innerRadiusInterpolator.getInterpolation(mOffset);
            mOuterRadiusOffset = outerRadiusInterpolator.getInterpolation(mOffset);
            mOuterAlphaOffset = outerAlphaInterpolator.getInterpolation(mOffset);

            invalidateSelf();
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // The paints use partial alpha, so the result is never reported as opaque.
            return PixelFormat.TRANSLUCENT;
        }

        public int getTransAlpha(float alpha) {
            // Clamps to 0 through 255 and truncates, e.g. -10 gives 0, 300 gives 255 and 127.9
            // gives 127.
            return alpha <= 0 ? 0 : (alpha >= 255 ? 255 : (int) alpha);
        }
    }

}
