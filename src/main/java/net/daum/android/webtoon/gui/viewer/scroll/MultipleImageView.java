/*
 * A LinearLayout that holds one child view per adapter image and loads or unloads each child's
 * image according to a scroll position. Children are built from the adapter: a DataSetObserver
 * registered with it calls updateImageViews, which prepends, appends or rebuilds child views.
 * Image positions come from adding up each image's height scaled to this view's width. The scroll
 * methods turn a top Y into a current page, then load a window of pageHeight multiples around it
 * and unload children outside it.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.daum.android.webtoon.gui.viewer.HasImage;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.util.MathUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultipleImageView extends LinearLayout {
	/**
	 * Distance unit, in pixels, for the preload window; setPageHeight replaces it.
	 */
	private static final int DEFAULT_PRELOAD_PAGE_HEIGHT = 720;
	private static final int DEFAULT_MAX_PRELOAD_SIZE = 3;

	private final static Logger logger = LoggerFactory.getLogger(MultipleImageView.class);

	private int pageHeight = DEFAULT_PRELOAD_PAGE_HEIGHT;

	private DataSetObserver dataSetObserver;
	protected MultipleImageAdapter<?> adapter;
	/**
	 * The window reaches maxPreloadSize page heights above top and maxPreloadSize + 1 page heights
	 * below it.
	 */
	protected int maxPreloadSize = DEFAULT_MAX_PRELOAD_SIZE;

	public MultipleImageView(Context context) {
		super(context);
	}

	public MultipleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageHeight(int pageHeight) {
		logger.debug("pageHeight = {}", pageHeight);

		this.pageHeight = pageHeight;

	}

	public void setMaxPreloadSize(int maxPreloadSize) {
		this.maxPreloadSize = maxPreloadSize;
	}

	/**
	 * The observer is removed from the old adapter before the swap, so the old adapter no longer
	 * triggers rebuilds. A null adapter throws at registration. No children are built here; they
	 * appear once the adapter reports a change.
	 */
	public void setAdapter(MultipleImageAdapter adapter) {

		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}

		this.adapter = adapter;
		dataSetObserver = new ImageSetObserver();
		this.adapter.registerDataSetObserver(dataSetObserver);
	}

	public MultipleImageAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Registers again only when onDetachedFromWindow cleared the observer, so a setAdapter
		// call before attaching is not registered twice.
		if (this.adapter != null && dataSetObserver == null) {
			dataSetObserver = new ImageSetObserver();
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			dataSetObserver = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		logger.debug("onMeasure : getChildCount = {}", getChildCount());
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class ImageSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			super.onChanged();

			logger.debug("onChanged");
			updateImageViews();

		}
	}

	public HasImage getViewerContentAt(int i) {
		View view = getChildAt(i);
		if (view instanceof HasImage) {
			return (HasImage) view;
		} else {
			return null;
		}
	}

	/**
	 * Each child is unloaded before removal so its image is released, not just dropped.
	 */
	public void clearImageViews() {
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {

			HasImage viewerContent = getViewerContentAt(i);

			if (viewerContent != null) {
				viewerContent.unload();
			}

		}

		removeAllViews();
	}

	protected void unloadImageView(int position) {

		if (MathUtil.isBetween(position, 0, getChildCount())) {

			HasImage viewerContent = getViewerContentAt(position);

			if (viewerContent != null) {
				viewerContent.unload();
			}

		}
	}

	protected void loadImageView(int position) {
		logger.debug("loadImageView : {}/{}", position, getChildCount());

		if (MathUtil.isBetween(position, 0, getChildCount())) {

			HasImage viewerContent = getViewerContentAt(position);

			if (viewerContent != null) {
				viewerContent.load();
			} else {
				logger.debug("loadImageView null : {}", position);
			}

		}
	}

	/**
	 * Example: top 1000, pageHeight 720, maxPreloadSize 3 gives 1000 + 720 * 4 = 3880, lowered to
	 * getHeight() if the layout is shorter.
	 */
	private int getMaxPreloadPage(int top, int maxPreloadSize) {
		int preloadMaxY = top + pageHeight * (maxPreloadSize + 1);
		int endY = getHeight();
		preloadMaxY = Math.min(preloadMaxY, endY);

		return getCurrentPage(preloadMaxY);
	}

	/**
	 * Example: top 1000 with the defaults gives 1000 - 2160 = -1160, raised to 0, so page 0.
	 */
	private int getMinPreloadPage(int top, int maxPreloadSize) {
		int preloadMinY = top - pageHeight * maxPreloadSize;
		int startY = 0;
		preloadMinY = Math.max(preloadMinY, startY);

		return getCurrentPage(preloadMinY);
	}

	/**
	 * Needs a non-null adapter. Finds the first image whose cumulative bottom is below y. With
	 * scaled heights 500 and 800 and y 600, 500 is not past 600 but 1300 is, so the result is 1.
	 * An empty adapter gives 0.
	 */
	public int getCurrentPage(int y) {

		int position = 0;
		int totalPageHeight = 0;
		int contentWidth = getWidth();
		int count = adapter.getCount();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {

				Image image = adapter.getImage(i);
				int scaleHeight = image.getScaleHeight(contentWidth);
				totalPageHeight += scaleHeight;

				if (y < totalPageHeight) {
					position = i;
					break;
				}

				// Keeps the last index as the answer when y lies past every image.
				position = count - 1;
			}
		} else {
			position = 0;
		}

		return position;
	}

	public void loadImageOnScrollDown(int top) {
		int currentPage = getCurrentPage(top);
		int maxPreloadPage = getMaxPreloadPage(top, maxPreloadSize);

		// Scrolling down unloads every page above the current one; pages past the window are left
		// as they are.
		for (int i = currentPage - 1; i >= 0; --i) {
			unloadImageView(i);
		}

		for (int i = currentPage; i <= maxPreloadPage; ++i) {
			loadImageView(i);
		}
	}

	public void loadImageOnScrollUp(int top) {
		int totalPage = adapter.getCount();
		// Takes the page one pageHeight below top as the current page, unloads everything after
		// it, then loads upward to the window's start.
		int currentPage = getCurrentPage(top + pageHeight);
		int minPreloadPage = getMinPreloadPage(top, maxPreloadSize);

		for (int i = currentPage + 1; i < totalPage; ++i) {
			unloadImageView(i);
		}

		for (int i = currentPage; i >= minPreloadPage; --i) {
			loadImageView(i);
		}
	}

	public void loadImageOnScrollStop(int top) {
		int totalPage = adapter.getCount();
		int currentPage = getCurrentPage(top);
		int minPreloadPage = getMinPreloadPage(top, maxPreloadSize);
		int maxPreloadPage = getMaxPreloadPage(top, maxPreloadSize);

		logger.debug("loadImageOnScrollStop : {} ~ {}", minPreloadPage, maxPreloadPage);

		// The current page is requested before any unloading or neighbor loading; the neighbors
		// below are loaded before those above.
		loadImageView(currentPage);

		for (int i = maxPreloadPage + 1; i < totalPage; ++i) {
			unloadImageView(i);
		}

		for (int i = minPreloadPage - 1; i >= 0; --i) {
			unloadImageView(i);
		}

		for (int i = currentPage + 1; i <= maxPreloadPage; ++i) {
			loadImageView(i);
		}

		for (int i = currentPage - 1; i >= minPreloadPage; --i) {
			loadImageView(i);
		}

	}

	/**
	 * Sum of scaled heights of the images before position. Zero or less gives 0, and a position
	 * past the end gives the total height.
	 */
	public int getImageY(int position) {
		int imageY = 0;
		int contentWidth = getWidth();
		int count = adapter.getCount();
		if (count > 0) {
			for (int i = 0; i < position && i < count; ++i) {

				Image image = adapter.getImage(i);
				int scaleHeight = image.getScaleHeight(contentWidth);
				imageY += scaleHeight;
			}
		} else {
			imageY = 0;
		}

		return imageY;
	}

	public void updateImageViews() {

		if (getChildCount() > 0) {
			// Compares the adapter positions of the first and last child images to detect images
			// added before or after the shown range.
			int firstImagePosition = adapter.getImagePosition(getViewerContentAt(0).getImage());
			int lastPosition = adapter.getImagePosition(getViewerContentAt(getChildCount() - 1).getImage());
			if (firstImagePosition > 0) {
				// Example: first child at position 3, so views for 0, 1 and 2 are inserted at
				// child indexes 0, 1 and 2, ahead of the existing ones.
				addImageViews(0, firstImagePosition);
			} else if (lastPosition >= 0 && lastPosition < adapter.getCount() - 1) {
				addImageViews(lastPosition + 1, adapter.getCount());
			} else {
				// 사용 중이던 이미지 안 쪽에서 수정이 발생했다면 남겨둬야 하나?

				clearImageViews();
				addImageViews(0, adapter.getCount());
				invalidate();
			}
		} else {
			clearImageViews();
			addImageViews(0, adapter.getCount());
			invalidate();
		}
		logger.debug("updateImageViews : {}", getChildCount());
	}

	private void addImageViews(int start, int end) {
		logger.debug("addImageViews {} ~ {}", start, end);

		for (int i = start; i < end; ++i) {

			Image image = adapter.getImage(i);
			// The adapter position is also used as the child index.
			addImageView(image, i);

		}
	}

	private void addImageView(final Image image, int position) {
		View view = adapter.getView(image);
		// A null view is logged and skipped, so no child is added for that image.
		if (view != null) {
			addView(view, position);
		} else {
			logger.error("adapter returns null");
		}
	}

}
