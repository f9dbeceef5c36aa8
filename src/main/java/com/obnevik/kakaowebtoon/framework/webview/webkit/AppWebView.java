/*
 * WebView that tracks its own lifecycle status, records load starts in a WebViewLoadingStatus, and
 * acts as a nested scrolling child for vertical drags. Lifecycle: onResume and onPause set the
 * status, and destroyWebView either destroys at once or waits for detach if the view is still
 * attached. destroyAppWebView lets a started load finish before postDestroy detaches the clients
 * and posts destroy() to the main looper. Touch: onTouchEvent locks a drag direction once it
 * passes the touch slop, then offers vertical deltas to the nested parent through
 * NestedScrollingChildHelper. On release it dispatches a fling. super.onTouchEvent still runs on
 * every path except a missing pointer, so the page keeps scrolling itself.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.jalvania.webview.webkit.AppWebViewInfo;
import com.jalvania.webview.webkit.AppWebViewSettingsUtils;
import com.jalvania.webview.webkit.IWebCustomClient;
import com.obnevik.kakaowebtoon.env.R;
import com.obnevik.kakaowebtoon.log.Logger;

import java.util.Map;

public class AppWebView extends WebView implements NestedScrollingChild {
    /**
     * Holds only the latest lifecycle event: RESUMED and PAUSED come from onResume and onPause,
     * and DESTROYED comes from destroyAppWebView.
     */
    private enum Status {
        INITIAL,
        RESUMED,
        PAUSED,
        DESTROYED
    }

    /**
     * Set by destroyWebView while the view is still attached; onDetachedFromWindow reads it to run
     * the delayed teardown.
     */
    private boolean destroyWhenDetach;
    private Status status = Status.INITIAL;
    /**
     * Filled in by initializeWebView; subclasses base their identity on it.
     */
    private String webViewId;
    /**
     * The load overrides call updateState(1), stopLoading calls updateState(16), and
     * destroyAppWebView reads isStarted.
     */
    private WebViewLoadingStatus loadingStatus = new WebViewLoadingStatus();

    /**
     * State for a single touch gesture. The two arrays are reused for every nested dispatch, with
     * the y component at index 1. horizontal and vertical lock the direction for the rest of the
     * gesture. consumed stays true once the parent has taken part in any move, which triggers the
     * fling on release; consuming reflects only the latest move. offsetScrollY adds up how far the
     * view shifted in the window. enabled is a master switch that is ANDed into every
     * setNestedScrollingEnabled call. acceptOnTopOnly together with acceptOnTopSize turns nesting
     * off for gestures that start scrolled below that size.
     */
    private static class NestedScrollingModel {
        NestedScrollingChildHelper childHelper;

        final int[] scrollOffset = new int[2];
        final int[] scrollConsumed = new int[2];

        int touchSlop, minimumVelocity, maximumVelocity;
        float lastMotionX, lastMotionY;

        boolean horizontal = false;
        boolean vertical = false;
        boolean consumed = false;
        boolean consuming = false;

        float offsetScrollY;

        /**
         * -1 means no pointer is being tracked.
         */
        int activePointerId = -1;
        VelocityTracker velocityTracker;

        boolean enabled = true;
        boolean acceptOnTopOnly = false;
        int acceptOnTopSize = 0;
    }

    private NestedScrollingModel nsModel = new NestedScrollingModel();
    protected IWebCustomClient webCustomClient;

    /**
     * Every constructor calls initNestedScrolling, because all of the nested-scrolling overrides
     * dereference childHelper.
     */
    public AppWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initNestedScrolling();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initNestedScrolling();
    }

    /**
     * Runs on ACTION_UP and ACTION_CANCEL. It clears the direction locks, releases the tracker and
     * ends the nested scroll, so the next ACTION_DOWN starts from scratch.
     */
    private void endDrag() {
        nsModel.horizontal = false;
        nsModel.vertical = false;
        nsModel.consumed = false;
        nsModel.consuming = false;
        recycleVelocityTracker();
        stopNestedScroll();
    }

    private void flingWithNestedDispatch(int velocityY) {
        // canFling says whether this view can still move in the fling direction. With scrollY 0
        // and velocityY -500 (toward the top), the first clause is false, so canFling is false.
        // With scrollY 0 and velocityY 500, both clauses are true. The parent gets the pre-fling
        // first; if it consumes it, the nested fling is skipped. The view's own fling is left to
        // super.onTouchEvent.
        final int scrollY = getScrollY();
        final boolean canFling = (scrollY > 0 || velocityY > 0) &&
                (scrollY < getVerticalScrollRange() || velocityY < 0);
        if (!dispatchNestedPreFling(0, velocityY)) {
            dispatchNestedFling(0, velocityY, canFling);
        }
    }

    private void initNestedScrolling() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Uses the paging touch slop. acceptOnTopSize defaults to the same value.
        nsModel.touchSlop = configuration.getScaledPagingTouchSlop();
        nsModel.minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        nsModel.maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        nsModel.acceptOnTopSize = nsModel.touchSlop;

        nsModel.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    private void initVelocityTrackerIfNotExists() {
        if (nsModel.velocityTracker == null) {
            nsModel.velocityTracker = VelocityTracker.obtain();
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Decodes the index of the pointer that lifted from the action bits. If that pointer was
        // the active one, tracking moves to pointer 0, or to pointer 1 when index 0 lifted. The
        // tracker is cleared so the velocity doesn't jump across the switch. Only lastMotionY is
        // moved here; lastMotionX is left as it was.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == nsModel.activePointerId) {
            final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
            nsModel.lastMotionY = ev.getY(newPointerIndex);
            nsModel.activePointerId = ev.getPointerId(newPointerIndex);
            if (nsModel.velocityTracker != null) {
                nsModel.velocityTracker.clear();
            }
        }
    }

    private void postDestroy() {
        // The clients and webCustomClient are dropped before destroy() is queued, so callbacks
        // that run in between find no client.
        setWebViewClient(null);
        setWebChromeClient(null);
        webCustomClient = null;
        // Through the main looper, not View.post: a detached view would hold the runnable until a
        // next attach that never comes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppWebView.this.destroy();
            }
        });
    }

    private void recycleVelocityTracker() {
        if (nsModel.velocityTracker != null) {
            nsModel.velocityTracker.recycle();
            nsModel.velocityTracker = null;
        }
    }

    /**
     * True when the page can still scroll down, or when it sits exactly at a non-zero bottom. For
     * example, with a range of 1000 and scrollY 1000 it returns true. A page no taller than the
     * viewport (range 0, scrollY 0) returns false. ACTION_DOWN uses this to decide whether nesting
     * is enabled.
     */
    public boolean canVerticalScrollAvailable() {
        int scrollY = getScrollY();
        return canScrollVertically(1) || (scrollY > 0 && scrollY == getVerticalScrollRange());
    }

    public void changePrivateBrowsing(boolean privateBrowsing) {
        AppWebViewSettingsUtils.INSTANCE.changePrivateBrowsing(getContext(), this, privateBrowsing);
    }

    protected void destroyAppWebView() {
        // Clearing the flag first means a later detach cannot run this teardown a second time.
        destroyWhenDetach = false;
        removeAllViews();
        setOnCreateContextMenuListener(null);
        // If a load has started, a one-off client replaces the current one and calls postDestroy
        // when the page finishes; stopLoading then follows. The status becomes DESTROYED right
        // away, so isDestroyed is true before destroy() has actually run.
        if (loadingStatus.isStarted()) {
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    postDestroy();
                }
            });
            stopLoading();
        } else {
            postDestroy();
        }
        status = Status.DESTROYED;
    }

    public final void destroyWebView() {
        // While the view has a parent and is attached, teardown waits for onDetachedFromWindow;
        // otherwise it runs now. The method is final, so subclasses hook destroyAppWebView
        // instead.
        if (getParent() != null && isAttachedToWindow()) {
            destroyWhenDetach = true;
        } else {
            destroyAppWebView();
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nsModel.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nsModel.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nsModel.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nsModel.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public void expandWebViewSetting() {
        // Passes 100 and false to the shared settings utility as they stand.
        AppWebViewSettingsUtils.INSTANCE.expandWebViewSettings(this, 100, false);
    }

    public WebViewLoadingStatus getLoadingStatus() {
        return loadingStatus;
    }

    public int getPageHeight() {
        // Total content height. getVerticalScrollRange subtracts the visible extent to get the
        // largest scrollY: content of 3000 with an extent of 800 gives 2200.
        return computeVerticalScrollRange();
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }

    public String getWebViewId() {
        return webViewId;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nsModel.childHelper.hasNestedScrollingParent();
    }

    protected void initializeWebView(AppWebViewInfo webViewInfo) {
        // Sets the background and scrollbar style and stores the id from webViewInfo.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);
        webViewId = webViewInfo.getWebViewId();
    }

    public boolean isDestroyed() {
        return status == Status.DESTROYED;
    }

    public boolean isForeground() {
        return status == Status.RESUMED;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nsModel.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // Marks a load only after super has accepted the call; the same applies to the other load
        // overrides.
        loadingStatus.updateState(1);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
        loadingStatus.updateState(1);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // A javascript: URL runs script in the current page, so it is not recorded as a new load.
        if (!url.startsWith("javascript")) {
            loadingStatus.updateState(1);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (!url.startsWith("javascript")) {
            loadingStatus.updateState(1);
        }
    }

    public boolean onBackPressed() {
        // Returns true only when it actually went back in history. A destroyed view, or one with
        // no history, leaves the back press to the caller.
        if (isDestroyed()) return false;
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Finishes a teardown that destroyWebView put off while the view was attached.
        if (destroyWhenDetach) {
            destroyAppWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        status = Status.PAUSED;
    }

    @Override
    public void onResume() {
        super.onResume();
        status = Status.RESUMED;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.onScrollChanged(l, t, oldl, oldt);
            // The field is read once, so the null check and the call both see the same client. A
            // NullPointerException from super or from the client is logged, not rethrown.
            final IWebCustomClient customClient = webCustomClient;
            if (customClient != null) {
                customClient.onScrollChanged(this, l, t, oldl, oldt);
            }
        } catch (NullPointerException npe) {
            Logger.INSTANCE.error(Logger.Tag.WEB_VIEW, null, npe);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created before the switch, which is why ACTION_UP can use it without a
        // null check.
        initVelocityTrackerIfNotExists();

        boolean handled = false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // Re-reads y for whichever pointer is active after onSecondaryPointerUp may have
                // switched it.
                nsModel.lastMotionY = ev.getY(ev.findPointerIndex(nsModel.activePointerId));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int index = ev.getActionIndex();
                nsModel.lastMotionY = ev.getY(index);
                nsModel.activePointerId = ev.getPointerId(index);
                break;
            case MotionEvent.ACTION_DOWN:
                if (nsModel.velocityTracker != null) {
                    nsModel.velocityTracker.clear();
                }
                nsModel.offsetScrollY = 0;
                nsModel.lastMotionX = ev.getX();
                nsModel.lastMotionY = ev.getY();
                nsModel.activePointerId = ev.getPointerId(0);
                // With acceptOnTopOnly and a touch slop of 16, a gesture starting at scrollY 40
                // has nesting off for its whole length. Otherwise nesting is enabled only while
                // canVerticalScrollAvailable is true, and a vertical nested scroll is started.
                if (nsModel.acceptOnTopOnly && getScrollY() > nsModel.acceptOnTopSize) {
                    setNestedScrollingEnabled(false);
                } else {
                    setNestedScrollingEnabled(canVerticalScrollAvailable());
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(nsModel.activePointerId);
                // The active pointer is missing from this event. It is logged and the event is
                // rejected without calling super.
                if (activePointerIndex == -1) {
                    Log.e("AppWebView", "Invalid pointerId=" + nsModel.activePointerId + " in onTouchEvent");
                    return false;
                }

                final float x = ev.getX(activePointerIndex);
                final float y = ev.getY(activePointerIndex);
                // lastMotionX is set only on ACTION_DOWN, so deltaX is always measured from the
                // down position.
                final float deltaX = nsModel.lastMotionX - x;
                final float deltaY = nsModel.lastMotionY - y;
                final float absDeltaX = Math.abs(deltaX);
                final float absDeltaY = Math.abs(deltaY);
                int deltaIntY = Math.round(deltaY);
                // The direction locks once per gesture. Horizontal wins when |dx| passes the slop
                // and is not smaller than |dy| by more than 0.5. For vertical, the slop is
                // subtracted so the first delta starts at the slop edge: with a slop of 16, a
                // deltaY of 20 becomes 4 and -20 becomes -4.
                if (!nsModel.horizontal && !nsModel.vertical) {
                    if (absDeltaX > nsModel.touchSlop && absDeltaX + 0.5f > absDeltaY) {
                        nsModel.horizontal = true;
                    } else if (absDeltaY > nsModel.touchSlop) {
                        nsModel.vertical = true;
                        if (deltaIntY > 0) {
                            deltaIntY -= nsModel.touchSlop;
                        } else {
                            deltaIntY += nsModel.touchSlop;
                        }
                    }
                }

                if (nsModel.vertical) {
                    // If the parent takes part, it reports the y it consumed and how far the view
                    // moved in the window. lastMotionY and offsetScrollY are corrected by that
                    // shift so the next delta is measured in the moved frame. The leftover is then
                    // offered as unconsumed scroll: a delta of 10 with 6 consumed sends 4.
                    if (dispatchNestedPreScroll(0, deltaIntY, nsModel.scrollConsumed, nsModel.scrollOffset)) {
                        final int consumedPre = nsModel.scrollConsumed[1];
                        final int pre = nsModel.scrollOffset[1];
                        nsModel.lastMotionY = y - pre;
                        nsModel.offsetScrollY += pre;
                        ev.offsetLocation(0, consumedPre);
                        if (dispatchNestedScroll(0, 0, 0, deltaIntY - consumedPre, nsModel.scrollOffset)) {
                            nsModel.lastMotionY -= nsModel.scrollOffset[1];
                            nsModel.offsetScrollY += nsModel.scrollOffset[1];
                        }
                        nsModel.consumed = true;
                        nsModel.consuming = true;
                    } else {
                        // The parent declined, so tracking follows the raw finger position.
                        nsModel.lastMotionY = y;
                        nsModel.consuming = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                nsModel.activePointerId = -1;
                endDrag();
                break;
            case MotionEvent.ACTION_UP:
                // When the parent was consuming, the movement is added once at its raw location.
                // It is then added again after shifting by the accumulated window offset, so the
                // velocity reflects finger travel on screen.
                if (nsModel.consuming) {
                    nsModel.velocityTracker.addMovement(ev);
                    ev.offsetLocation(0, nsModel.offsetScrollY);
                }
                nsModel.velocityTracker.addMovement(ev);
                if (nsModel.consumed) {
                    // Velocity is measured in pixels per second and capped at maximumVelocity. It
                    // is negated so that an upward finger swipe, which has negative y velocity,
                    // becomes a positive scroll velocity.
                    nsModel.velocityTracker.computeCurrentVelocity(1000, nsModel.maximumVelocity);
                    flingWithNestedDispatch((int) -nsModel.velocityTracker.getYVelocity(nsModel.activePointerId));
                }
                nsModel.activePointerId = -1;
                endDrag();
                // handled stops the general addMovement below from adding this ACTION_UP event a
                // second time.
                handled = true;
                break;
        }
        if (nsModel.velocityTracker != null && !handled) {
            nsModel.velocityTracker.addMovement(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // Drops the tracker when a parent takes over the gesture; the next touch event creates a
        // new one.
        if (disallow) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        WebBackForwardList webBackForwardList = super.restoreState(inState);
        // A non-null history means the state was restored, which is recorded like any other load.
        if (webBackForwardList != null) {
            loadingStatus.updateState(1);
        }
        return webBackForwardList;
    }

    public void setAcceptOnTopOnly(boolean acceptOnTopOnly) {
        // Read only on the next ACTION_DOWN.
        nsModel.acceptOnTopOnly = acceptOnTopOnly;
    }

    public void setNSModelEnabled(boolean enabled) {
        // Does not touch the helper by itself; it takes effect at the next
        // setNestedScrollingEnabled call, such as the one on ACTION_DOWN.
        nsModel.enabled = enabled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The master switch wins, so while enabled is false no caller can turn nesting on.
        nsModel.childHelper.setNestedScrollingEnabled(nsModel.enabled && enabled);
    }

    public void setWebCustomClient(IWebCustomClient webClient) {
        // postDestroy sets this back to null.
        webCustomClient = webClient;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nsModel.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        // Runs after super; destroyAppWebView calls this once it has installed its one-off
        // finishing client.
        loadingStatus.updateState(16);
    }

    @Override
    public void stopNestedScroll() {
        nsModel.childHelper.stopNestedScroll();
    }
}
