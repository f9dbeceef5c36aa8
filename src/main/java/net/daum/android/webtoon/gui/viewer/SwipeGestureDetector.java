package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns a raw touch stream fed through onTouchEvent into left or right swipe callbacks.
 */
public class SwipeGestureDetector {

    private static final Logger logger = LoggerFactory.getLogger(SwipeGestureDetector.class);

    private static final int INVALID_POINTER = -1;

    private int activePointerId;

    private boolean mGestureInProgress;

    private float mLastMotionX;

    private float mLastMotionY;

    private float mInitialMotionX;

    private float mInitialMotionY;

    private int mTouchSlop;

    private int mMinimumVelocity;

    private int mMaximumVelocity;

    private int minSwipeDistance;

    private VelocityTracker mVelocityTracker;

    private OnSwipeGestureListener swipeGestureListener;

    /**
     * The simple class that can be used instead of implementing the
     * {@link OnSwipeGestureListener} interface if the user wants to
     * selectively process callbacks.
     *
     * @see OnSwipeGestureListener
     */
    public static class SimpleOnSwipeGestureListener implements OnSwipeGestureListener {
        @Override
        public void onSwipeToRight(float x, float distance) {
        }

        @Override
        public void onSwipeToLeft(float x, float distance) {
        }
    }

    /**
     * The listener to get the callbacks when the user swipes.
     */
    public interface OnSwipeGestureListener {
        /**
         * The callback to run when the user swipes from left to right.
         */
        void onSwipeToRight(float x, float distance);

        /**
         * The callback to run when the user swipes from right to left.
         */
        void onSwipeToLeft(float x, float distance);
    }

    /**
     * The constructor.
     *
     * @param context the current context of the application which owns the view
     *                being swiped.
     */
    public SwipeGestureDetector(Context context, OnSwipeGestureListener swipeGestureListener) {
        this.swipeGestureListener = swipeGestureListener;

        // The SwipeWidgetDetector is usually instantiated from an Activity.
        // And so, we can get a ViewConfiguration.
        ViewConfiguration configuration = ViewConfiguration.get(context);

        // Using the ViewConfiguration we populate some touch properties, like
        // minimum fling velocity, minimum touch target size, touch slop (the
        // distance in pixels a touch can wander before we think the user is
        // scrolling).
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        // Fling velocities are in pixels per second, scaled for screen density.
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 화면을 좌,우 swipe 한 후 filp을 작동할 최소 거리
     *
     * @param minSwipeDistance the minimum swipe distance for performing a
     *                         swipe gesture.
     */
    public void setMinSwipeDistance(int minSwipeDistance) {
        this.minSwipeDistance = minSwipeDistance;
    }

    /**
     * Set a {@link OnSwipeGestureListener} to get callbacks on swipe gesture detection.
     */
    public void setSwipeGestureListener(OnSwipeGestureListener swipeGestureListener) {
        this.swipeGestureListener = swipeGestureListener;
    }

    /**
     * Always returns true, so the caller treats every event as consumed. The tracker is obtained
     * lazily and is recycled only after an ACTION_UP that ended a gesture; otherwise it is kept
     * for the next touch sequence.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(ev);

        final int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            // Every new touch sequence starts from a clean state.
            reset();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                mLastMotionX = mInitialMotionX = x;
                final float y = ev.getY();
                mLastMotionY = mInitialMotionY = y;
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE:
                // Let's check if there are any pointers at all.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                // After reset the active id is INVALID_POINTER, for which findPointerIndex returns
                // a negative index.
                if ((pointerIndex < 0) || (pointerIndex >= ev.getPointerCount())) {
                    break;
                }
                final float x = ev.getX(pointerIndex);
                final float xDiff = Math.abs(x - mLastMotionX);
                final float y = ev.getY(pointerIndex);
                final float yDiff = Math.abs(y - mLastMotionY);
                // Only if the user passed the threshold let's decide to swipe.
                if (!mGestureInProgress && xDiff > mTouchSlop && xDiff > yDiff) {
                    mGestureInProgress = true;
                    mLastMotionX = x;
                    mLastMotionY = y;
                }

                if (mGestureInProgress) {
                    mLastMotionX = x;
                    mLastMotionY = y;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mGestureInProgress) {
                    reset();
                }
                break;

            // The newest finger becomes the tracked pointer.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                mLastMotionX = ev.getX(index);
                mLastMotionY = ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                final int index = ev.findPointerIndex(activePointerId);
                if (index < 0 || index >= ev.getPointerCount()) {
                    break;
                }
                mLastMotionX = ev.getX(index);
                mLastMotionY = ev.getY(index);
                break;

            case MotionEvent.ACTION_UP:
                if (mGestureInProgress) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    final int maxVelocity = mMaximumVelocity;
                    // A unit of 1000 gives pixels per second, capped at the maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    final int initialVelocity = (int) velocityTracker
                        .getXVelocity(activePointerId);

                    final float swipeDistanceX = Math.abs(mInitialMotionX - mLastMotionX);
                    final float swipeDistanceY = Math.abs(mInitialMotionY - mLastMotionY);
                    // A fast enough fling within 10 degrees of horizontal, covering at least the
                    // minimum swipe distance, counts as a swipe.
                    if ((Math.abs(initialVelocity) > mMinimumVelocity)
                        && (swipeDistanceX >= minSwipeDistance)
                        && (Math.atan2(Math.abs(swipeDistanceY), Math.abs(swipeDistanceX)) < (Math.PI / 18))) {
                        // Direction comes from net displacement, not the sign of the velocity. The
                        // callback gets the starting x and the absolute horizontal distance.
                        if (mLastMotionX > mInitialMotionX) {
                            swipeGestureListener.onSwipeToRight(mInitialMotionX, swipeDistanceX);
                        } else {
                            swipeGestureListener.onSwipeToLeft(mInitialMotionX, swipeDistanceX);
                        }
                    }

                    reset();

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    private void reset() {
        activePointerId = INVALID_POINTER;
        mGestureInProgress = false;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = ev.getX(newPointerIndex);
            mLastMotionY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }
}
