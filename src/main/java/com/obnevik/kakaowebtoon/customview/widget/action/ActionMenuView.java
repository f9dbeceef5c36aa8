/*
 * A round button that shows an ActionDrawable icon, switching between a three-line menu shape and
 * a cross on each click, with an optional circular progress ring behind it. init reads the ring
 * and circle attributes and installs the drawable. onSizeChanged lays out the ring rectangle and
 * the circular outline and passes the size to the drawable. The view keeps the caller's click
 * listener and calls it from its own listener after toggling the icon. showProgress and
 * hideProgress animate the ring's inset and filled arc, and the state is saved through a
 * SavedState that extends the drawable's.
 */
package com.obnevik.kakaowebtoon.customview.widget.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.obnevik.kakaowebtoon.customview.R;

public class ActionMenuView extends AppCompatImageView {

    public ActionMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ActionDrawable mActionDrawable;

    // 内外圆的属性定义
    private float mProgressStrokeWidth;
    private int mProgressColor;
    private int mProgressBgColor;
    private float mProgressRadius;
    private int mCircleColor;
    private float mCircleRedius;

    // 进度比例 (0 ~ 1)
    private float mProgressOffset;

    private float mProgressShowOffset;

    private int mCenterX;
    private int mCenterY;

    private RectF mProgressRect;
    private Paint mProgressPaint;
    private Paint mCirclePaint;

    /**
     * Set at the start of showProgress and cleared only when hideProgress finishes; while it is
     * set, clicks no longer toggle the icon.
     */
    private boolean mShowProgress;

    private Path mPath;

