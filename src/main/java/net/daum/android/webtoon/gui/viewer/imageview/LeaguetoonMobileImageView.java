/*
 * Shows one viewer image in a view that fills its parent's width and takes its height from the
 * image's aspect ratio, loading the bitmap through the shared ViewerImageLoader. Instances come
 * from createLeaguetoonMobileImageView, which builds the injected subclass and, for movie items,
 * adds a tap that opens the video. load, unload, clearImage and the callbacks in listener all move
 * one atomic loadingStatus between noImage, onLoading and onImage, and load only starts a display
 * task when it wins the switch from noImage to onLoading. A failed load puts up a reload icon
 * whose touch area calls load again, and detaching from the window clears the bitmap.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.atomic.AtomicReference;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.HasImage;
import net.daum.android.webtoon.gui.viewer.ViewerHistoryListener;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.mf.report.MobileReportLibrary;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EView
public class LeaguetoonMobileImageView extends ImageView implements HasImage {

	private static final Logger logger = LoggerFactory.getLogger(LeaguetoonMobileImageView.class);

	/**
	 * Filled in by LeaguetoonMobileImageView_.init_ along with connectivityUtils; instances made
	 * with the plain constructors of this class get neither.
	 */
	@Pref
	protected GlobalSettings_ settings;
	@Bean
	protected ConnectivityUtils connectivityUtils;

    /**
     * Set directly by the factory; load dereferences it without a check, while onMeasure falls
     * back to the default measuring when it is null.
     */
    public Image image;
    private ViewerHistoryListener viewerHistoryListener;
    public enum LoadingStatus {noImage, onLoading, onImage};
    /**
     * Failure, cancellation and clearImage each set this back to noImage, which is the only state
     * from which load will start a new display task.
     */
    protected final AtomicReference<LoadingStatus> loadingStatus = new AtomicReference<LoadingStatus>(LoadingStatus.noImage);
	
	public LeaguetoonMobileImageView(Context context) {
        super(context);
    }

    public LeaguetoonMobileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaguetoonMobileImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setViewerHistoryListener(ViewerHistoryListener viewerHistoryListener) {
		this.viewerHistoryListener = viewerHistoryListener;
	}
    
    public static LeaguetoonMobileImageView createLeaguetoonMobileImageView(Context context, final Image image) {
        final LeaguetoonMobileImageView leaguetoonMobileImageView = LeaguetoonMobileImageView_.build(context);
        leaguetoonMobileImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        leaguetoonMobileImageView.image = image;
        if ("movie".equals(image.mediaType)) {
            leaguetoonMobileImageView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(image.getMovieUrl()), "video/*");
                    leaguetoonMobileImageView.getContext().startActivity(intent);
                }
            });
        }
        
        return leaguetoonMobileImageView;
    }
    
	@Override
	public Image getImage() {
		return image;
	}
	
    @Override
    public void load() {
        String url = image.getUrlByMediaType();
        // The URL check runs first, so a blank URL starts nothing and never moves the status away
        // from noImage; a second call while onLoading or onImage fails the compareAndSet and does
        // nothing.
        if (StringUtils.isNotBlank(url) && loadingStatus.compareAndSet(LoadingStatus.noImage, LoadingStatus.onLoading)) {
            ViewerImageLoader.getInstance().displayImage(url, this, listener);
        }
    }

	@Override
	public void unload() {
		// onLoading has no break, so after cancelling the pending task it also runs clearImage;
		// there the status is still onLoading, so nothing is recycled, but the drawable is nulled
		// and the status reset to noImage. noImage needs no work.
		switch (loadingStatus.get()) {
            case onLoading:
                ViewerImageLoader.getInstance().cancelDisplayTask(this);
            case onImage:
            	clearImage();
                break;
	        default :
				break;
		}
	}
	
	@Override
	public boolean imageLoadingCompleted() {
		return loadingStatus.get() == LoadingStatus.onImage;
	}
	    
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (image != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer arithmetic keeps the image's aspect ratio at the offered width: a 720x1280
			// image at width 1080 gives 1280*1080/720 = 1920. While image.width is 0 the view is
			// measured square.
			int height = image.width > 0 ? (image.height * width) / image.width : width;
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
    }
	/**
	 * image 사용 중지시 memory leak을 위해 recycler 호출해서 clear Image를 한다.
	 * onDetachedFromWindow노출뷰 범위를 벗어나 뷰가 사라질때 자동으로 감지해서 clearImage()호출한다.
	 */
	protected void clearImage() {
		try{
			Drawable drawable = this.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable
					&& loadingStatus.get() == LoadingStatus.onImage) {
		        final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		        final Bitmap bitmap = bitmapDrawable.getBitmap();
		        if (bitmap != null && !bitmap.isRecycled()) {
	            	 bitmap.recycle();
				}
			}
			// Runs whether or not anything was recycled, so the view stops drawing the old bitmap
			// and load can start again; an exception thrown earlier skips this and leaves the
			// status unchanged.
			this.setImageBitmap(null);
			loadingStatus.set(LoadingStatus.noImage);
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	   }

	@Override
	protected void onDetachedFromWindow() {
		// Clearing before the super call releases the bitmap each time the view leaves the window.
		clearImage();
		super.onDetachedFromWindow();
	}
	
	private final ImageLoadingListener listener = new ImageLoadingListener() {
	    
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			logger.debug("onLoadingStarted : {}", imageUri);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Going back to noImage first lets a later tap on the reload icon pass load's
			// compareAndSet. The failure cause is sent to the report library with null extra data.
			loadingStatus.set(LoadingStatus.noImage);
			logger.debug("onLoadingFailed : url = {}, failReasonType = {}", imageUri, failReason.getType());
			MobileReportLibrary.getInstance().sendCrashReport(failReason.getCause(), null);
			showRefreshButton();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		    logger.debug("onLoadingComplete : {}", imageUri);
			loadingStatus.set(LoadingStatus.onImage);
			// FIT_XY stretches the bitmap over the box onMeasure computed, and removing the touch
			// listener drops any reload hit area left by an earlier failure.
			setScaleType(ScaleType.FIT_XY);
			setOnTouchListener(null);
            // A width of 0 means the model had no size, so the bitmap's own size is stored for
            // later measure passes to use in the aspect-ratio formula.
            if (image.width == 0) {
				image.width = loadedImage.getWidth();
				image.height = loadedImage.getHeight();
                invalidate();
            }
            // History is recorded only after a successful load.
            if (viewerHistoryListener != null) {
                viewerHistoryListener.addViewerHistory();
            }
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			loadingStatus.set(LoadingStatus.noImage);
			logger.debug("onLoadingCancelled");
		}
	};

	public void showRefreshButton() {
		setImageResource(R.drawable.viewer_image_reload);
		setScaleType(ScaleType.CENTER);
		// The centre is taken from the measured size at the time of this call, so the hit area
		// does not follow later size changes.
		final int width = getMeasuredWidth() / 2;
		final int height = getMeasuredHeight() / 2;
    	setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean  consumeEvent = false;
					try {
						int x = (int)event.getX();
						int y = (int)event.getY();
						// The hit area is a 300x300 pixel square around that centre with exclusive
						// bounds: for a 1080x1600 view the centre is (540, 800), so x must be 391
						// to 689 and y 651 to 949.
						boolean eventOnRefreshButton = x > width - 150 && x < width + 150 && y > height - 150 && y < height + 150;
						if (eventOnRefreshButton) {
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN :
									LeaguetoonMobileImageView.this.setPressed(true);
									break;
								case MotionEvent.ACTION_UP :
									LeaguetoonMobileImageView.this.setPressed(false);
									// The retry proceeds only if the status is noImage, as
									// onLoadingFailed left it.
									load();
									setClickable(false);
									break;
							}
							consumeEvent = true;
						} else {
							// Touches outside the square clear the pressed state and are not
							// consumed, so other handlers still receive them.
							LeaguetoonMobileImageView.this.setPressed(false);
						}
					} catch (Exception e) {
						logger.error("refresh button click error", e);
					}
					return consumeEvent;
				}
			});
	}

    public LoadingStatus getLoadingStatus() {
        return loadingStatus.get();
    }

    /**
     * Sets the status directly, bypassing the compareAndSet guard that load relies on.
     */
    public void setLoadingStatus(LoadingStatus loadingStatus) {
        this.loadingStatus.set(loadingStatus);
    }
    
}
