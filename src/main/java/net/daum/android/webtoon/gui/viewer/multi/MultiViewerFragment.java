/*
 * Hosts a swipe-aware ViewPager built in code and drives it through a MultiViewerAdapter, which
 * may be set before or after the view exists. Page numbers taken from or handed to callers are
 * 1-based, while the pager works with 0-based indexes. Swipe and tap gestures from the pager,
 * along with page selection and scroll events, are forwarded to one MultiViewerListener.
 */
package net.daum.android.webtoon.gui.viewer.multi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.ViewerFragment;
import net.daum.android.webtoon.model.ViewerPage;
import net.daum.android.webtoon.util.CustomToastUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MultiViewerFragment<T> extends ViewerFragment<T> {

	public static final int VIEW_PAGER_SCROLL_FACTOR = 0;
	public static final String VIEW_PAGER_TAG = "viewPager";
	private static final Logger logger = LoggerFactory.getLogger(MultiViewerFragment.class);
	public static final int DEFAULT_OFF_SCREEN_PAGE_LIMIT = 1;
	protected MultiViewerListener multiViewerListener;
	protected ViewPagerCustomSwipe viewPager;
	protected MultiViewerAdapter<T, ?> adapter;

	public void setMultiViewerListener(MultiViewerListener multiViewerListener) {
		this.multiViewerListener = multiViewerListener;
	}

	public interface MultiViewerListener extends ViewPagerCustomSwipe.OnSwipeGestureListener {
		public void onPageSelected(int position, int count);

		public void onPageScrolled(int position, int count);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The pager gets a process-unique id, so the adapter's fragments have a container to
		// attach to, and a tag, so onViewCreated can find it again if the field is empty.
		viewPager = new ViewPagerCustomSwipe(getActivity());
		viewPager.setId(generateViewId());
		viewPager.setTag(VIEW_PAGER_TAG);
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewPager.setScrollDurationFactor(VIEW_PAGER_SCROLL_FACTOR);

		return viewPager;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (viewPager == null) {
			viewPager = (ViewPagerCustomSwipe) view.findViewWithTag(VIEW_PAGER_TAG);
		}
		// An adapter set before the view existed was only stored; it is attached here.
		if (adapter != null) {
			setMultiViewerAdapter(adapter);
		}

		init();
	}

	private void init() {
		// The gesture listener is copied into the pager at this point, whereas the page callbacks
		// below read multiViewerListener anew each time.
		viewPager.setOnSwipeGestureListener(multiViewerListener);

        // 화면 밖에 유지할 페이지 수는 5초 뒤에 지정
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(DEFAULT_OFF_SCREEN_PAGE_LIMIT);
            }
        }, 5000);

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (multiViewerListener != null) {
					// For example, index 0 is reported as page 1, together with the current count.
					int page = indexToPage(position);
					multiViewerListener.onPageSelected(page, getCount());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (multiViewerListener != null) {
					int page = indexToPage(position);
					multiViewerListener.onPageScrolled(page, getCount());
				}
			}
		});
	}

	public void setMultiViewerAdapter(MultiViewerAdapter<T, ?> adapter) {
		this.adapter = adapter;
		if (viewPager != null) {
			viewPager.setAdapter(adapter);
		}
	}

	public void selectPage(int page) {
		selectPage(page, false);
	}

	/**
	 * page is 1-based; with 5 items, page 6 maps to index 5, which lies outside 0..4, so nothing
	 * happens.
	 */
	public void selectPage(int page, boolean smoothScroll) {

		if (viewPager != null) {
			int index = pageToIndex(page);
			if (isBetween(index, 0, getCount() - 1)) {
				viewPager.setCurrentItem(index, smoothScroll);
			}
		}
	}

	public int getCount() {
		return adapter.getCount();
	}

	public void selectLeftPage() {
		int index = viewPager.getCurrentItem();
		if (index > 0) {
			int nextIndex = index - 1;
			viewPager.setCurrentItem(nextIndex);
		}
	}

	public void selectRightPage() {
		int index = viewPager.getCurrentItem();

		// 마지막 페이지에서 보여주는 toast 메시지
		if (index == getCount() - 1) {
			CustomToastUtils.showAtBottom(getActivity(), R.string.viewer_lastPageAlert_message);
		}

		if (index < getCount() - 1) {
			int nextIndex = index + 1;
			viewPager.setCurrentItem(nextIndex);
		}
	}

	@Override
	public void clear() {
		if (adapter != null) {
			// Null data and a null list make the adapter's count 0, which empties the pager.
			adapter.setData(null, null);
		}
	}

	protected void setData(T t, ArrayList<ViewerPage> viewerPages, int startPage, boolean hasNext) {
		// The base class receives no page list here; the pages go only to the adapter, and when
		// there is no adapter an error is merely logged.
		super.setData(t, null, startPage);
		if (adapter != null) {
			adapter.setData(t, viewerPages);
		} else {
			logger.error("adapter must not null");
		}
	}

	public int getCurrentPage() {
		// Falls back to page 1 while there is no pager.
		return viewPager != null ? indexToPage(viewPager.getCurrentItem()) : 1;
	}

	private static int pageToIndex(int page) {
		return page - 1;
	}

	private static int indexToPage(int i) {
		return i + 1;
	}

	private static boolean isBetween(int i, int min, int max) {
		return min <= i && i <= max;
	}

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	public static int generateViewId() {
		// Compare-and-set loop: if another thread changed the counter between the get and the set,
		// it retries. Returned ids run from 1 to 0x00FFFFFF, and after 0x00FFFFFF is handed out
		// the counter goes back to 1.
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
