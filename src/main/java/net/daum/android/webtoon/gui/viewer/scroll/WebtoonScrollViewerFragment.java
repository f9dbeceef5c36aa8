/*
 * Shows an episode's images in a scrollable viewer, puts extra views below them, and runs auto
 * scrolling from floating action menus. A long press in the top or bottom band of the viewer opens
 * the up or down menu. Each menu button stores a speed and starts scrolling, and a later touch
 * stops it and hides both menus. view(page) gives any pending images to the adapter, rebuilds the
 * footer views and restores the reading position, and getPos turns the current position back into
 * a bookmark page. Values read from globalSettings decide the night-mode layout, scaling, auto
 * scroll and ads.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.ad.AdRequestOptions;
import com.valuepotion.sdk.util.DipUtils;

import java.util.ArrayList;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.ViewerAdvertisementDialogFragment;
import net.daum.android.webtoon.gui.viewer.ViewerAdvertisementView;
import net.daum.android.webtoon.gui.viewer.ViewerRecommendWebtoonView;
import net.daum.android.webtoon.gui.viewer.WebtoonViewerParticipationView;
import net.daum.android.webtoon.gui.viewer.automenu.FloatingActionButton;
import net.daum.android.webtoon.gui.viewer.automenu.FloatingActionsMenu;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.AdPlacement;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Bookmark;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebtoonScrollViewerFragment 웹툰과 관련된 스크롤 뷰어 프래그먼트
 */
@EFragment
public class WebtoonScrollViewerFragment extends ScrollViewerFragment<Episode> {
    /**
     * 자동 스크롤 방향을 선언합니다.
     */
    public enum AutoScrollDirection {
        /**
         * The long-press handler sets autoScrollDirection to match whichever menu it opens: up for
         * the top band, down for the bottom band.
         */
        up, down
    }

    private static final Logger logger = LoggerFactory.getLogger(WebtoonScrollViewerFragment.class);

    /**
     * 뷰어 자동스크롤 아래쪽 FAB 세팅
     */
    @ViewById
    protected FloatingActionsMenu autoScrollDownMenu;
    /**
     * 뷰어 자동스크롤 상단 FAB 세팅
     */
    @ViewById
    protected FloatingActionsMenu autoScrollUpMenu;
    @Pref
    protected GlobalSettings_ globalSettings;

    /**
     * resumeAutoScroll passes this speed to autoScroller.start, so it must hold the speed of the
     * last button pressed. The default of 180 is the lowest of the three speeds the buttons use
     * (180, 540, 900).
     */
    public int currentAutoScrollPerSecond = 180;
    /**
     * 자동 스크롤 방향 기본값은 아래로 스크롤
     */
    protected AutoScrollDirection autoScrollDirection = AutoScrollDirection.down;

    /**
     * 컨텍스트
     */
    private Context context;
    @Bean
    protected ShareUtils shareUtils;

