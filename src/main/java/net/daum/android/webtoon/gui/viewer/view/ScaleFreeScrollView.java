/*
 * A scrollable view that adds pinch and double-tap zoom, plus optional horizontal swipe, on top of
 * FreeScrollView. onTouchEvent feeds each event to a GestureDetector, a ScaleGestureDetector and a
 * SwipeGestureDetector that share one ScaleFreeScrollGestureHandler, then to the superclass for
 * scrolling. The handler changes zoom through scaleTo and scaleBy, which clamp the factor to
 * 1.0–2.0 and request layout. onMeasure then widens the first child to the view width times the
 * factor and flags the change, and onLayout converts the scroll position so the screen centre
 * stays on the same content. After a configuration change, onLayout instead rescales the scroll
 * position in proportion to the child's size change.
 */
package net.daum.android.webtoon.gui.viewer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import net.daum.android.webtoon.gui.viewer.SwipeGestureDetector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 터치를 이용하여 스크롤이 가능하고 줌아웃/줌인이 가능한 뷰이다.
 *
 */
public class ScaleFreeScrollView extends FreeScrollView {
    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Adapter that forwards every callback to an optional parent listener, so a subclass overrides
     * only what it needs and can chain to another listener. With no parent, each call does nothing
     * and onFling returns true.
     */
    public static class SimpleScaleFreeScrollViewListener implements ScaleFreeScrollViewListener {
        private final ScaleFreeScrollViewListener parentListener;

        public SimpleScaleFreeScrollViewListener() {
            this(null);
        }

        public SimpleScaleFreeScrollViewListener(ScaleFreeScrollViewListener parentListener) {
            this.parentListener = parentListener;
        }

        @Override
        public void onDown() {
            if (parentListener != null) {
                parentListener.onDown();
            }
        }

        @Override
        public void onLongPress(float x, float y) {
            if (parentListener != null) {
                parentListener.onLongPress(x, y);
            }
        }

        @Override
        public void onDoubleTap(float newScaleFactor) {
            if (parentListener != null) {
                parentListener.onDoubleTap(newScaleFactor);
            }
        }

        @Override
        public void onSingleTap(ScaleFreeScrollView scaleFreeScrollView, float x, float y) {
            if (parentListener != null) {
                parentListener.onSingleTap(scaleFreeScrollView, x, y);
            }
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (parentListener != null) {
                parentListener.onScroll(e1, e2, distanceX, distanceY);
            }
        }

        @Override
        public void onScale(float scaleFactor) {
            if (parentListener != null) {
                parentListener.onScale(scaleFactor);
            }
        }

        @Override
        public void onScaleBegin() {
            if (parentListener != null) {
                parentListener.onScaleBegin();
            }
        }

        @Override
        public void onScaleEnd(float scaleFactor) {
            if (parentListener != null) {
                parentListener.onScaleEnd(scaleFactor);
            }
        }

        @Override
        public void onSwipeToRight(float initialMotionX, float swipeDistance) {
            if (parentListener != null) {
                parentListener.onSwipeToRight(initialMotionX, swipeDistance);
            }
        }

        @Override
        public void onSwipeToLeft(float initialMotionX, float swipeDistance) {
            if (parentListener != null) {
                parentListener.onSwipeToLeft(initialMotionX, swipeDistance);
            }
        }

        @Override
        public void onScrollStateChanged(FreeScrollView view, int scrollState) {
            if (parentListener != null) {
                parentListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (parentListener != null) {
                return parentListener.onFling(e1, e2, velocityX, velocityY);
            }

            return true;
        }
    }

    /**
     * Extends the scroll listener, so one object set through setScaleFreeScrollViewListener
     * receives both gesture callbacks and scroll-state callbacks.
     */
    public interface ScaleFreeScrollViewListener extends FreeScrollView.OnScrollListener {

        void onDown();

        void onLongPress(float x, float y);

        void onDoubleTap(float newScaleFactor);

        void onSingleTap(ScaleFreeScrollView view, float x, float y);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onScale(float scaleFactor);

        void onScaleBegin();

        void onScaleEnd(float scaleFactor);

        void onSwipeToRight(float initialMotionX, float swipeDistance);

