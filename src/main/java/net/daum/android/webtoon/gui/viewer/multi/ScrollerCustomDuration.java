package net.daum.android.webtoon.gui.viewer.multi;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The page scroller that ViewPagerCustomSwipe puts into its ViewPager: every scroll it runs takes
 * the requested duration times the scroll duration factor (1 = the pager's own speed, 2 = half as
 * fast).
 */
public class ScrollerCustomDuration extends Scroller {
    private double scrollFactor = 1;

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
