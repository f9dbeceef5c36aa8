/*
 * Shows an adapter's images as stacked child views and keeps only those near the scroll position
 * loaded. Page positions come from summing each image's height scaled to this view's width, so
 * getCurrentPage, getImageY and the preload bounds share that layout, while pageHeight and
 * maxPreloadSize set how far ahead and behind loading reaches. The scroll-down, scroll-up and
 * scroll-stop handlers load pages inside that window and unload pages outside it, each in its own
 * order. A DataSetObserver on the adapter rebuilds or extends the children through
 * updateImageViews when the data changes, and it is dropped and re-registered as the view detaches
 * and attaches.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import net.daum.android.webtoon.gui.viewer.HasImage;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.util.MathUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaguetoonMultipleMobileImageView extends MultipleImageView {

    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonMultipleMobileImageView.class);

    public LeaguetoonMultipleMobileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LeaguetoonMultipleMobileImageView(Context context) {
        super(context);
    }
    
    /* ===================================================
     * Adapter
     * =================================================== */
    private DataSetObserver dataSetObserver;
    protected MultipleImageAdapter<?> adapter;
    
    private static final int DEFAULT_PRELOAD_PAGE_HEIGHT = 720;
    /**
     * Height in pixels of one preload step; the window reaches maxPreloadSize steps above scrollY
     * and one step more below it.
     */
    private int pageHeight = DEFAULT_PRELOAD_PAGE_HEIGHT;
    private static final int DEFAULT_MAX_PRELOAD_SIZE = 3;
    protected int maxPreloadSize = DEFAULT_MAX_PRELOAD_SIZE;
    
    @Override
    public void setPageHeight(int pageHeight) {
        logger.debug("pageHeight = {}", pageHeight);
        this.pageHeight = pageHeight;
    }
    
    @Override
    public void setMaxPreloadSize(int maxPreloadSize) {
        this.maxPreloadSize = maxPreloadSize;
    }

    @Override
    public void setAdapter(MultipleImageAdapter adapter) {
        // Unregisters the observer from the previous adapter so that adapter no longer drives this
        // view; the new adapter must not be null, since it is dereferenced right away.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.dataSetObserver = new ImageSetObserver();
        this.adapter.registerDataSetObserver(dataSetObserver);
    }
    
    @Override
    public MultipleImageAdapter getAdapter() {
        return adapter;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only when detach cleared the observer, so an adapter set while attached is
        // not registered twice.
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

    private class ImageSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            logger.debug("onChanged");
            updateImageViews();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        logger.debug("onMeasure : getChildCount = {}", getChildCount());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void clearImageViews() {
        // Unloads every child before all of them are removed.
        for (int i = 0, j = getChildCount(); i < j; i++) {
            HasImage viewerContent = getViewerContentAt(i);
            if (viewerContent != null) {
                viewerContent.unload();
            }
        }
        removeAllViews();
    }

    @Override
    protected void unloadImageView(int index) {
        // Indexes that isBetween rejects against 0 and the child count are skipped, as are
        // children without viewer content.
        if (MathUtil.isBetween(index, 0, getChildCount())) {
            HasImage viewerContent = getViewerContentAt(index);
            if (viewerContent != null) {
                viewerContent.unload();
            }
        }
    }
    
    @Override
    protected void loadImageView(int index) {
        logger.debug("loadImageView : {}/{}", index, getChildCount());
        if (MathUtil.isBetween(index, 0, getChildCount())) {
            HasImage viewerContent = getViewerContentAt(index);
            if (viewerContent != null) {
                viewerContent.load();
            } else {
                logger.debug("loadImageView null : {}", index);
            }
        }
    }

    private int getMaxPreloadPage(int scrollY, int maxPreloadSize) {
        // Lower edge of the window: e.g. scrollY 0, pageHeight 720 and maxPreloadSize 3 give 2880,
        // clamped to this view's height before being turned into a page index.
        int maxPreloadPage = scrollY + pageHeight * (maxPreloadSize + 1);
        return getCurrentPage(Math.min(maxPreloadPage, getHeight()));
    }

    private int getMinPreloadPage(int scrollY, int maxPreloadSize) {
        // Upper edge: scrollY 3000 with the same values gives 840, and a result below 0 is clamped
        // to 0.
        return getCurrentPage(Math.max(scrollY - pageHeight * maxPreloadSize, 0));
    }
    
    @Override
    public int getCurrentPage(int scrollY) {
        // Walks cumulative scaled heights and returns the first image whose bottom lies past
        // scrollY, e.g. heights 1000, 800, 1200 and scrollY 1500 give 1. A scrollY past the total
        // gives the last index, and an empty adapter gives 0.
        int imageHeight = 0;
        int imageWidth = getWidth();
        int count = adapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Image image = adapter.getImage(i);
                imageHeight += image.getScaleHeight(imageWidth);

                if (scrollY < imageHeight) {
                    return i;
                }
            }
            return count - 1;
        }
        return 0;
    }

    @Override
    public void loadImageOnScrollDown(int scrollY) {
        int currentPage = getCurrentPage(scrollY);
        int maxPreloadPage = getMaxPreloadPage(scrollY, maxPreloadSize);

        // Scrolling down releases every page above the current one and loads the current page
        // through the lower preload bound; pages further below are left as they are.
        for (int i = currentPage - 1; i >= 0; i--) {
            unloadImageView(i);
        }
        for (int i = currentPage; i <= maxPreloadPage; i++) {
            loadImageView(i);
        }
    }

    @Override
    public void loadImageOnScrollUp(int scrollY) {
        int imageCount = adapter.getCount();
        // Starts from the page one pageHeight below scrollY, at the bottom of the screen, so that
        // lower visible image stays loaded while every page below it is released.
        int currentPage = getCurrentPage(scrollY + pageHeight);
        int minPreloadPage = getMinPreloadPage(scrollY, maxPreloadSize);

        for (int i = currentPage + 1; i < imageCount; i++) {
            unloadImageView(i);
        }
        for (int i = currentPage; i >= minPreloadPage; i--) {
            loadImageView(i);
        }
    }
    
    @Override
    public void loadImageOnScrollStop(int scrollY) {
        int imageCount = adapter.getCount();
        int currentPage = getCurrentPage(scrollY);
        int minPreloadPage = getMinPreloadPage(scrollY, maxPreloadSize);
        int maxPreloadPage = getMaxPreloadPage(scrollY, maxPreloadSize);

        logger.debug("loadImageOnScrollStop : {} ~ {}", minPreloadPage, maxPreloadPage);
        // The current page is loaded before its neighbours; then pages outside the window are
        // released on both sides, and the rest of the window is filled below and then above.
        loadImageView(currentPage);

        for (int i = maxPreloadPage + 1; i < imageCount; i++) {
            unloadImageView(i);
        }
        for (int i = minPreloadPage - 1; i >= 0; i--) {
            unloadImageView(i);
        }
        for (int i = currentPage + 1; i <= maxPreloadPage; i++) {
            loadImageView(i);
        }
        for (int i = currentPage - 1; i >= minPreloadPage; i--) {
            loadImageView(i);
        }
    }

    @Override
    public int getImageY(int index) {        
        // Sums the scaled heights of the images before index, e.g. heights 1000 and 800 give 1800
        // for index 2. An index past the count gives the total height, and index 0 or an empty
        // adapter gives 0.
        int imageHeight = 0;
        int imageWidth = getWidth();
        int imageCount = adapter.getCount();
        if (imageCount > 0) {
            for (int i = 0; i < index && i < imageCount; i++) {
                Image image = adapter.getImage(i);
                imageHeight += image.getScaleHeight(imageWidth);
            }
        } else {
            imageHeight = 0;
        }
        return imageHeight;
    }

    @Override
    public void updateImageViews() {
        // Compares the adapter positions of the first and last child images to tell prepends and
        // appends from other changes.
        if (getChildCount() > 0) {
            int startIndex = adapter.getImagePosition(getViewerContentAt(0).getImage());
            int endIndex = adapter.getImagePosition(getViewerContentAt(getChildCount() - 1).getImage());

            // Images inserted before the first child: e.g. children showing positions 3..7 get
            // positions 0..2 added at child indexes 0..2, keeping the order.
            if (startIndex > 0) {
                addImageViews(0, startIndex);
            } else if (endIndex >= 0 && endIndex < adapter.getCount() - 1) {
                addImageViews(endIndex + 1, adapter.getCount());
            } else {
                // Any other change, such as removals or edits inside the range, unloads and
                // rebuilds all children.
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

    private void addImageViews(int startIndex, int endIndex) {
        logger.debug("addImageViews {} ~ {}", startIndex, endIndex);

        // endIndex is exclusive, and each view is inserted at its adapter position i.
        for (int i = startIndex; i < endIndex; i++) {
            Image image = adapter.getImage(i);
            addImageView(image, i);
        }
    }

    private void addImageView(Image image, int index) {
        View view = adapter.getView(image);
        // A null view is only logged, so that position gets no child.
        if (view != null) {
            addView(view, index);
        } else {
            logger.error("adapter returns null");
        }
    }

}