        void onSwipeToLeft(float initialMotionX, float swipeDistance);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_MAX_SCALE = 2.0f;
    /**
     * As a static final copy of DEFAULT_MAX_SCALE, the upper zoom bound is fixed at 2.0.
     */
    public static final float maxScale = DEFAULT_MAX_SCALE;

    private static final Logger logger = LoggerFactory.getLogger(ScaleFreeScrollView.class);

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    private SwipeGestureDetector swipeGestureDetector;

    private boolean isScalable = true;
    /**
     * Set by onMeasure when the child's width changes, and cleared by the next onLayout, which
     * then re-centres the scroll position.
     */
    private boolean needScalelayout;
    /**
     * Kept within DEFAULT_SCALE..maxScale by scaleTo; 1.0 means unzoomed.
     */
    private float scaleFactor = 1.0f;
    private boolean isSwipeable = false; // 기본은 가로 스와이프를 사용하지 않는다.
    /**
     * Set on configuration change and cleared by the next onLayout. While it is set, onMeasure
     * keeps the child at MATCH_PARENT, and onLayout rescales scroll by the child's size ratio
     * instead of re-centring.
     */
    private boolean isRotated = false;

    private ScaleFreeScrollGestureHandler scaleFreeScrollGestureHandler;
    private OnSizeChangeListener onSizeChangeListener;
    protected ScaleFreeScrollViewListener scaleFreeScrollViewListener;

    public boolean isScalable() {
        return isScalable;
    }

    public void setScalable(boolean isScalable) {
        this.isScalable = isScalable;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public boolean isSwipeable() {
        return isSwipeable;
    }

    public void setSwipeable(boolean isSwipeable) {
        this.isSwipeable = isSwipeable;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    public void setScaleFreeScrollViewListener(ScaleFreeScrollViewListener listener) {
        this.scaleFreeScrollViewListener = listener;
        // The handler must get the same listener, since it holds its own reference taken when it
        // was built. Registering the listener as the scroll listener as well delivers
        // onScrollStateChanged.
        this.scaleFreeScrollGestureHandler.setListener(listener);
        setOnScrollListener(listener);
    }

    public ScaleFreeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeScaleFreeScrollView();
    }

    public ScaleFreeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initializeScaleFreeScrollView();
    }

    public ScaleFreeScrollView(Context context) {
        this(context, null);
        initializeScaleFreeScrollView();
    }

