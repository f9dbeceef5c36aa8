/*
 * A ViewPager that turns raw touches into swipe and tap callbacks instead of dragging pages
 * itself. onInterceptTouchEvent never claims events, so children handle touches first and only
 * unconsumed events reach onTouchEvent. That method tracks one active pointer and marks a gesture
 * once horizontal travel passes the touch slop. On lift it reports a left or right swipe when the
 * path is flat enough, or a tap when the finger never left the slop region. super.onTouchEvent is
 * never called, so pages change only through setCurrentItem; the constructor also swaps the
 * pager's internal scroller by reflection to allow a scaled scroll duration.
 */
package net.daum.android.webtoon.gui.viewer.multi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewPagerCustomSwipe extends ViewPager {
    private static final Logger logger = LoggerFactory.getLogger(ViewPagerCustomSwipe.class);
    private static final int INVALID_POINTER = -1;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionX;
    private float mInitialMotionY;

    private VelocityTracker mVelocityTracker;

    /**
     * The pointer whose coordinates are tracked; it is INVALID_POINTER between gestures.
     */
    private int activePointerId;

    /**
     * True while the touch can still count as a single tap. It is set on down and cleared by
     * movement beyond the slop or by a second pointer.
     */
    private boolean alwaysInTapRegion;
    private boolean mGestureInProgress;

    private int mTouchSlop;
    private ScrollerCustomDuration scrollerCustomDuration = null;

    private OnSwipeGestureListener onSwipeGestureListener;

    public ViewPagerCustomSwipe(Context context) {
        super(context);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging slop in pixels, scaled for the screen, used both to start a swipe and to rule out
        // a tap.
        mTouchSlop = configuration.getScaledPagingTouchSlop();

        Field scroller;
        Field interpolator;
        try {
            Class<?> viewpager = ViewPager.class;
            // Replaces ViewPager's private scroller with a ScrollerCustomDuration that uses the
            // pager's own interpolator; on any reflection failure the stack trace is printed and
            // the default scroller stays in place.
            scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            interpolator = viewpager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            scrollerCustomDuration = new ScrollerCustomDuration(this.getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, scrollerCustomDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScrollDurationFactor(int scrollFactor) {
        scrollerCustomDuration.setScrollDurationFactor(scrollFactor);
    }

    public void setOnSwipeGestureListener(OnSwipeGestureListener onSwipeGestureListener) {
        this.onSwipeGestureListener = onSwipeGestureListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 세로 스크롤은 가로 페이지 스크롤 레이아웃 영향X
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getActionMasked();

        // A new down clears any state left by an earlier gesture that never ended with an up or a
        // cancel.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = event.getX();
                mLastMotionY = mInitialMotionY = event.getY();
                activePointerId = event.getPointerId(0);
                alwaysInTapRegion = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                mLastMotionX = event.getX(index);
                mLastMotionY = event.getY(index);
                activePointerId = event.getPointerId(index);
                // A second finger becomes the tracked pointer and rules out a tap.
                alwaysInTapRegion = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(event);
                final int index = event.findPointerIndex(activePointerId);
                if (index < 0 || index >= event.getPointerCount()) {
                    break;
                }
                mLastMotionX = event.getX(index);
                mLastMotionY = event.getY(index);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(activePointerId);
                if (index < 0 || index >= event.getPointerCount()) {
                    break;
                }

                final float x = event.getX(index);
                final float dx = Math.abs(x - mLastMotionX);
                final float y = event.getY(index);
                final float dy = Math.abs(y - mLastMotionY);

                // Until a gesture starts, moves do not update the last position, so dx and dy are
                // measured from the down point or the last pointer change. With a slop of 16 px, a
                // move of 20 px sideways and 5 px down starts a gesture, while 20 px sideways and
                // 25 px down does not.
                if (!mGestureInProgress && dx > mTouchSlop && dx > dy) {
                    mGestureInProgress = true;
                    mLastMotionX = x;
                    mLastMotionY = y;
                }
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    alwaysInTapRegion = false;
                }

                if (mGestureInProgress) {
                    mLastMotionX = x;
                    mLastMotionY = y;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mGestureInProgress) {
                    reset();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mGestureInProgress) {
                    // The last position is the final point seen while the gesture was in progress.
                    // Moving 100 px right and 50 px down gives atan2(50, 100) of about 0.46 rad,
                    // which counts as a swipe; 100 px and 60 px gives about 0.54 rad and is
                    // ignored.
                    final float absDiffx = Math.abs(mInitialMotionX - mLastMotionX);
                    final float absDiffy = Math.abs(mInitialMotionY - mLastMotionY);

                    final double theta = Math.atan2(Math.abs(absDiffy), Math.abs(absDiffx));

                    // 수평 기준 30도(라디안) 이내일 때만 스와이프로 처리
                    if (theta < 0.5235987755982988) {
                        // A finger that ended at a larger x reports onSwipeToRight; any other
                        // result, including an unchanged x, reports onSwipeToLeft.
                        if (mLastMotionX > mInitialMotionX) {
                            logger.debug("onSwipeGestureListener.onSwipeToRight() called");
                            if (onSwipeGestureListener != null) {
                                onSwipeGestureListener.onSwipeToRight();
                            }
                        } else {
                            logger.debug("onSwipeGestureListener.onSwipeToLeft() called");
                            if (onSwipeGestureListener != null) {
                                onSwipeGestureListener.onSwipeToLeft();
                            }
                        }
                    }

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                } else if (alwaysInTapRegion) {
                    logger.debug("onSwipeGestureListener.onSingleTap() called");
                    if (onSwipeGestureListener != null) {
                        onSwipeGestureListener.onSingleTap();
                    }
                }
                reset();
                break;
        }
        // Every event is consumed, so the rest of the touch stream keeps arriving here.
        return true;
    }

    private void reset() {
        activePointerId = INVALID_POINTER;
        mGestureInProgress = false;
        alwaysInTapRegion = false;
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        final int index = event.getActionIndex();
        final int pointerId = event.getPointerId(index);
        if (pointerId == activePointerId) {
            // When the tracked pointer lifts, tracking moves to the other pointer, at index 0 or
            // 1.
            final int newIndex = index == 0 ? 1 : 0;
            mLastMotionX = event.getX(newIndex);
            mLastMotionY = event.getY(newIndex);
            activePointerId = event.getPointerId(newIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    public interface OnSwipeGestureListener {
        void onSwipeToRight();

        void onSwipeToLeft();

        void onSingleTap();
    }

}
