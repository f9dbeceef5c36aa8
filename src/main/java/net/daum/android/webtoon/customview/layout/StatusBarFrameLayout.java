/*
 * Gives a FrameLayout the same status-bar handling through a StatusBarLayoutCompat helper that it
 * owns. The helper is initialised in the constructor and receives the insets. Its measure step
 * runs ahead of the frame measure, and it draws after the frame's onDraw.
 */
package net.daum.android.webtoon.customview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.daum.android.webtoon.customview.layout.statusbar.StatusBarLayoutCompat;
import net.daum.android.webtoon.customview.layout.statusbar.StatusBarLayoutInterface;

public class StatusBarFrameLayout extends FrameLayout implements StatusBarLayoutInterface {

    private final StatusBarLayoutCompat statusBarLayout = new StatusBarLayoutCompat();

    public StatusBarFrameLayout(Context context) {
        // Every constructor ends in the three-argument one, which initialises the helper once.
        this(context, null);
    }

    public StatusBarFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        statusBarLayout.init(context, attrs, this);
    }

    @Override
    public void setChildInsets(Object windowInsets, boolean draw) {
        statusBarLayout.setChildInsets(windowInsets, draw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper measures before FrameLayout sizes its children.
        statusBarLayout.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Lands above the background but below the children, which are drawn after onDraw.
        statusBarLayout.onDraw(c);
    }

}
