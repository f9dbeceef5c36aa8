/*
 * Shows one page of a multimedia comic viewer: an advertisement slot, a product-placement image
 * with a link button, or a mix of still image, animated GIF, background sound and embedded video
 * built from the page's multimedia list. The layout holds a view for each kind, and load() removes
 * the views the page does not need before filling the rest. Three LoadingStatus fields track the
 * page, its image and its sound. start() plays the GIF, the sound and the vibration only once all
 * three are onPage and the page is visible, and pause() stops them when the page is hidden. A
 * broadcast receiver registered between onResume and onPause lets other pages trigger load or
 * unload by page number.
 */
package net.daum.android.webtoon.gui.viewer.multi;

import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.ad.AdRequestOptions;

import net.daum.android.tvpot.player.fragment.SimplePlayerFragment;
import net.daum.android.tvpot.player.listener.PlayerStateListener;
import net.daum.android.tvpot.player.ui.PlayerView;
import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.HasViewerPage;
import net.daum.android.webtoon.gui.viewer.ViewerAdvertisementView;
import net.daum.android.webtoon.gui.viewer.WebtoonMediaPlayer;
import net.daum.android.webtoon.gui.viewer.imageview.ViewerImageLoader;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonImageView;
import net.daum.android.webtoon.gui.viewer.multi.gif.GifImageView;
import net.daum.android.webtoon.gui.viewer.multi.gif.GifImageView.GifImageViewListener;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Multimedia;
import net.daum.android.webtoon.model.Multimedia.MultimediaType;
import net.daum.android.webtoon.model.ViewerPage;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils.Size;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
@EFragment(R.layout.multi_fragment)
public class MultiFragment extends Fragment implements HasViewerPage {

	private static final Logger logger = LoggerFactory.getLogger(MultiFragment.class);

	/**
	 * Page to show; when it is null, init strips every content view and onResume and onPause skip
	 * the receiver unless isAd is set.
	 */
	@FragmentArg
	public ViewerPage viewerPage;

	@FragmentArg
	public Episode episode;

	/**
	 * When true, load() replaces all content views with an advertisement view, and the receiver
	 * always calls load().
	 */
	@FragmentArg
	public boolean isAd;
	
	/**
	 * Overall page status: load() sets it to onLoading and then onPage, unload() sets it to
	 * unloaded, and a failed GIF resets it to noPage so the next load() fetches again.
	 */
	protected LoadingStatus loadingStatus = LoadingStatus.noPage;
	/**
	 * Set to onPage when a still or PPL image request is issued or a GIF finishes loading; a GIF
	 * failure puts it back to noPage.
	 */
	protected LoadingStatus imageLoadingStatus = LoadingStatus.noPage;
	/**
	 * Set to onLoading while a sound prepares and to onPage by its prepared callback; a page
	 * without sound is promoted from noPage to onPage at the end of load().
	 */
	protected LoadingStatus soundLoadingStatus = LoadingStatus.noPage;
	
	@ViewById
	protected GifImageView gifImageView;

	@ViewById
	protected WebtoonImageView pplImageView;

	@ViewById
	protected Button pplLinkButton;
	
	@ViewById
	protected ImageView multiImageView;
	
	@Bean
	protected ConnectivityUtils connectivityUtils;

	@Pref
	protected GlobalSettings_ settings;
	
	@ViewById
	protected LinearLayout pageContentLayout;
	
	@ViewById
	protected FrameLayout playerFragment;

	/**
	 * Video player child fragment created by movieLoad and checked by pause() and by the back-key
	 * handler.
	 */
	private SimplePlayerFragment simplePlayerFragment;
	
	private WebtoonMediaPlayer webtoonMediaPlayer;
	/**
	 * Set by start() and cleared by pause(), so onResume only restarts sound that was playing when
	 * the fragment was paused.
	 */
	private boolean isSoundPlaying;
	
	/**
	 * noPage means nothing is loaded or a load failed, onLoading means a load is in progress,
	 * onPage means loaded, and unloaded means released by unload().
	 */
	public enum LoadingStatus {
		noPage, onLoading, onPage, unloaded
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (webtoonMediaPlayer != null && isSoundPlaying) {
			webtoonMediaPlayer.start();
		}

		// The receiver and the player height are set up under the same condition onPause uses to
		// unregister, so registration and unregistration stay paired.
		if (viewerPage != null || isAd == true) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(INTENT_ACTION_LOAD);
			getActivity().registerReceiver(broadcastReceiver, intentFilter);

