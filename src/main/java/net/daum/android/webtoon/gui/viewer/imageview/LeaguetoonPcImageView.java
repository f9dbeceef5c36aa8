/*
 * Builds on WebtoonImageView to show a viewer image through LeaguetoonViewerImageLoader instead of
 * ViewerImageLoader, with the loading callbacks supplied by the caller through
 * setImageLoadingListener. The factory follows the mobile view's: injected subclass, full-parent
 * layout and a video-opening tap for movie items. load and unload drive the inherited
 * loadingStatus in the same order as the mobile view, and showRefreshButton adds a toast on each
 * retry and catches an OutOfMemoryError raised while setting up the reload icon.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.util.CustomToastUtils;

import org.androidannotations.annotations.EView;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EView
public class LeaguetoonPcImageView extends WebtoonImageView {
	private static final Logger logger = LoggerFactory.getLogger(LeaguetoonPcImageView.class);
	
    /**
     * Supplied from outside; while it is null load starts no display task.
     */
    private ImageLoadingListener listener;
	public LeaguetoonPcImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LeaguetoonPcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LeaguetoonPcImageView(Context context) {
        super(context);
    }

	public void setImageLoadingListener(ImageLoadingListener listener) {
        this.listener = listener;
    }

	public static LeaguetoonPcImageView createLeaguetoonPcImageView(Context context, final Image image) {
	    final LeaguetoonPcImageView leaguetoonPcImageView = LeaguetoonPcImageView_.build(context);
	    leaguetoonPcImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	    leaguetoonPcImageView.image = image;
	    if ("movie".equals(image.mediaType)) {
	        leaguetoonPcImageView.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                Intent intent = new Intent();
	                intent.setAction(Intent.ACTION_VIEW);
	                intent.setDataAndType(Uri.parse(image.getMovieUrl()), "video/*");
	                leaguetoonPcImageView.getContext().startActivity(intent);
	            }
	        });
	    }
	    
	    return leaguetoonPcImageView;
	}

    @Override
    public void load() {
        String url = image.getUrlByMediaType();
        // The status becomes onLoading before the listener check, so with no listener nothing
        // loads and later load calls do nothing until something sets it back to noImage.
        if (StringUtils.isNotBlank(url) && loadingStatus.compareAndSet(LoadingStatus.noImage, LoadingStatus.onLoading)) {
            if (listener != null) {
                LeaguetoonViewerImageLoader.getInstance().displayImage(url, this, listener);
            }
        }
    }
    
    @Override
    public void unload() {
        // onLoading falls through, so the pending task on LeaguetoonViewerImageLoader is cancelled
        // before clearImage runs.
        switch (loadingStatus.get()) {
            case onLoading:
                LeaguetoonViewerImageLoader.getInstance().cancelDisplayTask(this);
            case onImage:
                clearImage();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void showRefreshButton() {
        try {
            setImageResource(R.drawable.viewer_image_reload);
            setScaleType(ScaleType.CENTER);
            // The centre is fixed from the measured size at call time, with the same 300x300 pixel
            // hit square as the mobile view, e.g. x from 391 to 689 when the view is 1080 wide.
            final int width = getMeasuredWidth() / 2;
            final int height = getMeasuredHeight() / 2;
            setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean  consumeEvent = false;
                        try {
                            int x = (int)event.getX();
                            int y = (int)event.getY();
                            boolean eventOnRefreshButton = x > width - 150 && x < width + 150 && y > height - 150 && y < height + 150;
                            if (eventOnRefreshButton) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN :
                                        setPressed(true);
                                        break;
                                    case MotionEvent.ACTION_UP :
                                        setPressed(false);
                                        // A toast appears on each release inside the square,
                                        // before load retries; the retry proceeds only if the
                                        // status has returned to noImage.
                                        CustomToastUtils.showAtBottom(getContext(), R.string.viewer_leaguetoonImageLoadingFailed_text);
                                        load();
                                        setClickable(false);
                                        break;
                                }
                                consumeEvent = true;
                            } else {
                                setPressed(false);
                            }
                        } catch (Exception e) {
                            logger.error("refresh button click error", e);
                        }
                        return consumeEvent;
                    }
                });
        } catch (OutOfMemoryError e) {
            // The error becomes a toast instead of propagating; if it is thrown before
            // setOnTouchListener, no hit area is installed.
            CustomToastUtils.showAtBottom(getContext(), getContext().getString(R.string.viewer_memory_exception_message));
        }
    }
}
