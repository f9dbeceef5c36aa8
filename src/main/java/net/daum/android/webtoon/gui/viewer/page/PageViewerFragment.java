/*
 * Hosts a ViewPager for a paged viewer and converts between 1-based page numbers and pager
 * indexes, which run in reverse when the viewer type is not in order. The pager is built in code
 * with a fresh view id and a tag, and the adapter can be supplied before or after the view exists.
 * The pager starts invisible, and view posts to the main thread to select the requested page
 * before showing it. A PageViewerListener receives swipe gestures, selections as page numbers and
 * raw scroll positions.
 */
package net.daum.android.webtoon.gui.viewer.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.daum.android.webtoon.gui.viewer.SwipeGestureDetector;
import net.daum.android.webtoon.gui.viewer.ViewerFragment;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 지정된 Page를 볼 수 있는 기능을 제공한다.
 */
public abstract class PageViewerFragment<T> extends ViewerFragment<T> {
    private final static Logger logger = LoggerFactory.getLogger(PageViewerFragment.class);

    /**
     * Used in onViewCreated to find the pager when the field was not set by onCreateView.
     */
    public static final String VIEW_PAGER_TAG = "viewPager";
    public static final int DEFAULT_OFF_SCREEN_PAGE_LIMIT = 2;
    /**
     * Shared by all instances and starting at 1, so a generated id is never 0.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected ViewPagerWithSwipe viewPager;
    protected PageViewerAdapter<T, ?> adapter;
    private Webtoon.ViewerType viewerType;
    /**
     * Set from outside, and setScalable consumes it by refreshing the adapter once and clearing
     * it.
     */
    private boolean scaled;

    private PageViewerListener pageViewerListener;