			ViewGroup.LayoutParams params = playerFragment.getLayoutParams();
			// Sizes the video frame to a 16:9 box across the screen width; for example, 1080
			// pixels wide gives 1080 * 9 / 16 = 607 pixels high after integer division.
			params.height = getActivity().getResources().getDisplayMetrics().widthPixels * 9 / 16;
			playerFragment.setLayoutParams(params);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses without rewinding so onResume continues from the same position, whereas pause()
		// also rewinds to zero.
		if (webtoonMediaPlayer != null) {
			webtoonMediaPlayer.pause();
		}

		if (viewerPage != null || isAd == true) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public void onDestroy() {

		// Releases the player, and nulling it stops later lifecycle calls from touching a released
		// instance.
		if (webtoonMediaPlayer != null) {
			webtoonMediaPlayer.release();
			webtoonMediaPlayer = null;
		}
		
		super.onDestroy();
	}

	@AfterViews
	protected void init() {
		try {
			// A fragment with no page keeps only the bare layout; any exception from the removal
			// is logged and swallowed.
			if (viewerPage == null) {
				pageContentLayout.removeView(pplImageView);
				pageContentLayout.removeView(pplLinkButton);
				pageContentLayout.removeView(multiImageView);
				pageContentLayout.removeView(gifImageView);
				pageContentLayout.removeView(playerFragment);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	@Override
	public void load() {
		// A repeat call while loading or loaded does not fetch again; it only marks the page
		// loaded and tries start(), so only noPage or unloaded pages reach the fetch below.
		if (loadingStatus == LoadingStatus.onLoading || loadingStatus == LoadingStatus.onPage) {
			loadingStatus = LoadingStatus.onPage;
			start();
			return;
		}

		loadingStatus = LoadingStatus.onLoading;

		List<Multimedia> multimedias = null;

		// Ad pages drop every content view and add a freshly created advertisement view.
		if (isAd) {
			pageContentLayout.removeView(multiImageView);
			pageContentLayout.removeView(gifImageView);
			pageContentLayout.removeView(playerFragment);

			pageContentLayout.removeView(pplImageView);
			pageContentLayout.removeView(pplLinkButton);

			final ViewerAdvertisementView advertisementView = ViewerAdvertisementView.createAdvertisementView(getActivity());
			pageContentLayout.addView(advertisementView);

			// With the ad SDK enabled in settings, an ad is requested under a placement name built
			// from the webtoon nickname. Both the prepared and the not-found callbacks paint the
			// ad view with a black background, and the disabled path does the same without a
			// request.
			if (settings.isEnableValuePotion().get()) {
				try {
					ValuePotion.getInstance().requestAd(
							new AdRequestOptions.Builder(getActivity(), "viewer_" + episode.webtoon.nickname, AdDimension.MEDIUM_RECTANGLE, new AdListener() {
								@Override
								public void adPrepared(AdContainer container) {
									try {
										advertisementView.updateView(container, ContextCompat.getColor(getContext(), android.R.color.black));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void adNotFound() {
									try {
										advertisementView.updateView(ContextCompat.getColor(getContext(), android.R.color.black));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							).build()
					);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					advertisementView.updateView(ContextCompat.getColor(getContext(), android.R.color.black));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			String link = viewerPage.link;
			// PPL 페이지가 링크가 있다면
			if (StringUtils.isNotBlank(link)) {
				try {
					pageContentLayout.removeView(multiImageView);
					pageContentLayout.removeView(gifImageView);
					pageContentLayout.removeView(playerFragment);

					pplImageView.setVisibility(View.VISIBLE);
					pplLinkButton.setVisibility(View.VISIBLE);

					// Each image entry gets its mediaType forced to "image" and is assigned to the
					// PPL view and loaded in turn.
					multimedias = viewerPage.webtoonEpisodePageMultimedias;
					for (Multimedia m : multimedias) {
						if (m.getMultimediaType() == MultimediaType.image) {
							m.getImage().mediaType = "image";
							pplImageView.image = m.getImage();
							pplImageView.load();
						}
					}
					// The PPL image counts as loaded as soon as it is requested, without waiting
					// for the download.
					imageLoadingStatus = LoadingStatus.onPage;
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			
			} else {
				pageContentLayout.removeView(pplImageView);
				pageContentLayout.removeView(pplLinkButton);
				
				multimedias = viewerPage.webtoonEpisodePageMultimedias;
				// Each entry adds its own content: an image entry removes the GIF view and a GIF
				// entry removes the image view.
				for (final Multimedia m : multimedias) {
					if (m.getMultimediaType() == MultimediaType.image) {
						pageContentLayout.removeView(gifImageView);

						// On failure the still image becomes a reload button; on success
						// fit-center scaling comes back and the reload touch handler is dropped.
						SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
							// Keeps a reference to this listener so that the retry inside the
							// touch handler reuses it, and a further failure shows the reload
							// button again.
							private SimpleImageLoadingListener that = this;

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								if (multiImageView != null) {
									multiImageView.setImageResource(R.drawable.viewer_image_reload);
									multiImageView.setScaleType(ScaleType.CENTER);
									// Half the measured size gives the view centre, and the hit
									// box reaches 150 pixels either side of it. For example, a
									// 1000 by 800 view accepts x between 350 and 650 and y between
									// 250 and 550, exclusive.
									final int width = multiImageView.getMeasuredWidth() / 2;
									final int height = multiImageView.getMeasuredHeight() / 2;
									multiImageView.setOnTouchListener(new OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											boolean consumed = false;
											try {
												int x = (int) event.getX();
												int y = (int) event.getY();
												boolean uiTouched;
												if (x > (width - 150) && x < (width + 150) && y > (height - 150) && y < (height + 150)) {
													uiTouched = true;
												} else {
													uiTouched = false;
												}
												// Touches outside the box clear the pressed state
												// and are not consumed. Inside it, down shows the
												// pressed state and up retries the same _1024x0q70
												// thumbnail.
												if (!uiTouched) {
													multiImageView.setPressed(false);
												} else {
													switch (event.getAction()) {
														case MotionEvent.ACTION_DOWN: {
															multiImageView.setPressed(true);
															break;
														}
														case MotionEvent.ACTION_UP: {
															multiImageView.setPressed(false);
															ViewerImageLoader.getInstance().displayImage(m.getImage().getThumbnailUrl(Size._1024x0q70), multiImageView, that);
															multiImageView.setClickable(false);
															break;
														}
														default:
															break;
													}
													consumed = true;
												}
											} catch (Exception e) {
												logger.error("refresh button click error", e);
											}
											return consumed;
										}
									});
								}
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (multiImageView != null) {
									multiImageView.setScaleType(ScaleType.FIT_CENTER);
									multiImageView.setOnTouchListener(null);
								}
							}
						};

						ViewerImageLoader.getInstance().displayImage(m.getImage().getThumbnailUrl(Size._1024x0q70), multiImageView, simpleImageLoadingListener);
						// Marked loaded as soon as the request is issued; a later failure only
						// shows the reload button and does not reset this status.
						imageLoadingStatus = LoadingStatus.onPage;

					} else if (m.getMultimediaType() == MultimediaType.gif) {
						pageContentLayout.removeView(multiImageView);
						// GIF completion and failure arrive through gifImageViewListener, which
						// updates imageLoadingStatus and retries start().
						gifImageView.setOnGifImageViewListener(gifImageViewListener);
						gifImageView.load(m.getImage().getUrl());
					} else if (m.getMultimediaType() == MultimediaType.sound) {
						
						// Holds playback until the player is prepared; the prepared callback marks
						// the sound loaded and calls start() again.
						soundLoadingStatus = LoadingStatus.onLoading;
						
						// Any earlier player is released before a new one replaces it, so a reload
						// does not leave a second player running.
						if (webtoonMediaPlayer != null) {
							webtoonMediaPlayer.release();
						}
						webtoonMediaPlayer = new WebtoonMediaPlayer(getActivity()); 
						webtoonMediaPlayer.init(m.getImage().getUrl(), false, new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								soundLoadingStatus = LoadingStatus.onPage;
								start();	
							}
						});
						
					} else if (m.getMultimediaType() == MultimediaType.movie) {

						// Video entries hide the still and GIF views and show the player frame
						// instead.
						pageContentLayout.removeView(multiImageView);
						pageContentLayout.removeView(gifImageView);
						playerFragment.setVisibility(View.VISIBLE);
						movieLoad(m.getImage().getVideoId());
					}
				}
			}
		}
		// A page without sound never leaves noPage, so it is promoted here so that
		// isLoadingComplete does not wait on sound that will never come.
		if (soundLoadingStatus == LoadingStatus.noPage) {
			soundLoadingStatus = LoadingStatus.onPage;
		}
		loadingStatus = LoadingStatus.onPage;
		// Covers pages whose parts were ready at once; asynchronous parts call start() themselves
		// when they finish.
		start();
	}

	@Override
	public void unload() {
		// Only a fully loaded page is unloaded; a loading, failed or already unloaded page is left
		// alone.
		if (loadingStatus != LoadingStatus.onPage)
			return;

		try {
			// Recycles the still image's bitmap to free its memory. The finally block still clears
			// the view, unloads the GIF and marks the page unloaded if recycling throws.
			Drawable drawable = multiImageView.getDrawable();
			if (drawable != null && (drawable instanceof BitmapDrawable)) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		} finally {
			if (multiImageView != null) {
				multiImageView.setImageBitmap(null);
			}
			if (gifImageView != null) {
				gifImageView.unload();
			}
			loadingStatus = LoadingStatus.unloaded;
		}
	}

	/**
	 * Last value passed to setUserVisibleHint; start() does nothing while it is false.
	 */
	boolean isVisibleToUser;
	
	private void start() {
		// May be called several times, by load(), the receiver and the asynchronous callbacks;
		// each call that passes this check restarts the effects.
		if (isLoadingComplete() == false || isVisibleToUser == false) {
			return;
		}
		if (gifImageView != null) {
			gifImageView.startAnimation();
		}
		
		if (webtoonMediaPlayer != null) {
			webtoonMediaPlayer.start();
			isSoundPlaying = true;
		}
		
		try {
			// Vibrates only for pages flagged for vibration when the user setting allows it. The
			// array alternates off and on durations in milliseconds, and -1 plays it once without
			// repeating.
			if (viewerPage.isVibration() && settings.usingMultiViewerVibrationEffect().get()) {
				Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				long[] pattern = {50, 100, 100, 200, 100, 300, 100, 400, 100, 500};
				v.vibrate(pattern, -1);
			}
		} catch (NullPointerException e) {
			logger.error("null exception on vibration effect", e);
		}

	}

    /**
     * Runs when the page is hidden: it stops the GIF, pauses and rewinds the sound so it replays
     * from the start, and pauses the video if it is playing.
     */
    private void pause() {
		if (gifImageView != null) {
			gifImageView.stopAnimation();
		}
		
		if (webtoonMediaPlayer != null) {
			isSoundPlaying = false;
			webtoonMediaPlayer.pause();
			webtoonMediaPlayer.seekTo(0);
		}
		
		if (simplePlayerFragment != null
				&& simplePlayerFragment.getPlayerView() != null
				&& simplePlayerFragment.getPlayerView().isPlaying()) {
			simplePlayerFragment.getPlayerView().pause();
		}
	}

	@Override
	public boolean pageLoadingCompleted() {
		// Reports only the overall status, not whether the image or sound is ready.
		return loadingStatus == LoadingStatus.onPage;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		this.isVisibleToUser = isVisibleToUser;

		// When shown, checks the network; the callback reloads the page after the dialog's
		// positive button.
		if (connectivityUtils != null && isVisibleToUser) {
			connectivityUtils.canUseNetworkOrShowUi(getActivity(),
					new ConnectivityUtils.ChangingIsUsingMobileNetwordDialogPositiveButtonCallback() {
						@Override
						public void doWhenCalledBack() {
							load();
						}
					});
			// With no Wi-Fi, and no mobile connection that the settings allow, the GIF view shows
			// the reload button so the user can retry.
			if ( connectivityUtils.isWiFiConnected() == false && (connectivityUtils.isMobileConnected() && settings.usingMobileNetwork().get()) == false){
				showRefreshButton();
			}
		}

		if (isVisibleToUser) {
			start();
		} else {
			pause();
		}
	}
	
    /**
     * Creates the video player for the given id with the HIGH profile and places it in the player
     * frame.
     */
    private void movieLoad(String vid) {
        String profile = "HIGH";
        simplePlayerFragment = SimplePlayerFragment.newInstance(vid, profile);
        
        // The frame takes focus so it receives key events. Back leaves full-screen playback and is
        // consumed; otherwise the key passes on.
        playerFragment.setFocusableInTouchMode(true);
        playerFragment.requestFocus();
        
        playerFragment.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				boolean consumed = false;
				
				if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
					if(simplePlayerFragment != null && simplePlayerFragment.getPlayerView() != null && simplePlayerFragment.getPlayerView().isFullscreen()){
						simplePlayerFragment.getPlayerView().setFullscreen(false);
						consumed = true;
					}
				}
				
				return consumed;
			}
		});
        
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state.
        getChildFragmentManager().beginTransaction().replace(R.id.playerFragment, simplePlayerFragment).commitAllowingStateLoss();
        
        // Player start broadcasts the toggle action with isChecked false and player pause
        // broadcasts it with true, for listeners of that action.
        simplePlayerFragment.setPlayerStateListener(new PlayerStateListener() {
			
			@Override
			public void onPlayerStart(PlayerView playerView) {
				Intent pIntent = new Intent("net.daum.android.webtoon.gui.viewer.WebtoonMediaPlayer.toggle");
				pIntent.putExtra("isChecked", false);
				
				getActivity().sendBroadcast(pIntent);
			}
			
			@Override
			public void onPlayerPause(PlayerView playerView) {
				Intent pIntent = new Intent("net.daum.android.webtoon.gui.viewer.WebtoonMediaPlayer.toggle");
				pIntent.putExtra("isChecked", true);
				
				getActivity().sendBroadcast(pIntent);
			}
		});
        
    }
    
	private boolean isLoadingComplete() {

		return loadingStatus == LoadingStatus.onPage && imageLoadingStatus == LoadingStatus.onPage && soundLoadingStatus == LoadingStatus.onPage;
	}

	/**
	 * Action broadcast with a "page" extra to ask each registered page to load or unload.
	 */
	public static final String INTENT_ACTION_LOAD = "net.daum.android.webtoon.gui.viewer.multi.MultiFragment.load";
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			logger.debug("onReceive가 호출되었습니다. intent : " + intent + ", pageOrder : " + (viewerPage != null ? String.valueOf(viewerPage.pageOrder) : "none"));
			if (intent != null && INTENT_ACTION_LOAD.equals(intent.getAction())) {
				// Content pages ordered before the requested page are unloaded, except page 1;
				// ads, the requested page and later pages load. For example, with extra 5, page 3
				// unloads while pages 1, 5 and 7 load; a missing extra reads as 0.
				if (isAd == false && viewerPage.pageOrder < intent.getIntExtra("page", 0) && viewerPage.pageOrder != 1) {
					unload();
				} else {
					load();
				}
			}
		}
	};

