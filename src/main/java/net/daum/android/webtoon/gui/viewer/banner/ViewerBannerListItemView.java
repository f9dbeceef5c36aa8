/*
 * Shows one banner image and opens the banner's link when itemClicked is called. After the views
 * are bound, init starts GifChecker, which requests the image URL on a pool thread and reads its
 * Content-type header. Back on the main thread, OnGifCheckComplete either loads a GIF into the
 * animated view or hides that view and loads a still image into the plain ImageView. Every step
 * reads the banner, so it has to be set through the two-argument constructor before the views are
 * bound.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.imageview.ViewerImageLoader;
import net.daum.android.webtoon.gui.viewer.multi.gif.GifImageView;
import net.daum.android.webtoon.model.Banner;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
@EViewGroup(R.layout.viewer_banner_list_item)
public class ViewerBannerListItemView extends RelativeLayout implements UriGetter {
	private static final Logger logger = LoggerFactory.getLogger(ViewerBannerListItemView.class);
    private final Context context;

    @Bean protected ActivityTracker activityTracker;

	@ViewById GifImageView gifImageView;
	@ViewById ImageView imageView;

    private Banner banner;
	
    public ViewerBannerListItemView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewerBannerListItemView(Context context, Banner banner) {
        super(context);
        this.context = context;
        this.banner = banner;
    }

	@AfterViews
	protected void init() {
        checkGif(banner.image.url);
	}

	// gif일 경우 GifImageView로 로딩하고, gif가 아닐 경우 기존 ImageView로 로딩해야 함
	private void OnGifCheckComplete(boolean isGif) {
		// Both branches paint the banner's background color behind the image; Color.parseColor
		// throws on a malformed string, which is only logged and leaves the default background.
		if(isGif) {
            try {
                gifImageView.load(banner.image.url);

                gifImageView.setOnGifImageViewListener(new GifImageView.GifImageViewListener() {

                    @Override
                    public void onLoadingFailed() {}

                    @Override
                    public void onLoadingComplete() {
                        // The animation starts only after loading completes; onLoadingFailed does
                        // nothing.
                        gifImageView.startAnimation();
                    }
                });
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

            try {
                gifImageView.setBackgroundColor(Color.parseColor(banner.backgroundColor));
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
		} else {
			gifImageView.setVisibility(View.GONE);

            try {
                imageView.setBackgroundColor(Color.parseColor(banner.backgroundColor));
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

            // Still images go through the shared viewer image loader, while the GIF view stays
            // GONE.
            ViewerImageLoader.getInstance().displayImage(banner.image.url, imageView);
		}
	}

    public void itemClicked() {

        try {
            // Tracking failures, including a ClassCastException when the host is not a
            // ViewerActivity, are caught so the link still opens.
            TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder(
                    "Android", "Banner", "Viewer emoticon click", ((ViewerActivity)getContext()).getPageUniqueId(), null, 0, 0);
            TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
        } catch (Exception e){
            e.printStackTrace();
        }

        activityTracker.addFootprint(this);
        // Opens banner.url with a generic VIEW intent, so whichever installed app handles that URI
        // receives it.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(banner.url));
        context.startActivity(intent);
    }


    public static ViewerBannerListItemView createBannerView(Context context, Banner banner) {
        ViewerBannerListItemView view = ViewerBannerListItemView_.build(context, banner);
        return view;
    }

    public void bind(Banner banner) {
        // Only replaces the banner; the image that init already loaded is not reloaded.
        this.banner = banner;
    }

    @Override
    public String getUriString() {
        return banner.url;
    }


    private void checkGif(String imageURI) {
        new GifChecker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageURI);
    }



    /**
     * A non-static inner task, so onPostExecute can call the enclosing view's OnGifCheckComplete.
     */
    public class GifChecker extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... params) {
            String header = null;
            // Runs on a pool thread; an IOException from the request leaves header null.
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(params[0])
                        .build();
                Response response = client.newCall(request).execute();
                try {
                    // Only the header is needed, and closing the response in finally releases it
                    // even if reading the header throws.
                    header = response.header("Content-type");
                } finally {
                    response.close();
                }
            } catch(IOException e) {
                logger.error("IOException", e);
            }

            return header;
        }
        @Override
        protected void onPostExecute( String header) {
            // A null header, from a failed request or a response without Content-type, skips both
            // branches, so neither image view is loaded. A header such as "image/gif" picks the
            // GIF path, and anything else, e.g. "image/png", picks the still-image path.
            if(header != null){
                if(header.contains("gif")) {
                    OnGifCheckComplete(true);
                } else {
                    OnGifCheckComplete(false);
                }
            }
        }
    }
}
