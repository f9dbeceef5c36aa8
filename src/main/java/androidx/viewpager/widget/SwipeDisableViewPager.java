/*
 * Extends ViewPager so it can ignore swipe drags and cap its width at android:maxWidth. Paging
 * stays off until setPagingEnabled(true); while it is off, move events are neither intercepted nor
 * handled, so the page does not follow the finger.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/*
*用于滑动控制 达到滑动后页面不会跟手
*
*
* */

public class SwipeDisableViewPager extends ViewPager {

    private boolean enabled;
    /**
     * Read from android:maxWidth, or -1 if absent; the one-argument constructor leaves it 0, and 0
     * or below means no cap.
     */
    private int maxWidth;
    private static final int[] ATTRS = {android.R.attr.maxWidth};

    public SwipeDisableViewPager(Context context) {
        super(context);
    }

    public SwipeDisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        maxWidth = ta.getDimensionPixelOffset(0, -1);
        ta.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Other events still reach the pager's logic, but false is always returned, so
            // children keep the gesture.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                if (super.onInterceptTouchEvent(event)) {
                    super.onTouchEvent(event);
                }
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onTouchEvent(event);
        } else {
            return event.getAction() != MotionEvent.ACTION_MOVE && super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0) {
            // Example: an AT_MOST spec of 1200 with maxWidth 800 becomes EXACTLY 800.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int newWidth = getMeasuredWidth();
            if (newWidth > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public View getCurrentVisibleView() {
        // Casts the page object to Fragment, and returns null when the current item has no page
        // info.
        ItemInfo ii = infoForPosition(getCurrentItem());
        if (ii != null) {
            return ((Fragment) ii.object).getView();
        } else {
            return null;
        }
    }
}
