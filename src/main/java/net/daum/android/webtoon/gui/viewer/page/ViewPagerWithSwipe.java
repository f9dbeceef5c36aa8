/*
 * A ViewPager that passes every touch event it receives, whether while intercepting or while
 * handling, to a SwipeGestureDetector before normal paging runs. The detector exists only after
 * setOnSwipeGestureListener is first called, and later calls swap its listener instead of building
 * a new one.
 */
package net.daum.android.webtoon.gui.viewer.page;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.daum.android.webtoon.gui.viewer.SwipeGestureDetector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewPagerWithSwipe extends ViewPager {

    private final static Logger logger = LoggerFactory.getLogger(WebtoonPageViewerFragment.class);
    private SwipeGestureDetector swipeGestureDetector;
    private SwipeGestureDetector.OnSwipeGestureListener onSwipeGestureListener;

    public ViewPagerWithSwipe(Context context) {
        super(context);
    }

    public ViewPagerWithSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeGestureListener(SwipeGestureDetector.OnSwipeGestureListener listener) {
        onSwipeGestureListener = listener;

        // Reusing the detector keeps any gesture state it holds and changes only who receives the
        // callbacks.
        if (swipeGestureDetector != null) {
            swipeGestureDetector.setSwipeGestureListener(onSwipeGestureListener);
        } else {
            swipeGestureDetector = new SwipeGestureDetector(getContext(), onSwipeGestureListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeGestureDetector != null) {
            // Feeding the detector here as well lets it see gestures that start over child pages,
            // since onTouchEvent only gets events the pager handles. ViewPager's own return value
            // is kept, so paging behaves as before.
            swipeGestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeGestureDetector != null) {
            swipeGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
