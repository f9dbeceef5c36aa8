/*
 * Shows a loading indicator as a vertical line at the view's horizontal center that repeatedly
 * shrinks and regrows, painted by an inner drawable. The view owns the drawable, acts as its
 * callback, and starts or stops it on attach, detach and visibility changes unless manual mode is
 * set. The drawable drives itself: start() posts it as a runnable, each run() advances a looping
 * 500 ms Animation to the view's drawing time, which stores an offset and requests a redraw, then
 * posts itself again. draw() turns that offset into the line's endpoints.
 */
package net.daum.android.webtoon.customview.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import net.daum.android.webtoon.customview.R;

public class WebtoonLoadingView extends View {
    private static final String TAG = "WebtoonLoadingView";
    private static final boolean DEBUG = false;

    private LoadingDrawable drawable;
    private boolean isManual;
    /**
     * Last aggregated visibility acted on, starting false, so only real changes start or stop the
     * loop.
     */
    private boolean mAggregatedIsVisible;

    public WebtoonLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public WebtoonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WebtoonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WebtoonLoadingViewAttr);
        int color = array.getColor(R.styleable.WebtoonLoadingViewAttr_wlv_line_color, Color.parseColor("#FFD9D9D9"));
        array.recycle();

        drawable = new LoadingDrawable(color);
        drawable.setCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach clears the callback, so it is restored here before startLoading, which does
        // nothing without one.
        if (drawable != null && drawable.getCallback() == null) {
            drawable.setCallback(this);
        }
        // Starts on attach when VISIBLE, except in the layout editor; the manual flag is not
        // consulted here.
        if (!isInEditMode() && getVisibility() == View.VISIBLE) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
        // With the callback cleared, later startLoading calls do nothing until the view is
        // attached again.
        drawable.setCallback(null);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isManual) {
            return;
        }
        if (isVisible != mAggregatedIsVisible) {
            mAggregatedIsVisible = isVisible;

            if (isVisible) {
                startLoading();
            } else {
                stopLoading();
            }
            if (drawable != null) {
                // Passes the visibility on to the drawable without asking it to restart.
                drawable.setVisible(isVisible, false);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // View only schedules and invalidates for drawables it verifies, so without this the
        // drawable's self-posted frames would never run.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isManual) {
            return;
        }
        // This callback also fires for ancestors; the check passes when the reported value matches
        // this view's own visibility, which covers every change made to the view itself.
        if (getVisibility() == visibility) {
            if (visibility == View.VISIBLE) {
                startLoading();
            } else {
                stopLoading();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * When true, visibility callbacks no longer start or stop the animation, leaving that to
     * startLoading and stopLoading.
     */
    public void setManualStartStop(boolean manual) {
        isManual = manual;
    }

    public void startLoading() {
        // Without a callback, scheduleSelf would mark the drawable running yet post nothing, and
        // later start calls would then be ignored.
        if (drawable != null && drawable.getCallback() != null) {
            drawable.start();
        }
    }

    public void stopLoading() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    public void showStopLoadingState() {
        if (drawable != null) {
            drawable.showStopLoadingState();
        }
    }

    private class LoadingDrawable extends Drawable implements Runnable, Animatable {
        private Path path;
        private Animation loadingAnimation;
        private final Paint mProgressPaint;
        private float animateOffset;
        private final TimeInterpolator interpolator = new AccelerateInterpolator();
        private boolean isRunning;
        private final Transformation transformation = new Transformation();
        private boolean isShowStopState;

        LoadingDrawable(@ColorInt int color) {
            path = new Path();
            path.lineTo(1f, 1f);
            // Each frame maps cycle progress t to offset 1 - t, so the offset falls from 1 to 0
            // every 500 ms, then asks the host view to redraw.
            loadingAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    animateOffset = 1 - interpolatedTime;
                    postInvalidateOnAnimation();
                }
            };
            loadingAnimation.setRepeatMode(Animation.RESTART);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            // The path runs straight from (0,0) to (1,1), so progress is linear in time; the
            // easing comes from the AccelerateInterpolator used in draw.
            loadingAnimation.setInterpolator(PathInterpolatorCompat.create(path));
            loadingAnimation.setDuration(500);

            mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProgressPaint.setColor(color);
            mProgressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Line width is 2 dp converted to pixels.
            mProgressPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Sizes come from the host view rather than from the drawable's bounds, which are
            // never set.
            int lineLength = WebtoonLoadingView.this.getMeasuredWidth();
            int lineHeight = WebtoonLoadingView.this.getMeasuredHeight();

            int centerX = lineLength / 2;
            // The line first retracts toward the top, then grows back from the bottom upward.
            float lineTop;
            float lineBottom;
            // The default AccelerateInterpolator squares its input: offset 0.75 gives a bottom at
            // 0.25 of the height, and offset 0.25 gives a top at 0.25 of the height.
            if (animateOffset < 0.5f) {
                lineTop = interpolator.getInterpolation(animateOffset * 2) * lineHeight;
                lineBottom = lineHeight;
            } else {
                lineTop = 0f;
                lineBottom = interpolator.getInterpolation((animateOffset - 0.5f) * 2) * lineHeight;
            }

            // The stop state overrides the animation with a full-height line, even while frames
            // keep running.
            if (isShowStopState) {
                lineTop = 0f;
                lineBottom = lineHeight;
            }

            canvas.drawLine(centerX, lineTop, centerX, lineBottom, mProgressPaint);
        }

        @Override
        public void start() {
            if (!isRunning()) {
                isShowStopState = false;
                // Animation.start defers the start time to the first getTransformation call, so
                // each cycle begins at the first run.
                loadingAnimation.start();
                scheduleSelf(this, SystemClock.uptimeMillis());
            }
        }

        @Override
        public void stop() {
            if (isRunning()) {
                // The last offset is kept, so after this redraw the line stays frozen in its
                // current shape.
                unscheduleSelf(this);
                postInvalidateOnAnimation();
            }
        }

        @Override
        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public void run() {
            // Uses the host view's drawing time as the clock; getTransformation triggers
            // applyTransformation, which updates the offset and invalidates the view.
            long currentTime = getDrawingTime();
            loadingAnimation.getTransformation(currentTime, transformation);
            // Reposts itself for the current time, so the loop continues until unscheduleSelf
            // removes it.
            scheduleSelf(this, SystemClock.uptimeMillis());
        }

        @Override
        public void scheduleSelf(@NonNull Runnable what, long when) {
            // isRunning follows scheduling: it is set on every post and cleared on unschedule, so
            // start and stop act only on a real change.
            isRunning = true;
            super.scheduleSelf(what, when);
        }

        @Override
        public void unscheduleSelf(@NonNull Runnable what) {
            isRunning = false;
            super.unscheduleSelf(what);
        }

        /**
         * The flag stays set until the next start() clears it.
         */
        void showStopLoadingState() {
            isShowStopState = true;
            postInvalidateOnAnimation();
        }
    }
}
