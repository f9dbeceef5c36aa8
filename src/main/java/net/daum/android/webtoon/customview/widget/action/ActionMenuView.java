/*
 * Image view that paints a filled center circle, an optional progress ring, and on top an
 * ActionDrawable switching between a three-line menu icon and a crossed back icon. An internal
 * click listener ignores taps during a morph or while the view is not fully opaque, toggles icon
 * and back flag when no ring is shown, then calls the listener given to setOnClickListener.
 * onSizeChanged fixes center and ring bounds and passes the size to the drawable; showProgress and
 * hideProgress animate the ring by changing its inset. Saved state adds the progress flag and
 * fraction to the drawable's state.
 */
package net.daum.android.webtoon.customview.widget.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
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

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.daum.android.webtoon.customview.R;

public class ActionMenuView extends AppCompatImageView {

    private Paint mCirclePaint;
    /**
     * Radius of the filled circle; it also sizes the outline oval and getCenterCirclePadding.
     */
    private float mCircleRedius;
    private int mCircleColor;

    private ActionDrawable mActionDrawable;

    private int mCenterX;
    private int mCenterY;
    private float mProgressStrokeWidth;
    private float mProgressRadius;
    /**
     * Fraction of a full turn covered by the foreground arc; 0.5 draws 180 degrees.
     */
    private float mProgressOffset;
    /**
     * Ring bounds, set in onSizeChanged and rewritten on every frame of the show and hide
     * animations.
     */
    private RectF mProgressRect;
    private int mProgressColor;
    private int mProgressBgColor;
    private Paint mProgressPaint;

    /**
     * True from the start of showProgress until the hide animation ends; while true, clicks do not
     * toggle the icon.
     */
    private boolean mShowProgress;

    private Path mPath;

    private float mProgressShowOffset;

