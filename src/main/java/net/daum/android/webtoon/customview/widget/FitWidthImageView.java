/*
 * Shows an image scaled to fill the view's width with its aspect ratio kept, then aligned to the
 * top, centre or bottom. When the height is not exact, measuring derives it from the width and the
 * image ratio. A layout-change listener, registered during construction, rebuilds the image matrix
 * whenever the bounds change. It reads scaleType and transY at that moment, so values set later
 * still apply on the next layout change.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.daum.android.webtoon.customview.R;

public class FitWidthImageView extends StatusBarImageView {

    private int scaleType;
    private static int SCALE_TYPE_TOP = 0, SCALE_TYPE_CENTER = 1, SCALE_TYPE_BOTTOM = 2;
    private float transY;

    public FitWidthImageView(Context context) {
        super(context);
        init(context, null);
    }

    public FitWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FitWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        changeImageMatrix();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FitWidthImageView);
        // Unset defaults to 0, top alignment.
        scaleType = ta.getInt(R.styleable.FitWidthImageView_fwiv_scaleType, 0);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /*
     * width를 꽉채우도록  이미지 폭을 유지한채 크기를 키우도록 변경
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        int measuredHeight = bottom - top;
        // Example: a 1080 x 600 view and a 540 x 400 image give scale 2 and a scaled height of
        // 800. Centre mode then shifts the image up by (600 - 800) / 2 = 100, and bottom mode by
        // 200.
        float scaleX = (float) (right - left) / imageWidth;
        float scaleY = scaleX;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);

        //center
        if (scaleType == SCALE_TYPE_CENTER) {
            float yTranslate = (measuredHeight - (imageHeight * scaleY)) * 0.5f;
            matrix.postTranslate(0, Math.round(yTranslate));
        } else if (scaleType == SCALE_TYPE_BOTTOM) {
            float yTranslate = measuredHeight - (imageHeight * scaleY);
            matrix.postTranslate(0, yTranslate);
        } else if(transY != 0) {
            matrix.postTranslate(0, transY);
        }
        setImageMatrix(matrix);
    };

    private void changeImageMatrix() {
        addOnLayoutChangeListener(onLayoutChangeListener);
    }

    /*
     * 이미지 비율을 유지할수 있도록 이미지 가로/세로 비율 유지하면서 스크린폭에 채움
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable != null && heightMode != MeasureSpec.EXACTLY) {
            int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 540 x 400 image gives ceil(1080 * 400 / 540) = 800.
            // Rounding up keeps any fractional pixel.
            int desiredHeight = (int) Math.ceil((float) desiredWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(desiredWidth, desiredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Stored only; it takes effect the next time the listener runs on a layout change.
     */
    public void setTransY(float t) {
        transY = t;
    }
}
