/*
 * Draws a filled circle that animates between a target child view and the full layout, driven by
 * one progress value from 0 to 1. onLayout records the layout center and the target's center and
 * half-width. onDrawRipple, the StatusBarRippleListener callback, turns the progress into a circle
 * radius and center and draws it shifted down by a given offset. startRippleFromTarget animates
 * the progress from 0 to 1 and startRippleToTarget from 1 back to 0. Both go through the
 * reflective rippleOffset setter, which asks the parent view to redraw.
 */
package net.daum.android.webtoon.customview.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import net.daum.android.webtoon.customview.R;
import net.daum.android.webtoon.customview.layout.statusbar.StatusBarRippleListener;

public class RippleRelativeLayout extends RelativeLayout implements StatusBarRippleListener {

    /**
     * Easing for the growth phase above 0.5; the other interpolator eases the phase from 0 to 0.5.
     */
    Interpolator RIPPLE_INTERPOLATOR = new DecelerateInterpolator();
    Interpolator CENTER_MOVE_INTERPOLATOR = new AccelerateInterpolator(1.0f);
    /**
     * Progress value: 0 draws the circle at the target view and 1 covers the whole layout.
     */
    private float mRippleOffset = 1.0f;
    private Paint mRipplePaint;
    private int mTargetRadius;
    private float mCenterX;
    private float mCenterY;
    private float mTargetCenterX;
    private float mTargetCenterY;
    private int mRippleTargetResId;
    private View mRippleTargetView;
    private int mRippleColor;
    /**
     * Distance from the center to a corner; 0 means it has not been computed yet.
     */
    private float mRadius;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

    public RippleRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RippleRelativeLayout);
        if (ta != null) {
            mRippleColor = ta.getColor(R.styleable.RippleRelativeLayout_rrl_ripple_color, Color.BLACK);
            // 0 means no target, so onLayout leaves the target center and radius at 0.
            mRippleTargetResId = ta.getResourceId(R.styleable.RippleRelativeLayout_rrl_ripple_target_res, 0);
            ta.recycle();
        }

        mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRipplePaint.setColor(mRippleColor);
        mRipplePaint.setStyle(Paint.Style.FILL);

        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (mRippleTargetResId != 0) {
            // Looked up after inflation, when the children exist; the target must be inside this
            // layout.
            mRippleTargetView = findViewById(mRippleTargetResId);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mRippleTargetView != null) {
            // Target center in this layout's coordinates. The radius is half the target's width,
            // so for a non-square target only the width counts.
            mTargetCenterX = mRippleTargetView.getLeft() + mRippleTargetView.getMeasuredWidth() / 2;
            mTargetCenterY = mRippleTargetView.getTop() + mRippleTargetView.getMeasuredHeight() / 2;
            mTargetRadius = mRippleTargetView.getMeasuredWidth() / 2;
        }

        // Integer halves, so an odd size drops half a pixel.
        mCenterX = getMeasuredWidth() / 2;
        mCenterY = getMeasuredHeight() / 2;
    }

    /**
     * 리플을 offset 만큼 아래로 옮겨서 그린다.
     *
     * @param offset 리플 중심과 클리핑 영역에 더해지는 세로 offset
     */
    @Override
    public void onDrawRipple(Canvas canvas, int offset) {
        canvas.save();
        // The clip extends down by the offset so the shifted circle is not cut off at the bottom.
        canvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight() + offset);
        float currentRadius = 0;
        // Computed on the first draw with that draw's offset and reused afterwards. Example: a 400
        // x 600 layout with offset 0 gives sqrt(200² + 300²) ≈ 360.6.
        if (mRadius == 0) {
            float tY = mCenterY + offset;
            mRadius = (float) Math.sqrt(mCenterX * mCenterX + tY * tY);
        }

        float currentCenterX = mCenterX;
        float currentCenterY = mCenterY + offset;

        // Two phases, with S = target radius + mRadius. Up to 0.5 the radius eases from the target
        // radius to S / 3, and above 0.5 it eases from S / 3 to S. Example with a target radius of
        // 40 and mRadius of 360: 40 at 0, about 133 at 0.5 and 400 at 1.
        if (mRippleOffset > 0.5f) {
            float rippleOffset = (mRippleOffset - 0.5f) * 2;
            float interpolatedValue = RIPPLE_INTERPOLATOR.getInterpolation(rippleOffset);
            currentRadius = (mTargetRadius + mRadius) / 3 + ((2 * (mTargetRadius + mRadius)) / 3) * interpolatedValue;
        } else {
            float interpolatedValue = CENTER_MOVE_INTERPOLATOR.getInterpolation(mRippleOffset * 2);
            currentRadius = mTargetRadius + ((((mTargetRadius + mRadius) / 3)) - mTargetRadius) * interpolatedValue;
        }

        // Below 0.75 the center slides from the target (factor 1 at progress 0) to the layout
        // center (factor 0 at 0.75); from 0.75 up it stays at the center. The offset shifts both
        // ends down.
        if (mRippleOffset < 0.75f) {
            currentCenterX += (mTargetCenterX - mCenterX) * (1 - 4 * mRippleOffset / 3);
            currentCenterY += (mTargetCenterY - mCenterY) * (1 - 4 * mRippleOffset / 3);
        }

        canvas.drawCircle(currentCenterX, currentCenterY, currentRadius, mRipplePaint);
        canvas.restore();
    }

    public void setRippleColor(int color) {
        // Changes only the paint; mRippleColor keeps the attribute value. As with setRippleOffset,
        // the parent is redrawn rather than this view.
        mRipplePaint.setColor(color);
        ((View) getParent()).postInvalidateOnAnimation();
    }

    @Keep
    public void setRippleOffset(float rippleOffset) {
        mRippleOffset = rippleOffset;
        if (getParent() != null) {
            ((View) getParent()).postInvalidateOnAnimation();
        }
    }

    public void startRippleToTarget(final Animator.AnimatorListener listener) {
        // Shrinks back to the target: progress runs from 1 to 0 over 300 ms after a 300 ms delay.
        // It is linear, so all easing comes from onDrawRipple.
        final ObjectAnimator reset = ObjectAnimator.ofFloat(this, "rippleOffset", 1.0f, 0.0f);
        reset.setInterpolator(new LinearInterpolator());
        reset.setDuration(300);
        reset.setStartDelay(300);
        reset.addListener(listener);
        if (animatorUpdateListener != null) {
            reset.addUpdateListener(animatorUpdateListener);
        }
        reset.start();
    }

    public void startRippleFromTarget(Animator.AnimatorListener listener) {
        // Grows out of the target: progress runs from 0 to 1 over 300 ms with no delay.
        final ObjectAnimator in = ObjectAnimator.ofFloat(this, "rippleOffset", 0.0f, 1.0f);
        in.setInterpolator(new LinearInterpolator());
        in.setDuration(300);
        in.addListener(listener);
        if (animatorUpdateListener != null) {
            in.addUpdateListener(animatorUpdateListener);
        }
        in.start();
    }

    /**
     * Only animators started after this call get the update listener.
     */
    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
        animatorUpdateListener = updateListener;
    }

}
