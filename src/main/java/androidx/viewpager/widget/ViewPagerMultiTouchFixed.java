package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A ViewPager that survives multi-touch: when a second finger is lifted or the pointer ids get out
 * of step (pinch zoom inside a page), the library throws "pointerIndex out of range"; here such an
 * event is dropped instead.
 */
public class ViewPagerMultiTouchFixed extends ViewPager {

    public ViewPagerMultiTouchFixed(@NonNull Context context) {
        super(context);
    }

    public ViewPagerMultiTouchFixed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
