/*
 * Chooses one of four viewer fragments (multi, chatting, page or scroll) for an episode, builds it
 * with its adapter and listeners, and installs it in the activity. The previous fragment is
 * cleared later on the handler. The nested listener classes turn page changes, taps, swipes, scale
 * gestures and scroll stops into activity calls. These calls toggle the menu bars, record viewer
 * history and track a view event once roughly 80% of the content has passed. In run mode they also
 * load the previous or next episode when the reader reaches an edge. Each fragment gets fresh
 * listener instances, so per-listener state such as the initial page starts over for every
 * fragment.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.chat.ChattingViewerAdapter;
import net.daum.android.webtoon.gui.viewer.chat.ChattingViewerFragment;
import net.daum.android.webtoon.gui.viewer.chat.ChattingViewerFragment_;
import net.daum.android.webtoon.gui.viewer.multi.MultiViewerFragment;
import net.daum.android.webtoon.gui.viewer.multi.WebtoonMultiViewerAdapter;
import net.daum.android.webtoon.gui.viewer.multi.WebtoonMultiViewerFragment;
import net.daum.android.webtoon.gui.viewer.multi.WebtoonMultiViewerFragment_;
import net.daum.android.webtoon.gui.viewer.page.PageViewerFragment;
import net.daum.android.webtoon.gui.viewer.page.WebtoonPageViewerAdapter;
import net.daum.android.webtoon.gui.viewer.page.WebtoonPageViewerFragment;
import net.daum.android.webtoon.gui.viewer.page.WebtoonPageViewerFragment_;
import net.daum.android.webtoon.gui.viewer.scroll.AutoScrollListener;
import net.daum.android.webtoon.gui.viewer.scroll.AutoScroller;
import net.daum.android.webtoon.gui.viewer.scroll.ScrollViewerFragment;
import net.daum.android.webtoon.gui.viewer.scroll.WebtoonScrollViewerAdapter;
import net.daum.android.webtoon.gui.viewer.scroll.WebtoonScrollViewerFragment;
import net.daum.android.webtoon.gui.viewer.scroll.WebtoonScrollViewerFragment_;
import net.daum.android.webtoon.gui.viewer.view.FreeScrollView;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebtoonViewerFragmentManager extends ViewerFragmentManager<Episode> {

  private static final Logger logger = LoggerFactory.getLogger(WebtoonViewerFragmentManager.class);

  public WebtoonViewerFragmentManager(ViewerActivity viewerActivity) {
    super(viewerActivity);
  }

  /**
   * Type selection: a multitoon uses multi when its multiType is multi and chatting otherwise. Any
   * other webtoon uses scroll when its viewerType is scroll and page otherwise. A null episode or
   * webtoon shows a toast and leaves the current fragment in place.
   */
  @Override
  public void initViewer(int page, Episode episode, ArrayList<Image> images) {
    if (episode == null || episode.webtoon == null) {
      CustomToastUtils.showAtBottom(viewerActivity, "뷰어 초기화가 실패했습니다.");
      return;
    }
    ViewerFragmentType type;
    if (episode.webtoon.isMultiToon()) {
      if (episode.multiType == Episode.MultiType.multi) {
        type = ViewerFragmentType.multi;
      } else {
        type = ViewerFragmentType.chatting;
      }
    } else {
      if (episode.webtoon.viewerType == Webtoon.ViewerType.scroll) {
        type = ViewerFragmentType.scroll;
      } else {
        type = ViewerFragmentType.page;
      }
    }
    initViewer(type, page, episode, images);
  }

  @Override
  public void initViewer(final ViewerFragmentType type, final int page, final Episode episode,
                         ArrayList<Image> images) {
    logger.debug("WebtoonViewerFragmentManager initViewer() Called");
    try {
      // The old fragment is kept until the posted task below clears it, so the activity switches
      // to the new fragment first.
      final ViewerFragment prevViewerFragment = viewerFragment;

      viewerFragmentType = type;
      viewerFragment = createViewerFragment(type);
      viewerFragment.setViewerFragmentManager(this);
      // The data is set before getTotalCount is read on the next line, so the activity receives
      // the count for this episode.
      viewerFragment.setData(episode, images, page);

      viewerActivity.setViewerFragment(viewerFragment, type, page, viewerFragment.getTotalCount());

      if (prevViewerFragment != null) {
        // Clearing is deferred to a later handler message instead of running inside this call. On
        // the first call there is no previous fragment and nothing is posted.
        handler.post(new Runnable() {
          @Override
          public void run() {
            prevViewerFragment.clear();
            // This applies when a scroll fragment was requested for a webtoon whose own viewerType
            // is not scroll. The activity is then told that comment and recommendation loading are
            // complete, with null recommendations.
            if (viewerFragmentType == ViewerFragmentType.scroll && episode.webtoon.viewerType != Webtoon.ViewerType.scroll) {
              viewerActivity.onLoadingCommentDataComplete();
              viewerActivity.onLoadingRecommendWebtoonDataComplete(null);
            }
          }
        });
      }
    } catch (Exception e) {
      // Any exception during creation or installation ends here. viewerFragmentType may already
      // hold the new type by then, because it is assigned before the fragment is built.
      CustomToastUtils.showAtBottom(viewerActivity, "뷰어 초기화가 실패했습니다.");
    }
  }

  /**
   * Each case builds its fragment, gives it an adapter and listeners, and returns it. The scroll
   * case also serves as the fallback for any unlisted type.
   */
  private ViewerFragment<Episode> createViewerFragment(ViewerFragmentType type) {
    logger.debug("WebtoonViewerFragmentManager createViewerFragment() Called");
    ViewerFragment viewerFragment;
    switch (type) {
      case multi:
        WebtoonMultiViewerFragment multiViewerFragment = WebtoonMultiViewerFragment_.builder().build();
        viewerFragment = multiViewerFragment;
        // The multi and page adapters are backed by the activity's support FragmentManager, while
        // the scroll and chatting adapters take the activity itself.
        WebtoonMultiViewerAdapter multiViewerAdapter = new WebtoonMultiViewerAdapter(viewerActivity.getSupportFragmentManager());
        multiViewerFragment.setMultiViewerAdapter(multiViewerAdapter);
        multiViewerFragment.setMultiViewerListener(new MultiViewerListenerImpl(viewerActivity, multiViewerFragment));
        break;

      case page:
        WebtoonPageViewerFragment pageViewerFragment = WebtoonPageViewerFragment_.builder().build();
        WebtoonPageViewerAdapter pageViewerAdapter = new WebtoonPageViewerAdapter(viewerActivity.getSupportFragmentManager());
        // Tap and scale handling goes on the adapter through the scale-free scroll listener, while
        // page changes go to the fragment's own listener.
        pageViewerAdapter.setListener(new PageViewerScaleFreeScrollViewListener(viewerActivity, pageViewerFragment));
        pageViewerFragment.setPageViewerAdapter(pageViewerAdapter);
        pageViewerFragment.setPageViewerListener(new PageViewerListenerImpl(viewerActivity));
        viewerFragment = pageViewerFragment;
        break;

      case chatting:
        ChattingViewerFragment chattingViwerFragment = ChattingViewerFragment_.builder().build();
        chattingViwerFragment.setChattingViewerAdapter(new ChattingViewerAdapter(this.viewerActivity, 0));
        chattingViwerFragment.setChattingViewerListener(new ChattingViewerListenerImpl(viewerActivity));
        viewerFragment = chattingViwerFragment;
        break;

      case scroll:
      default:
        WebtoonScrollViewerFragment scrollViewerFragment = WebtoonScrollViewerFragment_.builder().build();
        scrollViewerFragment.setScrollViewerAdapter(new WebtoonScrollViewerAdapter(viewerActivity));
        scrollViewerFragment.setScaleFreeScrollViewListener(new ScrollViewerScaleFreeScrollViewListener(viewerActivity));
        scrollViewerFragment.setAutoScrollListener(new ScrollViewerAutoScrollListener(viewerActivity, scrollViewerFragment));
        viewerFragment = scrollViewerFragment;
        break;
    }
    return viewerFragment;
  }

  @Override
  public void addViewerAdvertisementView(String webtoonNickname) {
    // Advertisement views are added only for the scroll type; calls for the other types do
    // nothing.
    if (viewerFragmentType == ViewerFragmentType.scroll) {
      viewerFragment.addViewerAdvertisementView(webtoonNickname);
    }
  }

  private static final class ChattingViewerListenerImpl implements ChattingViewerFragment.ChattingViewerListener {

    private final ViewerActivity viewerActivity;

    private ChattingViewerListenerImpl(ViewerActivity viewerActivity) {
      this.viewerActivity = viewerActivity;
    }

    @Override
    public void toggleMenuBar() {
      // View.isShown is true only when the layout and all its ancestors are visible, so a hidden
      // parent also counts as hidden here.
      if (viewerActivity.getViewerTopMenuBarFragment().getViewerTopMenuLayout().isShown()) {
        viewerActivity.hideMenuBar();
      } else {
        viewerActivity.showMenuBar();
      }
    }

    @Override
    public void hideMenuBar() {
      viewerActivity.hideMenuBar();
    }

    @Override
    public void chattingEnd() {
    }

    @Override
    public void onAddChatting(int page, int totalPage) {
      // Example: with totalPage 50 the threshold is 40.0, so tracking runs on every added chat
      // from page 41 on. History is recorded for every added chat.
      if (page > (totalPage * 0.8)) {
        viewerActivity.trackViewEvent();
      }
      viewerActivity.addViewerHistory();
    }
  }

  private static final class MultiViewerListenerImpl implements MultiViewerFragment.MultiViewerListener {

    private final ViewerActivity viewerActivity;

    private final MultiViewerFragment multiViewerFragment;

    /**
     * This is the first nonzero page passed to onPageScrolled. It remains 0 until such a page
     * arrives and then serves as the baseline for the 80% distance check.
     */
    private int initailPage = 0;

    private MultiViewerListenerImpl(ViewerActivity viewerActivity, MultiViewerFragment multiViewerFragment) {
      this.viewerActivity = viewerActivity;
      this.multiViewerFragment = multiViewerFragment;
    }

    @Override
    public void onPageSelected(int page, int totalPage) {
      viewerActivity.getViewerBottomMenuBarFragment().updatePageSeekBarLayout(page, totalPage);
      viewerActivity.addViewerHistory();

      // Reaching the page equal to totalPage brings the menu bar up.
      if (page == totalPage) {
        viewerActivity.showMenuBar();
      }

      // Broadcasts the selected page under this action so that receivers registered for it can
      // load that page.
      Intent intent = new Intent("net.daum.android.webtoon.gui.viewer.multi.MultiFragment.load");
      intent.putExtra("page", page);
      viewerActivity.sendBroadcast(intent);
    }

    @Override
    public void onSwipeToRight() {
      // Swiping to the right moves to the left page, and vice versa below; both hide the menu bar.
      multiViewerFragment.selectLeftPage();
      viewerActivity.hideMenuBar();
    }

    @Override
    public void onSwipeToLeft() {
      multiViewerFragment.selectRightPage();
      viewerActivity.hideMenuBar();
    }

    @Override
    public void onSingleTap() {
      viewerActivity.toggleMenuBar();
    }

    @Override
    public void onPageScrolled(int page, int totalPage) {
      if (initailPage == 0) {
        initailPage = page;
      }

      // Example: with initialPage 3 and totalPage 20 the threshold is 16.0, so tracking fires at
      // page 20, which is 17 pages away.
      if (Math.abs(initailPage - page) > (totalPage * 0.8)) {
        viewerActivity.trackViewEvent();
      }
    }
  }

  private static final class PageViewerListenerImpl implements PageViewerFragment.PageViewerListener {

    private static final Logger logger = LoggerFactory.getLogger(PageViewerListenerImpl.class);

    private final ViewerActivity viewerActivity;

    /**
     * Makes the first onPageScrolled call skip menu bar handling; every later call shows or hides
     * the bar.
     */
    private boolean isInitialPage = true;

    private int initailPage = 0;

    private PageViewerListenerImpl(ViewerActivity viewerActivity) {
      this.viewerActivity = viewerActivity;
      this.isInitialPage = true;
    }

    @Override
    public void onPageSelected(int page, int totalPage) {
      if (initailPage == 0) {
        initailPage = page;
      }

      // This uses the same 80% check as the multi viewer, measured from the first nonzero selected
      // page.
      if (Math.abs(initailPage - page) > (totalPage * 0.8)) {
        viewerActivity.trackViewEvent();
      }

      viewerActivity.getViewerBottomMenuBarFragment().updatePageSeekBarLayout(page, totalPage);
      viewerActivity.addViewerHistory();

      // Outside run mode only the seek bar and history are updated. In run mode, page 1 loads the
      // previous episode and the page equal to totalPage loads the next.
      if (!viewerActivity.isRunMode()) {
        return;
      }
      if (page == 1) {
        viewerActivity.addPrevContents();
      } else if (page == totalPage) {
        viewerActivity.addNextContents();
      }
    }

    @Override
    public void onSwipeToRight(float initialMotionX, float swipeDistance) {
      logger.debug("onSwipeToRight");
    }

    @Override
    public void onSwipeToLeft(float initialMotionX, float swipeDistance) {
      logger.debug("onSwipeToLeft");
    }

    @Override
    public void onPageScrolled(int page, int totalPage) {
      if (isInitialPage) {
        isInitialPage = false;
      } else if (!viewerActivity.isTrackingPageSeekBar) {
        // Edges here are page 0 and totalPage - 1. The bar is shown at either edge and hidden in
        // between, unless isTrackingPageSeekBar is set.
        if (page == 0 || page == totalPage - 1) {
          viewerActivity.showMenuBar();
        } else {
          viewerActivity.hideMenuBar();
        }
      }
    }
  }

  private static final class PageViewerScaleFreeScrollViewListener extends ScaleFreeScrollView.SimpleScaleFreeScrollViewListener {

    private static final Logger logger = LoggerFactory.getLogger(PageViewerScaleFreeScrollViewListener.class);

    /**
     * 좌우 가장자리 터치 영역. 이 영역을 탭하면 메뉴바 대신 페이지를 넘김
     */
    private static final int TOUCH_EDGE_SIZE = 100;

    private final ViewerActivity viewerActivity;

    private final PageViewerFragment pageViewerFragment;

    private <T> PageViewerScaleFreeScrollViewListener(ViewerActivity viewerActivity,
                                                      PageViewerFragment<T> pageViewerFragment) {
      this.viewerActivity = viewerActivity;
      this.pageViewerFragment = pageViewerFragment;
    }

    @Override
    public void onSingleTap(ScaleFreeScrollView scaleFreeScrollView, float x, float y) {
      // Edge taps turn pages only while the page is unscaled. Example: with a width of 1080, x <
      // 100 goes left, x > 980 goes right, and anything else toggles the menu bar. Scaled pages
      // always toggle the bar.
      if (!pageViewerFragment.isScaled()) {
        if (x < TOUCH_EDGE_SIZE) {
          pageViewerFragment.selectLeftPage();
          return;
        }

        if (x > (scaleFreeScrollView.getWidth() - TOUCH_EDGE_SIZE)) {
          pageViewerFragment.selectRightPage();
          return;
        }
      }
      viewerActivity.toggleMenuBar();
    }

    @Override
    public void onDoubleTap(float newScaleFactor) {
      logger.debug("onDoubleTap");
      viewerActivity.hideMenuBar();
      setPageViewerScale(newScaleFactor);
    }

    private void setPageViewerScale(float newScaleFactor) {
      if (pageViewerFragment != null) {
        // Only a factor of exactly 1.0 counts as unscaled; any other factor marks the page as
        // scaled, which turns off edge-tap paging.
        pageViewerFragment.setScaled(newScaleFactor != 1.0f);
      }
    }

    @Override
    public void onScaleBegin() {
      viewerActivity.hideMenuBar();
    }

    @Override
    public void onScaleEnd(float newScaleFactor) {
      setPageViewerScale(newScaleFactor);
    }
  }

  /**
   * Keeps the screen on while auto-scroll runs and handles what happens where it stops.
   */
  private static final class ScrollViewerAutoScrollListener implements AutoScrollListener {

    private static final Logger logger = LoggerFactory.getLogger(ScrollViewerAutoScrollListener.class);

    private final ViewerActivity viewerActivity;

    private final ScrollViewerFragment scrollViewerFragment;

    private <T> ScrollViewerAutoScrollListener(ViewerActivity viewerActivity,
                                               ScrollViewerFragment<T> scrollViewerFragment) {
      this.viewerActivity = viewerActivity;
      this.scrollViewerFragment = scrollViewerFragment;
    }

    @Override
    public void onStartAutoScroll() {
      // 스크린 꺼지지 않도록 설정
      viewerActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      viewerActivity.hideMenuBar();
    }

    @Override
    public void onStopAutoScroll(AutoScroller autoScroller) {
      // In run mode, stopping at an edge in the scroll direction loads the adjacent episode. With
      // no adjacent episode, the menu bar and a toast appear. FLAG_KEEP_SCREEN_ON is cleared in
      // both branches.
      if (viewerActivity.isRunMode()) {
        // 스크린 꺼지도록 설정
        viewerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A stop at the top while moving downward, or at the bottom while moving upward, does
        // nothing even when an adjacent episode exists.
        if (scrollViewerFragment.isTop()) {
          if (viewerActivity.hasPrev()) {
            if (!autoScroller.isDownward()) {
              logger.debug("위로 정주행");
              viewerActivity.addPrevContents();
            }
          } else {
            viewerActivity.showMenuBar();
            CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_firstContentsMessage);
          }
        } else if (scrollViewerFragment.isBottom()) {
          if (viewerActivity.hasNext()) {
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
        // Outside run mode, stopping at either edge only shows the menu bar.
        if (scrollViewerFragment.isTop() || scrollViewerFragment.isBottom()) {
          viewerActivity.showMenuBar();
        }
        // 스크린 꺼지도록 설정
        viewerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }

    @Override
    public void scrollingTo(int page) {
      // Forwards each auto-scroll page step to the fragment.
      scrollViewerFragment.onAutoScrollerScrollTo(page);
    }
  }

  private static final class ScrollViewerScaleFreeScrollViewListener extends ScaleFreeScrollView.SimpleScaleFreeScrollViewListener {

    private static final Logger logger = LoggerFactory.getLogger(ScrollViewerScaleFreeScrollViewListener.class);

    /**
     * This is the first nonzero scrollY seen at a scroll state change and serves as the baseline
     * for the 80% tracking check.
     */
    private int initialScrollY = 0;

    /**
     * Caches the range from the latest state change for onScroll. It starts at 100, so onScroll
     * does nothing until a state change reports a range of 0.
     */
    private int scrollRangeY = 100;

    /**
     * Set once an adjacent episode is requested from onScroll or at an idle edge. onScroll then
     * stops requesting more; nothing in this class resets it.
     */
    private boolean isAddedContents = false;

    /**
     * Volatile because the TimerTask clears it on the Timer's background thread while gesture
     * callbacks read it on the UI thread.
     */
    private volatile boolean isRecentlyToasted = false;

    /**
     * A java.util.Timer runs its scheduled tasks on one background thread owned by this listener.
     */
    private final Timer toastTimer = new Timer();

    private final ViewerActivity viewerActivity;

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
    public void onScrollStateChanged(FreeScrollView view, int scrollState) {
      super.onScrollStateChanged(view, scrollState);
      // scrollState 0 = 스크롤 정지 상태
      logger.debug("onScrollStateChanged : SCROLL_STATE_IDLE = {}", scrollState == FreeScrollView.SCROLL_STATE_IDLE);

      // A scrollY of 0 leaves the baseline unset, so the first nonzero position seen becomes the
      // baseline.
      if (initialScrollY == 0) {
        initialScrollY = view.getScrollY();
      }
      scrollRangeY = view.getScrollRangeY();

      if (scrollState == FreeScrollView.SCROLL_STATE_IDLE) {
        // A range of 0 means the content fits without scrolling. That case is left to onScroll,
        // which reacts to drag direction instead.
        if (view.getScrollRangeY() > 0) {
          if (viewerActivity.isRunMode()) {
            if (onTop(view)) {
              if (viewerActivity.hasPrev()) {
                logger.debug("위로 정주행");
                viewerActivity.addPrevContents();
                isAddedContents = true;
              } else {
                viewerActivity.showMenuBar();
                CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_firstContentsMessage);
              }
            } else if (onBottom(view)) {
              if (viewerActivity.hasNext()) {
                logger.debug("아래로 정주행");
                viewerActivity.addNextContents();
                isAddedContents = true;
              } else {
                viewerActivity.showMenuBar();
                CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_lastContentsMessage);
              }
            }
          } else {
            if (onTop(view) || onBottom(view)) {
              viewerActivity.showMenuBar();
            }
          }
        }
      } else {
        // Any state other than idle hides the menu bar.
        viewerActivity.hideMenuBar();
      }

      // Checked on every state change, not only at idle. Example: with a baseline of 200 and a
      // range of 5000, tracking runs once scrollY passes 4200.
      if (Math.abs(view.getScrollY() - initialScrollY) > (view.getScrollRangeY() * 0.8)) {
        viewerActivity.trackViewEvent();
      }
    }

    private boolean onBottom(FreeScrollView view) {
      // Allows one pixel of tolerance: with a range of 5000, any scrollY of 4999 or more counts as
      // the bottom, and onTop accepts scrollY 0 or 1.
      return view.getScrollY() >= view.getScrollRangeY() - 1;
    }

    private boolean onTop(FreeScrollView view) {
      return view.getScrollY() <= 1;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      super.onScroll(e1, e2, distanceX, distanceY);
      // 스크롤 가능하지 않을때의 처리
      if (scrollRangeY == 0) {
        if (viewerActivity.isRunMode()) {
          if (!isAddedContents) {
            if (distanceY > 0) {
              if (viewerActivity.hasNext()) {
                logger.debug("아래로 정주행");
                viewerActivity.addNextContents();
                isAddedContents = true;
              } else {
                // Limits the end-of-content toast and menu bar to once per second while the user
                // keeps dragging.
                if (!isRecentlyToasted) {
                  viewerActivity.showMenuBar();
                  CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_lastContentsMessage);
                  isRecentlyToasted = true;
                  // Clears the flag 1000 ms later on the timer thread, allowing the next toast.
                  toastTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                      isRecentlyToasted = false;
                    }
                  }, 1000);
                }
              }
            } else if (distanceY < 0) {
              if (viewerActivity.hasPrev()) {
                logger.debug("위로 정주행");
                viewerActivity.addPrevContents();
                isAddedContents = true;
              } else {
                if (!isRecentlyToasted) {
                  viewerActivity.showMenuBar();
                  CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_firstContentsMessage);
                  isRecentlyToasted = true;
                  toastTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                      isRecentlyToasted = false;
                    }
                  }, 1000);
                }
              }
            }
          }
        }
      }
    }

    @Override
    public void onScaleBegin() {
      // Starting a pinch hides the menu bar; unlike the page viewer, no scaled state is tracked.
      viewerActivity.hideMenuBar();
    }
  }
}
