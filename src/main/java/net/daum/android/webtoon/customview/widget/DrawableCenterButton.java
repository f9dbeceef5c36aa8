/*
 * Places a button's left or right compound drawable beside its text when the text is centred. It
 * does this by moving the drawable's bounds after layout. Each layout that changes the view's
 * bounds measures the current text with the button's paint. It then takes the width left after
 * horizontal padding and offsets each side drawable that is present toward the middle.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class DrawableCenterButton extends AppCompatButton {

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    /**
     * Scratch rects reused on every layout. The left and right passes share drawableBounds, and
     * each refills it with copyBounds first.
     */
    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            if (!TextUtils.isEmpty(getText())) {
                getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            } else {
                // With no text, the text width counts as zero, so the drawable alone is centred.
                textBounds.setEmpty();
            }
            // 버튼 내용과 padding의 실질 width
            int contentWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
            Drawable[] drawables = getCompoundDrawables();
            Drawable leftDrawable = drawables[LEFT];
            Drawable rightDrawable = drawables[RIGHT];
            // 좌측 drawable이 있을 경우
            if (leftDrawable != null) {
                // drawable 위치 계산을 위한 복사
                leftDrawable.copyBounds(drawableBounds);
                // drawable의 좌측 x 좌표
                int startPoint = (contentWidth - (textBounds.width() + drawableBounds.width()) + getRightPaddingOffset()) / 2
                        - getCompoundDrawablePadding();
                // Example: content width 200, text 60, drawable 20, padding offset 0 and drawable
                // padding 8 give (200 - 80) / 2 - 8 = 52. Only the x changes; top is kept.
                drawableBounds.offsetTo(startPoint, drawableBounds.top);
                leftDrawable.setBounds(drawableBounds);
            }
            if (rightDrawable != null) {
                rightDrawable.copyBounds(drawableBounds);
                // Mirror of the left case. The result is negative, so the drawable moves left: the
                // same numbers give (80 - 200) / 2 + 8 = -52.
                int startPoint = (textBounds.width() + drawableBounds.width() - contentWidth + getLeftPaddingOffset()) / 2
                        + getCompoundDrawablePadding();
                drawableBounds.offsetTo(startPoint, drawableBounds.top);
                rightDrawable.setBounds(drawableBounds);
            }
        }
    }
}
