package androidx.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh layout of the main and my-page lists. It keeps the pull distance that
 * triggers a refresh readable, and places the spinner below the header that covers the top of the
 * list: {@link #setProgressViewOffset(boolean, int, int, int, float)}.
 */
public class WebtoonSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * 0 until set: the library's own default distance is then in force.
     */
    private int distanceToTriggerSync = 0;

    public WebtoonSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public WebtoonSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDistanceToTriggerSync(int distance) {
        distanceToTriggerSync = distance;
        super.setDistanceToTriggerSync(distance);
    }

    public int getDistanceToTriggerSync() {
        return distanceToTriggerSync;
    }

    /**
     * Places the spinner relative to a header: it appears at {@code start + startGap} (the header
     * bottom), can be pulled {@code pullDistance} further, and rests {@code refreshingOffset} below
     * where it appeared while refreshing. With a start of 200, a gap of 0, 98dp and 35dp, the spinner
     * shows at 200, follows the pull up to 98dp and rests 35dp below 200.
     */
    public void setProgressViewOffset(boolean scale, int start, int startGap, int pullDistance,
                                      float refreshingOffset) {
        final int appearAt = start + startGap;
        super.setProgressViewOffset(scale, appearAt, appearAt + (int) refreshingOffset);
        setSlingshotDistance(pullDistance);
    }
}
