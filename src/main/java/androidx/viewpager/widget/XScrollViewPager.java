package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The page viewer's pager: pages from 0 to count - 1 (they do not go round), where a horizontal
 * move wins over a vertical one as soon as it is the larger, so zoomed pages that scroll vertically
 * still turn easily.
 */
public class XScrollViewPager extends InfiniteViewPager {

    public interface OnPageChangeListener extends InfiniteViewPager.OnPageChangeListener {
    }

    public static class LayoutParams extends InfiniteViewPager.LayoutParams {
        public LayoutParams() {
            super();
        }
    }

    public XScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public XScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setInfinite(false);
        setXScrollPriority(true);
    }

    @Override
    protected InfiniteViewPager.LayoutParams createLayoutParams() {
        return new LayoutParams();
    }
}
