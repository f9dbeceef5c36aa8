/*
 * Text view that paints a solid bar along its bottom edge after the text, with the bar's color and
 * thickness read from XML attributes and the thickness changeable at runtime.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.daum.android.webtoon.customview.R;

public class UnderLineTextView extends AppCompatTextView {
    /**
     * The bar is drawn as a filled rectangle, so this paint's stroke width serves only to store
     * the bar's thickness.
     */
    private Paint mLinePaint;

    public UnderLineTextView(Context context) {
        super(context);
        init(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        mLinePaint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextViewAttr);

        mLinePaint.setColor(a.getColor(R.styleable.UnderLineTextViewAttr_ultv_line_color, Color.BLACK));
        mLinePaint.setStyle(Paint.Style.FILL);
        // Thickness falls back to 0.5 pixels when the attribute is absent; getDimension converts
        // dp or sp values to pixels.
        mLinePaint.setStrokeWidth(a.getDimension(R.styleable.UnderLineTextViewAttr_ultv_line_height, 0.5f));
        a.recycle();
    }
    public void setLineHeight(float height) {
        mLinePaint.setStrokeWidth(height);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        float h = getMeasuredHeight();
        // The bar spans the full width and the bottom stroke-width pixels, so a height of 40 with
        // thickness 2 fills rows 38 to 40.
        canvas.drawRect(0, h - mLinePaint.getStrokeWidth(), w, h, mLinePaint);
    }
}
