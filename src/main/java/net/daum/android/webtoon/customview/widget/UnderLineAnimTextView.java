/*
 * Text view that draws an underline below its text and animates it when the selected state
 * changes. dispatchSetSelected starts a 300 ms animation that sets the underline length, kept in
 * startX, and the alpha of the text colour. onDraw reads startX to draw the line. The saved-state
 * methods carry startX across view recreation.
 */
package net.daum.android.webtoon.customview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import net.daum.android.webtoon.customview.R;

public class UnderLineAnimTextView extends AppCompatTextView {

    private Paint mLinePaint;
    /**
     * Despite its name, this holds the underline's current length in pixels, not a start position.
     */
    private float startX;
    private int   textAlpha; // 0 ~ 255 범위
    private ValueAnimator mAnimator;

    public UnderLineAnimTextView(Context context) {
        super(context);
        init(context, null);
    }

    public UnderLineAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderLineAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        mLinePaint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextViewAttr);
        mLinePaint.setColor(a.getColor(R.styleable.UnderLineTextViewAttr_ultv_line_color, Color.BLACK));
        mLinePaint.setStyle(Paint.Style.STROKE);
        // getDimension yields pixels, so the 0.5 default is half a pixel.
        mLinePaint.setStrokeWidth(a.getDimension(R.styleable.UnderLineTextViewAttr_ultv_line_height, 0.5f));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Empty text gets no line, even if startX is still non-zero from an earlier animation.
        if (getText().length() > 0) {
            float startX = getPaddingLeft();
            // Adding half the stroke width puts the stroke's top edge on the bottom padding line
            // instead of centring the stroke on it.
            float startY = getMeasuredHeight() - getPaddingBottom() + mLinePaint.getStrokeWidth() / 2;
            float endX   = startX + this.startX;
            float endY   = startY;

            canvas.drawLine(startX, startY, endX, endY, mLinePaint);
        }

        canvas.restore();
    }

    @Override
    protected void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);

        // Cancelling stops the previous animation, so its listener no longer writes startX and the
        // alpha once the new animation starts.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        mAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The full text width is measured once, when the listener is created, and truncated to
            // whole pixels. Text changes after that do not affect a running animation.
            float startingX = (int) getPaint().measureText(getText().toString());

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                // Selecting grows the line from zero to the text width and raises alpha from 102
                // to 255. Deselecting runs the same values in reverse: at an animated value of
                // 0.25, the alpha is 102 + 0.75 × 153 = 216.
                if (selected) {
                    UnderLineAnimTextView.this.startX = this.startingX * value;
                    UnderLineAnimTextView.this.textAlpha = (int) (102.f + value * 153.f);
                } else {
                    value = 1.f - value;
                    UnderLineAnimTextView.this.startX = (this.startingX * value);
                    UnderLineAnimTextView.this.textAlpha = (int) (102.f + value * 153.f);
                }

                // The text colour is always set to black with this alpha, replacing any colour set
                // earlier.
                UnderLineAnimTextView.this.setTextColor(Color.argb(textAlpha, 0, 0, 0));
                UnderLineAnimTextView.this.postInvalidateOnAnimation();
            }
        });

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable savedState = super.onSaveInstanceState();
        SavedState ss = new SavedState(savedState);
        ss.startX = startX;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by this class's onSaveInstanceState.
        SavedState ss = ((SavedState)state);
        super.onRestoreInstanceState(ss.getSuperState());
        startX = ss.startX;
    }

    public static class SavedState extends View.BaseSavedState {
        float startX;
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the superclass fields first and then startX, matching the order in which
         * writeToParcel writes them.
         */
        public SavedState(Parcel in) {
            super(in);
            startX = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(startX);
        }
    }
}
