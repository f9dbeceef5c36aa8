/*
 * Loads the child images one after another from the top, starting each only after the one before
 * it has finished. loadImageOnScrollStop ignores scrollY, resets the shared seq counter to 0 and
 * starts the chain; children already showing their image are skipped at once, and the listener
 * attached to each child advances seq when a load completes. Status values on each child track
 * started, failed, cancelled and finished loads, and a failure shows the child's refresh button.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.daum.android.webtoon.gui.viewer.imageview.LeaguetoonPcImageView;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonImageView;
import net.daum.android.webtoon.util.MathUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaguetoonMultiplePcImageView extends MultipleImageView {

    public LeaguetoonMultiplePcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaguetoonMultiplePcImageView(Context context) {
        super(context);
    }

    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonMultiplePcImageView.class);

    @Override
    public void loadImageOnScrollStop(int scrollY) {
        seq = 0;
        loadImageViewSequentially(seq);
    }

    /**
     * Index of the child the chain is working on, shared by loadImageOnScrollStop and the listener
     * callbacks.
     */
    private int seq;

    private void loadImageViewSequentially(int index) {
        logger.debug("loadImageViewSequentially : {}/{}", index, getChildCount());
        try {

            // The chain ends once seq leaves the range isBetween accepts for the child count, or
            // at a child with no viewer content.
            if (MathUtil.isBetween(index, 0, getChildCount())) {
                // A child that is not a LeaguetoonPcImageView throws ClassCastException, which the
                // catch below logs, ending the chain.
                LeaguetoonPcImageView viewerContent = (LeaguetoonPcImageView) getViewerContentAt(index);
                if (viewerContent != null) {
                    viewerContent.setImageLoadingListener(listener);
                    // Only children not yet in the onImage state are loaded; an already loaded
                    // child is passed over by recursing to the next index.
                    if (viewerContent.getLoadingStatus() != WebtoonImageView.LoadingStatus.onImage) {
                        viewerContent.load();
                    } else {
                        seq++;
                        loadImageViewSequentially(seq);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("loadImageViewSequentially Error : {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Every callback casts the view and swallows any exception, so a view of another type or a
     * null argument does nothing beyond the logging already done.
     */
    private final ImageLoadingListener listener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String url, View view) {
            try {
                ((LeaguetoonPcImageView) view).setLoadingStatus(WebtoonImageView.LoadingStatus.onLoading);
                logger.debug("ImageLoadingListener onLoadingStarted : {}", url);
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason failReason) {
            try {
                // A failed load marks the child noImage, shows its refresh button and does not
                // advance seq, so the chain stops here until loadImageOnScrollStop restarts it.
                logger.debug("ImageLoadingListener onLoadingFailed : url = {}, failReasonType = {}", url, failReason.getType());
                ((LeaguetoonPcImageView) view).setLoadingStatus(WebtoonImageView.LoadingStatus.noImage);
                ((LeaguetoonPcImageView) view).showRefreshButton();
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
            try {
                logger.debug("ImageLoadingListener onLoadingComplete : {}", url);
                // Clears the child's touch listener, stores the bitmap's pixel size on the child's
                // image, and invalidates this view so it redraws with the real size.
                view.setOnTouchListener(null);
                ((LeaguetoonPcImageView) view).setLoadingStatus(WebtoonImageView.LoadingStatus.onImage);
                ((LeaguetoonPcImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                ((LeaguetoonPcImageView) view).image.width = loadedImage.getWidth();
                ((LeaguetoonPcImageView) view).image.height = loadedImage.getHeight();
                invalidate();

                // Only a successful load moves the chain on to the next child.
                seq++;
                loadImageViewSequentially(seq);
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadingCancelled(String url, View view) {
            try {
                // A cancelled load marks the child noImage and, like a failure, leaves seq
                // unchanged.
                logger.debug("ImageLoadingListener onLoadingCancelled");
                ((LeaguetoonPcImageView) view).setLoadingStatus(WebtoonImageView.LoadingStatus.noImage);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Does nothing, so no index is released through this method.
     */
    @Override
    protected void unloadImageView(int index) {
    }

}
