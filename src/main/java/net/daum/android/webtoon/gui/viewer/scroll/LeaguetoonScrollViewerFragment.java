/*
 * Shows a leaguetoon episode as a vertical scroll of images. It picks a PC or mobile layout and
 * list view from the episode's isMobileImage flag and the night-mode setting, fills the list
 * through LeaguetoonScrollViewerAdapter, and adds leaguetoon-specific footers. A long press in the
 * top or bottom band of the scroll view opens a floating up or down auto-scroll menu. Its buttons
 * set currentAutoScrollPerSecond and start scrolling, and any touch down stops the scroll and
 * hides both menus. The speed field is shared with resumeAutoScroll, so a resumed scroll keeps the
 * last chosen speed, and Bookmark converts between scroll offsets and saved pages in view and
 * getPos.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valuepotion.sdk.util.DipUtils;

import java.util.ArrayList;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.LeaguetoonRankingVoteView;
import net.daum.android.webtoon.gui.viewer.LeaguetoonViewerEpisodeView;
import net.daum.android.webtoon.gui.viewer.LeaguetoonViewerParticipationView;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.automenu.FloatingActionButton;
import net.daum.android.webtoon.gui.viewer.automenu.FloatingActionsMenu;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Bookmark;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.mf.report.MobileReportLibrary;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class LeaguetoonScrollViewerFragment extends ScrollViewerFragment<LeaguetoonEpisode> {

    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonScrollViewerFragment.class);

    /**
     * Speed passed to autoScroller.start. It starts at 180 and is overwritten by every menu button
     * with 180, 540 or 900, so later resumes reuse the last choice.
     */
    public int currentAutoScrollPerSecond = 180;

    @ViewById
    protected FloatingActionsMenu autoScrollDownMenu;

    @ViewById
    protected FloatingActionsMenu autoScrollUpMenu;

    @Pref
    protected GlobalSettings_ globalSettings;

    @Bean
    protected ShareUtils shareUtils;

    private LeaguetoonViewerEpisodeView episodeView;

    /**
     * Direction of the menu most recently opened by a long press; it is set in onLongPress and
     * starts as down.
     */
    protected LeaguetoonScrollViewerFragment.AutoScrollDirection autoScrollDirection = LeaguetoonScrollViewerFragment.AutoScrollDirection.down;

    public enum AutoScrollDirection {
        up,
        down,
    }

    /**
     * Chooses the scroll view's layer type on every resume: software layers for PC images and
     * hardware layers for mobile images. Nothing changes while data is null. An adapter is created
     * only when the list has none yet, so a resume keeps the images already set. The scalable
     * preference is read again each time, so a change made while the fragment was paused applies
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(data != null && scaleFreeScrollView != null && !data.isMobileImage) {
            scaleFreeScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (data != null && scaleFreeScrollView != null && data.isMobileImage) {
            scaleFreeScrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (multipleImageView != null && multipleImageView.getAdapter() == null) {
            adapter = new LeaguetoonScrollViewerAdapter(context);
            if (multipleImageView != null) {
                multipleImageView.setAdapter(adapter);
            }
        }
        if (scaleFreeScrollView != null) {
            scaleFreeScrollView.setScalable(globalSettings.scalable().get());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if(globalSettings.usingNightMode().get()) {
            try {
                view = data.isMobileImage ?
                    inflater.inflate(R.layout.leaguetoon_night_scroll_mobile_image_viewer, container, false) :
                    inflater.inflate(R.layout.leaguetoon_night_scroll_pc_image_viewer, container, false);
            } catch (Exception e) {
                logger.error(e.getMessage());
                view = inflater.inflate(R.layout.leaguetoon_night_scroll_mobile_image_viewer, container, false);
            }
        } else {
            try {
                view = data.isMobileImage ?
                    inflater.inflate(R.layout.leaguetoon_scroll_mobile_image_viewer, container, false) :
                    inflater.inflate(R.layout.leaguetoon_scroll_pc_image_viewer, container, false);
            } catch (Exception e) {
                view = inflater.inflate(R.layout.leaguetoon_scroll_mobile_image_viewer, container, false);
            }
        }
        return view;
    }

    @Override
    protected void ensureList() {
        View root = getView();
        try {
            if (multipleImageView == null && data != null) {
                if (data.isMobileImage) {
                    multipleImageView = (LeaguetoonMultipleMobileImageView) (root != null ? root.findViewWithTag("multipleImageView") : null);
                } else {
                    multipleImageView = (LeaguetoonMultiplePcImageView) (root != null ? root.findViewWithTag("multipleImageView") : null);
                }
            }
        } catch (Exception e) {
            MobileReportLibrary.getInstance().sendCrashReport(e, null);
            logger.error(e.getMessage());
        }

        super.ensureList();
    }

    @Override
    protected ScaleFreeScrollView.ScaleFreeScrollViewListener getDefaultScaleFreeScrollViewListener() {
        // Wraps the superclass listener so its default handling still runs at the end of onDown.
        // onLongPress replaces the default handling and never calls super.
        return new ScaleFreeScrollView.SimpleScaleFreeScrollViewListener(super.getDefaultScaleFreeScrollViewListener()) {
            @Override
            public void onDown() {
                // Any touch first stops a running auto scroll, then hides both menus if either of
                // them is visible.
                stopAutoScroll();
                try {// 자동 스크롤 메뉴 숨기기
                    if (autoScrollDownMenu.getVisibility() == View.VISIBLE || autoScrollUpMenu.getVisibility() == View.VISIBLE) {
                        drawAutoScrollDownMenu(false);
                        drawAutoScrollUpMenu(false);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                super.onDown();
            }

            @Override
            public void onLongPress(float x, float y) {
                try {// 자동 스크롤
                    // A menu opens only when no auto scroll is running, the activity's menu bars
                    // are hidden and the autoScroll setting is on. Episodes with PC images also
                    // show a warning toast first. Any exception, such as data being null, is only
                    // logged.
                    if (!autoScroller.isScrolling() && viewerFragmentManager != null && viewerFragmentManager.viewerActivity != null && !viewerFragmentManager.viewerActivity.isShownMenuBars() && globalSettings.autoScroll().get()) {
                        if(!data.isMobileImage)
                            CustomToastUtils.showAtBottom(context, R.string.viewer_autoScroll_leaguetoon_warning_text);
                        // Only the top 35% or the bottom 35% of the view height opens a menu; a
                        // press in the middle band does nothing. With a height of 1000 px, y = 300
                        // opens the up menu, y = 700 opens the down menu, and y = 500 opens
                        // neither.
                        if (onTop(y)) {
                            ((ViewerActivity) getActivity()).isShownAutoScrollMenu = true;
                            drawAutoScrollUpMenu(true);
                            autoScrollDirection = LeaguetoonScrollViewerFragment.AutoScrollDirection.up;
                        } else if (onBottom(y)) {
                            ((ViewerActivity) getActivity()).isShownAutoScrollMenu = true;
                            drawAutoScrollDownMenu(true);
                            autoScrollDirection = LeaguetoonScrollViewerFragment.AutoScrollDirection.down;
                        }
                    }

                } catch (Exception e){
                    logger.error(e.getMessage());
                }
            }

            private boolean onBottom(float y) {
                return y > scaleFreeScrollView.getHeight() * 0.65f;
            }

            private boolean onTop(float y) {
                return y < scaleFreeScrollView.getHeight() * 0.35f;
            }
        };
    }

    @UiThread
    public void drawAutoScrollDownMenu(boolean show){
        try {// fab menu 보이기/숨기기
            if (autoScrollDownMenu.isExpanded()) {
                autoScrollDownMenu.collapse();
            }
            if (show) {
                autoScrollDownMenu.setVisibility(View.VISIBLE);
                autoScrollDownMenu.expand();
            } else {
                autoScrollDownMenu.setVisibility(View.INVISIBLE);
                autoScrollDownMenu.collapse();
            }
        } catch (Exception e){
            logger.error(e.getMessage());
        }
    }

    @UiThread
    public void drawAutoScrollUpMenu(boolean show){
        try {// fab menu 보이기/숨기기
            if (autoScrollUpMenu.isExpanded()) {
                autoScrollUpMenu.collapse();
            }
            if (show) {
                autoScrollUpMenu.setVisibility(View.VISIBLE);
                autoScrollUpMenu.expand();
            } else {
                autoScrollUpMenu.setVisibility(View.INVISIBLE);
                autoScrollUpMenu.collapse();
            }

        } catch (Exception e){
            logger.error(e.getMessage());
        }
    }


    @Override
    public void view(int page) {
        removeAllFooterViews();
        if (images != null) {
            if (adapter != null) {
                adapter.setImages(images);
                images = null;
            } else {
                logger.error("adapter must not null");
            }
        }
        if (!viewerFragmentManager.viewerActivity.isRunMode()) {
            createFooterViews(data);
        }
        // A positive prevTopImageIndex returns the reloaded viewer to the image that was on top.
        // Otherwise, a page of 0 or more scrolls to image page - 1 (page 3 goes to image index 2),
        // or in run mode to Bookmark's relative position. A negative page only loads images around
        // the current scroll offset.
        if (prevTopImageIndex > 0) {// 뷰어 새로고침
            scrollToImageIndex(prevTopImageIndex);
        } else if (page >= 0) {

            if (!viewerFragmentManager.viewerActivity.isRunMode()) {
                scrollToImageIndex(page - 1); //이미지에 딱맞게 스크롤 하기위함
            } else {
                relativeScrollTo(0, Bookmark.getRelativePage(page));
            }
        } else {
            multipleImageView.loadImageOnScrollStop(scaleFreeScrollView.getScrollY());
        }

        afterViewCompleted();// 프래그먼트 뷰 완료 상태
        afterView();
    }

    /**
     * 자동 스크롤 재개
     */
    @Override
    public void resumeAutoScroll() {
        // Posted to the handler so the current offset and range are read when the runnable runs.
        // It continues from the current scroll Y to the end of the range when scrolling downward,
        // or to 0 otherwise, at the last chosen speed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final int from = scaleFreeScrollView.getScrollY();
                final int to = autoScroller.isDownward() ? scaleFreeScrollView.getScrollRangeY() : 0;
                autoScroller.start(from, to, currentAutoScrollPerSecond);
            }
        });
    }

    @AfterViews
    void init() {
        // fab menu action 설정
        this.autoScrollUpMenu.mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 180;
                startAutoScroll(View.FOCUS_UP, currentAutoScrollPerSecond);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollUpMenu(false);
            }
        });
        final FloatingActionButton actionAutoUP1 = (FloatingActionButton) this.getActivity().findViewById(R.id.action_up_1);
        actionAutoUP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 900;
                startAutoScroll(View.FOCUS_UP, currentAutoScrollPerSecond);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollUpMenu(false);
            }
        });
        final FloatingActionButton actionAutoUP2 = (FloatingActionButton) this.getActivity().findViewById(R.id.action_up_2);
        actionAutoUP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 540;
                startAutoScroll(View.FOCUS_UP, currentAutoScrollPerSecond);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollUpMenu(false);
            }
        });

        this.autoScrollDownMenu.mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 900;
                startAutoScroll(View.FOCUS_DOWN, currentAutoScrollPerSecond);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollDownMenu(false);
            }
        });
        final FloatingActionButton actionAutoDown1 = (FloatingActionButton) this.getActivity().findViewById(R.id.action_down_1);
        actionAutoDown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 180;
                startAutoScroll(View.FOCUS_DOWN, currentAutoScrollPerSecond);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollDownMenu(false);
            }
        });
        final FloatingActionButton actionAutoDown2 = (FloatingActionButton) this.getActivity().findViewById(R.id.action_down_2);
        actionAutoDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 540;
                startAutoScroll(View.FOCUS_DOWN, currentAutoScrollPerSecond);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollDownMenu(false);
            }
        });
    }

    @Override
    protected void createFooterViews(LeaguetoonEpisode data) {
        if (!viewerFragmentManager.viewerActivity.isRunMode() && data.leagueRankingToon != null) {

            final LeaguetoonRankingVoteView voteView = LeaguetoonRankingVoteView.createView(context, data.leagueRankingToon);
            addFooterView(voteView);
        }
    }

    @Override
    public int getPos() {
        return data == null ? 0 : Bookmark.getPage(getRelativeScrollYInImageContents());
    }

    @Override
    public int getPos(int startImageIndex, int endImageIndex) {
        return data == null ? 0 : Bookmark.getPage(getRelativeScrollY(startImageIndex, endImageIndex));
    }

    @Override
    public void addViewerCommentView(LeaguetoonEpisode episode) {
        //N/A
    }

    @Override
    public void addViewerRecommendWebtoonView(String currentWebtoonNickname, Webtoon webtoon){
        //N/A
    }

    @Override
    public void addViewerAdvertisementView(String webtoonNickname){
        //N/A
    }

    @Override
    public void addViewerScoreView(double webtoonScore){
        //N/A
    }

    @Override
    public void addViewerParticipationView(LeaguetoonEpisode leaguetoonEpisode){
        LeaguetoonViewerParticipationView leaguetoonViewerParticipationView =
                LeaguetoonViewerParticipationView.createParticipationView(context, leaguetoonEpisode);
        addFooterView(leaguetoonViewerParticipationView);
        //Space 임시
        try {
            RelativeLayout EmptyRelativeLayout = new RelativeLayout(getContext());
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DipUtils.convertDipToPixel(42.0));//Dip단위
            EmptyRelativeLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
            EmptyRelativeLayout.setLayoutParams(layoutParams);

            addFooterView(EmptyRelativeLayout);

        }catch(Exception e){
            logger.error("create and add EmptyRelativeLayout error", e);
        }

    }

    @Override
    public void addPromotionBannerView(ArrayList<Banner> bannerArrayList){
        //NA
    }

    @Override
    public void addEmptySpaceView() {
        //NA
    }

    @Override
    public void share() {
        // The shared text joins the leaguetoon title, the episode title and the share URL, and
        // data.id is passed along so the share can be counted.
        shareUtils.sharePageAndWriteCount(getActivity(), getString(R.string.common_shareWebtoonTitle_text), data.leaguetoon.title + " " + data.title + "-" + data.getShareUrl(), data.id);
    }
}