	@Override
	public ViewerPage getViewerPage() {
		return viewerPage;
	}
	
	/**
	 * On completion, marks the image loaded, restores scaling, drops the reload handler and
	 * retries start(). On failure, resets image and page status to noPage so the next load()
	 * fetches again, and shows the reload button.
	 */
	private final GifImageViewListener gifImageViewListener = new GifImageViewListener() {

		@Override
		public void onLoadingComplete() {
			try {
				imageLoadingStatus = LoadingStatus.onPage;
				gifImageView.setScaleType(ScaleType.FIT_CENTER);
				gifImageView.setOnTouchListener(null);
				start();
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}

		@Override
		public void onLoadingFailed() {
			imageLoadingStatus = LoadingStatus.noPage;
			loadingStatus = LoadingStatus.noPage;
			showRefreshButton();
		}
	};
	
	@UiThread
    public void showRefreshButton() {
        try {
            gifImageView.setScaleType(ScaleType.CENTER);
            gifImageView.setImageResource(R.drawable.viewer_image_reload);

            final int width = gifImageView.getMeasuredWidth() / 2;
            final int height = gifImageView.getMeasuredHeight() / 2;

            gifImageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean consumed = false;
                    try {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        boolean uiTouched;
                        if (x > (width - 150) && x < (width + 150) && y > (height - 150) && y < (height + 150)) {
                            uiTouched = true;
                        } else {
                            uiTouched = false;
                        }
                        if (! uiTouched) {
                            gifImageView.setPressed(false);
                        } else {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    gifImageView.setPressed(true);
                                    break;
                                }
                                case MotionEvent.ACTION_UP: {
                                    gifImageView.setPressed(false);
                                    load();
                                    gifImageView.setClickable(false);
                                    break;
                                }
                            }
                            consumed = true;
                        }
                    } catch (Exception e) {
                        logger.error("refresh button click error", e);
                    }
                    return consumed;
                }
            });
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
	
	@Click
	protected void pplLinkButtonClicked() {
		String link = viewerPage.link;
		// Opens the page link in whatever activity handles ACTION_VIEW for that URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		getActivity().startActivity(intent);
	}
}
