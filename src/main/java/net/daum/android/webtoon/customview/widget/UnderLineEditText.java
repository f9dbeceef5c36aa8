/*
 * Edit text that shows its hint in one font and entered text in another, and draws an underline
 * along the bottom as wide as the hint. onDraw swaps the base paint's typeface whenever the text
 * switches between empty and non-empty. While the text is empty it measures the hint. When it is
 * not empty, it draws the text again with its own paint. The underline is drawn last. The
 * setTextSize overrides keep that own paint's size in step with the view.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import net.daum.android.webtoon.customview.R;

public class UnderLineEditText extends AppCompatEditText {
    private Paint mUnderLinePaint;
    private Paint mTextPaint;

    private int   underLineColor;
    private float underLineHeight;
    /**
     * Hint width from the last draw with empty text. It keeps that value while text is present,
     * and stays 0 before any such draw or when there is no hint.
     */
    private int mHintTextWidth = 0;

    private Typeface textFont;
    private Typeface hintFont;
    /**
     * Tracks which font the base paint holds, so the typeface is swapped only when the text
     * changes between empty and non-empty, not on every frame.
     */
    private Boolean isThinFont = false;

    public UnderLineEditText(Context context) {
        super(context);
        init(context, null);
    }

    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.UnderLineEditText);
        if (attr != null) {
            underLineColor = attr.getColor(R.styleable.UnderLineEditText_ulet_line_color, Color.BLACK);
            underLineHeight = attr.getDimension(R.styleable.UnderLineEditText_ulet_line_height, 3f);

            int textFontRes = attr.getResourceId(R.styleable.UnderLineEditText_ulet_text_font, 0);
            if (textFontRes > 0 && !isInEditMode()) {
                textFont = ResourcesCompat.getFont(context, textFontRes);
            }

            int hintFontRes = attr.getResourceId(R.styleable.UnderLineEditText_ulet_hint_font, 0);
            if (hintFontRes > 0 && !isInEditMode()) {
                hintFont = ResourcesCompat.getFont(context, hintFontRes);
            }

            attr.recycle();
        }

        mUnderLinePaint = new Paint();
        mUnderLinePaint.setColor(underLineColor);
        mUnderLinePaint.setStyle(Paint.Style.STROKE);
        mUnderLinePaint.setStrokeWidth(underLineHeight);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);

        if (textFont != null) {
            mTextPaint.setTypeface(textFont);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(getText().length() == 0){
            if(!isThinFont) {
                getPaint().setTypeface(hintFont);
                isThinFont = true;
            }
            mTextPaint.setTextSize(getTextSize());
            CharSequence hint = getHint();
            // Measured with the base paint after the hint font has been set on it.
            mHintTextWidth = hint == null ? 0 : (int) getPaint().measureText(hint.toString());
        }else{
            if(isThinFont) {
                getPaint().setTypeface(textFont);
                isThinFont = false;
            }
            mTextPaint.setTextSize(getTextSize());
        }

        super.onDraw(canvas);

        if (getText().length() > 0) {
            Paint.FontMetricsInt fontMetricsInt = getPaint().getFontMetricsInt();
            float startX = getCompoundPaddingLeft();
            // Uses integer arithmetic, and ascent is negative. For a height of 100, an ascent of
            // −30 and a descent of 8, the baseline is (100 + 30 − 8) / 2 = 61, which centres the
            // text vertically.
            float startY = (getMeasuredHeight() - fontMetricsInt.ascent - fontMetricsInt.descent) / 2;
            // This copy uses mTextPaint, in black and the text font, and is drawn over what
            // super.onDraw already drew.
            canvas.drawText(getText().toString(), startX, startY, mTextPaint);
        }

        // The underline starts at the view's left edge, ignoring padding. It sits at the very
        // bottom with its stroke fully inside the view.
        float startX = 0;
        float startY = getMeasuredHeight() - mUnderLinePaint.getStrokeWidth() / 2;
        float endX = startX + mHintTextWidth;
        float endY = startY;

        canvas.drawLine(startX, startY, endX, endY, mUnderLinePaint);

    }


    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // The size is read back through getTextSize so mTextPaint gets the pixel value, whatever
        // unit the caller passed.
        mTextPaint.setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextPaint.setTextSize(getTextSize());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

    }

    public int getHintTextWidth(){
        return mHintTextWidth;
    }
}
