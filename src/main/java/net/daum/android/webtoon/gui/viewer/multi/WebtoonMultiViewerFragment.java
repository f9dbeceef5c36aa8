/*
 * Hosts a multi-page viewer for one Episode, feeding it the episode's viewer pages rather than the
 * images passed in. When a page is shown, it selects that page, makes the pager visible and runs
 * the completion hook, which broadcasts a load intent when page is 1. The Context saved at attach
 * time is used both for that broadcast and for sharing. Run mode and chatting throw
 * UnsupportedOperationException, and the other viewer hooks do nothing.
 */
package net.daum.android.webtoon.gui.viewer.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.ShareUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public class WebtoonMultiViewerFragment extends MultiViewerFragment<Episode> {
    @Bean
    protected ShareUtils shareUtils;
    @Pref
    protected GlobalSettings_ globalSettings;

    /**
     * Set in onAttach; while it is null, the page-one broadcast is skipped.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad flag is set only when the setting is enabled and the adapter already exists at
        // this point; otherwise the adapter keeps its default.
        if (globalSettings.isEnableValuePotion().get() && adapter != null) {
            ((WebtoonMultiViewerAdapter) adapter).isContainAd = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setData(Episode data, ArrayList<net.daum.android.webtoon.model.Image> images, int initialPage) {
        // The images argument is ignored; the episode supplies its own viewer pages, and true is
        // passed on to the base setData.
        super.setData(data, data.getViewerPages(), initialPage, true);
    }

    @Override
    public void pause() {

    }

    @Override
    @UiThread
    public void view(int viewPage) {
        selectPage(viewPage);
        viewPager.setVisibility(View.VISIBLE);

        // Runs only after the page has been selected and the pager shown, so any listener sees the
        // chosen page.
        afterViewCompleted();
    }

    @Override
    public void afterViewCompleted() {
        super.afterViewCompleted();
        // Only page 1 triggers the broadcast, and the page number travels in the "page" extra.
        if (page == 1) {
            Intent startMultiIntent = new Intent(
                    "net.daum.android.webtoon.gui.viewer.multi.MultiFragment.load");
            startMultiIntent.putExtra("page", page);
            if (context != null) {
                context.sendBroadcast(startMultiIntent);
            }
        }
    }

    @Override
    public int getPos() {
        return getCurrentPage();
    }

    @Override
    public int getPos(int pagesOfPreviousEpisodes, int currentPage) {
        // Converts a position across several episodes into one within this episode, floored at 0;
        // for example, current page 7 with 5 previous pages gives 2, and with 10 previous pages
        // gives 0.
        return Math.max(0, getCurrentPage() - pagesOfPreviousEpisodes);
    }

    @Override
    public int getTotalCount() {
        return getCount();
    }

    @Override
    public void setRunMode(boolean isRunMode) {
        throw new UnsupportedOperationException("멀티 뷰어에서는 정주행을 지원하지 않습니다.");
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getCurrentImageIndex() {
        return this.getCurrentPage();
    }

    @Override
    public void share() {
        // The share text is the webtoon title, a space, the episode title, a hyphen and the share
        // URL; the episode id goes along for the count.
        shareUtils.sharePageAndWriteCount(context, getString(R.string.common_shareWebtoonTitle_text), this.data.webtoon.title + " "
                + this.data.title + "-" + data.getShareUrl(), this.data.id);
    }

    @Override
    public void addChatting(boolean isDaumLink, boolean useTheme) {
        throw new UnsupportedOperationException("멀티 뷰어에서는 다음 채팅을 지원하지 않습니다.");
    }

    @Override
    public void addViewerCommentView(Episode episode) {

    }

    @Override
    public void addViewerRecommendWebtoonView(String currentWebtoonNickname, Webtoon currentWebtoon) {

    }

    @Override
    public void addViewerAdvertisementView(String nickname) {

    }

    @Override
    public void addViewerScoreView(double starScore) {

    }

    @Override
    public void addViewerParticipationView(Episode episode) {

    }

    @Override
    public void addPromotionBannerView(ArrayList<Banner> banners) {

    }

    @Override
    public void addEmptySpaceView() {

    }
}
