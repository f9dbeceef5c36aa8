/*
 * Holds pages in place like a fade, but with no gradual change. A page at or right of center stays
 * fully opaque, and a page left of center is hidden at once.
 */
package net.daum.android.webtoon.gui.viewer.multi.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class InstantPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        if (position >= 0.0) {
            int pageWidth = view.getWidth();

            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);

            view.setTranslationX(pageWidth * (1 - position) - pageWidth);
        } else if (position < 0.0) {
            int pageWidth = view.getWidth();

            // Any negative position, even -0.01, makes the page invisible, so the outgoing page
            // disappears as soon as a swipe starts.
            view.setAlpha(0);
            view.setTranslationX(pageWidth * (1 - position) - pageWidth);
        }
    }
}
