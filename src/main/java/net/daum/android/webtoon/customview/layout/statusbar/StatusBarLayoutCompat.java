/*
 * Holds the status-bar logic a host ViewGroup delegates to, so the host's content can extend under
 * the status bar while a colored band, or a ripple-drawing child, fills that area. init stores the
 * host and, if it fits system windows, installs insets handling through IMPL. New insets arrive in
 * setChildInsets, which triggers a relayout. onMeasure then pushes those insets into each child as
 * dispatched insets or margins, and onDraw paints the band. init must run first, since the other
 * methods use the host it stores.
 */
package net.daum.android.webtoon.customview.layout.statusbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import net.daum.android.webtoon.customview.R;

public class StatusBarLayoutCompat {

    /**
     * Set in onMeasure to the last child that implements StatusBarRippleListener and kept once
     * set; when present it replaces the plain band in onDraw.
     */
    private StatusBarRippleListener rippleListener;
    private Drawable mStatusBarBackground;
    private ViewGroup mStatusBarLayout;
    /**
     * Latest insets, null until the first dispatch; only the API 21 implementation casts them to
     * WindowInsets.
     */
    private Object mLastInsets;
    private boolean mDrawStatusBarBackground;
    private int mTopInset;
    /**
     * Chosen once, when the class is loaded.
     */
    static final StatusBarLayoutCompatImpl IMPL = getInstance();

    public static StatusBarLayoutCompatImpl getInstance() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new StatusBarLayoutCompatImplApi21();
        }
        return new StatusBarLayoutCompatImplBase();
    }

    public void init(Context context, AttributeSet attrs, ViewGroup statusBarLayout){
        this.mStatusBarLayout = statusBarLayout;
        final boolean fitsSystemWindows = ViewCompat.getFitsSystemWindows(statusBarLayout);
        // Without fitsSystemWindows on the host no listener is installed and no background is
        // read, so no insets arrive and no band is drawn.
        if (fitsSystemWindows) {
            IMPL.configureApplyInsets(mStatusBarLayout);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusBarFrameLayout);
            if (a != null){
                // A missing attribute gives color 0, a fully transparent band.
                int color = a.getColor(R.styleable.StatusBarFrameLayout_statusbar_background,0);
                mStatusBarBackground = new ColorDrawable(color);
                a.recycle();
            }else{
                // Theme fallback, which is null before API 21.
                mStatusBarBackground = IMPL.getDefaultStatusBarBackground(context);
            }
        }
    }

    public void setChildInsets(Object insets, boolean drawStatusBarBackground) {
        mLastInsets = insets;
        mDrawStatusBarBackground = drawStatusBarBackground;
        // Drawing stays on while a band must be painted or the host has its own background;
        // otherwise the host may skip onDraw.
        mStatusBarLayout.setWillNotDraw(!drawStatusBarBackground
                && mStatusBarLayout.getBackground() == null);
        // Re-measures so that onMeasure applies the new insets to the children.
        mStatusBarLayout.requestLayout();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int layoutDirection = ViewCompat.getLayoutDirection(mStatusBarLayout);
        final int childCount = mStatusBarLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = mStatusBarLayout.getChildAt(i);
            // Checked before the GONE test, so a hidden child can still become the ripple
            // listener.
            if(child instanceof StatusBarRippleListener) {
                rippleListener = ((StatusBarRippleListener)child);
            }
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Each visible child must use MarginLayoutParams or this cast throws.
            final ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Always LEFT, so the API 21 helpers always zero the right inset.
            final int gravity = Gravity.LEFT;

            // Example: with a top inset of 72, a child that fits system windows receives the
            // insets as a dispatch and handles them itself, while any other child gets a top
            // margin of 72.
            final boolean applyInsets = mLastInsets != null
                    && ViewCompat.getFitsSystemWindows(mStatusBarLayout);
            if (applyInsets) {
                if (ViewCompat.getFitsSystemWindows(child)) {
                    IMPL.dispatchChildInsets(child, mLastInsets, gravity);
                } else {
                    IMPL.applyMarginInsets(lp, mLastInsets, gravity);
                }
            }
        }
    }

    public void onDraw(Canvas canvas) {
        if (mDrawStatusBarBackground) {
            // Zero before any insets arrive and always zero on the base implementation.
            final int sysTop = IMPL.getTopInset(mLastInsets);
            if (rippleListener != null){
                // The ripple child draws the status-bar area itself, so the band is skipped.
                rippleListener.onDrawRipple(canvas, sysTop);
                return;
            }

            if (sysTop > 0 || mTopInset > 0) {
                if (mStatusBarBackground != null) {
                    // The band height is the larger of mTopInset and the system top inset, e.g. 0
                    // and 72 give a 72 px band across the host width.
                    mStatusBarBackground.setBounds(0, 0, mStatusBarLayout.getWidth(), Math.max(mTopInset, sysTop));
                    mStatusBarBackground.draw(canvas);
                }
            }
        }
    }

    /**
     * Each operation takes insets as Object, so callers never touch WindowInsets directly.
     */
    public static interface StatusBarLayoutCompatImpl {

        public void configureApplyInsets(View drawerLayout);

        public void dispatchChildInsets(View child, Object insets, int gravity);

        public void applyMarginInsets(ViewGroup.MarginLayoutParams lp, Object insets, int gravity);

        public int getTopInset(Object insets);

        public Drawable getDefaultStatusBarBackground(Context context);

    }

    /**
     * Pre-Lollipop behavior: no listener, no insets, a zero top inset and no default background.
     */
    public static class StatusBarLayoutCompatImplBase implements StatusBarLayoutCompatImpl {
        public void configureApplyInsets(View drawerLayout) {
        }

        public void dispatchChildInsets(View child, Object insets, int gravity) {
        }

        public void applyMarginInsets(ViewGroup.MarginLayoutParams lp, Object insets, int gravity) {
        }

        public int getTopInset(Object insets) {
            return 0;
        }

        public Drawable getDefaultStatusBarBackground(Context context) {
            return null;
        }
    }

    /**
     * Forwards every call to StatusBarLayoutCompatApi21 and is created only on API 21 and up.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class StatusBarLayoutCompatImplApi21
            implements StatusBarLayoutCompatImpl {
        @Override
        public void configureApplyInsets(View drawerLayout) {
            StatusBarLayoutCompatApi21.configureApplyInsets(drawerLayout);
        }

        @Override
        public void dispatchChildInsets(View child, Object insets, int gravity) {
            StatusBarLayoutCompatApi21.dispatchChildInsets(child, insets, gravity);
        }

        @Override
        public void applyMarginInsets(ViewGroup.MarginLayoutParams lp, Object insets,
                                      int gravity) {
            StatusBarLayoutCompatApi21.applyMarginInsets(lp, insets, gravity);
        }

        @Override
        public int getTopInset(Object insets) {
            return StatusBarLayoutCompatApi21.getTopInset(insets);
        }

        @Override
        public Drawable getDefaultStatusBarBackground(Context context) {
            return StatusBarLayoutCompatApi21.getDefaultStatusBarBackground(context);
        }
    }

}
