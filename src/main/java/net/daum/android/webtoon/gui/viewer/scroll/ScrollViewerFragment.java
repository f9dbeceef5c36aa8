/*
 * Builds a vertically scrolling image viewer as a scroll view holding a layout that stacks the
 * image view and a footer layout, either inflated from a given resource or built in code, then
 * looks each part up by tag in ensureList to wire listeners, the auto-scroller and the adapter.
 * Scroll requests are posted to the main thread; when the views are gone, the target is kept in
 * needScroll, scrollX and scrollY and applied in onViewCreated. After a scroll settles, the image
 * view is asked to load images for the resting Y and the scroll bar is moved to match. setData
 * records where the previous first and last images sit in the incoming list before passing it on.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.daum.android.webtoon.gui.viewer.ViewerFragment;
import net.daum.android.webtoon.gui.viewer.view.FreeScrollView;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Image;
import net.daum.mf.report.MobileReportLibrary;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 스크롤 뷰로 구성된 뷰어의 기반 Fragment<br/>
 * <ul>
 * <ui>
 * {@link ScaleFreeScrollView}, {@link #viewerLayout}, {@link MultipleImageView}, {@link #footerLayout} 구조의 스크롤 뷰로 구성.
 * </ui>
 * <ui>
 * 위와 같이 구성된 scrollView, layout, imageView 가 각각 자신의 id/tag 를 가지고 있어야함. ( {@link #VIEWER_LAYOUT_TAG}, {@link #MULTIPLE_IMAGE_VIEW_TAG} 등등. )
 * 별도로 지정된 xml 을 사용하지 않으면 기본값으로 생성된 view 가 리턴됨.
 * </ui>
 * <ui>
 * {@link MultipleImageView}를 사용하여 이미지를 구성함.
 * {@link #adapter}는 {@link MultipleImageView}에 등록되며, {@link MultipleImageView} {@link ArrayList<Image>}를 관리.
 * </ui>
 * <ui>
 * {@link #requestLoadImageOnScrollY()}에서 적절히 시점을 판단하여 이미지를 로딩시켜줘야함. ( {@link MultipleImageView} 내부적으로 보여지는 이미지들을 판단하여 로딩)
 * </ui>
 * <ui>
 * footer 들은 {@link #footerLayout}에 등록됨.
 * </ui>
 * </ul>
 */
public abstract class ScrollViewerFragment<T> extends ViewerFragment<T> {
    private static final Logger logger = LoggerFactory.getLogger(ScrollViewerFragment.class);

    protected static final float TOUCH_TOP_BOTTOM_OFFSET_RATE = 0.35f;
    /**
     * Speed handed to autoScroller.start by resumeAutoScroll; startAutoScroll takes its speed from
     * the caller instead.
     */
    public static final int AUTO_SCROLL_PER_SECOND = 180;

    /**
     * Final, so it outlives view recreation; ensureList hands it the current scroll view each time
     * the views are wired.
     */
    public final AutoScroller autoScroller = new AutoScroller();
    private AutoScrollListener autoScrollListener;

    public static final String SCALE_FREE_SCROLL_VIEW_TAG = "scaleFreeScrollView";
    public static final String VIEWER_LAYOUT_TAG = "viewerLayout";
    public static final String MULTIPLE_IMAGE_VIEW_TAG = "multipleImageView";
    public static final String FOOTER_LAYOUT_TAG = "footerLayout";

