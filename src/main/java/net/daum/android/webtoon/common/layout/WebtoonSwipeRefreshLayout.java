package net.daum.android.webtoon.common.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A swipe-to-refresh layout for one scrolling child that refreshes from either end: pulling down at
 * the top reports TOP, pulling up at the bottom reports BOTTOM. While the pull goes on, the image of
 * that end (mTopImageDrawable or mBottomImageDrawable, a drawable resource id, 0 for none) is shown
 * at that end; a pull longer than the trigger distance starts the refresh, shown by a spinner until
 * setRefreshing(false).
 */
public class WebtoonSwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(WebtoonSwipeRefreshLayoutDirection direction);
    }

    /** Drawable resource id shown while pulling down at the top, and its tag. */
    public int mTopImageDrawable;
    public String mTopImageDrawableTag;
    /** Drawable resource id shown while pulling up at the bottom, and its tag. */
    public int mBottomImageDrawable;
    public String mBottomImageDrawableTag;

    private static final float DRAG_RATE = .5f;

    private final int touchSlop;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private View target;
    private OnRefreshListener listener;
    private WebtoonSwipeRefreshLayoutDirection direction = WebtoonSwipeRefreshLayoutDirection.BOTH;
    private float distanceToTriggerSync;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private WebtoonSwipeRefreshLayoutDirection dragDirection;
    private float dragOffset;

    public WebtoonSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WebtoonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        distanceToTriggerSync = 120 * getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        imageView.setVisibility(View.GONE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(imageView);
        addView(progressBar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated content came after the image and the spinner: draw those two above it.
        bringChildToFront(imageView);
        bringChildToFront(progressBar);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Which ends may start a refresh. */
    public void setDirection(WebtoonSwipeRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    /** Pull distance, in dp, past which releasing starts the refresh. */
    public void setDistanceToTriggerSync(int distance) {
        distanceToTriggerSync = distance * getResources().getDisplayMetrics().density;
    }

    /** The spinner takes the first colour. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            progressBar.getIndeterminateDrawable().setTint(ContextCompat.getColor(getContext(), colorResIds[0]));
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (!refreshing) {
            resetDrag();
        }
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != imageView && child != progressBar) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private boolean allows(WebtoonSwipeRefreshLayoutDirection end) {
        return direction == WebtoonSwipeRefreshLayoutDirection.BOTH || direction == end;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getTarget();
        if (!isEnabled() || refreshing || child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                if (dy > touchSlop && allows(WebtoonSwipeRefreshLayoutDirection.TOP) && !child.canScrollVertically(-1)) {
                    startDrag(WebtoonSwipeRefreshLayoutDirection.TOP);
                } else if (dy < -touchSlop && allows(WebtoonSwipeRefreshLayoutDirection.BOTTOM) && !child.canScrollVertically(1)) {
                    startDrag(WebtoonSwipeRefreshLayoutDirection.BOTTOM);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    private void startDrag(WebtoonSwipeRefreshLayoutDirection end) {
        beingDragged = true;
        dragDirection = end;
        int image = end == WebtoonSwipeRefreshLayoutDirection.TOP ? mTopImageDrawable : mBottomImageDrawable;
        if (image != 0) {
            imageView.setImageResource(image);
            imageView.setVisibility(View.VISIBLE);
        }
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!beingDragged) {
            return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - initialY) * DRAG_RATE;
                dragOffset = dragDirection == WebtoonSwipeRefreshLayoutDirection.TOP ? Math.max(0, dy) : Math.min(0, dy);
                getTarget().setTranslationY(dragOffset);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dragOffset) >= distanceToTriggerSync;
                WebtoonSwipeRefreshLayoutDirection end = dragDirection;
                resetDrag();
                if (trigger) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(end);
                    }
                }
                return true;
        }
        return true;
    }

    private void resetDrag() {
        beingDragged = false;
        dragOffset = 0;
        imageView.setVisibility(View.GONE);
        View child = getTarget();
        if (child != null) {
            child.setTranslationY(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View child = getTarget();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        imageView.measure(unspecified, unspecified);
        progressBar.measure(unspecified, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        View child = getTarget();
        if (child != null) {
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        boolean atBottom = dragDirection == WebtoonSwipeRefreshLayoutDirection.BOTTOM;
        int imageTop = atBottom ? height - imageView.getMeasuredHeight() : 0;
        int imageLeft = (width - imageView.getMeasuredWidth()) / 2;
        imageView.layout(imageLeft, imageTop, imageLeft + imageView.getMeasuredWidth(), imageTop + imageView.getMeasuredHeight());
        int barLeft = (width - progressBar.getMeasuredWidth()) / 2;
        int barTop = atBottom ? height - progressBar.getMeasuredHeight() : 0;
        progressBar.layout(barLeft, barTop, barLeft + progressBar.getMeasuredWidth(), barTop + progressBar.getMeasuredHeight());
    }
}
