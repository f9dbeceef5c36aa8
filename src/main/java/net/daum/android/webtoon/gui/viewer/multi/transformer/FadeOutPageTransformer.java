/*
 * Fades pages instead of sliding them: each page is shifted back by exactly the pager's own scroll
 * offset, so it stays in place while its opacity follows how far it has moved from center.
 */
package net.daum.android.webtoon.gui.viewer.multi.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        if (position >= 0.0) {
            int pageWidth = view.getWidth();

            view.setAlpha(1 - position);
            view.setScaleX(1);
            view.setScaleY(1);

            // Equals -pageWidth * position; with width 1000 and position 0.25, this gives -250 and
            // alpha 0.75.
            view.setTranslationX(pageWidth * (1 - position) - pageWidth);
        } else if (position < 0.0) {
            int pageWidth = view.getWidth();

            view.setAlpha(1 + position);
            view.setTranslationX(pageWidth * (1 - position) - pageWidth);
        }
    }
}
