/*
 * FrameLayout that takes over a touch gesture once more than one pointer is down, so its children
 * see only single-pointer input; its constructors pass straight to FrameLayout.
 */
package net.daum.android.webtoon.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreventMultiTouchFrameLayout extends FrameLayout {
    private static final Logger logger = LoggerFactory.getLogger(PreventMultiTouchFrameLayout.class);
    
    public PreventMultiTouchFrameLayout(Context context) {
        super(context);

    }
    
    public PreventMultiTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PreventMultiTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    	// Intercepting sends ACTION_CANCEL to the child that held the gesture and routes later
    	// events to this layout.
    	if (motionEvent.getPointerCount() > 1) {
    		logger.debug("onInterceptTouchEvent에서 멀티 터치가 감지되었습니다. motionEvent : {}", motionEvent);
    		return true;
    	}
    	
    	return false;
    }
}