    public void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ActionMenuView);
        if (attributes != null) {
            // The dimension defaults (3, 150, 100) are raw pixels, not dp.
            mProgressStrokeWidth = attributes.getDimension(R.styleable.ActionMenuView_amv_progress_stroke_width, 3);
            mProgressColor = attributes.getColor(R.styleable.ActionMenuView_amv_progress_color, Color.TRANSPARENT);
            mProgressBgColor = attributes.getColor(R.styleable.ActionMenuView_amv_progress_bg_color, Color.BLUE);
            mProgressRadius = attributes.getDimension(R.styleable.ActionMenuView_amv_progress_radius, 150);
            mCircleRedius = attributes.getDimension(R.styleable.ActionMenuView_amv_center_circle_radius, 100);
            mCircleColor = attributes.getColor(R.styleable.ActionMenuView_amv_center_circle_color, Color.TRANSPARENT);
            // Fraction of the ring to fill; the default draws half a ring.
            mProgressOffset = attributes.getFloat(R.styleable.ActionMenuView_amv_progress_offset_for_debug, 0.5f);
            attributes.recycle();
        }

        // 中心透明圆的属性
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(mCircleColor);

        // 外圆环的属性
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressStrokeWidth);

        mProgressRect = new RectF();
        mPath = new Path();

        mActionDrawable = new ActionDrawable(context, attrs);
        // Overrides the stroke width the drawable computed, using the same 2 dp value.
        mActionDrawable.setActionStrokeSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        // When currentAction is null, setAction ignores the animation flag, so the menu shape is
        // shown at once and the drawable's current action is set before init returns.
        mActionDrawable.setAction(new MenuAction(), false);
        setImageDrawable(mActionDrawable);
        // Registered on super so that the override below cannot replace it; the caller's listener
        // is stored separately.
        super.setOnClickListener(innerClickListener);
    }

    View.OnClickListener onClickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;

        // calculate progress rect
        float stock = mProgressStrokeWidth / 2;
        float strokeRedius = mProgressRadius * 2;
        mProgressRect.set(0, 0, strokeRedius, strokeRedius);
        float offset = mCenterX - mProgressRadius;
        mProgressRect.offset(offset, mCenterY - mProgressRadius);
        mProgressRect.inset(stock, stock);

        // set draw area
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int r = (int) mCircleRedius;
                outline.setOval(mCenterX - r, mCenterY - r, mCenterX + r, mCenterY + r);
            }
        });

        // Also starts any icon animation that the drawable deferred until it knew its size.
        mActionDrawable.sizeChange(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (isShowProgress()) {
            // draw bg progress round
            mProgressPaint.setColor(mProgressBgColor);
            // Angle 270 is the top of the circle. The background is a full ring, and the progress
            // arc sweeps clockwise from the top, e.g. an offset of 0.5 gives a 180-degree arc down
            // the right side.
            canvas.drawArc(mProgressRect, 270, 360, false, mProgressPaint);
            // draw progress round
            mProgressPaint.setColor(mProgressColor);
            canvas.drawArc(mProgressRect, 270, 360 * mProgressOffset, false, mProgressPaint);
        }
        // draw transparent center mCircle
        canvas.drawCircle(mCenterX, mCenterY, mCircleRedius, mCirclePaint);
        canvas.restore();

        // Drawn last so the icon sits above the ring and the circle.
        super.onDraw(canvas);
    }

    public void setProgressOffset(float progressOffset) {

        this.mProgressOffset = progressOffset;

        // Called through the ObjectAnimator property "progressOffset" in showProgress, so the
        // method name must stay.
        postInvalidateOnAnimation();
    }

    private View.OnClickListener innerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicks are dropped while the icon morphs (including a switch still waiting for
            // layout) or while the view is faded, so a new switch never starts mid-animation.
            if (mActionDrawable.isRunning() || getAlpha() < 1) {
                return;
            }

            // While progress is shown, the icon stays as it is but the caller's listener still
            // fires.
            if (!isShowProgress()) {
                if (mActionDrawable.isBack()) {
                    mActionDrawable.setAction(new MenuAction());
                } else {
                    mActionDrawable.setAction(new BackAction());
                }
                // isBack is flipped after the switch so that it names the shape just requested.
                mActionDrawable.setBack(!mActionDrawable.isBack());
            }

            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    };

    /**
     * Grows the ring from the centre, then fills the arc up to the offset it had before; the
     * offset is zeroed first so the ring appears empty while it grows.
     */
    public void showProgress(int duration) {
        if (isShowProgress()) {
            return;
        }
        float offset = mProgressOffset;
        mProgressOffset = 0;
        mShowProgress = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float ratio = (Float) animation.getAnimatedValue();
                // The inset is ratio*mCenterX plus half the stroke. At ratio 1 in a 400 px wide
                // view, the 300 px square is inset 201.5 on each side and has no area; at ratio 0
                // it is the rectangle from onSizeChanged. The overshoot pushes ratio below 0 near
                // the end, so the ring briefly grows past its radius.
                float stock = ratio * mCenterX + mProgressStrokeWidth / 2;
                float strokeRedius = mProgressRadius * 2;
                mProgressRect.set(0, 0, strokeRedius, strokeRedius);
                float offset = mCenterX - mProgressRadius;
                mProgressRect.offset(offset, mCenterY - mProgressRadius);
                mProgressRect.inset(stock, stock);
                postInvalidateOnAnimation();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the saved offset once the ring has grown, animating the arc from empty
                // to that offset over 300 ms.
                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(ActionMenuView.this, "progressOffset", 0, offset);
                animator.setDuration(300);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    /**
     * Shrinks the ring to nothing and clears mShowProgress only at the end, so clicks keep
     * skipping the toggle during the animation. The listener is called without a null check, so
     * callers must pass one.
     */
    public void hideProgress(int duration, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (!isShowProgress()) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float ratio = (Float) animation.getAnimatedValue();
                // The anticipate curve dips below 0 first, so the ring swells slightly before
                // shrinking; ratio 1 collapses it as in showProgress.
                ratio = anticipateInterpolator.getInterpolation(ratio);
                float stock = ratio * mCenterX + mProgressStrokeWidth / 2;
                float strokeRedius = mProgressRadius * 2;
                mProgressRect.set(0, 0, strokeRedius, strokeRedius);
                float offset = mCenterX - mProgressRadius;
                mProgressRect.offset(offset, mCenterY - mProgressRadius);
                mProgressRect.inset(stock, stock);
                postInvalidateOnAnimation();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShowProgress = false;
                setImageDrawable(mActionDrawable);
                animatorListenerAdapter.onAnimationEnd(animation);
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public boolean isShowProgress() {
        return mShowProgress;
    }

    /**
     * Uses integer half width: a width of 401 and a radius of 100 give 100.
     */
    public float getCenterCirclePadding() {
        return getWidth() / 2 - mCircleRedius;
    }

    public boolean isShapeX() {
        return mActionDrawable.isBack();
    }

    public void setMenuAction(boolean anim) {
        // isBack is cleared even when the icon is already the menu, so the next click always
        // switches to the cross.
        mActionDrawable.setBack(false);
        if (mActionDrawable.getCurrentAction() instanceof MenuAction) {
            return;
        }
        if (anim) {
            mActionDrawable.setAction(new MenuAction());
        } else {
            // Without animation, the menu shape replaces the icon at once and isRunning reports
            // false.
            mActionDrawable.setMenualAction(new MenuAction());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState, mActionDrawable);
        savedState.showProgress = mShowProgress;
        savedState.progressOffset = mProgressOffset;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The icon is restored at full progress; if the saved state was the cross, a fresh
        // BackAction is then set without animation on top of the restored action.
        mActionDrawable.restoreState(savedState);
        if (mActionDrawable.isBack()) {
            mActionDrawable.setAction(new BackAction(), false);
        }
        mShowProgress = savedState.showProgress;
        mProgressOffset = savedState.progressOffset;
    }

    /**
     * Three horizontal strokes: the two points of each pair share one y value.
     */
    private static class MenuAction extends Action {

        MenuAction() {
            type = 0;
            lineData = new float[]{
                    0.25641027f, 0.2948718f,
                    0.74358976f, 0.2948718f,
                    0.25641027f, 0.5f,
                    0.74358976f, 0.5f,
                    0.25641027f, 0.7051282f,
                    0.74358976f, 0.7051282f,
            };
        }

        /**
         * Returning true makes startAnimation flip the incoming action vertically when morphing
         * away from this shape.
         */
        @Override
        public boolean useVertical() {
            return true;
        }
    }

    /**
     * The first two strokes are the same diagonal and the third crosses it, giving the X shape
     * that isShapeX reports through isBack.
     */
    private static class BackAction extends Action {

        BackAction() {
            type = 1;
            lineData = new float[]{
                    0.25641027f, 0.74358976f,
                    0.74358976f, 0.25641027f,
                    0.25641027f, 0.74358976f,
                    0.74358976f, 0.25641027f,
                    0.25641027f, 0.25641027f,
                    0.74358976f, 0.74358976f
            };
        }
    }

    /**
     * Appends showProgress as 0 or 1 and then progressOffset after the drawable's fields; the read
     * order in the Parcel constructor must match.
     */
    private static class SavedState extends ActionDrawable.SavedState {

        boolean showProgress;
        float progressOffset;

        SavedState(Parcelable superState, ActionDrawable actionDrawable) {
            super(superState, actionDrawable);
        }

        SavedState(Parcel source) {
            super(source);
            showProgress = source.readInt() == 1;
            progressOffset = source.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(showProgress ? 1 : 0);
            dest.writeFloat(progressOffset);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