    /**
     * onAttach
     *
     * @param context 컨텍스트
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // 어댑터가 없으면 새로 만들어 설정합니다.
        if (multipleImageView != null && multipleImageView.getAdapter() == null) {
            adapter = new WebtoonScrollViewerAdapter(context);
            if (multipleImageView != null)
                multipleImageView.setAdapter(adapter);
        }

        if (scaleFreeScrollView != null) {
            // The scaling setting is read again on every resume, so a change made elsewhere
            // applies when the user comes back to the viewer.
            scaleFreeScrollView.setScalable(globalSettings.scalable().get());
        }
    }

    /**
     * onCreateView
     *
     * @param inflater           레이아웃 inflate
     * @param container          viewgroup
     * @param savedInstanceState bundle
     * @return 설정된 뷰(야간 모드 여부에 따른 레이아웃)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The night-mode setting is read only when the view is inflated, so changing it has no
        // effect until the view is created again.
        return globalSettings.usingNightMode().get() ?
                inflater.inflate(R.layout.night_scroll_viewer, container, false) :
                inflater.inflate(R.layout.scroll_viewer, container, false);
    }


    @Override
    protected ScaleFreeScrollView.ScaleFreeScrollViewListener getDefaultScaleFreeScrollViewListener() {
        // Wraps the parent's default listener. onDown adds its own steps and then calls
        // super.onDown, but onLongPress does not call super.onLongPress.
        return new ScaleFreeScrollView.SimpleScaleFreeScrollViewListener(super.getDefaultScaleFreeScrollViewListener()) {
            @Override
            public void onDown() {
                // 이미지를 터치하면 자동 스크롤을 멈춘다.
                stopAutoScroll();

                // If either menu is showing, both are hidden, so a touch never leaves a stale menu
                // open.
                if (autoScrollDownMenu.getVisibility() == View.VISIBLE || autoScrollUpMenu.getVisibility() == View.VISIBLE) {
                    drawAutoScrollDownMenu(false);
                    drawAutoScrollUpMenu(false);
                }

                super.onDown();
            }

            @Override
            public void onLongPress(float x, float y) {
                // 자동 스크롤 중이 아니고, 메뉴 바가 보이지 않으며, 자동 스크롤 설정이 되어있으면
                if (!autoScroller.isScrolling() && viewerFragmentManager != null && viewerFragmentManager.viewerActivity != null
                        && !viewerFragmentManager.viewerActivity.isShownMenuBars()
                        && globalSettings.autoScroll().get()) {
                    // With a viewer 1000 px high, y below 350 is the top band and y above 650 is
                    // the bottom band. A press between 350 and 650 does nothing. In run mode the
                    // top band shows a toast instead of the up menu, but the tracking event is
                    // still sent. The bottom band has no run-mode check.
                    if (onTop(y)) {
                        if (!viewerFragmentManager.viewerActivity.isRunMode()) {
                            ((ViewerActivity) getActivity()).isShownAutoScrollMenu = true;
                            drawAutoScrollUpMenu(true);
                            autoScrollDirection = AutoScrollDirection.up;
                        } else {
                            CustomToastUtils.showAtBottom(getContext(), getString(R.string.viewer_unSupport_autoScroll_message));
                        }
                        // A failure to track the event is only printed, so it cannot stop the
                        // gesture from being handled.
                        try {
                            TiaraEventTrackParamsBuilder EvtParamBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Viewer", "autoscroll up", ((ViewerActivity) getContext()).getPageUniqueId(), null, 0, 0);
                            TiaraManager.getInstance().trackEvent(EvtParamBuilder);
                        } catch (Exception tiaraEx) {
                            tiaraEx.printStackTrace();
                        }
                    } else if (onBottom(y)) {
                        ((ViewerActivity) getActivity()).isShownAutoScrollMenu = true;
                        drawAutoScrollDownMenu(true);
                        autoScrollDirection = AutoScrollDirection.down;
                        try {
                            TiaraEventTrackParamsBuilder EvtParamBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Viewer", "autoscroll down", ((ViewerActivity) getContext()).getPageUniqueId(), null, 0, 0);
                            TiaraManager.getInstance().trackEvent(EvtParamBuilder);
                        } catch (Exception tiaraEx) {
                            tiaraEx.printStackTrace();
                        }
                    }
                }
            }

            /**
             * 해당 좌표가 화면 높이의 65% 보다 아래인지 여부를 반환합니다.
             *
             * @param y 대상 좌표
             */
            private boolean onBottom(float y) {
                // Example: if the height is 1000, y = 700 is above 650 and returns true, while y =
                // 650 returns false.
                return y > (scaleFreeScrollView.getHeight() * 0.65f);
            }