    private void initializeScaleFreeScrollView() {
        Context context = getContext();

        // One handler serves all three detectors, so pinch, tap and swipe callbacks act on the
        // same view and listener.
        scaleFreeScrollGestureHandler = new ScaleFreeScrollGestureHandler(this);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleFreeScrollGestureHandler);
        gestureDetector = new GestureDetector(context, scaleFreeScrollGestureHandler);
        swipeGestureDetector = new SwipeGestureDetector(context, scaleFreeScrollGestureHandler);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        isRotated = true;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The optional listener is told only after the superclass has handled the size change.
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {
            View layout = getChildAt(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (layout.getMeasuredHeight() < getMeasuredHeight()) {
                // A child shorter than the view is centred vertically; a taller child is pinned to
                // the top.
                if (params.gravity != Gravity.CENTER_VERTICAL) {
                    params.gravity = Gravity.CENTER_VERTICAL;
                }
            } else {
                if (params.gravity != Gravity.TOP) {
                    params.gravity = Gravity.TOP;
                }
            }

            // Zoom is applied by widening the child: a 720-pixel-wide view at scale 1.5 gives a
            // 1080-pixel child. At scale 1, or while a rotation is pending, the child matches the
            // parent.
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            if (scaleFactor > 1 && !isRotated) {
                width = (int) (getWidth() * scaleFactor);
            }

            // Only a real width change sets needScalelayout, so repeated measures at the same
            // scale do not move the scroll position.
            if (params.width != width) {
                params.width = width;
                needScalelayout = true;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // [Rotation]
        // 회전의 경우는 레이아웃 전후 크기 비율로 스크롤 위치를 변환한다.

        // [Normal]
        // 확대/축소의 경우는 화면 중심을 기준으로 스크롤 위치를 변환한다.

        float prevLayoutWidth = getWidth();
        // The scroll position and the child's size are captured before super.onLayout changes
        // them; they are the before values for the conversion below.
        float prevLayoutHeight = getHeight();
        float x = 0;
        float y = 0;

        try {
            x = getScrollX();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        try {
            y = getScrollY();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        if (getChildCount() > 0) {
            View layout = getChildAt(0);
            prevLayoutWidth = layout.getWidth();
            prevLayoutHeight = layout.getHeight();
        }

        // layout 작업을 먼저 실제로 해준 후에 계산 진행.
        // 그렇게 해야, 제대로된 값을 받을 수 있다.
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() > 0) {
            View layout = getChildAt(0);

            // Ratio of the child's new measured size to its size before this layout, e.g. 1440 /
            // 720 = 2.0 when zooming from 1.0 to 2.0.
            float scaleX = layout.getMeasuredWidth() / prevLayoutWidth;
            float scaleY = layout.getMeasuredHeight() / prevLayoutHeight;

            // Rotation wins when both flags are set, and needScalelayout then stays true until a
            // later layout. Rotation example: a child width going from 720 to 1280 with scrollX
            // 100 gives scrollX 177.
            if (isRotated) {
                // 상태 변경 먼저 할것.
                isRotated = false;
                scrollTo((int) (scaleX * x), (int) (scaleY * y));
            } else if (needScalelayout) {
                // 상태 변경 먼저 할것.
                needScalelayout = false;
                // The view's own width and height serve as both the old and the new viewport size,
                // read after layout.
                float newScrollX = scaleAtCenter(x, scaleX, getWidth(), getMeasuredWidth());
                float newScrollY = scaleAtCenter(y, scaleY, getHeight(), getMeasuredHeight());
                scrollTo((int) newScrollX, (int) newScrollY);
            }
        }
    }

    /**
     * Returns the scroll offset that keeps the content point at the viewport centre fixed: that
     * point is value + prevSize/2, it moves to that times scale, and half the new viewport is
     * subtracted. With a 720-pixel viewport, scrollX 0 and scale 2: (360 + 0) * 2 - 360 = 360, so
     * content that was at x 360 stays centred.
     */
    private float scaleAtCenter(float value, float scale, float prevSize, float newSize) {
        float NewPxValue = (prevSize / 2.0f + value) * scale - newSize / 2.0f;
        return NewPxValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event, so taps, long presses, scrolls and flings are
        // reported whether or not zoom is enabled.
        boolean isScaleHandled = gestureDetector.onTouchEvent(event);
        if (isScalable) {
            // The detector call sits to the left of ||, so short-circuiting never skips it; it
            // must see every event to track the pinch.
            isScaleHandled = scaleGestureDetector.onTouchEvent(event) || isScaleHandled;
        }

        boolean isSwipeHandled = false;
        if (isSwipeable) {
            // Swipe detection runs only when enabled, and the operand order again ensures the
            // detector sees each event.
            isSwipeHandled = swipeGestureDetector.onTouchEvent(event) || isSwipeHandled;
        }

        // FreeScrollView's own handling runs on every event, so scrolling continues alongside
        // gesture detection.
        boolean isScrollhandled = super.onTouchEvent(event);

        return isScaleHandled || isScrollhandled || isSwipeHandled;
    }

    public boolean isNotScaled() {
        // Because scaleTo never sets a value below DEFAULT_SCALE, this is true only at exactly
        // 1.0.
        return scaleFactor <= DEFAULT_SCALE;
    }

    public void scaleBy(float zoomRatio) {
        // Relative zoom: 1.8 * 1.2 = 2.16, which scaleTo clamps to 2.0.
        scaleTo(scaleFactor * zoomRatio);
    }

    public void scaleTo(float newScaleFactor) {
        // Clamps to 1.0..2.0, e.g. 0.7 becomes 1.0 and 3.0 becomes 2.0.
        if (newScaleFactor < DEFAULT_SCALE) {
            newScaleFactor = DEFAULT_SCALE;
        } else if (newScaleFactor > maxScale) {
            newScaleFactor = maxScale;
        }

        scaleFactor = newScaleFactor;

        // Layout is requested even when the value is unchanged; onMeasure then flags a scroll
        // adjustment only if the child's width actually differs.
        requestLayout();
    }

}
