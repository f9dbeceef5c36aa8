/*
 * Draws a line along the bottom edge of a ConstraintLayout, inset by the left and right padding.
 * The color and thickness are read from attributes once at construction, and onDraw paints the
 * line on every draw.
 */
package net.daum.android.webtoon.customview.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.daum.android.webtoon.customview.R;

public class UnderLineConstraintLayout extends ConstraintLayout {

    private Paint mLinePaint;

    public UnderLineConstraintLayout(Context context) {
        super(context);
        init(context, null);
    }

    public UnderLineConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderLineConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw by default, so the flag must be cleared for the line to appear.
        setWillNotDraw(false);

        mLinePaint = new Paint();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderLineRelativeLayoutAttr);
        mLinePaint.setColor(ta.getColor(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_color, 0xffd9d9d9));
        mLinePaint.setStyle(Paint.Style.STROKE);
        // The thickness defaults to 1 pixel, and the same value sets the rect height in onDraw.
        mLinePaint.setStrokeWidth(ta.getDimension(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_height, 1f));
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineWidth = getMeasuredWidth();
        int lineHeight = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // The rect runs from one stroke width above the bottom down to the bottom, and in STROKE
        // style its outline is drawn centered on those edges. Example: a height of 48 and a width
        // of 2 give a rect from y 46 to y 48.
        canvas.drawRect(paddingLeft, lineHeight - mLinePaint.getStrokeWidth(), lineWidth - paddingRight, lineHeight, mLinePaint);
    }

}
