/*
 * Draws the image, or the background when no image is set, clipped to a circle centered on the
 * view whose radius grows with animateOffset, so the content is revealed as a ripple. startRipple
 * drives animateOffset from just above zero to one through an ObjectAnimator, which calls
 * setAnimateOffset on each frame to redraw. The background is pulled out of the normal background
 * pass on the first draw and is then painted only inside the clip.
 */
package net.daum.android.webtoon.customview.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RippleImageView extends AppCompatImageView {

    private Drawable mDrawable;
    private Drawable mBackground;
    private float animateOffset;
    private Path path;

    public RippleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RippleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public RippleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // On the first draw with a background, the background is moved into mBackground and
        // removed from the view, so the framework stops painting it unclipped. This frame draws
        // nothing.
        if(mBackground == null && getBackground() != null) {
            mBackground = getBackground();
            setBackground(null);
            return;
        }

        final int cx = getMeasuredWidth() / 2;
        final int cy = getMeasuredHeight() / 2;
        // The radius is the center-to-corner distance scaled by the offset. A 200x100 view gives
        // cx 100, cy 50 and sqrt(12500) ≈ 111.8, so at offset 1 the circle reaches every corner.
        // At the initial offset of 0 the clip is empty and nothing shows.
        final float radius = (float) (Math.sqrt(cx * cx + cy * cy) * animateOffset);
        path.reset();

        path.addCircle(cx, cy, radius, Path.Direction.CW);
        path.close();

        canvas.save();
        canvas.clipPath(path);

        mDrawable = getDrawable();
        if(mDrawable == null && mBackground != null) {
            mBackground.draw(canvas);
        }

        if(mDrawable != null) {
            if (getImageMatrix() != null) {
                canvas.concat(getImageMatrix());
            }
            mDrawable.draw(canvas);
        }

        canvas.restore();

    }

    @Keep
    public void setAnimateOffset(float offset) {
        this.animateOffset = offset;
        postInvalidateOnAnimation();
    }

    public void startRipple(int duration, AnimatorListenerAdapter endListener) {
        // Starting just above zero makes isRippled return true as soon as the ripple begins.
        this.animateOffset = 0.0000001f;
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "animateOffset", 0.0000001f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        if(endListener != null) {
            anim.addListener(endListener);
        }
        anim.start();
    }

    public boolean isRippled() {
        return this.animateOffset != 0;
    }

}
