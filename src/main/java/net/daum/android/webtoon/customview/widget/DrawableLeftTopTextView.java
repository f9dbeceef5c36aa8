/*
 * Draws a multi-line text view with its left compound drawable aligned to the first line rather
 * than the vertical middle. It does this by shifting the drawable's bounds just before the normal
 * draw.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/*
 * 여러줄의 텍스트가 있을 때, 좌측 상단에 drawable을 배치하기 위해 사용
 */

public class DrawableLeftTopTextView extends AppCompatTextView {
    public DrawableLeftTopTextView(Context context) {
        super(context);
    }

    public DrawableLeftTopTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftTopTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(getText())) {
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null) {
                int nblank, sumblank, blank;
                // 라인 마다 중간의 위치 계산
                if(getLineCount() > 1) {
                    // Example: content height 120, 3 lines and a drawable 20 high give sumblank 50
                    // and blank 50 - 20 + 10 = 40. The bounds then run from -40 to -20, lifting
                    // the drawable's centre from 60 to 20, the middle of the first 40 px line.
                    nblank = getHeight() - getPaddingTop() - getPaddingBottom();
                    sumblank = nblank / 2 - drawable.getIntrinsicHeight() / 2;
                    blank = sumblank - nblank / getLineCount() / 2 + drawable.getIntrinsicHeight() / 2;

                    drawable.setBounds(0, -blank, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() - blank);
                } else {
                    // A single line resets the bounds to the origin, undoing any earlier shift.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            }
        }

        super.onDraw(canvas);
    }
}