    public void setPageViewerListener(PageViewerListener pageViewerListener) {
        this.pageViewerListener = pageViewerListener;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public boolean isScaled() {
        return this.scaled;
    }


    public boolean isLastPage() {
        // Page numbers are 1-based, so in either order the last page number equals the count.
        return getCurrentPage() == getCount();
    }

    public int getCurrentPage() {
        int page = 1;

        try {
            // Any exception here, for example while viewerType or the adapter is still null,
            // leaves the default page 1.
            page = indexToPage(viewPager.getCurrentItem(), getCount(), viewerType.inOrder());
        } catch (Exception e) {

        }

        return page;
    }

    public void selectLeftPage() {
        final int index = viewPager.getCurrentItem();
        // These move by index, so screen direction stays fixed while the page number rises or
        // falls with the viewer order, and the edges at 0 and getCount()-1 are never passed.
        if (index > 0) {
            viewPager.setCurrentItem(index - 1);
        }
    }

    public void selectRightPage() {
        final int index = viewPager.getCurrentItem();
        if (index < getCount() - 1) {
            viewPager.setCurrentItem(index + 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPagerWithSwipe(getActivity());
        // FragmentStatePagerAdapter adds page fragments to the container by its id, so the pager
        // needs a unique one.
        viewPager.setId(generateViewId());
        viewPager.setTag(PageViewerFragment.VIEW_PAGER_TAG);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }

    /**
     * view(page)가 호출되기 전에 호출 될 수 있다.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers a view not built by onCreateView above, which must then carry VIEW_PAGER_TAG for
        // this lookup to succeed.
        if (viewPager == null) {
            viewPager = (ViewPagerWithSwipe) view.findViewWithTag(VIEW_PAGER_TAG);
        }

        // An adapter set before the view existed is attached to the pager only now.
        if (adapter != null) {
            setPageViewerAdapter(adapter);
        }

        init();
    }

    private void init() {
        // Hidden until view has selected the starting page.
        viewPager.setVisibility(View.INVISIBLE);
        viewPager.setOnSwipeGestureListener(pageViewerListener);
        // The off-screen limit is raised to 2 only after 5 seconds, and until then ViewPager keeps
        // its default of one page on each side.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(DEFAULT_OFF_SCREEN_PAGE_LIMIT);
            }
        }, 5 * 1000);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (pageViewerListener != null) {
                    // The position is reported as a reading-order page. For example, with 10 pages
                    // not in order, position 0 is page 10.
                    final int page = indexToPage(position, getCount(), viewerType.inOrder());
                    pageViewerListener.onPageSelected(page, getCount());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageViewerListener != null) {
                    // Unlike onPageSelected, this passes the raw pager position, not a page
                    // number.
                    pageViewerListener.onPageScrolled(position, getCount());
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    public void setPageViewerAdapter(PageViewerAdapter<T, ?> adapter) {
        this.adapter = adapter;
        if (viewPager != null) {
            // setAdapter runs only once a pager exists, and the stored adapter is attached later
            // in onViewCreated.
            viewPager.setAdapter(adapter);
        }
    }

    public void selectPage(int page) {
        selectPage(page, false);
    }

    public void selectPage(int page, boolean smoothScroll) {
        if (viewPager != null) {
            // Out-of-range pages are ignored. For example, page 0 in order gives index -1 and
            // nothing moves.
            final int index = pageToIndex(page, getCount(), viewerType.inOrder());
            if (isBetween(index, 0, getCount() - 1)) {
                viewPager.setCurrentItem(index, smoothScroll);
            }
        }
    }

    public int getCount() {
        // Requires an adapter to have been set, because there is no null check.
        return adapter.getCount();
    }

    @Override
    public void view(final int page) {
        logger.debug("view : page = {}", page);

        // Posted to the main looper so selection and showing run on the UI thread whatever thread
        // calls view, and afterViewCompleted follows only after the pager is visible.
        handler.post(new Runnable() {
            @Override
            public void run() {
                selectPage(page);
                viewPager.setVisibility(View.VISIBLE);
                afterViewCompleted();
            }
        });
    }

    @Override
    public void clear() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // With null images the base adapter counts 0 pages and drops every fragment in
            // getItemPosition.
            adapter.setData(null, null, null);
        }
    }

    protected void setData(T data, ArrayList<Image> images, int row, Webtoon.ViewerType viewerType) {
        super.setData(data, images, row);
        if (adapter != null) {
            // viewerType is recorded only together with an adapter, and the page and index
            // conversions in this class read it.
            this.viewerType = viewerType;
            adapter.setData(data, images, viewerType);
            adapter.notifyDataSetChanged();
        } else {
            logger.error("adapter must not null");
        }
    }

    private static int pageToIndex(int page, int size, boolean inOrder) {
        return inOrder ? page - 1 : size - page;
    }

    private static int indexToPage(int index, int size, boolean inOrder) {
        // With size 10 not in order, index 0 is page 10 and index 9 is page 1. In order, the page
        // is simply the index plus one.
        return inOrder ? index + 1 : size - index;
    }

    private static boolean isBetween(int target, int start, int end) {
        return start <= target && target <= end;
    }

    /**
     * Retries until compareAndSet succeeds, so concurrent callers never receive the same value,
     * and ids stay within 24 bits.
     */
    public static int generateViewId() {
        int result, newValue;
        do {
            result = sNextGeneratedId.get();
            newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        } while (!sNextGeneratedId.compareAndSet(result, newValue));
        return result;
    }

    public void setScalable(boolean isSaclable) {

        // Only the adapter's current front fragment receives the new setting directly.
        if (adapter != null) {
            ((WebtoonPageViewerAdapter) adapter).currentFragment.setScalable(isSaclable);

            // When scaled was set, the whole adapter is refreshed once so every page goes back
            // through getItemPosition, and then the flag is reset.
            if (isScaled()) {
                adapter.notifyDataSetChanged();
                setScaled(false);
            }
        }
    }

    /**
     * Extends the swipe listener so that one object can be given both to the pager's gesture
     * detector and to the page callbacks.
     */
    public interface PageViewerListener extends SwipeGestureDetector.OnSwipeGestureListener {
        void onPageSelected(int page, int count);

        void onPageScrolled(int position, int count);
    }
}
