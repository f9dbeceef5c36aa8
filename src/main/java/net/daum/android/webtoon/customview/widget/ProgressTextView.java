/*
 * Draws a bar filling a fraction of the view's width, with an optional left icon, left text and
 * right-aligned text on top, all painted directly in onDraw. Standard text attributes, plus custom
 * ones for progress colour, font and right text, are read once in init into two paints. Progress
 * can be set directly or animated in two steps. prepareAnimateProgress stores the current value
 * and clears the bar, then animateProgress grows it from zero back to the stored value.
 */
package net.daum.android.webtoon.customview.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import net.daum.android.webtoon.customview.R;

public class ProgressTextView extends View {

    private Paint mTextPaint;

    private Paint mProgressPaint;
    /**
     * Fraction of the width filled by the bar. Only values above 0 draw, and the setter caps it at
     * 1.
     */
    private float mProgressOffset;
    private int mProgressColor;

    /**
     * Canvas text size.
     */
    private float mTextSize;
    private String mText;
    private String mRightText;
    private ColorStateList mTextColor;
    private int mDrawablePadding;

    private Drawable mDrawableLeft;

    /**
     * Target kept between prepareAnimateProgress and animateProgress.
     */
    private float mPrepareOffset;

    private Typeface textFont;

    /**
     * The positions 0 to 4 in this array are the indices read from the TypedArray in init.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.text,
            android.R.attr.drawableLeft,
            android.R.attr.drawablePadding
    };

    private final boolean DEBUG = false;

    public ProgressTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, @Nullable AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Falls back to 30 px when textSize is absent.
        mTextSize = a.getDimension(0, 30);
        mTextColor = a.getColorStateList(1);
        mText = a.getString(2);

        mDrawableLeft = a.getDrawable(3);
        if (mDrawableLeft != null) {
            // Bounds sit at the origin because onDraw translates the canvas to place the icon.
            mDrawableLeft.setBounds(0, 0, mDrawableLeft.getIntrinsicWidth(), mDrawableLeft.getIntrinsicHeight());
        }

        mDrawablePadding = a.getDimensionPixelSize(4, 0);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView);
        if (a != null) {
            mProgressColor = a.getColor(R.styleable.ProgressTextView_progress_color, Color.WHITE);
            float progressOffset = a.getFloat(R.styleable.ProgressTextView_progress_offset_for_debug, 0.0f);
            // The XML offset only shows in the layout editor preview; at runtime progress starts
            // at 0.
            if (isInEditMode()) {
                mProgressOffset = progressOffset;
            }

            int resId = a.getResourceId(R.styleable.ProgressTextView_ptv_text_font, 0);
            if (resId > 0) {
                if (!isInEditMode()) {
                    this.textFont = ResourcesCompat.getFont(context, resId);
                }
            }

            mRightText = a.getString(R.styleable.ProgressTextView_right_text);
            a.recycle();
        }

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);

        mTextPaint = new Paint();
        if (mTextColor != null)
            mTextPaint.setColor(mTextColor.getDefaultColor());
        mTextPaint.setTextSize(mTextSize);

        if (textFont != null) {
            mTextPaint.setTypeface(this.textFont);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mProgressOffset > 0) {
            canvas.drawRect(0f, 0f, getMeasuredWidth() * mProgressOffset, getMeasuredHeight(), mProgressPaint);
        }

        int x = getPaddingLeft();
        if (mDrawableLeft != null) {
            canvas.save();
            // Centres the icon vertically; x then advances past the icon and its padding for the
            // text.
            canvas.translate(x, (getHeight() - mDrawableLeft.getIntrinsicHeight()) / 2f);
            mDrawableLeft.draw(canvas);
            canvas.restore();

            x += mDrawableLeft.getIntrinsicWidth() + mDrawablePadding;
        }

        Paint.FontMetricsInt fmi = mTextPaint.getFontMetricsInt();

        if (!TextUtils.isEmpty(mText)) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            // Baseline centring: height 100, ascent -28 and descent 8 give (100 + 28 - 8) / 2 =
            // 60.
            canvas.drawText(mText, x, (getMeasuredHeight() - fmi.ascent - fmi.descent) / 2f, mTextPaint);
        }

        if (!TextUtils.isEmpty(mRightText)) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mRightText, getMeasuredWidth() - getPaddingRight(), (getMeasuredHeight() - fmi.ascent - fmi.descent) / 2f, mTextPaint);
        }
    }

    /**
     * Kept so ObjectAnimator can find this setter by the name progressOffset. Values over 1 are
     * capped; negatives are stored but draw no bar.
     */
    @Keep
    public void setProgressOffset(float progressOffset) {
        mProgressOffset = progressOffset > 1f ? 1f : progressOffset;

        postInvalidateOnAnimation();
    }

    public void setText(String text) {
        // Stores the text only; no redraw is requested here.
        this.mText = text;
    }

    public void setRightText(String text) {
        this.mRightText = text;
    }

    public void setLeftDrawable(@DrawableRes int id) {
        mDrawableLeft = ResourcesCompat.getDrawable(getResources(), id, null);
        if (mDrawableLeft != null) {
            mDrawableLeft.setBounds(0, 0, mDrawableLeft.getIntrinsicWidth(), mDrawableLeft.getIntrinsicHeight());
        }
    }

    public void setProgressColor(@ColorRes int colorId) {
        mProgressColor = ResourcesCompat.getColor(getResources(), colorId, null);
        mProgressPaint.setColor(mProgressColor);
    }

    public void prepareAnimateProgress() {
        mPrepareOffset = mProgressOffset;
        mProgressOffset = 0f;

        postInvalidateOnAnimation();
    }

    public void animateProgress() {
        // Returns early when the stored target does not exceed the current progress, such as when
        // prepareAnimateProgress was not called first.
        if (mPrepareOffset <= mProgressOffset) {
            return;
        }
        // Animates from 0 to the target over 250 ms through setProgressOffset.
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "progressOffset", 0f, mPrepareOffset);
        progressAnimator.setDuration(250);
        progressAnimator.start();

        // Clearing the target makes a repeat call return early, while progress is zero or more,
        // until prepareAnimateProgress runs again.
        mPrepareOffset = 0f;
    }
}
