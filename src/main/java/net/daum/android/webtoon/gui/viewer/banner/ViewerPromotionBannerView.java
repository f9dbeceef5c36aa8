/*
 * Shows one promotion banner chosen at random from a list. The image URL's Content-Type is checked
 * on a background thread to choose between an animated GIF view and a plain image view. afterViews
 * picks the banner and starts the check; setPromotions replaces the list and does the same again.
 * onPostExecute passes the result, on the main thread, to OnGifCheckComplete. That method shows
 * one view and hides or clears the other, applies the banner's background colour and loads the
 * image. Tapping the layout opens the banner's link URL with ACTION_VIEW.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.imageview.ViewerImageLoader;
import net.daum.android.webtoon.gui.viewer.multi.gif.GifImageView;
import net.daum.android.webtoon.model.Banner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
@Deprecated
@EViewGroup(R.layout.viewer_promotion_banner_view)
public class ViewerPromotionBannerView extends RelativeLayout {
    private static final Logger logger = LoggerFactory.getLogger(ViewerPromotionBannerView.class);

    @ViewById
    ImageView imageView;

    @ViewById
    GifImageView gifImageView;

    @ViewById
    RelativeLayout promotionBannerLayout;

    /**
     * May be null or empty, in which case afterViews picks nothing and the view is left as it is.
     */
    private ArrayList<Banner> bannerArrayList;
    /**
     * The chosen banner, read later by OnGifCheckComplete and by the click handler.
     */
    private Banner currentBanner;
    private Context context;
    /**
     * Latest check started; onPostExecute compares itself against this so that an older check
     * cannot update the view.
     */
    private GifChecker gifChecker;

    public ViewerPromotionBannerView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public ViewerPromotionBannerView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewerPromotionBannerView(Context context, ArrayList<Banner> bannerArrayList) {
        super(context);
        this.context = context;
        this.bannerArrayList = bannerArrayList;
    }

    @AfterViews
    protected void afterViews() {
        if (bannerArrayList != null && !bannerArrayList.isEmpty()) {
            Random rd = new Random();

            // nextInt(size) returns 0 to size-1; for 3 banners that is index 0, 1 or 2.
            int random = rd.nextInt(bannerArrayList.size());

            currentBanner = bannerArrayList.get(random);
            if (currentBanner != null) {
                checkGif(currentBanner.image.url);
            }
        }
    }

    private void checkGif(final String url) {
        gifChecker = new GifChecker();
        // The thread pool executor lets the check run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        gifChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public void setPromotions(ArrayList<Banner> bannerArrayList) {
        this.bannerArrayList = bannerArrayList;
        afterViews();
    }

    public class GifChecker extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String contentType = null;
            try {
                // A new client sends a GET, and only the Content-type header is read before the
                // response is closed. An IOException leaves the result null; a header such as
                // "image/gif" selects the GIF path.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(params[0]).build();
                Response response = client.newCall(request).execute();
                contentType = response.header("Content-type");
                response.close();
            } catch (IOException e) {
                logger.error("IOException", e);
            }
            return contentType;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result leaves the view untouched. Any type containing "gif" takes the
            // animated path. Only the latest check may update the view.
            if (result != null && this == gifChecker) {
                if (result.contains("gif")) {
                    OnGifCheckComplete(true);
                } else {
                    OnGifCheckComplete(false);
                }
            }
        }
    }

    private void OnGifCheckComplete(boolean isGif) {
        if (isGif) {
            gifImageView.setVisibility(VISIBLE);
            // imageView lies above gifImageView, so its old still image is cleared.
            imageView.setImageDrawable(null);
            try {
                gifImageView.load(currentBanner.image.url);
                // Animation starts only once the GIF has finished loading; a failed load leaves
                // the view without animation.
                gifImageView.setOnGifImageViewListener(new GifImageView.GifImageViewListener() {
                    @Override
                    public void onLoadingComplete() {
                        gifImageView.startAnimation();
                    }

                    @Override
                    public void onLoadingFailed() {

                    }
                });
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

            try {
                if (currentBanner != null) {
                    // A colour without '#' gets one, so "ff0000" becomes "#ff0000", and the banner
                    // object keeps the change. An empty or malformed value makes parseColor throw;
                    // the exception is logged and the background is not changed.
                    if (!TextUtils.isEmpty(currentBanner.backgroundColor) && !currentBanner.backgroundColor.contains("#")) {
                        currentBanner.backgroundColor = "#" + currentBanner.backgroundColor;
                    }
                    gifImageView.setBackgroundColor(Color.parseColor(currentBanner.backgroundColor));
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        } else {
            // Non-GIF path: the GIF view is hidden, and the still image is loaded through the
            // shared ViewerImageLoader.
            gifImageView.setVisibility(GONE);
            try {
                if (currentBanner != null) {
                    if (!TextUtils.isEmpty(currentBanner.backgroundColor) && !currentBanner.backgroundColor.contains("#")) {
                        currentBanner.backgroundColor = "#" + currentBanner.backgroundColor;
                    }
                    imageView.setBackgroundColor(Color.parseColor(currentBanner.backgroundColor));
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
            ViewerImageLoader.getInstance().displayImage(currentBanner.image.url, imageView);
        }
    }

    @Click
    protected void promotionBannerLayoutClicked() {
        try {
            if (currentBanner != null && !TextUtils.isEmpty(currentBanner.url)) {
                // '#' is encoded as "%23" so that text after it stays part of the link and is not
                // split off as a fragment: "a#b" becomes "a%23b". Any exception from parsing or
                // starting the activity is ignored, so a tap with no matching handler does
                // nothing.
                Intent bannerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentBanner.url.replaceAll("#", "%23")));
                context.startActivity(bannerIntent);
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