    /**
     * Runnables posted here run on the UI thread after the current message, so scroll calls from
     * any thread touch views safely and after pending work.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected MultipleImageAdapter adapter;
    protected MultipleImageView multipleImageView;
    protected LinearLayout viewerLayout;
    protected LinearLayout footerLayout;
    public ScaleFreeScrollView scaleFreeScrollView;
    private ScaleFreeScrollView.ScaleFreeScrollViewListener viewerListener;
    protected Context context;
    /**
     * Pending scroll: set when a scroll is requested while the views are missing, consumed and
     * cleared in onViewCreated.
     */
    private boolean needScroll;
    private int scrollX;
    private int scrollY;
    /**
     * Full display height in pixels, refreshed on configuration change; together with
     * statusBarHeight it sets the scroll-bar range.
     */
    private int viewerHeight;
    /**
     * Stays 0 when the platform dimen is not found.
     */
    private int statusBarHeight;
    /**
     * 0 means onCreateView builds the default view tree in code.
     */
    private final int layoutResourceId;
    /**
     * Position of the previous first image in the latest list passed to setData, or -1;
     * nextBottomImageIndex is the same for the previous last image.
     */
    protected int prevTopImageIndex;
    protected int nextBottomImageIndex;

    public ScrollViewerFragment() {
        this(0);
    }

