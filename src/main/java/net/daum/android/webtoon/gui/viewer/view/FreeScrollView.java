/*
 * Touches reach the scroll position by two routes. onInterceptTouchEvent decides when a drag
 * begins and takes the stream from the child, and onTouchEvent turns each move into whole-pixel
 * scrollTo calls while a VelocityTracker records the gesture. On release, a fast enough gesture
 * starts an OverScroller fling, which computeScroll advances frame by frame through the same
 * clamping scrollTo until the scroller finishes and the state drops to idle. Both touch methods
 * share the drag fields (last position, tracked pointer, drag flag), and endDrag resets them. Both
 * FrameLayout measuring paths go through one helper, so the child is sized alike either way.
 */
package net.daum.android.webtoon.gui.viewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * ScrollView and HorizontalScrollView in one: a frame whose single child scrolls both ways. A drag
 * moves the content, a fling keeps it moving, and the scroll listener hears the scroll state in
 * AbsListView's numbers (0 idle, 1 touch scroll, 2 fling). The child is as wide as the frame when
 * its width is MATCH_PARENT, as wide as it says when it gives a size, and as tall as its content.
 * Scroll positions are kept within 0..getScrollRangeX() and 0..getScrollRangeY().
 */
public class FreeScrollView extends FrameLayout {
    /**
     * Called only on a real change of state, never twice in a row with the same value, because
     * setScrollState compares first.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(FreeScrollView view, int scrollState);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /**
     * No finger is tracked; findPointerIndex gives a negative index for this id, so moves seen in
     * that case are ignored.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Runs flings only; a drag moves the content directly through scrollTo.
     */
    private OverScroller scroller;
    /**
     * Obtained on the first touch event and recycled in endDrag, so it lives for one gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Pixels a finger must move on either axis before a drag starts.
     */
    private int touchSlop;
    /**
     * A release faster than this on either axis flings; maximumVelocity caps the measured speed.
     */
    private int minimumVelocity;
    private int maximumVelocity;