            /**
             * 해당 좌표가 화면 높이의 35% 미만인지 여부를 반환합니다.
             *
             * @param y 대상 좌표
             */
            private boolean onTop(float y) {
                return y < (scaleFreeScrollView.getHeight() * 0.35f);
            }
        };
    }

    /**
     * drawAutoScrollDownMenu
     *
     * @param visible 메뉴 표시 여부
     */
    @UiThread
    public void drawAutoScrollDownMenu(boolean visible) {

        // Collapsing first means the menu always expands from a collapsed state. Any exception,
        // such as the menu view not being bound yet, is logged and does not propagate. @UiThread
        // makes the call run on the UI thread, so it can be called from background threads.
        try {
            if (autoScrollDownMenu.isExpanded()) {
                autoScrollDownMenu.collapse();
            }

            if (visible) {
                autoScrollDownMenu.setVisibility(View.VISIBLE);
                autoScrollDownMenu.expand();
            } else {
                autoScrollDownMenu.setVisibility(View.INVISIBLE);
                autoScrollDownMenu.collapse();
            }

        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    /**
     * drawAutoScrollUpMenu
     *
     * @param visible 메뉴 표시 여부
     */
    @UiThread
    public void drawAutoScrollUpMenu(boolean visible) {
        // Works the same way as drawAutoScrollDownMenu, but on the top menu.
        try {
            if (autoScrollUpMenu.isExpanded()) {
                autoScrollUpMenu.collapse();
            }
            if (visible) {
                autoScrollUpMenu.setVisibility(View.VISIBLE);
                autoScrollUpMenu.expand();
            } else {
                autoScrollUpMenu.setVisibility(View.INVISIBLE);
                autoScrollUpMenu.collapse();
            }

        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    @Override
    public void view(int page) {
        // Old footers are removed first because createFooterViews and the other add methods append
        // to the footer, and calling view again would otherwise stack duplicates.
        removeAllFooterViews();
        if (images != null) {
            if (adapter != null) {
                adapter.setImages(images);
                // The pending images are cleared after they are handed over, so a later call does
                // not give the same list to the adapter again. If there is no adapter, the images
                // stay pending.
                images = null;
            } else {
                logger.error("adapter must not null");
            }
        }

        // The footer (the ad view) is built only outside run mode.
        if (!viewerFragmentManager.viewerActivity.isRunMode()) {
            createFooterViews(data);
        }
        // 이전 상단 이미지 위치가 있으면 그 위치로 복원
        if (prevTopImageIndex > 0) {
            // Only a value above 0 counts as a saved position, so a saved index of 0 falls through
            // to the page handling below.
            scrollToImageIndex(prevTopImageIndex);
        } else {
            if (page >= 0) {

                // In run mode, or for scroll-type webtoons, page is a bookmark value that
                // Bookmark.getRelativePage turns into a relative vertical offset. For other types
                // it is a 1-based image number, so page 3 scrolls to image index 2. This mirrors
                // the +1 in getPos.
                if (viewerFragmentManager.viewerActivity.isRunMode() || data.webtoon.viewerType == Webtoon.ViewerType.scroll) {
                    relativeScrollTo(0, Bookmark.getRelativePage(page));
                } else {
                    scrollToImageIndex(page - 1);
                }
            } else {
                // A negative page means no position to restore, so only the images at the current
                // scroll offset are loaded.
                multipleImageView.loadImageOnScrollStop(scaleFreeScrollView.getScrollY());
            }
        }

        afterViewCompleted();

        afterView();
    }

    @Override
    public void resumeAutoScroll() {
        // Posting to the handler delays the start until the queued UI work has run. The scroll
        // goes from the current offset to the end of the scroll range when moving downward, or to
        // 0 when moving upward.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int from = scaleFreeScrollView.getScrollY();
                int to = autoScroller.isDownward() ? scaleFreeScrollView.getScrollRangeY() : 0;
                autoScroller.start(from, to, currentAutoScrollPerSecond);
            }
        });
    }

	@AfterViews
	void init() {

        // autoScrollUpMenu
        autoScrollUpMenu.mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button stores its speed in currentAutoScrollPerSecond before starting, so
                // resumeAutoScroll continues at the same rate. The first argument to
                // startAutoScroll is View.FOCUS_UP for every up button and View.FOCUS_DOWN for
                // every down button.
                currentAutoScrollPerSecond = 180;
                startAutoScroll(View.FOCUS_UP, 180);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollUpMenu(false);
            }
        });

        // The secondary buttons are looked up in the activity's view hierarchy, not the
        // fragment's. If a button id is missing, setOnClickListener throws a NullPointerException.
        FloatingActionButton actionUp1 = (FloatingActionButton) getActivity().findViewById(R.id.action_up_1);
        actionUp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 900;
                startAutoScroll(View.FOCUS_UP, 900);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollUpMenu(false);
            }
        });

        FloatingActionButton actionUp2 = (FloatingActionButton) getActivity().findViewById(R.id.action_up_2);
        actionUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 540;
                startAutoScroll(View.FOCUS_UP, 540);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollUpMenu(false);
            }
        });

        // autoScrollDownMenu
        autoScrollDownMenu.mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAutoScrollPerSecond = 900;
                startAutoScroll(View.FOCUS_DOWN, 900);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollDownMenu(false);
            }
        });

        FloatingActionButton actionDown1 = (FloatingActionButton) getActivity().findViewById(R.id.action_down_1);
        actionDown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 180;
                startAutoScroll(View.FOCUS_DOWN, 180);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollDownMenu(false);
            }
        });

        FloatingActionButton actionDown2 = (FloatingActionButton) getActivity().findViewById(R.id.action_down_2);
        actionDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentAutoScrollPerSecond = 540;
                startAutoScroll(View.FOCUS_DOWN, 540);
                ((ViewerActivity) getActivity()).isShownAutoScrollMenu = false;
                drawAutoScrollDownMenu(false);
            }
        });
    }

    @Override
    protected void createFooterViews(Episode episodeData) {
        logger.error("############### createFooterViews");
        try {
            //정규 앱에서만 광고 보기
            if (!viewerFragmentManager.viewerActivity.isRunMode() && globalSettings.isEnableValuePotion().get()) {
                final ViewerAdvertisementView advertisementView = ViewerAdvertisementView.createAdvertisementView(context);
                addFooterView(advertisementView);
                // The placement name is "viewer_" followed by the webtoon nickname, for a
                // medium-rectangle ad. adPrepared gives the container to the footer view, and
                // adNotFound updates the same view with no ad. Exceptions in these callbacks are
                // printed, not thrown.
                ValuePotion.getInstance()
                        .requestAd(new AdRequestOptions.Builder(getActivity(), "viewer_" + episodeData.webtoon.nickname, AdDimension.MEDIUM_RECTANGLE, new AdListener() {
                            @Override
                            public void adPrepared(final AdContainer adContainer) {
                                try {
                                    advertisementView.updateView(adContainer, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void adNotFound() {
                                try {
                                    advertisementView.updateView(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).callbackBeforeCachingAssets(true).build());
            }
        } catch (Exception e) {
            logger.error("create and add footerview error", e);
        }
    }

    @Override
    public int getPos() {
        // Returns 0 when no episode is loaded. For scroll-type webtoons, the relative scroll
        // offset in the image content becomes a bookmark page. For other types, the result is the
        // current image index plus 1, so index 4 returns 5, which view(page) turns back into index
        // 4.
        return data == null ? 0 :
                data.webtoon.viewerType == Webtoon.ViewerType.scroll ?
                        Bookmark.getPage(getRelativeScrollYInImageContents()) :
                        getCurrentImageIndex() + 1;
    }

    @Override
    public int getPos(int startImageIndex, int endImageIndex) {
        // Works like getPos(), but the position is measured only within the images from
        // startImageIndex to endImageIndex.
        return data == null ? 0 :
                data.webtoon.viewerType == Webtoon.ViewerType.scroll ?
                        Bookmark.getPage(getRelativeScrollY(startImageIndex, endImageIndex)) :
                        getCurrentImageIndex(startImageIndex, endImageIndex) + 1;
    }

    @Override
    public void share() {
        // The share text is the webtoon title, a space, the episode title, a hyphen and the share
        // URL. The episode id is passed along with it for the share count.
        shareUtils.sharePageAndWriteCount(getActivity(), getString(R.string.common_shareWebtoonTitle_text), data.webtoon.title + " " + data.title + "-" + data.getShareUrl(), data.id);
    }

    @Override
    public void addViewerCommentView(Episode episodeData) {
    }

    @Override
    public void addViewerParticipationView(Episode episodeData) {
        try {
            // 참여, 발전트는 항시 넣어줌
            WebtoonViewerParticipationView webtoonViewerParticipationView = WebtoonViewerParticipationView.createParticipationView(context, episodeData);
            addFooterView(webtoonViewerParticipationView);
        } catch (Exception e) {
            logger.error("create and add ViewerParticipationView error", e);
        }
    }

    @Override
    public void addPromotionBannerView(ArrayList<Banner> bannerArrayList) {
    }

    @Override
    public void addEmptySpaceView() {

        try {
            // A full-width spacer 42 dp high with a light gray background, appended to the footer.
            RelativeLayout emptyRelativeLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DipUtils.convertDipToPixel(42));
            emptyRelativeLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
            emptyRelativeLayout.setLayoutParams(layoutParams);
            addFooterView(emptyRelativeLayout);
        } catch (Exception e) {
            logger.error("create and add EmptyRelativeLayout error", e);
        }
    }

    @Override
    public void addViewerRecommendWebtoonView(String webtoonNickname, Webtoon webtoon) {
        try {
            // 추천 웹툰은 항시 넣어줌
            ViewerRecommendWebtoonView recommendWebtoonView =
                    ViewerRecommendWebtoonView.createRecommendWebtoonView(context, webtoonNickname, webtoon);
            addFooterView(recommendWebtoonView);
        } catch (Exception e) {
            logger.error("create and add ViewerRecommendWebtoonView error", e);
        }
    }

    @Override
    public void addViewerAdvertisementView(final String webtoonNickname) {
        try {
            // Unlike createFooterViews, this checks only the ValuePotion setting and not run mode.
            // The request is for a 320x480 ad at the swipe-banner placement, shown as a popup and
            // not in the footer.
            if (globalSettings.isEnableValuePotion().get()) {
                ValuePotion.getInstance()
                        .requestAd(new AdRequestOptions.Builder(getActivity(), AdPlacement.SWIPE_BANNER.toString(), AdDimension._320x480, new AdListener() {
                            @Override
                            public void adPrepared(final AdContainer adContainer) {
                                try {
                                    // 광고 다이얼로그 팝업
                                    pause();
                                    ViewerAdvertisementDialogFragment.show(handler, getChildFragmentManager(), getActivity(), adContainer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void adNotFound() {
                                // When no ad is found, the event is only logged, and the viewer is
                                // neither paused nor changed.
                                logger.debug("runmode adNotFound");
                            }
                        }).callbackBeforeCachingAssets(false).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addViewerScoreView(double webtoonScore) {
    }
}
