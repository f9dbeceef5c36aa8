/*
 * Draws a thin horizontal line along the bottom edge of a RelativeLayout and can cap the layout's
 * width. Every constructor calls init, which reads the line color and thickness from XML
 * attributes into one Paint and fetches the width cap. onMeasure narrows the width spec before the
 * normal RelativeLayout measurement. onDraw paints the line; ViewGroup draws its children after
 * onDraw, so children can cover it.
 */
package net.daum.android.webtoon.customview.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.customview.R;
import net.daum.android.webtoon.customview.ViewHelper;

public class UnderLineRelativeLayout extends RelativeLayout {

    private Paint mLinePaint;
    private int maxWidth;

    public UnderLineRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public UnderLineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderLineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UnderLineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // ViewGroups skip onDraw by default, so without this the line would never appear.
        setWillNotDraw(false);

        // A value of zero or less turns off the width cap in onMeasure.
        maxWidth = ViewHelper.INSTANCE.getMaxWidth(context, attrs);

        mLinePaint = new Paint();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UnderLineRelativeLayoutAttr);
        // Falls back to an opaque grey when the color attribute is absent.
        mLinePaint.setColor(array.getColor(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_color, 0xFFD9D9D9));
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Line thickness in pixels, 1 when no height attribute is given.
        mLinePaint.setStrokeWidth(array.getDimension(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_height, 1));
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Example: a spec resolving to 1200 px with maxWidth 800 is replaced by an EXACTLY 800
        // spec, so the layout and its children are measured at 800, while a width of 600 leaves
        // the spec untouched. setMeasuredDimension only makes getMeasuredWidth comparable here,
        // and super.onMeasure sets the final size.
        if (maxWidth > 0) {
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
            if (getMeasuredWidth() > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // The band runs from the bottom edge up by the stroke width across the full measured
        // width, e.g. height 100 and stroke 2 give top 98 and bottom 100.
        canvas.drawRect(
                0,
                viewHeight - mLinePaint.getStrokeWidth(),
                viewWidth,
                viewHeight,
                mLinePaint
        );
    }

}