    /**
     * Last touch position the drag deltas are taken from; it keeps the fractional part left over
     * from each move.
     */
    private float lastMotionX;
    private float lastMotionY;
    /**
     * The finger whose moves drive the scroll; ACTION_POINTER_DOWN and onSecondaryPointerUp hand
     * it to another finger.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Set by startDrag; while it is true, onInterceptTouchEvent claims every move.
     */
    private boolean isBeingDragged;
    /**
     * Starts idle, so the listener hears nothing before the first drag or fling.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    private OnScrollListener onScrollListener;

    public FreeScrollView(Context context) {
        this(context, null);
    }

    public FreeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        // Slop and fling speeds come scaled for the screen density.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        setFocusable(true);
        setWillNotDraw(false);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * How far the content can scroll sideways: the child's width less the frame's inner width, 0
     * when it fits.
     */
    public int getScrollRangeX() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Example: a child 1500 px wide in a 1080 px frame with 20 px padding on each side has an
        // inner width of 1040, so the range is 460.
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * How far the content can scroll down: the child's height less the frame's inner height, 0 when
     * it fits.
     */
    public int getScrollRangeY() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /**
     * Ends a running fling where it is. A fling that is stopped reports the idle state.
     */
    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // A touch scroll that is under way keeps its state; only a fling is reset to idle.
        if (scrollState == SCROLL_STATE_FLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /**
     * The listener is told only when the value differs from the current one.
     */
    private void setScrollState(int newState) {
        if (scrollState != newState) {
            scrollState = newState;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    /**
     * FrameLayout measures its child through one of these two overrides. Both pass the width with
     * MATCH_PARENT allowed and the height without it.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width, true),
                getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height, false));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Margins and used space are taken off before the width is matched: a MATCH_PARENT child
        // with 16 px side margins in a 1080 px frame without padding gets exactly 1048.
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width, true),
                getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height, false));
    }

    /**
     * A given size is kept; MATCH_PARENT takes the frame's inner width (never its height, which
     * would stop the content from scrolling); anything else is measured without a limit.
     */
    private static int getChildMeasureSpec(int parentSpec, int padding, int childDimension, boolean matchParentAllowed) {
        // A fixed size is kept even when it is larger than the frame; a child 2000 px tall gets
        // exactly 2000.
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        // The parent's width is used only when the parent gives a bound (EXACTLY or AT_MOST); a
        // 1080 px spec with 32 px of padding gives exactly 1048.
        if (matchParentAllowed && childDimension == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(parentSpec) != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), MeasureSpec.EXACTLY);
        }
        // WRAP_CONTENT, a MATCH_PARENT height and any size under an unbounded parent are measured
        // without a limit, so the child reports its full content size.
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Without a child nothing can scroll, and the call is dropped.
        if (getChildCount() > 0) {
            // Clamping here covers drags, flings and outside callers alike; with a range of 460, x
            // = 600 becomes 460 and x = -30 becomes 0.
            x = Math.max(0, Math.min(x, getScrollRangeX()));
            y = Math.max(0, Math.min(y, getScrollRangeY()));
            // An unchanged position is not passed on, so it causes no scroll change or redraw.
            if (x != getScrollX() || y != getScrollY()) {
                super.scrollTo(x, y);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs as the view draws. While the fling lasts, the view moves to the scroller's position
        // and asks for another frame; once the scroller is done, a fling state drops to idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_FLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void fling(int velocityX, int velocityY) {
        // The bounds 0..range stop the fling at the content's edges, so scrollTo never has to
        // clamp a fling position.
        scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, getScrollRangeX(), 0, getScrollRangeY());
        setScrollState(SCROLL_STATE_FLING);
        postInvalidateOnAnimation();
    }

    @Override
    protected int computeVerticalScrollRange() {
        // The scroll bars measure against the child's full height and width.
        return getChildCount() == 0 ? super.computeVerticalScrollRange() : getChildAt(0).getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return getChildCount() == 0 ? super.computeHorizontalScrollRange() : getChildAt(0).getWidth();
    }

    /**
     * The intercept path starts a drag only when this is true, so a child that fits inside the
     * frame keeps its touches.
     */
    private boolean canScroll() {
        return getScrollRangeX() > 0 || getScrollRangeY() > 0;
    }

    /**
     * Takes the touch stream from the children once it moves past the touch slop, or at once when
     * a fling is running (a touch stops it).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // Once dragging, every move belongs to this view and the checks below are skipped.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                // A touch during a fling stops it and starts a drag at once, so the child never
                // gets this touch.
                isBeingDragged = !scroller.isFinished();
                if (isBeingDragged) {
                    scroller.abortAnimation();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                // A move that does not contain the tracked finger is ignored.
                if (pointerIndex < 0) {
                    break;
                }
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                // With a slop of 24, a 30 px move down starts a drag. The last position resets to
                // the finger, so scrolling starts from here without jumping by the slop.
                if (canScroll() && (Math.abs(x - lastMotionX) > touchSlop || Math.abs(y - lastMotionY) > touchSlop)) {
                    lastMotionX = x;
                    lastMotionY = y;
                    startDrag();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel before any drag leaves the touch with the child.
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
        }
        // Returning true sends this and later events to onTouchEvent, and the child is sent a
        // cancel.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no child the touch is not taken, so events go back to the parent.
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, down included, goes to the tracker, so the release speed covers the whole
        // gesture.
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    break;
                }
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                // A touch that no child took arrives here without a drag. It starts one the same
                // way as the intercept path, but without the canScroll check.
                if (!isBeingDragged && (Math.abs(x - lastMotionX) > touchSlop || Math.abs(y - lastMotionY) > touchSlop)) {
                    lastMotionX = x;
                    lastMotionY = y;
                    startDrag();
                }
                // While a second finger is down (a pinch) the content does not move.
                if (isBeingDragged && ev.getPointerCount() == 1) {
                    // Example: last position 100.0 and finger at 92.6 give deltaX = (int) 7.4 = 7,
                    // so scrollX grows by 7 and the last position becomes 93.0.
                    final int deltaX = (int) (lastMotionX - x);
                    final int deltaY = (int) (lastMotionY - y);
                    // Only whole pixels are used; the remainder carries over to the next move.
                    lastMotionX -= deltaX;
                    lastMotionY -= deltaY;
                    scrollTo(getScrollX() + deltaX, getScrollY() + deltaY);
                } else {
                    // While not dragging, or during a pinch, the last position follows the finger,
                    // so no delta builds up for when the drag goes on.
                    lastMotionX = x;
                    lastMotionY = y;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger becomes the tracked one and positions restart from it, so the
                // scroll does not jump to where it landed.
                final int index = ev.getActionIndex();
                lastMotionX = ev.getX(index);
                lastMotionY = ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Speed in pixels per second, capped at maximumVelocity, for the finger
                    // tracked at release.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    int velocityY = (int) velocityTracker.getYVelocity(activePointerId);
                    // Enough speed on either axis flings on both axes; otherwise the gesture ends
                    // idle.
                    if (Math.abs(velocityX) > minimumVelocity || Math.abs(velocityY) > minimumVelocity) {
                        // Negated because a finger moving left must raise scrollX, the same sign
                        // rule as the drag deltas.
                        fling(-velocityX, -velocityY);
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                // Runs on every up, so the tracker is released even when no drag began.
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag never flings; it only goes back to idle.
                if (isBeingDragged) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void startDrag() {
        isBeingDragged = true;
        // The parent is told not to intercept while this view drags, so an outer scrolling view
        // does not take the gesture.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_TOUCH_SCROLL);
    }

    private void endDrag() {
        isBeingDragged = false;
        activePointerId = INVALID_POINTER;
        // The tracker goes back to the pool; the next touch obtains a fresh one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * When the tracked finger lifts, another one still down takes over.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // The first two pointers hand over to each other: a lifting finger at index 0 passes
            // to index 1, and any other passes to index 0.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = ev.getX(newPointerIndex);
            lastMotionY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                // Cleared so the new finger's first move is not read as a jump in speed.
                velocityTracker.clear();
            }
        }
    }
}
