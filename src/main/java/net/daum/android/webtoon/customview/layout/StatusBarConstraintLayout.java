/*
 * Gives a ConstraintLayout the status-bar handling of a StatusBarLayoutCompat helper that it owns.
 * The helper is set up at construction and receives the window insets. Its measure step runs
 * before the layout's own measure, and it draws after the layout's own onDraw.
 */
package net.daum.android.webtoon.customview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.daum.android.webtoon.customview.layout.statusbar.StatusBarLayoutCompat;
import net.daum.android.webtoon.customview.layout.statusbar.StatusBarLayoutInterface;

public class StatusBarConstraintLayout extends ConstraintLayout implements StatusBarLayoutInterface {

    private final StatusBarLayoutCompat statusBarLayout = new StatusBarLayoutCompat();

    public StatusBarConstraintLayout(Context context) {
        // The constructors chain to the three-argument one, so the helper is initialised exactly
        // once per instance.
        this(context, null);
    }

    public StatusBarConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        statusBarLayout.init(context, attrs, this);
    }

    @Override
    public void setChildInsets(Object windowInsets, boolean draw) {
        statusBarLayout.setChildInsets(windowInsets, draw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before the constraint pass measures the children.
        statusBarLayout.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Drawn after the background and the layout's own onDraw but before the children, since a
        // view draws its children after onDraw.
        statusBarLayout.onDraw(c);
    }

}
