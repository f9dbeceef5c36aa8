/*
 * RelativeLayout that intercepts a gesture as soon as a second pointer is down, taking
 * multi-pointer gestures away from its child views; constructors cover code, XML and
 * style-attribute inflation.
 */
package net.daum.android.webtoon.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreventMultiTouchRelativeLayout extends RelativeLayout {
    private static final Logger logger = LoggerFactory.getLogger(PreventMultiTouchRelativeLayout.class);
    
    public PreventMultiTouchRelativeLayout(Context context) {
        super(context);

    }
    
    public PreventMultiTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PreventMultiTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // On a true return the children get ACTION_CANCEL, and onInterceptTouchEvent is not called
        // again for the rest of this gesture.
        if (motionEvent.getPointerCount() > 1) {
            logger.debug("onInterceptTouchEvent에서 멀티 터치가 감지되었습니다. motionEvent : {}", motionEvent);
            return true;
        }
        
        return false;
    }
}
