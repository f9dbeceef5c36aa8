package androidx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout whose drawers open across the whole width. The library leaves a margin beside an
 * open drawer; here the side menus cover the screen.
 */
public class FullDrawerLayout extends DrawerLayout {

    public FullDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public FullDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE || !isDrawer(child)) {
                continue;
            }
            // The drawer is measured again at the full width, less only its own margins.
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int drawerWidth = Math.max(0, width - lp.leftMargin - lp.rightMargin);
            final int drawerHeight = Math.max(0, height - lp.topMargin - lp.bottomMargin);
            child.measure(MeasureSpec.makeMeasureSpec(drawerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(drawerHeight, MeasureSpec.EXACTLY));
        }
    }

    private boolean isDrawer(View child) {
        final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        final int absGravity = GravityCompat.getAbsoluteGravity(gravity,
                ViewCompat.getLayoutDirection(child));
        return (absGravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }
}
