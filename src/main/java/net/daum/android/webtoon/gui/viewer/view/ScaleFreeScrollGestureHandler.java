/*
 * Turns gesture-detector callbacks for a ScaleFreeScrollView into view actions and listener
 * notifications. The view hands one instance to its GestureDetector, ScaleGestureDetector and
 * SwipeGestureDetector. Double tap and pinch change the view's zoom directly through scaleTo and
 * scaleBy, and most gestures are also reported to the current listener when one is set.
 */
package net.daum.android.webtoon.gui.viewer.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import net.daum.android.webtoon.gui.viewer.SwipeGestureDetector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ScrollView 제스처 핸들러
 *
 */
public class ScaleFreeScrollGestureHandler extends GestureDetector.SimpleOnGestureListener 
												   implements ScaleGestureDetector.OnScaleGestureListener, SwipeGestureDetector.OnSwipeGestureListener {
    private static final Logger logger = LoggerFactory.getLogger(ScaleFreeScrollGestureHandler.class);

	private final ScaleFreeScrollView scaleFreeScrollView;
	/**
	 * Taken from the view at construction and replaced through setListener, which the view's
	 * setScaleFreeScrollViewListener calls; may be null, so every callback checks it.
	 */
	private ScaleFreeScrollView.ScaleFreeScrollViewListener listener;
	
	public ScaleFreeScrollGestureHandler(ScaleFreeScrollView scaleFreeScrollView) {
		this.scaleFreeScrollView = scaleFreeScrollView;
		this.listener = scaleFreeScrollView.scaleFreeScrollViewListener;
	}
	
    public void setListener(ScaleFreeScrollView.ScaleFreeScrollViewListener listener) {
        this.listener = listener;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        if (listener != null) {
            listener.onDown();
        }

        // Returning true makes the gesture detector report the down event as consumed, and the
        // view's onTouchEvent ORs that into its own result.
        return true;
    }

    
    @Override
    public void onLongPress(MotionEvent e) {
        if (listener != null) {
            listener.onLongPress(e.getX(), e.getY());
        }
    }

    /**
     * 더블탭 이벤트
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean isHandled = false;
        if (scaleFreeScrollView.isScalable()) {
            // Toggle: exactly 1.0 zooms to 2.0, and any other factor, e.g. 1.5 after a pinch,
            // resets to 1.0; scaleTo never goes below 1.0, so 1.0 is the unzoomed state.
            float newScaleFactor = 1.0f;
            if (scaleFreeScrollView.getScaleFactor() == 1.0f) {
                newScaleFactor = 2.0f;
            }

            scaleFreeScrollView.scaleTo(newScaleFactor);
            if (listener != null) {
                listener.onDoubleTap(newScaleFactor);
            }

            isHandled = true;
        }
        // False when the view is not scalable, so the double tap is left unhandled.
        return isHandled;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        logger.debug("onSingleTapConfirmed");
        if (listener != null) {
            listener.onSingleTap(scaleFreeScrollView, e.getX(), e.getY());
        }

        return true;
    }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        logger.debug("onScroll");
        if (listener != null) {
            listener.onScroll(e1, e2, distanceX, distanceY);
        }
        
        // Scrolling itself is done by the view's superclass touch handling; returning false leaves
        // this detector's result unchanged.
        return false;
	}

	@Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The detector gives the ratio since the previous scale event, so it is multiplied in: at
        // 1.5 a ratio of 1.1 gives 1.65, while at 1.8 a ratio of 1.2 is clamped to 2.0. The
        // listener gets the raw ratio, not the resulting scale.
        float scaleFactor = detector.getScaleFactor();
        scaleFreeScrollView.scaleBy(scaleFactor);
        if (listener != null) {
            listener.onScale(scaleFactor);
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (listener != null) {
            listener.onScaleBegin();
        }

        return true;// 명시적으로 true를 반환하지 않으면, end 이벤트가 오지 않음.
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (listener != null) {
            // Unlike onScale, this reports the view's absolute scale after the gesture.
            listener.onScaleEnd(scaleFreeScrollView.getScaleFactor());
        }
    }

    @Override
    public void onSwipeToRight(float initialMotionX, float swipeDistance) {
        // Swipes arrive here only when the view is swipeable, because the view feeds its swipe
        // detector only then.
        if (listener != null) {
            // 확대되지 않은 상태일때만 좌우 스와이프
            if (scaleFreeScrollView.isNotScaled()) {
                listener.onSwipeToRight(initialMotionX, swipeDistance);
            }
        }
    }

    @Override
    public void onSwipeToLeft(float initialMotionX, float swipeDistance) {
        if (listener != null) {
            // 확대되지 않은 상태일때만 좌우 스와이프
            if (scaleFreeScrollView.isNotScaled()) {
                listener.onSwipeToLeft(initialMotionX, swipeDistance);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        if (listener != null) {
            listener.onFling(e1, e2, velocityX, velocityY);
        }

        // The listener's boolean result is ignored; the return value comes from the superclass
        // default.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
