/*
 * Builds the viewer fragment for league-toon episodes and wires listeners that turn the end of a
 * manual or automatic scroll into menu-bar changes or the loading of neighbouring contents.
 * initViewer ignores the requested type when creating the fragment, hands the new fragment to the
 * activity, then posts clearing of the previous fragment onto the handler. Both nested listeners
 * hold the same ViewerActivity. In run mode, stopping at the top or bottom loads previous or next
 * contents, or shows the menu bar and a toast when there is none. Outside run mode, stopping at
 * either end only shows the menu bar.
 */
package net.daum.android.webtoon.gui.viewer;

import android.view.WindowManager;

import java.util.ArrayList;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.scroll.AutoScrollListener;
import net.daum.android.webtoon.gui.viewer.scroll.AutoScroller;
import net.daum.android.webtoon.gui.viewer.scroll.LeaguetoonScrollViewerAdapter;
import net.daum.android.webtoon.gui.viewer.scroll.LeaguetoonScrollViewerFragment_;
import net.daum.android.webtoon.gui.viewer.scroll.ScrollViewerFragment;
import net.daum.android.webtoon.gui.viewer.view.FreeScrollView;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.util.CustomToastUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaguetoonViewerFragmentManager extends ViewerFragmentManager<LeaguetoonEpisode> {

    public LeaguetoonViewerFragmentManager(ViewerActivity viewerActivity) {
        super(viewerActivity);
    }

    /**
     * The short form defaults to the scroll fragment type.
     */
    @Override
    public void initViewer(int totalCount, LeaguetoonEpisode leaguetoonEpisode, ArrayList<Image> images) {
        initViewer(ViewerFragmentType.scroll, totalCount, leaguetoonEpisode, images);
    }

    @Override
    public void initViewer(ViewerFragmentType viewerFragmentType, int totalCount, LeaguetoonEpisode leaguetoonEpisode, ArrayList<Image> images) {
        // The old fragment is captured before the field is overwritten so it can still be cleared
        // once the new one is installed.
        final ViewerFragment prevViewerFragment = viewerFragment;

        this.viewerFragmentType = viewerFragmentType;
        viewerFragment = createViewerFragment(viewerFragmentType);
        viewerFragment.setViewerFragmentManager(this);
        viewerFragment.setData(leaguetoonEpisode, images, totalCount);

        // The activity gets both the caller's count and the count the fragment reports after
        // setData.
        viewerActivity.setViewerFragment(viewerFragment, viewerFragmentType, totalCount, viewerFragment.getTotalCount());

        // Clearing is posted rather than run inline, so the previous fragment is cleared on a
        // later pass of the handler's message loop, after the activity has switched to the new
        // fragment.
        if (prevViewerFragment != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    prevViewerFragment.clear();
                }
            });
        }
    }

    /**
     * The type argument is not consulted; every call builds a LeaguetoonScrollViewerFragment_ and
     * casts it to ScrollViewerFragment to attach the adapter, the tap/scroll listener and the
     * auto-scroll listener, all bound to the same activity.
     */
    @SuppressWarnings("unchecked")
    private ViewerFragment<LeaguetoonEpisode> createViewerFragment(ViewerFragmentType viewerFragmentType) {
        ViewerFragment<LeaguetoonEpisode> viewerFragment;

    	viewerFragment = (LeaguetoonScrollViewerFragment_.builder().build());
    	((ScrollViewerFragment) viewerFragment).setScrollViewerAdapter(new LeaguetoonScrollViewerAdapter(viewerActivity));
    	((ScrollViewerFragment) viewerFragment).setScaleFreeScrollViewListener(new ScrollViewerScaleFreeScrollViewListener(viewerActivity));
    	((ScrollViewerFragment) viewerFragment).setAutoScrollListener(new ScrollViewerAutoScrollListener(viewerActivity, (ScrollViewerFragment) viewerFragment));

        return viewerFragment;
    }

    /**
     * Left empty, so no advertisement view is added for this viewer.
     */
    @Override
    public void addViewerAdvertisementView(String webtoonNickname) {

    }

    /**
     * Taps and scale gestures control the menu bar, and scroll-state changes drive the top/bottom
     * handling in onScrollStateChanged.
     */
    private static final class ScrollViewerScaleFreeScrollViewListener extends ScaleFreeScrollView.SimpleScaleFreeScrollViewListener {
        private static final Logger logger = LoggerFactory.getLogger(ScrollViewerScaleFreeScrollViewListener.class);

        private final ViewerActivity viewerActivity;
        /**
         * Taken from getScrollY on each state change while it is still zero; once it holds a
         * non-zero value it is not updated again.
         */
        private int initialScrollY = 0;

        private ScrollViewerScaleFreeScrollViewListener(ViewerActivity viewerActivity) {
            this.viewerActivity = viewerActivity;
        }

        @Override
        public void onSingleTap(ScaleFreeScrollView scaleFreeScrollView, float x, float y) {
            viewerActivity.toggleMenuBar();
        }

        @Override
        public void onDoubleTap(float newScaleFactor) {
            viewerActivity.hideMenuBar();
        }
        @Override
        public void onScrollStateChanged(FreeScrollView scrollView, int scrollState) {
            super.onScrollStateChanged(scrollView, scrollState);
            logger.debug("onScrollStateChanged : SCROLL_STATE_IDLE = {}", (scrollState == FreeScrollView.SCROLL_STATE_IDLE));

            if (initialScrollY == 0) {
                initialScrollY = scrollView.getScrollY();
            }

            // 0 is the idle scroll state
            if (scrollState == FreeScrollView.SCROLL_STATE_IDLE) {
                int scrollRangeY = scrollView.getScrollRangeY();

                // A range of zero or less means the content does not scroll, so nothing happens
                // when it goes idle.
                if (scrollRangeY > 0) {
                    if (viewerActivity.isRunMode()) {
                        // Top is tested before bottom, so when both hold the top branch wins: with
                        // a range of 1 and scrollY 1, onTop (1 <= 1) and onBottom (1 >= 0) are
                        // both true, and previous contents are loaded.
                        if (onTop(scrollView)) {
                            if (viewerActivity.hasPrev()) {
                                logger.debug("위로 정주행");
                                viewerActivity.addPrevContents();

                            } else {
                                viewerActivity.showMenuBar();
                                CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_firstContentsMessage);
                            }

                        } else if (onBottom(scrollView)) {
                            if (viewerActivity.hasNext()) {
                                logger.debug("아래로 정주행");
                                viewerActivity.addNextContents();

                            } else {
                                viewerActivity.showMenuBar();
                                CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_lastContentsMessage);
                            }
                        }
                    } else {
                        // Outside run mode, reaching an edge only reveals the menu bar; no
                        // contents are added.
                        if (onTop(scrollView) || onBottom(scrollView)) {
                            viewerActivity.showMenuBar();
                        }
                    }
                }

            } else {
                // Any state other than idle hides the menu bar, so scrolling hides it and stopping
                // at an edge can show it again.
                viewerActivity.hideMenuBar();
            }
        }

        /**
         * One pixel of tolerance: with a range of 500, any scrollY of 499 or more counts as
         * bottom.
         */
        private boolean onBottom(FreeScrollView scrollView) {
            return scrollView.getScrollY() >= scrollView.getScrollRangeY() - 1;
        }

        private boolean onTop(FreeScrollView scrollView) {
            // A scrollY of 0 or 1 counts as top.
            return scrollView.getScrollY() <= 1;
        }

        @Override
        public void onScaleBegin() {
            viewerActivity.hideMenuBar();
        }

        private static final int FLING_VELOCITY_OFFSET = 1000;
    }

    /**
     * Keeps the screen awake while auto-scroll runs, and on stop applies the same edge rules as
     * manual scrolling, using the fragment's isTop and isBottom plus the scroller's direction.
     */
    private static final class ScrollViewerAutoScrollListener implements AutoScrollListener {
        private static final Logger logger = LoggerFactory.getLogger(ScrollViewerAutoScrollListener.class);

        private final ViewerActivity viewerActivity;
        private final ScrollViewerFragment scrollViewerFragment;

        private <T> ScrollViewerAutoScrollListener(ViewerActivity viewerActivity, ScrollViewerFragment<T> scrollViewerFragment) {
            this.viewerActivity = viewerActivity;
            this.scrollViewerFragment = scrollViewerFragment;
        }

        @Override
        public void onStartAutoScroll() {
            // FLAG_KEEP_SCREEN_ON stops the screen from timing out during auto-scroll; both
            // branches of onStopAutoScroll clear it.
            viewerActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            viewerActivity.hideMenuBar();
        }

        @Override
        public void onStopAutoScroll(AutoScroller autoScroller) {
            if (viewerActivity.isRunMode()) {
                viewerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (scrollViewerFragment.isTop()) {
                    if (viewerActivity.hasPrev()) {
                        // Previous contents are loaded only when the scroll was moving upward; a
                        // downward scroll that stops at the top while previous contents exist does
                        // nothing.
                        if (!autoScroller.isDownward()) {
                            logger.debug("위로 정주행");
                            viewerActivity.addPrevContents();
                        }

                    } else {
                        // With no previous contents, the menu bar and the first-contents toast
                        // appear whichever way the scroll was moving.
                        viewerActivity.showMenuBar();
                        CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_firstContentsMessage);
                    }

                } else if (scrollViewerFragment.isBottom()) {
                    if (viewerActivity.hasNext()) {
                        // Next contents are loaded only when the scroll was moving downward.
                        if (autoScroller.isDownward()) {
                            logger.debug("아래로 정주행");
                            viewerActivity.addNextContents();
                        }

                    } else {
                        viewerActivity.showMenuBar();
                        CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_lastContentsMessage);
                    }
                }

            } else {
                // Outside run mode, the edges only reveal the menu bar, and the keep-screen-on
                // flag is cleared afterwards.
                if (scrollViewerFragment.isTop() || scrollViewerFragment.isBottom()) {
                    viewerActivity.showMenuBar();
                }

                viewerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void scrollingTo(int scrollY) {
            // Every auto-scroll position is forwarded so the fragment can move its own content.
            scrollViewerFragment.onAutoScrollerScrollTo(scrollY);
        }
    }
}
