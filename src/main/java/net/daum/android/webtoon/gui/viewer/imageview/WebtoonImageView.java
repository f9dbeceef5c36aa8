/*
 * Shows one webtoon image inside the viewer. load() hands the image's URL to ViewerImageLoader,
 * and the shared listener moves loadingStatus through noImage, onLoading and onImage as the
 * request starts, fails, is cancelled or finishes. Views come from createWebtoonImageView, which
 * builds the injected subclass and, for movie images, adds a click that opens the video. onMeasure
 * sizes the view from the Image's width and height. A failed load swaps in a tappable reload icon,
 * and unload or detaching drops the bitmap so that load() can run again.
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
import android.view.ViewGroup;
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
public class WebtoonImageView extends ImageView implements HasImage {

	private static final Logger logger = LoggerFactory.getLogger(WebtoonImageView.class);

	/**
	 * Model the view displays and sizes itself from; set by createWebtoonImageView and filled in
	 * with the bitmap's size when its width is 0.
	 */
	public Image image;
	/**
	 * Filled by init_ in WebtoonImageView_, not by these constructors.
	 */
	@Pref
	protected GlobalSettings_ settings;
	@Bean
	protected ConnectivityUtils connectivityUtils;
	/**
	 * Optional; when set, it is told through addViewerHistory each time a load completes.
	 */
	private ViewerHistoryListener viewerHistoryListener;

	public enum LoadingStatus{
		noImage,onLoading,onImage
	}

	/**
	 * Held atomically so load() can claim the noImage to onLoading step with compareAndSet; the
	 * listener and clearImage move it on to onImage or back to noImage.
	 */
	protected AtomicReference<LoadingStatus> loadingStatus = new AtomicReference<LoadingStatus>(LoadingStatus.noImage);

	public WebtoonImageView(Context context) {
		super(context);
	}

	public WebtoonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebtoonImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewerHistoryListener(ViewerHistoryListener viewerHistoryListener) {
		this.viewerHistoryListener = viewerHistoryListener;
	}

	public static WebtoonImageView createWebtoonImageView(Context context, final Image image) {
		// Built through WebtoonImageView_ so that settings and connectivityUtils are filled in
		// before the view is used.
		final WebtoonImageView webtoonImageView = WebtoonImageView_.build(context);
		webtoonImageView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webtoonImageView.image = image;
		if("movie".equals(image.mediaType)){
			webtoonImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent mediaPlayerIntent = new Intent();
						mediaPlayerIntent.setAction(Intent.ACTION_VIEW);
						// Opens the movie URL as video; if startActivity throws, for example
						// because no app handles the intent, the error is logged and reported
						// rather than escaping the click.
						mediaPlayerIntent.setDataAndType(Uri.parse(image.getMovieUrl()), "video/*");
						webtoonImageView.getContext().startActivity(mediaPlayerIntent);
					} catch (Exception e) {
						logger.error(e.getMessage());
						MobileReportLibrary.getInstance().sendCrashReport(e,null);
					}
				}
			});
		}
		return webtoonImageView;
	}

	public Image getImage(){
		return image;
	}

	public void load(){
		// Starts a request only if the URL is not blank and the status is still noImage, so
		// repeated calls while loading or after success do nothing; a failed or cancelled load
		// resets to noImage, which is what lets the reload tap call this again.
		String url=image.getUrlByMediaType();
		if(StringUtils.isNotBlank(url)
				&& loadingStatus.compareAndSet(LoadingStatus.noImage, LoadingStatus.onLoading)){
			ViewerImageLoader.getInstance().displayImage(
					url, this, listener);
		}
	}

	public void unload(){
		// onLoading falls through to onImage, so after cancelling, clearImage still drops the
		// drawable and resets the status; in noImage nothing happens.
		switch (loadingStatus.get()){
			case onLoading:
				// cancel load task
				ViewerImageLoader.getInstance().cancelDisplayTask(this);
			case onImage:
				// unload image
				clearImage();
		}
	}

	public boolean imageLoadingCompleted(){
		return loadingStatus.get() == LoadingStatus.onImage;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if(image != null){
			int width = MeasureSpec.getSize(widthSpec);
			// Keeps the image's aspect ratio at the given width, multiplying before dividing: an
			// 800x2400 image at width 1080 gives 2400*1080/800 = 3240. With an unknown width of 0
			// the view is square, 1080x1080.
			int heigth = image.width > 0 ?  image.height * width/ image.width : width;
			setMeasuredDimension(width, heigth);
		}else {
			super.onMeasure(widthSpec, heightSpec);
		}
	}

	/**
	 * Recycles the loaded bitmap before detaching it. Resetting the status to noImage lets a later
	 * load() start again.
	 */
	protected void clearImage(){
		// remove old one
		try{
			Drawable drawable = getDrawable();
			// Recycles only when a load finished; during onLoading, as when unload falls through,
			// the drawable is just detached.
			if(drawable != null && drawable instanceof BitmapDrawable
					&& loadingStatus.get() == LoadingStatus.onImage){
				BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
				Bitmap bmp = bmpDrawable.getBitmap();
				if(bmp != null && !bmp.isRecycled()){
					bmp.recycle();
				}
			}
			// Runs whether or not anything was recycled, so a recycled bitmap is not left on the
			// view and the status goes back to noImage.
			setImageBitmap(null);
			//reset status
			loadingStatus.set(LoadingStatus.noImage);
		}catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the bitmap on detach; a reattached view shows nothing until load() is called
		// again.
		clearImage();
		super.onDetachedFromWindow();
	}

	/**
	 * Shown after a failed load: replaces the image with a centered reload icon and treats touches
	 * near the view's center as a tap that retries load().
	 */
	public void showRefreshButton(){
		try{
			setImageResource(R.drawable.viewer_image_reload);
			setScaleType(ScaleType.CENTER);
			// Center of the view as measured when the failure happened; the touch area is not
			// recomputed if the size changes later.
			final int width = getMeasuredWidth() / 2;
			final int height = getMeasuredHeight() / 2;
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						int x = (int) event.getX();
						int y = (int) event.getY();
						// A 300-pixel square around the center: for a 1080x1920 view, x must lie
						// between 390 and 690 and y between 810 and 1110, both bounds exclusive.
						boolean isWithinActionBoundary = x > (width-150) && x < (width+150) && y > (height-150) && y < (height+150);
						if(isWithinActionBoundary){
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									setPressed(true);
									break;
								case MotionEvent.ACTION_UP:
									setPressed(false);
									// load() acts on this tap only because onLoadingFailed already
									// reset the status to noImage.
									load();
									setClickable(false);
									break;
								case MotionEvent.ACTION_CANCEL:
									break;
								default:
									break;
							}
							// Touches inside the area are consumed; touches outside return false
							// so the view's other handlers still get them.
							return true;
						}else{
							setPressed(false);
						}
					} catch (Exception e) {
						logger.error("refresh button click error",e);
					}
					return false;
				}
			});
		}catch (Exception e){
			logger.error(e.getMessage());
		}
	}

	private ImageLoadingListener listener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String url, View view) {
			logger.debug("onLoadingStarted : {}", url);
		}

		@Override
		public void onLoadingFailed(String url, View view,
									FailReason failReason) {
			// Reset before the reload icon is shown so that its tap can pass load()'s
			// compareAndSet.
			loadingStatus.set(LoadingStatus.noImage);
			logger.debug("onLoadingFailed : url = {}, failReasonType = {}", url, failReason.getType());
			MobileReportLibrary.getInstance().sendCrashReport(failReason.getCause(),null);
			showRefreshButton();
		}

		@Override
		public void onLoadingCancelled(String url, View view) {
			loadingStatus.set(LoadingStatus.noImage);
			logger.debug("onLoadingCancelled");
		}

		@Override
		public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
			// Status becomes onImage so a later clearImage will recycle this bitmap; clearing the
			// touch listener turns off the reload area.
			loadingStatus.set(LoadingStatus.onImage);
			setScaleType(ScaleType.FIT_XY);
			setOnTouchListener(null);

			// An unknown size (width 0) is taken from the bitmap so that later measure passes can
			// keep its aspect ratio instead of falling back to a square.
			if (image.width == 0) {
				// size unknown; take it from the loaded bitmap
				image.width = loadedImage.getWidth();
				image.height = loadedImage.getHeight();
				invalidate();
			}

			if(viewerHistoryListener != null){
				viewerHistoryListener.addViewerHistory();
			}
		}
	};

	public LoadingStatus getLoadingStatus() {
		return loadingStatus.get();
	}

	/**
	 * Sets the state directly, bypassing the compareAndSet guard in load().
	 */
	public void setLoadingStatus(LoadingStatus loadingStatus) {
		this.loadingStatus.set(loadingStatus);
	}

}
