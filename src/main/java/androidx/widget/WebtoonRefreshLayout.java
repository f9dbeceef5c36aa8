package androidx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh layout of the older main lists. Besides the refresh itself its listener hears
 * how far the spinner has been pulled, so the header above the list can follow the pull.
 */
public class WebtoonRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        /**
         * @param scrollY how far the spinner has moved down from where it appeared, in pixels
         * @param max     the pull that triggers a refresh, in pixels
         */
        void onRefreshScroll(int scrollY, float max);
    }

    @Nullable
    private OnRefreshListener listener;
    private int distanceToTriggerSync;
    private int progressStart = Integer.MIN_VALUE;
    private int lastReportedScroll = 0;

    public WebtoonRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public WebtoonRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        distanceToTriggerSync = (int) (64 * getResources().getDisplayMetrics().density);
        super.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDistanceToTriggerSync(int distance) {
        distanceToTriggerSync = distance;
        super.setDistanceToTriggerSync(distance);
    }

    /**
     * The spinner appears at {@code start} and rests at {@code end} while refreshing. When both are
     * the same (the header bottom), it may still be pulled as far as the trigger distance.
     */
    public void setProgressViewOffset(int start, int end) {
        progressStart = start;
        super.setProgressViewOffset(true, start, end);
        if (end - start <= 0) {
            setSlingshotDistance(Math.max(distanceToTriggerSync, 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final boolean handled = super.onTouchEvent(ev);
        reportPull();
        return handled;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        reportPull();
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        reportPull();
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        super.onStopNestedScroll(target);
        reportPull();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        reportPull();
    }

    /**
     * The spinner is the layout's first child (the library adds it before any child of the layout
     * file). Its distance below where it appears is the pull; the listener hears each change.
     */
    private void reportPull() {
        if (listener == null || getChildCount() == 0 || progressStart == Integer.MIN_VALUE) {
            return;
        }
        final View spinner = getChildAt(0);
        final int scrollY = spinner.getVisibility() == View.VISIBLE
                ? Math.max(0, spinner.getTop() - progressStart) : 0;
        if (scrollY != lastReportedScroll) {
            lastReportedScroll = scrollY;
            listener.onRefreshScroll(scrollY, distanceToTriggerSync);
        }
    }
}
