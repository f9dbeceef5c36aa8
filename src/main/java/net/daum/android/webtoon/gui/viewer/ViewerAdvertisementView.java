/*
 * Shows one viewer advertisement inside an inflated layout, by one of two paths.
 * updateView(AdContainer, int) pops an ad from the container and attaches a VPAdView to adLayout
 * and a companion VPAdView to sandboxCompanion. It then loads the ad and shows or hides the ad
 * views from the load and close callbacks. updateView(int) fetches a banner in the background
 * through asyncProcessor, draws its image into adImageView and makes a tap open the banner's url.
 * Both paths set adView's background from bgColor and use white when it is 0. The view fields are
 * bound by ViewerAdvertisementView_, so the view must come from it (see createAdvertisementView)
 * before either updateView is called.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ad.Ad;
import com.valuepotion.sdk.ad.AdDisplayOptions;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.model.Event;
import net.daum.android.webtoon.util.CustomToastUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.viewer_advertisement)
public class ViewerAdvertisementView extends RelativeLayout {
	private static final Logger logger = LoggerFactory.getLogger(ViewerAdvertisementView.class);
	/**
	 * Kept from the constructor and used to resolve colors in both updateView methods and
	 * blockNightModeBug. updateView(int) also casts it to FragmentActivity, so that overload needs
	 * a FragmentActivity context.
	 */
	private final Context context;

	@ViewById
	protected RelativeLayout adLayout;

    @ViewById
    protected ImageView adImageView;

	@ViewById
	protected TextView adText;

	@ViewById
	protected RelativeLayout adView;
	
	@ViewById
	protected RelativeLayout sandboxCompanion;
	
	/**
	 * Set by the subclass's init_ in the constructor. It runs the banner lookup off the main
	 * thread.
	 */
	@Bean
	protected AsyncProcessor asyncProcessor;
	
	/**
	 * Set only by updateView(AdContainer, int) and returned by getVpAdView. It stays null until
	 * that method has passed its creation step.
	 */
	private VPAdView vpAdView;
	
	public ViewerAdvertisementView(Context context) {
		super(context);
		this.context = context;
	}

	public ViewerAdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewerAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}



	/**
	 * Fills the view with a video-capable ad from adContainer. Each call adds new VPAdView
	 * children to adLayout and sandboxCompanion. The ad views become visible only when the load
	 * callback fires. An exception thrown during setup is logged, and the method returns with
	 * whatever was added so far.
	 */
	public void updateView(AdContainer adContainer, int bgColor) {
        try {
            Ad ad = adContainer.popAd();

            vpAdView = new VPAdView(getContext());
            LayoutParams adLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            vpAdView.setLayoutParams(adLayoutParams);
            adLayout.addView(vpAdView);

            VPAdView sandboxAdView = new VPAdView(getContext());
            LayoutParams bannerlayoutPrams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            bannerlayoutPrams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sandboxCompanion.addView(sandboxAdView, bannerlayoutPrams);
            // Registers the banner as a companion of the main ad at LARGE_BANNER size. Its
            // listener toggles only sandboxCompanion, independently of the main ad's listener
            // below.
            vpAdView.addCompanionAdView(sandboxAdView, AdDimension.LARGE_BANNER,
                    new AdDisplayOptions.Builder().width(LayoutParams.MATCH_PARENT).height(LayoutParams.WRAP_CONTENT).build(),
                    new VPAdView.Listener() {
                        @Override
                        public void onLoaded() {
                            logger.debug("ViewerAdvertisementView addCompanionAdView onLoaded");
                            try {
                                // Each visibility change has its own try, so a failure inside a
                                // callback is logged rather than thrown back into the ad library.
                                sandboxCompanion.setVisibility(VISIBLE);
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        }

                        @Override
                        public void onClosed() {
                            logger.debug("ViewerAdvertisementView addCompanionAdView onClosed");
                            try {
                                sandboxCompanion.setVisibility(GONE);
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        }
                    });


            // Options for the main ad: full width, plus a video listener that gates autoplay and
            // reports playback events.
            AdDisplayOptions adOptions = new AdDisplayOptions.Builder()
                    .width(LayoutParams.MATCH_PARENT)
                    .videoListener(new VPAdView.VideoListener() {
                        @Override
                        public boolean shouldStartPlaying(String placement, String campaignId, boolean isWifi, boolean isAutoPlay) {
                            // Playback needs the app-wide autoplay flag. With the flag set, it
                            // plays when isWifi is true or isAutoPlay is false, so (isWifi=false,
                            // isAutoPlay=true) never plays and (false, false) does.
                            return WebtoonApplication.usingValuepotionAutoPlay && (isWifi || !isAutoPlay );
                        }

                        @Override
                        public ViewGroup.LayoutParams overrideLayoutParams() {
                            // Returns a new full-width, wrap-height params object on every call,
                            // for the video view.
                            return new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                        }

                        @Override
                        public void onVideoStart(String placement, String campaignId) {
                            logger.debug("############### ViewerAdvertisementView onVideoStart");
                        }

                        @Override
                        public void onVideoEnd(String placement, String campaignId) {
                            logger.debug("############### ViewerAdvertisementView onVideoEnd");
                        }

                        @Override
                        public void onVideoError(String placement, String campaignId, int errorCode) {
                            // Any video error shows a bottom toast with the no-video-data message,
                            // whatever the error code.
                            CustomToastUtils.showAtBottom(getContext(), getContext().getString(R.string.viewer_no_videoData_exception_message));
                        }
                    }).build();
            // Loading starts once the options are built. Visibility of adLayout, adText and adView
            // is left to this listener, so they keep the layout's state until onLoaded or onClosed
            // runs.
            vpAdView.load(ad, adOptions,
                    new VPAdView.Listener() {
						@Override
						public void onLoaded() {
                            logger.debug("############### ViewerAdvertisementView Video onLoaded");
							try {
                                adLayout.setVisibility(VISIBLE);
                                adText.setVisibility(VISIBLE);
                                adView.setVisibility(VISIBLE);

                                // The callback reads the field when it runs, not a local
                                // reference, so it acts on whichever VPAdView the latest
                                // updateView created.
                                if(vpAdView != null) {
                                    vpAdView.setFocusable(true);
                                }
							} catch (Exception e) {
								logger.error(e.getMessage());
							}
						}

                        @Override
                        public void onClosed() {
                            logger.debug("############### ViewerAdvertisementView Video onClosed");
                            try {
                                adLayout.setVisibility(GONE);
                                adText.setVisibility(GONE);
                                adView.setVisibility(GONE);
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        }
					});
            // Focus is turned off right after loading starts and turned back on only in onLoaded,
            // so the ad view cannot take focus before its content arrives.
            vpAdView.setFocusable(false);
            // A bgColor of 0 means no color was given. Because 0 is also fully transparent black,
            // a transparent background cannot be requested this way, and white is used instead.
            if (bgColor != 0) {
                adView.setBackgroundColor(bgColor);
            } else {
                blockNightModeBug();
            }
            // Only an exact match with opaque black (0xFF000000) switches the label text to white.
            // A near-black such as 0xFF111111 keeps the layout's text color.
            if (bgColor == ContextCompat.getColor(context, android.R.color.black)) {
                adText.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            }

        }catch (Exception ignore) {
            logger.error(ignore.getMessage());
        }
	}

    /**
     * Banner path: looks up the viewer banner in the background and, once its image has loaded,
     * shows adView and adImageView and makes the image clickable. The background color is applied
     * right away, before the lookup finishes.
     */
    public void updateView(int bgColor) {

        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        asyncProcessor.run((FragmentActivity) context, false, false,
                new AsyncProcessor.DoInBackgroundCallback<Event.ViewerBanner>() {
                    @Override
                    public Event.ViewerBanner doSomethingWhenCalledBack(Object... params)
                            throws Throwable {
                        Event event = Event.findViewerBanners();
                        // Yields null when there is no event or the event carries no banner.
                        return  (event != null && event.viewerBanner != null) ? event.viewerBanner : null;
                    }
                }, null, null, new AsyncProcessor.OnPostExecuteCallback<Event.ViewerBanner>() {

                    @Override
                    public void doSomethingWhenCalledBack(
                            AsyncProcessor.AsyncProcess<Event.ViewerBanner> asyncProcess,
                            final Event.ViewerBanner result,
                            Throwable lastOccurredException) {
                        try {
                            // adView and adImageView are shown, and the click handler installed,
                            // only on a completed load. Failed or cancelled loads only log.
                            ImageLoader.getInstance().displayImage(result.image, adImageView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    logger.debug("############## onLoadingStarted");
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    logger.debug("############## onLoadingFailed");

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    logger.debug("############## onLoadingComplete");
                                    adView.setVisibility(VISIBLE);
                                    adImageView.setVisibility(VISIBLE);
                                    adImageView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Each '#' in the url is percent-encoded before
                                            // parsing, so "a/b#c" opens as "a/b%23c" and the '#'
                                            // is not read as the start of a fragment.
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(result.url.replaceAll("#", "%23")));
                                            if (getContext() != null) {
                                                getContext().startActivity(i);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    logger.debug("############## onLoadingCancelled");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null, null , null, null, new  Object());

        // Same background rule as the ad path: 0 falls back to white.
        if (bgColor != 0) {
            adView.setBackgroundColor(bgColor);
        } else {
            blockNightModeBug();
        }
    }

    /**
     * Forces a white background on adView. It is used whenever bgColor is 0, so the area never
     * keeps the layout's own background when no color is supplied.
     */
    private void blockNightModeBug() {
        adView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
    }

    /**
     * Returns null if only the banner path has been used.
     */
    public VPAdView getVpAdView() {
        return vpAdView;
    }

    /**
     * Builds the view through ViewerAdvertisementView_, which inflates the layout and binds the
     * view fields. A plain new ViewerAdvertisementView would leave them null.
     */
    public static ViewerAdvertisementView createAdvertisementView(Context context) {
		return ViewerAdvertisementView_.build(context);
	}

}
