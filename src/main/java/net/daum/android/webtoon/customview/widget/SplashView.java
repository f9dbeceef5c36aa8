/*
 * Draws a splash mark that first collapses a block of three stacked bars into one thin centered
 * bar, then stretches that bar across the view's width, all driven by a progress value from 0 to
 * 1. startAnimate runs an ObjectAnimator on the "progress" property with an interpolator whose two
 * halves line up with the two drawing phases. When a gradient color array is configured, the
 * widened bar is painted by a gradient helper that is rebuilt on every size change. Otherwise the
 * bar is filled with the splash color.
 */
package net.daum.android.webtoon.customview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Keep;

import net.daum.android.webtoon.customview.R;

public class SplashView extends View {

    private Paint mMainPaint;
    private Paint mSubPaint;
    private float mContentWidth;
    private float mContentHeight;
    private float mGapHeight;

    private float offset;
    private ObjectAnimator animator;
    private boolean isAnimated;
    private float mEndHeight;
    private int mPadding;
    private int[] mColorList;
    private float mGradientMaxWidth;
    private Callback callback;

    public SplashView(Context context) {
        super(context);
        init(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public SplashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without XML attributes both paints stay transparent and every size stays zero, so
        // nothing visible is drawn.
        int splashColor = Color.TRANSPARENT;
        int bgColor = Color.TRANSPARENT;

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplashView);
            splashColor = a.getColor(R.styleable.SplashView_sv_splash_color, Color.BLACK);
            bgColor = a.getColor(R.styleable.SplashView_sv_bg_color, Color.WHITE);
            mContentWidth = a.getDimension(R.styleable.SplashView_sv_content_width, 120);
            mContentHeight = a.getDimension(R.styleable.SplashView_sv_content_height, 30);
            mGapHeight = a.getDimension(R.styleable.SplashView_sv_gap_height, 15);
            mEndHeight = a.getDimension(R.styleable.SplashView_sv_end_height, 20);
            mPadding = a.getDimensionPixelSize(R.styleable.SplashView_sv_left_right_padding, 0);

            int resourceId = a.getResourceId(R.styleable.SplashView_sv_gradient_colors, 0);
            if(resourceId > 0) {
                mColorList = getResources().getIntArray(resourceId);
            }

            // The Float.MAX_VALUE default makes onSizeChanged fall back to the full view width.
            mGradientMaxWidth = a.getDimension(R.styleable.SplashView_sv_gradient_max_width, Float.MAX_VALUE);
            a.recycle();
        }

        mMainPaint = new Paint();
        mMainPaint.setColor(splashColor);
        mMainPaint.setStyle(Paint.Style.FILL);
        mSubPaint = new Paint();
        mSubPaint.setColor(bgColor);
        mSubPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(mColorList != null) {
            SplashGradientHelper.Companion.getInstance().clearTabBarGradient();
            // A 1080 px view with a 600 px limit passes 600 as maxWidth. With the default limit it
            // passes 1080.
            float maxWidth = Math.min(w, mGradientMaxWidth);
            SplashGradientHelper.Companion.getInstance().createTabBarGradient(getResources(), maxWidth, w, h, mColorList);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int cx = width / 2;
        int cy = height / 2;

        float left = cx - mContentWidth / 2;
        // The block spans three content heights plus two gaps, centered on cy. With a height of 30
        // and a gap of 15 it is 120 tall.
        float top = cy - mContentHeight / 2 - mContentHeight - mGapHeight;
        float right = cx + mContentWidth / 2;
        float bottom = cy + mContentHeight / 2 + mContentHeight + mGapHeight;

        if(offset < 0.5f) {

            // delta closes the block in from both edges until it is mEndHeight tall at progress
            // 0.5. With a total of 120 and an end height of 20, delta runs from 0 to 50.
            float delta = (((bottom - top) / 2) - mEndHeight / 2) * (offset * 2);
            canvas.drawRect(left, top + delta, right, bottom - delta, mMainPaint);

            // Background-colored strips paint the two gaps, which splits the block into three
            // bars. Each strip shrinks as delta grows and stops once delta passes the gap height,
            // which is 15 at progress 0.15 in the example.
            if(delta <= mGapHeight) {
                float temp = cy - mContentHeight / 2;
                canvas.drawRect(left, temp - mGapHeight + delta, right, temp, mSubPaint);
                temp = cy + mContentHeight / 2;
                canvas.drawRect(left, temp, right, temp + mGapHeight - delta, mSubPaint);
            }

        }else if(offset >= 0.5f) {

            // delta rescales the second half to 0–1, and the edges move linearly out to the
            // padding. For width 1080, content width 120 and no padding, left goes from 480 to 0
            // and right from 600 to 1080. The overshoot can push delta above 1 for a while, which
            // widens the bar past the padding before it settles.
            float delta = (offset - 0.5f) * 2;
            top = cy - mEndHeight / 2;
            bottom = cy + mEndHeight / 2;
            left = mPadding + (left - mPadding) * (1.0f-delta);
            right = right + (width - mPadding-right) * delta;

            if(mColorList != null) {
                SplashGradientHelper.Companion.getInstance().drawGradient(canvas, left, top, right, bottom);
            }else {
                canvas.drawRect(left, top, right, bottom, mMainPaint);
            }

        }

    }

    @Keep
    public void setProgress(float offset) {
        this.offset = offset;
        postInvalidateOnAnimation();
    }

    public void startAnimate(int duration) {
        // A running animation is not restarted, but a finished one can be started again.
        if(animator != null && animator.isRunning()) return;

        animator = ObjectAnimator.ofFloat(this, "progress", 0, 1.0f);
        animator.setInterpolator(new SplashInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isAnimated is set only here and is never cleared. onAnimationEnd also runs after
                // a cancel.
                isAnimated = true;
                if(callback != null) callback.onAnimationEnd();
            }
        });
        animator.start();
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    /**
     * Maps the first half of time to progress 0–0.5 with acceleration and the second half to 0.5–1
     * with overshoot. Both halves give 0.5 at t = 0.5, so progress stays continuous where onDraw
     * switches phase.
     */
    public static class SplashInterpolator extends LinearInterpolator {

        Interpolator FIRST_INTERPOLATOR = new AccelerateInterpolator(1.0f);
        Interpolator SECOND_INTERPOLATOR = new OvershootInterpolator(1.0f);

        public float getInterpolation(float t) {
            if(t <= 0.5f) {
                return 0.5f * FIRST_INTERPOLATOR.getInterpolation(t*2);
            }else {
                return 0.5f * SECOND_INTERPOLATOR.getInterpolation((t-0.5f)*2) + 0.5f;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAnimationEnd();
    }

}
