/*
 * Page-by-page episode viewer that feeds Episode data into the shared page viewer base and turns
 * most extra-view hooks into no-ops. Every position query resolves to the pager's current page.
 * setData passes the episode's viewer type through to the base, and refresh re-notifies whatever
 * adapter the pager currently holds. On create, an ad flag goes onto the adapter when a preference
 * allows it, and after the views are bound a toast tells the reader which way to swipe.
 */
package net.daum.android.webtoon.gui.viewer.page;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.ShareUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public class WebtoonPageViewerFragment extends PageViewerFragment<Episode> {

    @Bean
    protected ShareUtils shareUtils;

    @Pref
    protected GlobalSettings_ globalSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs both the preference and a non-null adapter. The cast assumes the base built a
        // WebtoonPageViewerAdapter. refresh then runs so the pager rebuilds with the ad flag in
        // place.
        if (globalSettings.isEnableValuePotion().get() && adapter != null) {
            ((WebtoonPageViewerAdapter) adapter).isContainAd = true;
            refresh();
        }
    }

    @AfterViews
    protected void afterViews() {
        // Compares the enum constant's name, so only constants named exactly left or right show a
        // hint. Left-type viewers are told to swipe right and right-type viewers to swipe left;
        // any other type shows nothing. data must already be set here.
        if ("left".equals(data.webtoon.viewerType.name())) {
            CustomToastUtils.showAtMiddle(getContext(), "오른쪽으로 넘기세요.");
        } else if ("right".equals(data.webtoon.viewerType.name())) {
            CustomToastUtils.showAtMiddle(getContext(), "왼쪽으로 넘기세요.");
        }
    }

    @Override
    public void clear() {
        if (viewPager != null) {
            // Drops only the views still animating out of the pager; pages and adapter state stay
            // as they are.
            viewPager.clearDisappearingChildren();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public int getPos() {
        return getCurrentPage();
    }

    @Override
    public int getPos(int startImageIndex, int endImageIndex) {
        // Makes the current page relative to the start of an image range, clamped at zero. Page 7
        // with start 5 gives 2; page 3 with start 5 gives 0. endImageIndex plays no part.
        return Math.max(0, getCurrentPage() - startImageIndex);
    }

    @Override
    public int getTotalCount() {
        return getCount();
    }

    /**
     * This hook and the add-view hooks below it do nothing in the page viewer, so callers can
     * invoke them without any effect.
     */
    @Override
    public void addViewerCommentView(Episode episode) {
    }

    @Override
    public void addViewerRecommendWebtoonView(String currentWebtoonNickname, Webtoon webtoon) {
    }

    @Override
    public void addViewerAdvertisementView(String adidType) {
    }

    @Override
    public void addViewerScoreView(double avgStarScore) {
    }

    @Override
    public void addViewerParticipationView(Episode episode) {
    }

    @Override
    public void addEmptySpaceView() {
    }

    @Override
    public void addPromotionBannerView(ArrayList<Banner> banners) {
    }

    @Override
    public void setData(Episode episode, ArrayList<Image> images, int position) {
        super.setData(episode, images, position, episode.webtoon.viewerType);
    }

    @Override
    public void setRunMode(boolean runMode) {
        // Throws rather than ignoring the call, so any caller that turns on continuous reading for
        // a page viewer fails at once.
        throw new UnsupportedOperationException("페이지 뷰어에서는 정주행을 지원하지 않습니다.");
    }

    @Override
    public void addChatting(boolean hasChatting, boolean hasQuestionChatting) {
        throw new UnsupportedOperationException("페이지 뷰어에서는 다음 채팅을 지원하지 않습니다.");
    }

    @Override
    public int getCurrentImageIndex() {
        return getCurrentPage();
    }

    @Override
    public void refresh() {
        if (viewPager != null) {
            // Reads the adapter attached to the pager, not the base's adapter field. Nothing
            // happens before the pager or its adapter exists.
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void share() {
        // The shared text is the webtoon title, a space, the episode title, a dash and then the
        // share URL, for example "Title Ep1-url". The episode id is passed along so the share can
        // be counted.
        shareUtils.sharePageAndWriteCount(getActivity(), getString(R.string.common_shareWebtoonTitle_text), data.webtoon.title + " " + data.title + "-" + data.getShareUrl(), data.id);
    }
}
