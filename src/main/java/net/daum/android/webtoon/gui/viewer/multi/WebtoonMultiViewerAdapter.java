/*
 * Builds a MultiFragment for each page of an episode and, when isContainAd is set, one extra ad
 * fragment after the last page.
 */
package net.daum.android.webtoon.gui.viewer.multi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.ViewerPage;

import org.apache.commons.collections.CollectionUtils;

public class WebtoonMultiViewerAdapter extends MultiViewerAdapter<Episode, MultiFragment> {
    public boolean isContainAd = false;

    public WebtoonMultiViewerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        boolean isAd = isAd(position);
        MultiFragment MultiFragment;

        if (isAd) {
            ViewerPage viewerPage = new ViewerPage();
            // For example, 10 pages plus the ad give a count of 11; the ad sits at position 10 and
            // gets pageOrder 10.
            viewerPage.pageOrder = getCount() - 1; // 광고 페이지는 마지막 페이지로 지정
            MultiFragment = MultiFragment_.builder().viewerPage(viewerPage).episode(data).isAd(isAd).build();
        } else {
            MultiFragment = MultiFragment_.builder().viewerPage(getViewerPageAt(position)).episode(data).isAd(isAd).build();
        }

        return MultiFragment;
    }

    private boolean isAd(int position) {
        // Only the last position can be the ad, and only while isContainAd is true.
        return isContainAd && position == getCount() - 1;
    }

    @Override
    public int getCount() {
        int count = 0;
        int margin =  isContainAd ? 1 : 0;

        // A null or empty page list yields 0 even when an ad is set, so the ad never appears on
        // its own.
        if (!CollectionUtils.isEmpty(viewerPages)) {
            count = viewerPages.size() + margin;
        }

        return count;
    }
}
