/*
 * Shows a circular progress indicator that turns into a check mark. A private Drawable inside an
 * image view does all of the drawing. The view owns three animators. A value animator scales and
 * fades the whole view in or out, and two object animators drive the drawable's animateOffset
 * property from 0 to 1: one loops an unwinding arc, and the other plays the check mark once. The
 * drawable's state chooses which picture draw renders for the current offset, so each start method
 * sets the state before starting its animator, and starting the check animation stops the loop
 * first.
 */
package net.daum.android.webtoon.customview.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.daum.android.webtoon.customview.R;

public class CompleteLoadingView extends AppCompatImageView {

    private int mBackgroundColor;
    private int mCircleLineColor;
    private float mCirclePadding;
    private float mLineWidth;
    /**
     * Read from clv_animate_state and used only in edit mode, where 0 previews the loading picture
     * and any other value previews the check mark.
     */
    private int mTheme;

    private ValueAnimator scaleAnimator;
    private ObjectAnimator loadingAnimator;
    private ObjectAnimator completeAnimator;

    private CommentLoadingDrawable mDrawable;

    /**
     * When true, layout shifts the view down by half the display height minus half its own height.
     */
    private boolean mUseCenterScreen;

    public CompleteLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public CompleteLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CompleteLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

        // Sets the frame shown before any animator runs; clv_animate_offset can override it, which
        // mainly matters for the editor preview.
        float animateOffset = 0f;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompleteLoadingView);
        if (a != null) {
            mBackgroundColor = a.getColor(R.styleable.CompleteLoadingView_clv_background_color, Color.parseColor("#ffff3042"));
            mCircleLineColor = a.getColor(R.styleable.CompleteLoadingView_clv_circle_color, Color.parseColor("#ffffffff"));
            // The fallbacks 20 and 6 are raw pixel values, because getDimension returns the
            // default unchanged rather than scaling it by density.
            mCirclePadding = a.getDimension(R.styleable.CompleteLoadingView_clv_circle_padding, 20);
            mLineWidth = a.getDimension(R.styleable.CompleteLoadingView_clv_stroke_width, 6);
            animateOffset = a.getFloat(R.styleable.CompleteLoadingView_clv_animate_offset, 0f);
            mTheme = a.getInt(R.styleable.CompleteLoadingView_clv_animate_state, 0);
            mUseCenterScreen = a.getBoolean(R.styleable.CompleteLoadingView_clv_use_center_screen, false);
            a.recycle();
        }
        // Padding, stroke width and both colors are handed to the drawable once here, so later
        // changes to these fields do not reach it.
        mDrawable = new CommentLoadingDrawable(mCirclePadding, mLineWidth, mBackgroundColor, mCircleLineColor);
        setImageDrawable(mDrawable);

        // No animator runs in the layout editor, so the state is set directly to let the preview
        // show loading or complete.
        if (isInEditMode()) {
            if (mTheme == 0) {
                mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_LOADING);
            } else {
                mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_COMPLETE);
            }
        }

        // Runs after the state is chosen so that setAnimateOffset's invalidateSelf redraws with
        // that state; setAnimateState does not invalidate.
        mDrawable.setAnimateOffset(animateOffset);
    }

    /**
     * Maps progress 0..1 to scale and alpha: up to 0.5 the view is full size and opaque, and past
     * 0.5 both fall linearly to 0. For example, 0.75 gives scale 0.5 and alpha 0.5, and 1 gives
     * scale 0 and alpha 0. The view is set VISIBLE on every frame, so a finished hide leaves it
     * visible but zero-sized and transparent.
     */
    private void animateVisible(float value) {
        setVisibility(VISIBLE);
        if (value < 0.5f) {
            setScaleX(1f);
            setScaleY(1f);
            setAlpha(1f);
        } else {
            setScaleX(2f * (1f - value));
            setScaleY(2f * (1f - value));
            setAlpha(1 - (value - 0.5f) * 2f);
        }
    }

    /**
     * Runs the value from 1 down to 0 over 500 ms, so the view grows in from nothing during the
     * first 250 ms and then holds full size. A running scale animation is cancelled first so only
     * one animator writes scale and alpha, and the listener goes only on the new animator.
     */
    public void startShowAnimation(AnimatorListenerAdapter listenerAdapter) {

        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
            scaleAnimator.end();
        }

        scaleAnimator = ValueAnimator.ofFloat(1f, 0f);
        scaleAnimator.setDuration(500);

        if (listenerAdapter != null) {
            scaleAnimator.addListener(listenerAdapter);
        }

        scaleAnimator.addUpdateListener(animation -> {
            animateVisible((float) animation.getAnimatedValue());
        });

        scaleAnimator.start();
    }

    /**
     * Runs the value from 0 to 1, the reverse of the show path: the view stays full size for the
     * first 250 ms, then shrinks and fades to nothing by 500 ms.
     */
    public void startHideAnimation(AnimatorListenerAdapter listenerAdapter) {

        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
            scaleAnimator.end();
        }

        scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
        scaleAnimator.setDuration(500);

        if (listenerAdapter != null) {
            scaleAnimator.addListener(listenerAdapter);
        }

        scaleAnimator.addUpdateListener(animation -> {
            animateVisible((float) animation.getAnimatedValue());
        });

        scaleAnimator.start();
    }

    /**
     * Loading Animation
     */
    public void startLoadingAnimation(AnimatorListenerAdapter listenerAdapter) {

        // A loop that is already running is left alone, and the listener passed in this call is
        // not attached to it.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            return;
        }

        mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_LOADING);

        // The property name resolves by reflection to the drawable's setAnimateOffset; that setter
        // carries @Keep so code shrinking does not remove or rename it.
        loadingAnimator = ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0, 1f);
        loadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        loadingAnimator.setDuration(800);
        // Each 800 ms cycle restarts from 0 and never ends on its own; only stopLoadingAnimation
        // or detaching from the window stops it.
        loadingAnimator.setRepeatCount(Animation.INFINITE);

        if (listenerAdapter != null) {
            loadingAnimator.addListener(listenerAdapter);
        }

        loadingAnimator.start();
    }

    /**
     * Does nothing unless the loop is running; the drawable keeps its last state and offset.
     */
    public void stopLoadingAnimation() {
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
            loadingAnimator.end();
        }
    }

    /**
     * Complete Animation
     */
    public void startCompleteAnimation(AnimatorListenerAdapter listenerAdapter) {

        if (completeAnimator != null && completeAnimator.isRunning()) {
            return;
        }

        // The loop must stop before the state switch, or its updates would keep overwriting
        // animateOffset while the check mark is being drawn.
        stopLoadingAnimation();
        mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_COMPLETE);

        completeAnimator = ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0, 1f);
        // With tension 0 this interpolator has no dip below 0 and no overshoot past 1, so the
        // offset eases in and out within 0..1.
        completeAnimator.setInterpolator(new AnticipateOvershootInterpolator(0f));
        completeAnimator.setDuration(600);

        if (listenerAdapter != null) {
            completeAnimator.addListener(listenerAdapter);
        }

        completeAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the callback cleared on detach, so the drawable's invalidateSelf redraws this
        // view again.
        if (mDrawable != null && mDrawable.getCallback() == null) {
            mDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the loading loop is stopped here; once the callback is cleared, the drawable's
        // invalidateSelf no longer reaches this view.
        if (mDrawable != null && mDrawable.getCallback() != null) {
            stopLoadingAnimation();
            mDrawable.setCallback(null);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Centers vertically only, against the whole display height rather than the parent. With a
        // 1920 px display and a 200 px view, gap = 960 − 100 = 860, so a view laid out at top 0
        // lands at 860..1060.
        if (mUseCenterScreen) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int gap = displayMetrics.heightPixels / 2 - getMeasuredHeight() / 2;
            t += gap;
            b += gap;
        }

        super.layout(l, t, r, b);

    }

    /**
     * Draws a filled circle and then, depending on mState, either the loading arc or the check
     * mark with its shrinking arc, all shaped by mAnimateOffset.
     */
    private static class CommentLoadingDrawable extends Drawable {
        public static final int STATE_ANIM_LOADING = 1;
        public static final int STATE_ANIM_COMPLETE = 2;

        @IntDef({STATE_ANIM_LOADING, STATE_ANIM_COMPLETE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface State {
        }

        private final Paint mLinePaint;
        private final Paint mBackgroundPaint;

        protected int mState = STATE_ANIM_LOADING;

        private float mCirclePadding;

        private float circleCenterX;
        private float circleCenterY;
        private float circleRadius;

        private RectF drawLineRect;
        private float drawLineRectHalfHeight;
        private float drawLineRectHeight;

        private float mAnimateOffset;
        private int mHeight;

        public CommentLoadingDrawable(float padding, float strokeWidth, int backgroundColor, int circleColor) {

            mCirclePadding = padding;
            drawLineRect = new RectF();

            mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBackgroundPaint.setColor(backgroundColor);
            mBackgroundPaint.setStyle(Paint.Style.FILL);

            mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLinePaint.setStrokeWidth(strokeWidth);
            mLinePaint.setColor(circleColor);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeCap(Paint.Cap.SQUARE);
            mLinePaint.setStrokeJoin(Paint.Join.BEVEL);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            // Geometry comes from the height alone and is placed from the canvas origin, not from
            // the bounds' left and top. mHeight / 2 is integer division, so a height of 101 gives
            // center 50 and radius 50. With height 100 and padding 20, drawLineRect spans 20..80,
            // with height 60 and half height 30.
            mHeight = getBounds().height();

            circleCenterX = mHeight / 2;
            circleCenterY = mHeight / 2;
            circleRadius = mHeight / 2;

            drawLineRect.set(mCirclePadding, mCirclePadding, mHeight - mCirclePadding, mHeight - mCirclePadding);

            drawLineRectHeight = drawLineRect.height();
            drawLineRectHalfHeight = drawLineRectHeight / 2f;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {

            // The background circle is drawn in every state; a state other than the two constants
            // draws only this circle.
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, mBackgroundPaint);

            switch (mState) {
                case STATE_ANIM_LOADING:
                    drawLoadingAnimView(canvas, mLinePaint);
                    break;

                case STATE_ANIM_COMPLETE:
                    drawCompleteAnimView(canvas, mLinePaint);
                    break;
            }
        }

        private void drawLoadingAnimView(Canvas canvas, Paint linePaint) {

            // The sweep is 360 × (1 − 2 × offset): a full circle at offset 0, nothing at 0.5 and
            // −360 at 1, so within one cycle the arc unwinds and then sweeps back the other way.
            float arcOffset = mAnimateOffset * 2;

            canvas.save();
            // Rotating by −150 degrees about the center moves the arc's start to the same angle at
            // which the check mark begins.
            canvas.rotate(-150f, circleCenterX, circleCenterY);
            canvas.drawArc(drawLineRect, 0f, 360f * (1f - arcOffset), false, linePaint);
            canvas.restore();
        }

        private void drawCompleteAnimView(Canvas canvas, Paint linePaint) {

            float iconAnimateOffset = mAnimateOffset;

            canvas.save();

            // Check Icon Animating
            float checkStartX = (float) (drawLineRect.centerX() + drawLineRectHalfHeight * (Math.cos(Math.toRadians(-150)))); // (-150 is starting angle for curve animation)
            float checkStartY = (float) (drawLineRect.centerY() + drawLineRectHalfHeight * (Math.sin(Math.toRadians(-150))));
            // Both coordinates of the turning point move by 0.4 of the rect height, so the first
            // stroke runs 45 degrees down and to the right. With the setBounds example (center
            // 50,50, half height 30), the start is about (24.0, 35.0) and the turning point about
            // (48.0, 59.0).
            float checkPathXTurning = (float) (checkStartX + (drawLineRectHeight * 0.4)); // 0.4 is for check path animation ratio
            float checkPathYTurning = (float) (checkStartY + (drawLineRectHeight * 0.4));

            float checkPath0StartX = checkStartX;
            float checkPath0StartY = checkStartY;
            float checkPath0EndX = checkPathXTurning;
            float checkPath0EndY = checkPathYTurning;

            // how far the start of the first stroke is pulled towards the turning point
            float checkPathRetractX = (checkPath0EndX - checkPath0StartX) / 1.5f;
            float checkPathRetractY = (checkPath0EndY - checkPath0StartY) / 1.5f;
            // In the example the retract per axis is 24 / 1.5 = 16, so this point sits 14.4 px
            // from the start on each axis; the last phase begins from it.
            float checkPathRetractedX = checkPathRetractX * 0.9f + checkPath0StartX;
            float checkPathRetractedY = checkPathRetractY * 0.9f + checkPath0StartY;

            float checkPath1StartX = checkPath0EndX;
            float checkPath1StartY = checkPath0EndY;
            float checkPath1EndX = checkPath1StartX + (drawLineRectHalfHeight * 0.8f); // 0.8 is for check path animation ratio
            // The second stroke rises 45 degrees to the right by 0.8 of the half height; in the
            // example it ends near (72.0, 35.0).
            float checkPath1EndY = checkPath1StartY - (drawLineRectHalfHeight * 0.8f);

            double checkPath0AnimateDist = 0.4; // 0.4 is for check path animation ratio
            double checkPathAnimateDist = 0.55;
            double checkPathAnimateOver = 0.9; // 0.9 is for check path animation ratio

            // Entrance check path
            if ((double) iconAnimateOffset <= checkPath0AnimateDist) {
                // Offset 0..0.4: the first stroke grows by height × offset on each axis and
                // reaches the turning point at exactly 0.4 (0.4 × 60 = 24 in the example).
                canvas.drawLine(checkPath0StartX, checkPath0StartY, checkPath0StartX + drawLineRectHeight * iconAnimateOffset,
                        checkPath0StartY + drawLineRectHeight * iconAnimateOffset, linePaint);
            } else if ((double) iconAnimateOffset > checkPath0AnimateDist
                    && (double) iconAnimateOffset <= checkPathAnimateDist) {
                // Offset above 0.4 up to 0.55: the first stroke is complete, and the second stroke
                // grows from the turning point by half height × offset (12 to 16.5 px per axis in
                // the example).
                canvas.drawLine(checkPath0StartX, checkPath0StartY, checkPath0EndX, checkPath0EndY, linePaint);
                canvas.drawLine(checkPath1StartX, checkPath1StartY, checkPath1StartX + drawLineRectHalfHeight * iconAnimateOffset,
                        checkPath1StartY - drawLineRectHalfHeight * iconAnimateOffset, linePaint);
            } else if ((double) iconAnimateOffset > checkPathAnimateDist
                    && (double) iconAnimateOffset <= checkPathAnimateOver) {
                // Offset above 0.55 up to 0.9: the first stroke's start moves toward the turning
                // point by retract × offset (8.8 to 14.4 px), while the second stroke reaches half
                // height × offset (up to 27 px).
                canvas.drawLine(checkPath0StartX + checkPathRetractX * iconAnimateOffset, checkPath0StartY + checkPathRetractY * iconAnimateOffset,
                        checkPath0EndX, checkPath0EndY, linePaint);
                canvas.drawLine(checkPath0EndX, checkPath0EndY, drawLineRectHalfHeight * iconAnimateOffset + checkPath0EndX,
                        checkPath0EndY - drawLineRectHalfHeight * iconAnimateOffset, linePaint);
            } else {
                // Past 0.9, overProgress runs 0..0.1 as the offset reaches 1. The first stroke's
                // start backs off from the retracted point, and the second stroke's end pulls in
                // from 24 px; in the example both end at 12.8 px and 21 px per axis.
                float overProgress = iconAnimateOffset - (float) checkPathAnimateOver;
                canvas.drawLine(checkPathRetractedX - checkPathRetractX * overProgress, checkPathRetractedY - checkPathRetractY * overProgress,
                        checkPath0EndX, checkPath0EndY, linePaint);
                canvas.drawLine(checkPath0EndX, checkPath0EndY, checkPath1EndX - drawLineRectHalfHeight * overProgress,
                        checkPath1EndY + drawLineRectHalfHeight * overProgress, linePaint);
            }

            // Exit circle path
            float anim2Progress = 1f - iconAnimateOffset * 1.9f; // 1.9f is for arc animation speed
            // The arc shrinks from 360 degrees at offset 0 to nothing at about 0.526 (1 / 1.9), so
            // it is gone well before the check settles.
            if (anim2Progress > 0) {
                // The rotation comes after the check lines, so it turns only the arc; the restore
                // below undoes it.
                canvas.rotate(-150f, circleCenterX, circleCenterY);
                canvas.drawArc(drawLineRect, 0f, 360f * anim2Progress, false, linePaint);
            } else {
                canvas.drawArc(drawLineRect, 0f, 0f, false, linePaint);
            }

            canvas.restore();
        }

        /**
         * Changes only the stroke color of the arc and check; the background paint keeps its
         * constructor color.
         */
        public void setColor(int color) {
            mLinePaint.setColor(color);
            invalidateSelf();
        }

        public int getColor() {
            return mLinePaint.getColor();
        }

        /**
         * Drawable alpha is ignored; fading is done through the view's own alpha in
         * animateVisible.
         */
        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
            // Nothing
        }

        /**
         * Color filters set on this drawable have no effect on what it draws.
         */
        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            // Nothing
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * The new state shows on the next redraw, such as the one from setAnimateOffset.
         */
        public void setAnimateState(int state) {
            mState = state;
        }

        @Keep
        public void setAnimateOffset(float animateOffset) {
            mAnimateOffset = animateOffset;
            invalidateSelf();
        }
    }

}
