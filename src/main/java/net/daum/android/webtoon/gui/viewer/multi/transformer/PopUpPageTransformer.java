/*
 * Holds pages in place while the page at or right of center shrinks and fades by its position, and
 * the page left of center only fades.
 */
package net.daum.android.webtoon.gui.viewer.multi.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PopUpPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position >= 0.0) {
            // At position 0.5 the scale is 0.65 and alpha is 0.5; at 1 the scale is 0.3 and alpha
            // is 0.
            float scale = 1 - 0.7f * position;

            view.setAlpha(1 - position);
            view.setScaleX(scale);
            view.setScaleY(scale);

            view.setTranslationX(pageWidth * (1 - position) - pageWidth);
        } else if (position < 0.0) {
            // Scale is not reset here, so a page keeps whatever scale it was last given.
            view.setAlpha(1 + position);
            view.setTranslationX(pageWidth * (1 - position) - pageWidth);
        }
    }
}