    public ActionMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public ActionMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, @Nullable AttributeSet attrs) {


        // Unset attributes fall back to a 3 px stroke, ring radius 150, circle radius 100, color 0
        // for the arc and circle, a blue ring background and an arc fraction of 0.5.
        TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.ActionMenuView);
        if (ar != null) {
            mProgressStrokeWidth = ar.getDimension(R.styleable.ActionMenuView_amv_progress_stroke_width, 3);
            mProgressColor = ar.getColor(R.styleable.ActionMenuView_amv_progress_color, 0);
            mProgressBgColor = ar.getColor(R.styleable.ActionMenuView_amv_progress_bg_color, Color.BLUE);
            mProgressRadius = ar.getDimension(R.styleable.ActionMenuView_amv_progress_radius, 150);
            mCircleRedius = ar.getDimension(R.styleable.ActionMenuView_amv_center_circle_radius, 100);
            mCircleColor = ar.getColor(R.styleable.ActionMenuView_amv_center_circle_color, 0);
            mProgressOffset = ar.getFloat(R.styleable.ActionMenuView_amv_progress_offset_for_debug, .5f);

            ar.recycle();
        }

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(mCircleColor);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressStrokeWidth);
        mProgressRect = new RectF();

        mPath = new Path();

        // The drawable reads its own icon size and color from the same attributes.
        mActionDrawable = new ActionDrawable(context, attrs);
        float menuStrokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mActionDrawable.setActionStrokeSize(menuStrokeSize);
        // Starts as the menu icon; as the first action it is shown at progress 1 with no morph.
        mActionDrawable.setAction(new MenuAction(), false);

        setImageDrawable(mActionDrawable);

        // Installs the internal listener on the superclass; the overridden setOnClickListener only
        // stores the caller's listener, so the toggle runs before it.
        super.setOnClickListener(innerClickListener);
    }

    View.OnClickListener onClickListener;
    private View.OnClickListener innerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // During a morph or partial transparency the tap is dropped entirely, and the external
            // listener is not called either.
            if (mActionDrawable.isRunning() || (getAlpha() < 1)) {
                return;
            }

            if (!isShowProgress()) {
                // The back flag picks the next icon: back goes to menu, otherwise to back, and the
                // flag is then inverted.
                if (mActionDrawable.isBack()) {
                    mActionDrawable.setAction(new MenuAction());
                } else {
                    mActionDrawable.setAction(new BackAction());
                }
                mActionDrawable.setBack(!mActionDrawable.isBack());
            }

            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    };

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Stored, not installed, so the internal click handling stays attached.
        onClickListener = l;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCenterX = w / 2;
        mCenterY = h / 2;

        float halfStrokeWidth = mProgressStrokeWidth / 2;
        float size = mProgressRadius * 2;
        mProgressRect.set(0, 0, size, size);
        float x = mCenterX - mProgressRadius;
        // Example: width 400 and radius 150 give 50..350, and a 3 px stroke insets that to
        // 51.5..348.5 so the stroke stays inside the radius.
        mProgressRect.offset(x, mCenterY - mProgressRadius);
        mProgressRect.inset(halfStrokeWidth, halfStrokeWidth);

        // The outline is the center circle, so an elevation shadow follows the circle rather than
        // the view bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int r = (int) mCircleRedius;
                    outline.setOval(
                            mCenterX - r,
                            mCenterY - r,
                            mCenterX + r,
                            mCenterY + r);
                }
            });
        }

        // The drawable needs the size before it can transform actions or start a deferred
        // animation.
        mActionDrawable.sizeChange(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring and circle are drawn before super.onDraw so the icon drawable lands on top of them.
        canvas.save();
        if (isShowProgress()) {
            mProgressPaint.setColor(mProgressBgColor);

            // Angle 270 is the top of the oval, so both arcs start at 12 o'clock; the background
            // sweeps the full circle and the foreground 360 times the fraction.
            canvas.drawArc(mProgressRect, 270, 360, false, mProgressPaint);

            mProgressPaint.setColor(mProgressColor);
            canvas.drawArc(mProgressRect, 270, 360 * mProgressOffset, false, mProgressPaint);
        }
        canvas.drawCircle(mCenterX, mCenterY, mCircleRedius, mCirclePaint);
        canvas.restore();
        super.onDraw(canvas);
    }

    @Keep
    public void setProgressOffset(float progressOffset) {
        mProgressOffset = progressOffset;
        postInvalidateOnAnimation();
    }

    /**
     * @param animationDuration 애니메이션 재생 시간
     */
    public void showProgress(int animationDuration) {
        if (isShowProgress()) return;

        // The current fraction becomes the target; the arc restarts from 0 and grows to it once
        // the ring has scaled in.
        final float endProgressOffset = mProgressOffset;
        mProgressOffset = 0;
        mShowProgress = true;
        ValueAnimator progressScaleAnimation = ValueAnimator.ofFloat(1, 0);
        progressScaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                // At value 1 the inset is centerX plus half the stroke, which with width 400 and
                // radius 150 turns 50..350 into 251.5..148.5, an inverted rect; at 0 it is half
                // the stroke, matching onSizeChanged, and the overshoot takes it briefly below 0
                // so the ring grows past that size before settling.
                float inset = animatedValue * mCenterX + (mProgressStrokeWidth / 2);
                float size = mProgressRadius * 2;
                mProgressRect.set(0, 0, size, size);
                float x = mCenterX - mProgressRadius;
                mProgressRect.offset(x, mCenterY - mProgressRadius);
                mProgressRect.inset(inset, inset);

                postInvalidateOnAnimation();
            }
        });
        progressScaleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the ring reaches full size the arc sweeps from 0 to the saved fraction
                // over 300 ms.
                ObjectAnimator progressOffsetAnimation = ObjectAnimator.ofFloat(ActionMenuView.this, "progressOffset", 0, endProgressOffset);
                progressOffsetAnimation.setDuration(300);
                progressOffsetAnimation.setInterpolator(new DecelerateInterpolator());
                progressOffsetAnimation.start();
            }
        });
        progressScaleAnimation.setDuration(animationDuration);
        progressScaleAnimation.setInterpolator(new OvershootInterpolator());
        progressScaleAnimation.start();
    }

    public void hideProgress(int animationDuration, final AnimatorListenerAdapter listener) {
        // Does nothing, and never calls the listener, when the ring is not shown.
        if (!isShowProgress()) return;

        ValueAnimator progressScaleAnimation = ValueAnimator.ofFloat(0, 1);
        progressScaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                // The animator runs linear and the anticipate curve is applied here, so the value
                // first dips below 0, widening the ring a little, before rising to 1 and
                // collapsing it to the inverted rect.
                animatedValue = anticipateInterpolator.getInterpolation(animatedValue);
                float inset = animatedValue * mCenterX + (mProgressStrokeWidth / 2);
                float size = mProgressRadius * 2;
                mProgressRect.set(0, 0, size, size);
                float x = mCenterX - mProgressRadius;
                mProgressRect.offset(x, mCenterY - mProgressRadius);
                mProgressRect.inset(inset, inset);

                postInvalidateOnAnimation();
            }
        });
        progressScaleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag clears only at the end, so clicks keep skipping the toggle during the
                // hide; listener must be non-null because it is called without a check.
                mShowProgress = false;
                ActionMenuView.this.setImageDrawable(mActionDrawable);
                listener.onAnimationEnd(animation);
            }
        });
        progressScaleAnimation.setDuration(animationDuration);
        progressScaleAnimation.setInterpolator(new LinearInterpolator());
        progressScaleAnimation.start();
    }

    /* getter */

    public boolean isShowProgress() {
        return mShowProgress;
    }

    /**
     * 센터 원 기준으로 배경 안쪽에 있어야 하는 view가 가림없이 그릴 수 있는 패딩값
     *
     * @return padding
     */
    public float getCenterCirclePadding() {
        // Width 400 and circle radius 100 give 200 - 100 = 100; the halving is integer division.
        return getWidth() / 2 - mCircleRedius;
    }

    public boolean isShapeX() {
        return mActionDrawable.isBack();
    }

    public void setMenuAction(boolean animated) {
        // The back flag is cleared even when the icon is already the menu icon.
        mActionDrawable.setBack(false);

        if (mActionDrawable.getCurrentAction() instanceof ActionMenuView.MenuAction) {
            return;
        }

        if (animated) {
            mActionDrawable.setAction(new MenuAction());
        } else {
            // Without animation the menu icon replaces the current one at progress 1.
            mActionDrawable.setMenualAction(new MenuAction());
        }
    }

    private static class BackAction extends Action {
        BackAction() {
            super();
            type = ActionDrawable.ROTATE_COUNTER_CLOCKWISE;

            // Each group of four floats is one line x1,y1,x2,y2 in unit space: the first diagonal
            // is listed twice and the third row is the other diagonal, and twelve values fill the
            // drawable's 12-float blend buffer.
            lineData = new float[]{
                    0.25641027f, 0.74358976f, 0.74358976f, 0.25641027f,
                    0.25641027f, 0.74358976f, 0.74358976f, 0.25641027f,
                    0.25641027f, 0.25641027f, 0.74358976f, 0.74358976f,
            };

        }
    }

    private static class MenuAction extends Action {
        MenuAction() {
            super();

            type = ActionDrawable.ROTATE_CLOCKWISE;

            // Three lines sharing x from 0.256 to 0.744, at heights 0.295, 0.5 and 0.705.
            lineData = new float[]{
                    0.25641027f, 0.2948718f, 0.74358976f, 0.2948718f,
                    0.25641027f, 0.5f, 0.74358976f, 0.5f,
                    0.25641027f, 0.7051282f, 0.74358976f, 0.7051282f,
            };
        }

        @Override
        public boolean useVertical() {
            return true;
        }
    }

    /*
    * 화면 전환시 저장될 데이터
    * */

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Drawable state comes from the base SavedState; the progress flag and fraction are added
        // here.
        SavedState state = new SavedState(superState, mActionDrawable);
        state.showProgress = mShowProgress;
        state.progressOffset = mProgressOffset;

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this view's onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // restoreState sets the action directly without flips; when the back flag is set, a fresh
        // BackAction is applied again through setAction without animation.
        mActionDrawable.restoreState(savedState);
        if (mActionDrawable.isBack()) {
            mActionDrawable.setAction(new BackAction(), false);
        }

        // The ring comes back without animation; its bounds come from the onSizeChanged inset once
        // the view is laid out.
        mShowProgress = savedState.showProgress;
        mProgressOffset = savedState.progressOffset;
    }


    private static class SavedState extends ActionDrawable.SavedState {
        /**
         * Its own CREATOR lets parcels rebuild this subclass with its extra fields.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        boolean showProgress;
        float progressOffset;

        SavedState(Parcelable superState, ActionDrawable drawable) {
            super(superState, drawable);
        }

        SavedState(Parcel in) {
            super(in);
            // Read after the base fields in the order writeToParcel writes them: flag as 1 or 0,
            // then the fraction.
            showProgress = in.readInt() == 1;
            progressOffset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(showProgress ? 1 : 0);
            out.writeFloat(progressOffset);
        }
    }
}
