/*
 * LinearLayout that intercepts a touch gesture once two or more pointers are down, cancelling it
 * for its children; it offers only the code and two-argument XML constructors.
 */
package net.daum.android.webtoon.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreventMultiTouchLinearLayout extends LinearLayout {
    private static final Logger logger = LoggerFactory.getLogger(PreventMultiTouchLinearLayout.class);
    
    public PreventMultiTouchLinearLayout(Context context) {
        super(context);

    }
    
    public PreventMultiTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    	// A single pointer falls through to false below, so ordinary taps and scrolls reach the
    	// children.
    	if (motionEvent.getPointerCount() > 1) {
    		logger.debug("onInterceptTouchEvent에서 멀티 터치가 감지되었습니다. motionEvent : {}", motionEvent);
    		return true;
    	}
    	
    	return false;
    }
}
