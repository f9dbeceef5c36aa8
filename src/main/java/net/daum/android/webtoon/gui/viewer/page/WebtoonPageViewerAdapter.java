/*
 * Pager adapter for an episode that adds non-image pages to the image pages: a participation page
 * always, plus one ad page and one banner page when flagged. getCount includes these pages.
 * getItem shifts positions so these pages fall outside the image range and receive null images,
 * then flags them as banner or ad. setPrimaryItem records the fragment currently in front.
 */
package net.daum.android.webtoon.gui.viewer.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Webtoon;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewPager Adapter Implementation supports images of a webtoon episode
 *
 */
public class WebtoonPageViewerAdapter extends PageViewerAdapter<Episode, PageFragment> {
    private final static Logger logger = LoggerFactory.getLogger(WebtoonPageViewerAdapter.class);

    public PageFragment currentFragment;
    public boolean isContainBanners = false;
    public boolean isContainAd = false;

    public WebtoonPageViewerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // one extra page for participation, plus ad and banner pages when present
        int bannerCount = isContainAd ? 2 : 1;
        // For a non-left viewer with ad and banner, bannerCount is 3, so positions 0, 1 and 2
        // become -3, -2 and -1 (participation, banner, ad) and position 3 is the first image. A
        // left viewer keeps positions unchanged and places these pages after the images.
        bannerCount = isContainBanners ? bannerCount + 1 : bannerCount;

        if (viewerType != Webtoon.ViewerType.left) {
            position = position - bannerCount;
        }

        boolean isBanner = isBanner(position);
        boolean isAd = isAd(position);

        // getImageAt returns null for every shifted position outside the image range, which turns
        // the page into a banner, ad or participation page.
        PageFragment pageFragment = PageFragment_.builder().image(getImageAt(position)).episode(data).isBanner(isBanner).isAd(isAd).build();
        pageFragment.setListener(listener);
        return pageFragment;
    }

    @Override
    public int getCount() {
        int bannerCount = isContainAd ? 2 : 1;
        bannerCount = isContainBanners ? bannerCount + 1 : bannerCount;

        // An empty or null image list yields no pages at all, extra pages included.
        if(!CollectionUtils.isEmpty(images)) {
            return isContainBanners ? images.size() + bannerCount : images.size() + bannerCount;
        } else {
            return 0;
        }

    }

    private boolean isBanner(int position) {
        // For a left viewer with n images, the banner is always the second-to-last page: n with no
        // ad, or n+1 with an ad.
        int bannerPosition = (viewerType == Webtoon.ViewerType.left) ? getCount() - 2 : -(isContainAd ? 2 : 1);

        return isContainBanners && position == bannerPosition;
    }

    private boolean isAd(int position) {
        // For a left viewer, the ad always sits at position n, right after the last image, and
        // otherwise at shifted position -1.
        int bannerPosition = (viewerType == Webtoon.ViewerType.left) ? getCount() - (isContainBanners ? 3 : 2) : -1;

        return isContainAd && position == bannerPosition;
    }
        @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page in front, and PageViewerFragment.setScalable reaches
        // that page through this field.
        currentFragment = (PageFragment) object;

    }
}