    public ScrollViewerFragment(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * The listener is also kept in a field so ensureList can pass it on again once a scroll view
     * exists.
     */
    public void setAutoScrollListener(AutoScrollListener autoScrollListener) {
        this.autoScrollListener = autoScrollListener;
        if (autoScroller != null) {
            autoScroller.setAutoScrollListener(autoScrollListener);
        }
    }

    public void setScaleFreeScrollViewListener(ScaleFreeScrollView.ScaleFreeScrollViewListener viewerListener) {
        this.viewerListener = viewerListener;
    }

    /**
     * Before the views exist the adapter is only stored; ensureList re-runs this method to attach
     * it.
     */
    public void setScrollViewerAdapter(MultipleImageAdapter adapter) {
        this.adapter = adapter;
        if (multipleImageView != null) {
            multipleImageView.setAdapter(adapter);
        }
    }

    /**
     * Returns at once after the scroll view is found, so wiring happens once per view lifetime;
     * onCreateView leaves the field null so the first call still runs. A missing tag or wrong view
     * type throws, which is reported and logged, leaving fields partly set.
     */
    protected void ensureList() {
        if (scaleFreeScrollView != null) {
            return;
        }

        // getView is null before onCreateView returns, making the call a no-op then.
        View root = getView();
        if (root != null) {
            try {
                scaleFreeScrollView = (ScaleFreeScrollView) root.findViewWithTag(SCALE_FREE_SCROLL_VIEW_TAG);
                // These checks keep views already assigned by the code-built tree in onCreateView.
                if (viewerLayout == null) {
                    viewerLayout = (LinearLayout) root.findViewWithTag(VIEWER_LAYOUT_TAG);
                }
                if (multipleImageView == null) {
                    multipleImageView = (MultipleImageView) root.findViewWithTag(MULTIPLE_IMAGE_VIEW_TAG);
                }
                if (footerLayout == null) {
                    footerLayout = (LinearLayout) root.findViewWithTag(FOOTER_LAYOUT_TAG);
                }

                scaleFreeScrollView.setScaleFreeScrollViewListener(getDefaultScaleFreeScrollViewListener());
                scaleFreeScrollView.setOnSizeChangeListener(new ScaleFreeScrollView.OnSizeChangeListener() {
                    @Override
                    public void onSizeChanged(int w, int h, int oldw, int oldh) {
                        // Keeps the image view's page height equal to the visible height, e.g.
                        // after rotation.
                        multipleImageView.setPageHeight(scaleFreeScrollView.getHeight());
                    }
                });
                autoScroller.setScaleFreeScrollView(scaleFreeScrollView);
                if (autoScrollListener != null) {
                    autoScroller.setAutoScrollListener(autoScrollListener);
                }
                if (adapter != null) {
                    // Clearing the field first and calling the setter replays the assignment so
                    // the adapter reaches the now-found image view.
                    MultipleImageAdapter adapterForSet = this.adapter;
                    this.adapter = null;
                    setScrollViewerAdapter(adapterForSet);
                }
            } catch (Exception e) {
                MobileReportLibrary.getInstance().sendCrashReport(e, null);
                logger.error(e.getMessage());
            }
        }
    }

    /**
     * On idle it syncs the scroll bar and loads images at the resting Y; on touch down it syncs
     * the bar. Calling super forwards every event to viewerListener.
     */
    protected ScaleFreeScrollView.ScaleFreeScrollViewListener getDefaultScaleFreeScrollViewListener() {
        return new ScaleFreeScrollView.SimpleScaleFreeScrollViewListener(viewerListener) {
            @Override
            public void onScrollStateChanged(FreeScrollView view, int scrollState) {
                // 0 : 스크롤 정지 상태
                if (scrollState == FreeScrollView.SCROLL_STATE_IDLE) {
                    syncViewerScrollBarPosition();
                    // Only the scroll view is checked here; multipleImageView is assumed present
                    // alongside it.
                    if (ScrollViewerFragment.this.scaleFreeScrollView != null) {
                        multipleImageView.loadImageOnScrollStop(scaleFreeScrollView.getScrollY());
                    }
                }
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onDown() {
                syncViewerScrollBarPosition();
                super.onDown();
            }

        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context comes from onAttach, which the fragment lifecycle runs before onCreate.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        viewerHeight = metrics.heightPixels;
        // Looks up the platform dimen by name; an identifier of 0 means not found, leaving
        // statusBarHeight at 0.
        int statusBarResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarResourceId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the display height is refreshed; the status bar height keeps its onCreate value.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        viewerHeight = metrics.heightPixels;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        try {
            // A resource layout must tag its views with the four tag constants so ensureList can
            // find them.
            if (layoutResourceId != 0) {
                rootView = inflater.inflate(layoutResourceId, container, false);
            } else {
                scaleFreeScrollView = new ScaleFreeScrollView(getActivity());
                scaleFreeScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                scaleFreeScrollView.setTag(SCALE_FREE_SCROLL_VIEW_TAG);

                viewerLayout = new LinearLayout(getActivity());
                viewerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewerLayout.setTag(VIEWER_LAYOUT_TAG);

                multipleImageView = new MultipleImageView(getActivity());
                multipleImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                multipleImageView.setOrientation(LinearLayout.VERTICAL);
                multipleImageView.setTag(MULTIPLE_IMAGE_VIEW_TAG);

                footerLayout = new LinearLayout(getActivity());
                footerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerLayout.setOrientation(LinearLayout.VERTICAL);
                footerLayout.setTag(FOOTER_LAYOUT_TAG);

                // The image view is added before the footer, so footers follow the images inside
                // viewerLayout.
                scaleFreeScrollView.addView(viewerLayout);
                viewerLayout.addView(multipleImageView);
                viewerLayout.addView(footerLayout);

                rootView = scaleFreeScrollView;
                // ensureList looks the scroll view up by tag and attaches its listeners.
                scaleFreeScrollView = null;
            }
        } catch (Exception e) {
            rootView = inflater.inflate(layoutResourceId, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Each step has its own try so a wiring failure does not skip the pending scroll
            // attempt.
            ensureList();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        try {
            // Applies a scroll requested while no view existed, using the stored X and Y.
            if (needScroll) {
                logger.debug("scrollToWithoutAnimation : {}, {}", scrollX, scrollY);
                scaleFreeScrollView.stopScroll();
                scaleFreeScrollView.scrollTo(scrollX, scrollY);
                multipleImageView.loadImageOnScrollStop(scrollY);
                needScroll = false;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing these makes later posted scroll calls store a pending target instead of
        // touching dead views, and lets ensureList wire the next view tree; the adapter field is
        // kept.
        scaleFreeScrollView = null;
        viewerLayout = null;
        multipleImageView = null;
        footerLayout = null;
        super.onDestroyView();
    }

    public int getContentViewWidth() {
        // Each size getter returns 0 while its view is missing or not yet laid out.
        return viewerLayout == null ? 0 : viewerLayout.getWidth();
    }

    public int getContentViewHeight() {
        return viewerLayout == null ? 0 : viewerLayout.getHeight();
    }

    public int getImageContentViewHeight() {
        return multipleImageView == null ? 0 : multipleImageView.getHeight();
    }

    @Override
    public void clear() {
        if (multipleImageView != null) {
            multipleImageView.clearImageViews();
        }
    }

    /**
     * Posting to the scroll view runs after its queued layout work so getImageY sees laid-out
     * positions; nothing is stored when the views are missing.
     */
    public void scrollToImageIndex(final int index) {
        try {
            if (scaleFreeScrollView != null && multipleImageView != null) {
                scaleFreeScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToWithoutAnimation(scaleFreeScrollView.getScrollX(), multipleImageView.getImageY(index));
                    }
                });
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * If both views exist it jumps, loads images at y and syncs the bar; otherwise it stores x and
     * y for onViewCreated. The check runs inside the posted runnable, so it sees view state at run
     * time.
     */
    public void scrollToWithoutAnimation(final int x, final int y) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scaleFreeScrollView != null && multipleImageView != null) {
                    try {
                        logger.debug("scrollToWithoutAnimation : {}, {}", x, y);
                        scaleFreeScrollView.stopScroll();
                        scaleFreeScrollView.scrollTo(x, y);
                        multipleImageView.loadImageOnScrollStop(y);
                        needScroll = false;
                        syncViewerScrollBarPosition();
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                } else {
                    try {
                        needScroll = true;
                        scrollX = x;
                        scrollY = y;
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Offsets from the current position; with no scroll view nothing happens and nothing is
     * stored.
     */
    public void scrollByWithoutAnimation(int dx, int dy) {
        try {
            if (scaleFreeScrollView != null) {
                scrollToWithoutAnimation(scaleFreeScrollView.getScrollX() + dx, scaleFreeScrollView.getScrollY() + dy);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public int getCurrentImageIndex() {
        // Page lookup is left to the image view at the current scroll Y; 0 when either view is
        // missing.
        return (multipleImageView == null || scaleFreeScrollView == null) ? 0
                : multipleImageView.getCurrentPage(scaleFreeScrollView.getScrollY());
    }

    public int getCurrentImageIndex(int startImageIndex, int endImageIndex) {
        // Result is relative to startImageIndex: page 7 with start 5 gives 2, and a page before
        // start gives a negative value.
        return (multipleImageView == null || scaleFreeScrollView == null) ? 0
                : multipleImageView.getCurrentPage(scaleFreeScrollView.getScrollY()) - startImageIndex;
    }

    // 뷰어 높이에 대한 현재 위치.
    public double getRelativeScrollY() {
        // Divides by the whole viewerLayout height, footers included.
        return scaleFreeScrollView != null ? (double) scaleFreeScrollView.getScrollY() / getContentViewHeight() : 0;
    }

    // 전체 이미지 높이에 대한 현재 위치.
    public double getRelativeScrollYInImageContents() {
        // Divides by the image view height only, the inverse of relativeScrollTo's Y.
        return scaleFreeScrollView != null ? (double) scaleFreeScrollView.getScrollY() / getImageContentViewHeight() : 0;
    }

    // 디바이스 상단에 매칭 위치.
    public double getRelativeScrollYOnDeviceTop() {
        // Denominator is the scroll-bar range: with content 10000, display 1920 and status bar 60
        // it is 8140, so scrollY 4070 gives 0.5. scrollByScrollBar inverts this.
        return scaleFreeScrollView != null ? (double) scaleFreeScrollView.getScrollY() / (getContentViewHeight() - viewerHeight + statusBarHeight) : 0;
    }

    /**
     * Fraction of the way through images start..end: endY is the top of the image after end.
     * Before startY gives 0, past endY gives 1, equal bounds give 0. E.g. startY 1000, endY 3000,
     * scrollY 2000 gives 0.5. Both views must exist.
     */
    public double getRelativeScrollY(int startImageIndex, int endImageIndex) {
        double relateveScrollY = 0;

        int startY = multipleImageView.getImageY(startImageIndex);
        int endY = multipleImageView.getImageY(endImageIndex + 1);
        int currentY = scaleFreeScrollView.getScrollY();

        if (currentY >= startY) {
            if (endY < currentY) {
                relateveScrollY = 1;
            } else if (startY != endY) {
                relateveScrollY = (double) (currentY - startY) / (double) (endY - startY);
            }
        }

        return relateveScrollY;
    }

    /**
     * X scales by content width and Y by image height only, so relativeY 0.25 with 8000 px of
     * images scrolls to 2000.
     */
    public void relativeScrollTo(final float relativeX, final float relativeY) {
        if (scaleFreeScrollView != null) {

            scaleFreeScrollView.post(new Runnable() {
                @Override
                public void run() {
                    int x = (int) (relativeX * getContentViewWidth());
                    int y = (int) (relativeY * getImageContentViewHeight());
                    scrollToWithoutAnimation(x, y);
                }
            });
        }
    }

    /**
     * Inverse of getRelativeScrollYOnDeviceTop: 0.5 with a range of 8140 gives Y 4070. The pending
     * branch stores only Y, so a later restore reuses the last stored X.
     */
    public void scrollByScrollBar(final float relativeY) {
        try {
            if (scaleFreeScrollView != null) {
                scaleFreeScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int y = (int) (relativeY * ((getContentViewHeight() - viewerHeight) + statusBarHeight));
                        if (scaleFreeScrollView != null && multipleImageView != null) {
                            scaleFreeScrollView.stopScroll();
                            scaleFreeScrollView.scrollTo(scaleFreeScrollView.getScrollX(), y);
                            multipleImageView.loadImageOnScrollStop(y);
                            needScroll = false;
                            syncViewerScrollBarPosition();
                        } else {
                            needScroll = true;
                            scrollY = y;
                        }
                    }
                });
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public void addFooterView(View view) {
        // Footer changes are dropped while footerLayout is missing.
        if (footerLayout != null && view != null) {
            footerLayout.addView(view);
        }
    }

    public void removeAllFooterViews() {
        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.removeAllViews();
        }
    }

    /**
     * Needs the scroll view; restarts auto-scroll only when it was running downward.
     */
    protected void afterView() {
        scaleFreeScrollView.setVerticalScrollBarEnabled(false);
        if (isAutoScrolling() && autoScroller.isDownward()) {
            resumeAutoScroll();
        }
    }

    public void resumeAutoScroll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Restarts from the current Y toward the bottom of the scroll range, or toward 0
                // when not downward.
                int from = scaleFreeScrollView.getScrollY();
                int to = autoScroller.isDownward() ? scaleFreeScrollView.getScrollRangeY() : 0;
                autoScroller.start(from, to, ScrollViewerFragment.AUTO_SCROLL_PER_SECOND);
            }
        });
    }

    public void stopAutoScroll() {
        logger.debug("stopAutoScroll");
        if (autoScroller != null) {
            autoScroller.stop();
        }
    }

    public boolean isAutoScrolling() {
        return autoScroller != null && autoScroller.isScrolling();
    }

    /**
     * View.FOCUS_UP scrolls to the top; any other direction scrolls to the bottom. The scroll view
     * must exist.
     */
    public void startAutoScroll(int direction, int scrollPerSecond) {
        if (autoScroller != null) {
            int from = scaleFreeScrollView.getScrollY();
            int to = (direction == View.FOCUS_UP) ? 0 : scaleFreeScrollView.getScrollRangeY();
            autoScroller.start(from, to, scrollPerSecond);
        }
    }

    /**
     * Does not move the view itself; it loads images for y, or when views are gone records y so
     * onViewCreated scrolls there.
     */
    public void onAutoScrollerScrollTo(int y) {
        if (scaleFreeScrollView != null && multipleImageView != null) {
            multipleImageView.loadImageOnScrollStop(y);
            needScroll = false;
        } else {
            needScroll = true;
            scrollY = y;
        }
    }

    @Override
    public void pause() {
        stopAutoScroll();
    }

    /**
     * 추가된 이미지 목록을 받아와서 기존과 올바르게 중복되도록 갱신
     *
     * @param data  webtoon 정보
     * @param todos 추가된 이미지 목록
     * @param page  전체중 현재 위치
     */
    @Override
    public void setData(T data, ArrayList<Image> todos, int page) {
        // Both indices are computed from the adapter's current contents before super.setData runs.
        prevTopImageIndex = getPrevTopImageIndex(todos);
        nextBottomImageIndex = getNextBottomImageIndex(todos);

        super.setData(data, todos, page);
    }

    /**
     * 기존연재분에 앞뒤로 더 감지되었을 때 경우의 기존 첫 번째 이미지 인덱스
     *
     * @param newImages 새로운 이미지목록
     * @return 기존 첫이미지의 인덱스
     */
    private int getPrevTopImageIndex(ArrayList<Image> newImages) {
        // -1 when the new list is empty or null, the adapter is empty, or the old first image is
        // absent; matching uses Image equality. E.g. 3 means three images now come before it.
        // adapter must be non-null.
        return !CollectionUtils.isEmpty(newImages) && adapter.getCount() > 0 ? newImages.indexOf(adapter.getImage(0)) : -1;
    }

    /**
     * 기존연재분에 앞뒤로 더 감지되었을 때 경우의 기존 마지막 이미지 인덱스
     *
     * @param newImages 새로운 이미지목록
     * @return 기존 마지막이미지의 인덱스
     */
    private int getNextBottomImageIndex(ArrayList<Image> newImages) {
        // Same for the previous last image, searched from the end so the last match wins.
        return !CollectionUtils.isEmpty(newImages) && adapter.getCount() > 0 ? newImages.lastIndexOf(adapter.getImage(adapter.getCount() - 1)) : -1;
    }

    @Override
    public int getTotalCount() {
        // A fixed constant, not derived from the adapter.
        return 1000000;
    }

    /**
     * Top 이냐
     *
     * @return
     */
    public boolean isTop() {
        // Counts as top within 5 px of 0; isBottom likewise within 5 px of the scroll range. Both
        // are false with no scroll view.
        return (scaleFreeScrollView != null && scaleFreeScrollView.getScrollY() < 5);
    }

    /**
     * Bottom 이냐
     *
     * @return
     */
    public boolean isBottom() {
        return (scaleFreeScrollView != null && scaleFreeScrollView.getScrollY() >= scaleFreeScrollView.getScrollRangeY() - 5);
    }

    public void syncViewerScrollBarPosition() {
        try {
            // Any exception from the update is logged at debug level and swallowed.
            viewerScrollBarView.setScrollBarY(getRelativeScrollYOnDeviceTop());
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }
    }

    @Override
    public void setRunMode(boolean isRunning) {
        // The flag is ignored; the only effect is removing the footers.
        removeAllFooterViews();
    }

    public void setScalable(boolean isSaclable) {
        // The scroll view must exist.
        scaleFreeScrollView.setScalable(isSaclable);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void addChatting(boolean isChatting, boolean isNextChatting) {
        // Always throws; this viewer has no next-chat support.
        throw new UnsupportedOperationException("스크롤 뷰어에서는 다음 채팅을 지원하지 않습니다.");
    }

    protected abstract void createFooterViews(T data);

    public void requestLoadImageOnScrollY() {
        // Loads for the current scroll Y, and only when both views exist.
        if (multipleImageView != null && scaleFreeScrollView != null) {
            multipleImageView.loadImageOnScrollStop(scaleFreeScrollView.getScrollY());
        }
    }
}
