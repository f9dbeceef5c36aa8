/*
 * Draws and animates an icon that morphs between a magnifying glass at the right end of the view
 * and a back arrow at the left end, using a private Drawable that the view installs as its image.
 * The view gives the drawable its padded bounds, and the drawable derives all of its geometry from
 * them. The start methods set the drawable's state before an ObjectAnimator runs its animateOffset
 * from 0 to 1. The state decides which way the offset is read, and touch handling uses the same
 * state to decide which end of the view counts as a hit.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MotionEventCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.daum.android.webtoon.customview.R;

public class SearchBackView extends AppCompatImageView {

    private SearchBackDrawable mDrawable;

    public SearchBackView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        float defaultAnimateOffet = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchBackView);
        if(a != null) {

            // The XML offset is applied at the end of init. While the state is STATE_ANIM_NONE,
            // draw ignores the offset, so it only shows once a shape state is set.
            defaultAnimateOffet = a.getFloat(R.styleable.SearchBackView_sbv_animate_offset, 0);

            a.recycle();
        }

        // All sizes are converted from dp to pixels for the current display. The first value
        // passed to the drawable becomes its stroke width, and the second sets how far the handle
        // reaches past the circle.
        float searchIcoLineEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        float searchIcoLineStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, getResources().getDisplayMetrics());
        float cyMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        int backShapeLeftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
        int backShapeRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
        int backShapeArrowLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.3f, getResources().getDisplayMetrics());

        mDrawable = new SearchBackDrawable(searchIcoLineEnd, searchIcoLineStart, cyMargin, backShapeLeftPadding, backShapeRightPadding, backShapeArrowLength);
        setImageDrawable(mDrawable);

        mDrawable.setAnimateOffset(defaultAnimateOffet);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are inset by the padding. The drawable's setBounds recomputes its whole geometry
        // from them, so the icon scales with the view's height.
        mDrawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel.
        final int x = (int) (event.getX() + 0.5f);
        final int y = (int) (event.getY() + 0.5f);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Returning false for a DOWN outside the icon area means the view receives no
                // further events for that gesture, so those touches go to whatever is beneath.
                boolean hitView = isViewInTouch(x, y);
                return hitView;
            }
            // An UP outside the area, or on a disabled view, leaves the switch and falls through
            // to the default handling.
            case MotionEvent.ACTION_UP: {
                boolean hitView = isViewInTouch(x, y);
                if(hitView && isEnabled()) {
                    performClick();
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Hit areas are h-wide squares that match where the drawable paints. The glass sits in the
     * rightmost square (x > w - h) and the finished arrow in the leftmost (x < h). For a 300x60
     * view, the glass is hit for x above 240 and the arrow for x below 60.
     */
    private boolean isViewInTouch(int x, int y) {
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        switch (mDrawable.getAnimateState()) {
            case SearchBackDrawable.STATE_ANIM_NONE: {
                if(x > w-h) {
                    return true;
                }
                break;
            }
            case SearchBackDrawable.STATE_ANIM_TO_BACK: {
                if(x < h) {
                    return true;
                }
                break;
            }
            case SearchBackDrawable.STATE_ANIM_TO_SEARCH: {
                if(x > w-h) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public void startAnimationToBack(AnimatorListenerAdapter listener) {
        // Calling this again while already in the back state does nothing, so the morph is not
        // restarted.
        if(mDrawable.getAnimateState() == SearchBackDrawable.STATE_ANIM_TO_BACK) {
            return;
        }
        // The state is set before the animator starts so that every frame reads the offset in the
        // back direction.
        mDrawable.setAnimateState(SearchBackDrawable.STATE_ANIM_TO_BACK);
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0.0f, 1.0f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(500);
        if(listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }

    public void startAnimationToSearch(AnimatorListenerAdapter listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        if(mDrawable.getAnimateState() == SearchBackDrawable.STATE_ANIM_TO_SEARCH) {
            return;
        }
        // This runs the same quarters as the back morph, but the drawable reads the offset
        // reversed. The update listener lets callers follow each frame of the 400 ms run.
        mDrawable.setAnimateState(SearchBackDrawable.STATE_ANIM_TO_SEARCH);
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0, 1.0f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        if(updateListener != null) {
            valueAnimator.addUpdateListener(updateListener);
        }
        valueAnimator.setDuration(400);
        if(listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }

    /**
     * Jumps straight to the finished arrow, because offset 1 in this state is the last frame of
     * the morph.
     */
    public void shapeToBack() {
        mDrawable.setAnimateState(SearchBackDrawable.STATE_ANIM_TO_BACK);
        mDrawable.setAnimateOffset(1.0f);
    }

    /**
     * In the search state, offset 1 is read as 0, which draws the full glass without animating.
     */
    public void shapeToSearch() {
        mDrawable.setAnimateState(SearchBackDrawable.STATE_ANIM_TO_SEARCH);
        mDrawable.setAnimateOffset(1.0f);
    }

    public boolean isBackShape() {
        return this.mDrawable.getAnimateState() == SearchBackDrawable.STATE_ANIM_TO_BACK;
    }

    public void setColor(@ColorInt int color) {
        mDrawable.setColor(color);
    }

    public @ColorInt int getColor() {
        return this.mDrawable.getColor();
    }

    /**
     * Paints both shapes with one stroke Paint. Geometry is cached in setBounds, and draw picks
     * the frame from mState and mAnimateOffset.
     */
    private static class SearchBackDrawable extends Drawable {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({STATE_ANIM_NONE, STATE_ANIM_TO_BACK, STATE_ANIM_TO_SEARCH})
        @interface State {};

        public static final int STATE_ANIM_NONE = 0;
        public static final int STATE_ANIM_TO_BACK = 1;
        public static final int STATE_ANIM_TO_SEARCH = 2;

        // Layout
        private int mWidth;
        private int mHeight;
        // Animation
        private int transX;
        /**
         * STATE_ANIM_NONE draws the static glass, and the other two states play the morph with the
         * offset read forward or reversed.
         */
        protected int mState = STATE_ANIM_NONE;
        private float cx, cy, cr, scx, scy, scr;
        /**
         * This is roughly cos 45°. Multiplied by cr, it locates the lower-right point on the
         * circle where the handle starts.
         */
        private float sign = 0.707f;

        /**
         * mRectF bounds the small arc that curls the handle tip, and mOutRectF bounds the glass
         * circle.
         */
        private RectF mRectF;
        private RectF mOutRectF;
        // Layout Data
        private float searchIcoLineEnd;
        private float cyMargin;
        private int backShapeLeftPadding;
        private int backShapeRightPadding;
        private int backShapeArrowLength;

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private float mAnimateOffset;

        public SearchBackDrawable(float lineWidth, float searchIcoLineEnd, float cyMargin, int backShapeLeftPadding, int backShapeRightPadding, int backShapeArrowLength) {
            this.mPaint.setStrokeWidth(lineWidth);
            this.mPaint.setColor(Color.BLACK);
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeCap(Paint.Cap.SQUARE);
            this.mPaint.setStrokeJoin(Paint.Join.MITER);
            this.mRectF = new RectF();
            this.mOutRectF = new RectF();

            this.searchIcoLineEnd = searchIcoLineEnd;
            this.cyMargin = cyMargin;
            this.backShapeLeftPadding = backShapeLeftPadding;
            this.backShapeRightPadding = backShapeRightPadding;
            this.backShapeArrowLength = backShapeArrowLength;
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
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            Rect bounds = getBounds();
            this.mWidth = bounds.width();
            this.mHeight = bounds.height();

            // For a height of 56 px, cr = 10, cx = 28 and cy = 28 minus cyMargin. The handle
            // starts at (cx + 7.07, cy + 7.07) and ends searchIcoLineEnd further along both axes,
            // at (scx, scy).
            cr = this.mHeight / 5.6f;
            cx = this.mHeight / 2f;
            cy = this.mHeight / 2f - cyMargin;
            scx = cx + sign * cr + searchIcoLineEnd;
            scy = cy + sign * cr + searchIcoLineEnd;
            // mRectF is a square 2*scr on a side, centered horizontally on scx. It runs from
            // cyMargin below cy down to the handle tip.
            scr = (scy - cy - cyMargin) / 2f;

            mRectF.left = scx - scr;
            mRectF.right = scx + scr;
            mRectF.top = cy + cyMargin;
            mRectF.bottom = scy;

            mOutRectF.left = cx - cr;
            mOutRectF.right = cx + cr;
            mOutRectF.top = cy - cr;
            mOutRectF.bottom = cy + cr;

            // transX moves drawing from the leftmost h-wide square to the rightmost one. A width
            // of 300 and a height of 60 give 240.
            transX = mWidth - mHeight;
        }

        public void draw(@NonNull Canvas canvas) {
            switch (mState) {
                case STATE_ANIM_NONE: {
                    drawNormalView(mPaint, canvas);
                    break;
                }
                case STATE_ANIM_TO_BACK: {
                    drawStartAnimView(canvas, mPaint, false);
                    break;
                }
                case STATE_ANIM_TO_SEARCH: {
                    drawStartAnimView(canvas, mPaint, true);
                    break;
                }
            }
        }

        /**
         * Plays the morph in four quarters of value. From 0 to 0.25 the circle unwinds while the
         * tip curls. From 0.25 to 0.5 the handle shrinks into its tip and a horizontal line pulls
         * left. From 0.5 to 0.75 everything slides toward the left end. Above that, the shaft sits
         * in the left square and the arrow heads grow. Value 0 matches drawNormalView, and value 1
         * is the full arrow.
         */
        private void drawStartAnimView(Canvas canvas, Paint paint, boolean isStartSearchImage) {

            float value = mAnimateOffset;
            if(isStartSearchImage) {
                // 0에서부터 시작할 지 1에서부터 시작할 지 결정
                value = 1.0f - value;
            }

            canvas.save();
            canvas.translate(transX, 0);

            if(value <= 0.25f) {
                // The circle arc starts at 45°, where the handle joins it. Its sweep falls from
                // 360 to 0 across the first quarter, so at value 0.125 it is 180°.
                canvas.drawArc(mOutRectF, 45f, (1.0f-value/0.25f) * 360f, false, paint);
            }

            if(value <= 0.25f) {

                canvas.drawLine(cx + cr * sign, cy + cr * sign, scx, scy, paint);
                // The curl sweeps counterclockwise from the bottom and reaches a half circle
                // (-180°) at value 0.25.
                canvas.drawArc(mRectF, 90f, value * -180f*4f, false, paint);

            }else if(value > 0.25f && value <= 0.5f) {

                float valueTop = mRectF.top;
                float valueLeft = scx;
                float valueEndLeft, valueEndTop;
                // sweepCounter rescales this quarter to 0–1. At value 0.375 it is 0.5, so the top
                // line reaches half of cx to the left and half of the handle is gone.
                float sweepCounter = (value - 0.25f) * 4;
                canvas.drawArc(mRectF, -90f, 180f, false, paint);
                valueEndLeft = valueLeft - cx * sweepCounter;
                valueEndTop = valueTop;
                canvas.drawLine(valueLeft, valueTop, valueEndLeft, valueEndTop, paint);
                valueLeft = cx + cr * sign;
                valueTop = cy + cr * sign;
                valueEndLeft = scx;
                valueEndTop = scy;

                // The handle's start moves linearly onto its tip, so the segment shrinks to zero
                // length at value 0.5.
                valueLeft = valueLeft + (valueEndLeft - valueLeft) * sweepCounter;
                valueTop = valueTop + (valueEndTop - valueTop) * sweepCounter;

                canvas.drawLine(valueLeft, valueTop, valueEndLeft, valueEndTop, paint);

            }else if(value > 0.5f && value < .75f) {

                float valueTop = mRectF.top;

                // The curl vanishes over the first half of this quarter while the canvas shifts
                // left by up to transX.
                float sweepCounter = (value - 0.5f) * 4;
                if(sweepCounter < 0.5f) {
                    canvas.drawArc(mRectF, -90f, 180f - 180f*sweepCounter*2f, false, paint);
                }
                float valueTranstX = sweepCounter * transX;
                canvas.translate(-valueTranstX, 0);

                // Until the midpoint, adding valueTranstX back keeps the line's right end fixed on
                // screen while its left end travels. After the midpoint that compensation fades,
                // so the right end follows the shift.
                if(sweepCounter > 0.5f) {
                    valueTranstX = valueTranstX * (1.0f - ((sweepCounter - 0.5f) * 2f));
                }
                float valueLeft = cx - cr - cr * sweepCounter;
                float valueEndRight = scx + valueTranstX;

                canvas.drawLine(valueLeft, valueTop, valueEndRight, valueTop, paint);

            }else {

                int start = backShapeLeftPadding;
                int end = mHeight-backShapeRightPadding;
                float startTop = cy + cyMargin;
                // Undoing the earlier transX puts the arrow in the leftmost h-wide square, which
                // is where isViewInTouch looks for it in the back state.
                float valueTranstX = -transX;
                // arrowLengthCounter grows from 0 at value 0.75 to 1 at value 1. At 0.875 each 45°
                // head reaches half of backShapeArrowLength along both axes.
                float arrowLengthCounter = (value-0.75f)*4;

                canvas.translate(valueTranstX, 0);

                canvas.drawLine(start + 2, startTop, end, startTop, paint);

                canvas.drawLine(start, startTop, start + backShapeArrowLength*arrowLengthCounter, startTop - backShapeArrowLength*arrowLengthCounter, paint);
                canvas.drawLine(start, startTop, start + backShapeArrowLength*arrowLengthCounter, startTop + backShapeArrowLength*arrowLengthCounter, paint);

            }
            canvas.restore();

        }

        /**
         * The static glass is the full circle plus the handle, shifted into the rightmost square
         * like the animated frames.
         */
        private void drawNormalView(Paint paint, Canvas canvas) {

            canvas.save();
            canvas.translate(transX, 0);
            canvas.drawCircle(cx, cy, cr, paint);
            canvas.drawLine(cx + cr * sign, cy + cr * sign, scx, scy, paint);
            canvas.restore();

        }

        public void setColor(@ColorInt int color) {
            this.mPaint.setColor(color);
            invalidateSelf();
        }

        public @ColorInt int getColor() {
            return this.mPaint.getColor();
        }

        public @State int getAnimateState() {
            return this.mState;
        }

        public void setAnimateState(@State
        int mState) {
            this.mState = mState;
        }

        @Keep
        public void setAnimateOffset(float offsetPosition) {
            mAnimateOffset = offsetPosition;
            invalidateSelf();
        }

    }

}
