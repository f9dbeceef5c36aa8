/*
 * Shows a page of best replies in an embedded browser view, with two toggle buttons that switch
 * between a user order and an artist order, a rotating progress image while pages load, and a left
 * banner picked at random. onCreate keeps the host ListActivity, afterViewsCalled builds the
 * button array and applies night mode, and onActivityCreated sets up the browser and loads the url
 * argument. Pressing an order button calls load, which records tracking events, refreshes the
 * banner in the background and loads that order's URL. Page navigation runs through a
 * WebViewClient that hands app-scheme links to other activities, saves a login return URL for the
 * next resume, and swaps failed main-frame pages for an empty document plus a toast.
 */
package net.daum.android.webtoon.gui.list;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Event;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.browser.BrowserCacheManager;
import net.daum.mf.browser.BrowserCookieUtils;
import net.daum.mf.browser.BrowserSettingsManager;
import net.daum.mf.browser.BrowserView;
import net.daum.mf.login.util.LoginUtil;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.list_bestreply_fragment)
@Deprecated
public class BestReplyFragment extends Fragment implements UriGetter {

	private static final Logger logger = LoggerFactory
			.getLogger(BestReplyFragment.class);

	/**
	 * Loaded after a failed page so the browser shows a blank document in place of its own error
	 * page.
	 */
	private static final String EMPTY_HTML_STRING = "<html/>";
	/**
	 * Filled by getUriString with the lowercased order name to form the tracking URI of this
	 * screen.
	 */
	private static final String URI_PATTERN = "daumwebtoon://list/bestReply/%s";
	private static final String MIME_TYPE = "text/html";
	private static final String ENCODING_UTF_8 = "UTF-8";

	@App
	protected WebtoonApplication webtoonApplication;
	/**
	 * Initial page URL, loaded once in onActivityCreated; later loads use the URL of the chosen
	 * order instead.
	 */
	@FragmentArg
	protected String url;
	/**
	 * Current order; applyOrderByForBestReply compares against it to decide whether a reload is
	 * needed.
	 */
	@FragmentArg
	protected OrderByForBestReply orderByForBestReply = OrderByForBestReply.User;
	@ViewById
	protected FrameLayout webBrowserLayout;
	@ViewById
	protected ImageView progressImageView;
	@ViewById
	protected ToggleButton userBestReplyButton;
	@ViewById
	protected ToggleButton artistBestReplyButton;
	@ViewById
	protected ImageView leftBanner;
	@ViewById
	public ToggleButton myButton;

	@StringRes
	protected String dialog_networkException_message;
	@StringRes
	protected String dialog_exception_message;

	/**
	 * Set when a login URL is intercepted and read once in onResume, then cleared, so the page the
	 * login came from is reloaded after returning.
	 */
	private String loginReturnUrl;
	private BrowserView browserView;
	/**
	 * Indexed by OrderByForBestReply.getIndex(), so the array order must match the order indexes.
	 */
	private ToggleButton[] bestReplyButtons;
	private Animation rotationAnimation;
	/**
	 * Banner shown now; written from the background thread in findBanners and read on the UI
	 * thread.
	 */
	private Event.LeftBanner currentBanner;
	private ListActivity listActivity;

	@Pref
	protected GlobalSettings_ settings;

	@Bean
	protected DaumLoginListener daumLoginListener;
	@Bean
	protected ActivityTracker activityTracker;

	/**
	 * Slide menu broadcasts keep the selected state of myButton in step with whether the menu is
	 * open.
	 */
	@Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.open")
	public void onActionSlideOpen() {
		myButtonSelect(true);
	}

	@Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.close")
	public void onActionSlideClose() {
		myButtonSelect(false);
	}

	/**
	 * Posted to the UI thread, so the view change happens there whatever thread the caller is on.
	 */
	@UiThread
	public void myButtonSelect(boolean selection) {
		myButton.setSelected(selection);
	}

	public interface onPageStartedListener {
		public void onPageStarted(String url);
	}

	/**
	 * A listener handles a URL only if its checkUrl returns true; its shouldOverrideUrlLoading
	 * result is then used as the WebViewClient result.
	 */
	public interface ShouldOverrideUrlLoadingListener {
		public boolean checkUrl(String url);

		public boolean shouldOverrideUrlLoading(WebView view, String url);
	}

	/**
	 * Checked in insertion order; the first listener whose checkUrl matches decides and the rest
	 * are skipped.
	 */
	private final ArrayList<ShouldOverrideUrlLoadingListener> shouldOverrideUrlLoadingListeners = new ArrayList<ShouldOverrideUrlLoadingListener>();

	/**
	 * Always resets every button and checks the one for the given order, but only reloads the page
	 * when the order really changes, so clicking the active button does not reload.
	 */
	private void applyOrderByForBestReply(
			OrderByForBestReply orderByForBestReply) {
		clearAllBestReplyButtons();
		bestReplyButtons[orderByForBestReply.getIndex()].setSelected(true);
		bestReplyButtons[orderByForBestReply.getIndex()].setChecked(true);
		if (orderByForBestReply != this.orderByForBestReply) {
			this.orderByForBestReply = orderByForBestReply;
			load();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentActivity activity = getActivity();
		// The host must be a ListActivity; any other activity fails this cast here.
		listActivity = (ListActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The argument equals the field here, so this only sets the button state and does not call
		// load; the first page comes from the url argument below. It needs bestReplyButtons, which
		// afterViewsCalled has built by now.
		applyOrderByForBestReply(this.orderByForBestReply);

		ProgressImageLoader.getInstance().displayImage(
				webtoonApplication.progressImageUrl, progressImageView);

		rotationAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotation_for_loading_01);

		// Browser settings and the cookie are applied before the browser view is created and
		// before the first URL is loaded.
		BrowserSettingsManager.getInstance().setDebugEnabled(false);
		// 플러그인을 활성화시킨다.
		BrowserSettingsManager.getInstance().setPluginState(
				WebSettings.PluginState.ON);
		// Javascript를 활성화시킨다.
		BrowserSettingsManager.getInstance().setJavaScriptEnabled(true);
		
		BrowserCookieUtils.setCookieForDaumGlue("daumcomics",
				webtoonApplication.currentVersion);
		
		// Initialize view
		initializeBrowserView();
		// 캐시가 남아 있으면 캐시를 사용하지 않는다.
		if (BrowserCacheManager.getInstance().getAllCacheSize(getActivity()) > 0) {
			// Any cached data at all, even one byte, turns caching off for the browser.
			BrowserCacheManager.getInstance().setCacheDisabled(true);
		}
		
		// Load data
		loadUrl(url);
	}

	private void setNightMode() {
	    // Swaps both order buttons to their night backgrounds; called only when night mode is on.
	    ViewCompatUtils.setBackground(userBestReplyButton, ContextCompat.getDrawable(this.getContext(), R.drawable.night_list_bestreply_user_btn_background));
        ViewCompatUtils.setBackground(artistBestReplyButton, ContextCompat.getDrawable(this.getContext(), R.drawable.night_list_bestreply_artist_btn_background));
	}

	@AfterViews
	protected void afterViewsCalled() {
		// The user button sits at position 0 and the artist button at position 1.
		bestReplyButtons = new ToggleButton[] { userBestReplyButton,
				artistBestReplyButton };
		if (settings.usingNightMode().get()) {
			setNightMode();
		}
	}

	@SuppressLint("NewApi")
	private void initializeBrowserView() {
		// Created in code and added to webBrowserLayout at the end of this method; onResume,
		// onPause, onDestroy and every load use this instance.
		browserView = new BrowserView(getActivity());

		// 배경을 투명하게 지정한다.
		browserView.getWebView().setBackgroundColor(0x00000000);
		// 스크롤 바를 보이지 않게 설정한다.
		browserView.getWebView().setVerticalScrollBarEnabled(false);
		// 오버스크롤 효과를 끈다.
		browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 내장 로딩이미지를 사용안함
		browserView.setBuiltInLoadingControl(false);
		// WebView에서 페이지 이동이 일어났을 때, 이벤트를 받기 위한 Listener 설정
		browserView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// App-scheme links are started as a new activity and true is returned so the
				// WebView does not try to load them itself.
				if (url != null && url.startsWith("daumwebtoon")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (LoginUtil.shouldOverrideUrlLoading(getActivity(),
						null, ((url != null) ? url : null), daumLoginListener)) {
					// For a login URL the target page is read from its url query parameter; a
					// parse failure is only logged and the login page still loads, because false
					// is returned.
					try {
						loginReturnUrl = Uri.parse(url).getQueryParameter("url");
						logger.debug("돌아올 URL : {}", loginReturnUrl);
					}catch(Exception e) {
						logger.error(e.getMessage());
					}
					return false;
				} else {
					// Other URLs go to the registered listeners; if none matches, the default
					// WebViewClient behaviour decides.
					for (ShouldOverrideUrlLoadingListener listener : shouldOverrideUrlLoadingListeners) {
						if (listener.checkUrl(url)) {
							return listener
									.shouldOverrideUrlLoading(view, url);
						}
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start shows the spinner and the matching finish or error hides it
				// again.
				showProgressImageView();
				logger.debug("onPageStarted이 호출되었습니다.");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				logger.debug("onPageFinished이 호출되었습니다.");
				super.onPageFinished(view, url);
				hideProgressImageView();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				logger.debug(
						"onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}",
						errorCode, description, failingUrl);
				// Connection, host lookup, timeout and I/O errors show the network message; every
				// other code, including ones not listed, shows the general error message.
				switch (errorCode) {
				case WebViewClient.ERROR_CONNECT:
				case WebViewClient.ERROR_HOST_LOOKUP:
				case WebViewClient.ERROR_TIMEOUT:
				case WebViewClient.ERROR_IO:
					CustomToastUtils.showAtBottom(getActivity(),
							dialog_networkException_message);
					break;
				case WebViewClient.ERROR_AUTHENTICATION:
				case WebViewClient.ERROR_BAD_URL:
				case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
				case WebViewClient.ERROR_FILE:
				case WebViewClient.ERROR_FILE_NOT_FOUND:
				case WebViewClient.ERROR_PROXY_AUTHENTICATION:
				case WebViewClient.ERROR_REDIRECT_LOOP:
				case WebViewClient.ERROR_TOO_MANY_REQUESTS:
				case WebViewClient.ERROR_UNKNOWN:
				case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
				case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
				default:
					CustomToastUtils.showAtBottom(getActivity(),
							dialog_exception_message);
					break;
				}
				// Replacing the failed page with an empty document keeps the browser's error page
				// from showing, and hiding the spinner ends the loading state, since a finish may
				// not follow.
				view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
				hideProgressImageView();
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Errors of subresources such as images or scripts are ignored, so only a failed
				// main page blanks the view.
				if (!request.isForMainFrame()) {
					return;
				}
				// Delegates to the older callback, which shows the toast, loads the empty page and
				// hides the spinner.
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
				logger.debug(
					"onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}",
					error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
				switch (error.getErrorCode()) {
					case WebViewClient.ERROR_CONNECT:
					case WebViewClient.ERROR_HOST_LOOKUP:
					case WebViewClient.ERROR_TIMEOUT:
					case WebViewClient.ERROR_IO:
						CustomToastUtils.showAtBottom(listActivity, dialog_networkException_message);
						break;
					case WebViewClient.ERROR_AUTHENTICATION:
					case WebViewClient.ERROR_BAD_URL:
					case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
					case WebViewClient.ERROR_FILE:
					case WebViewClient.ERROR_FILE_NOT_FOUND:
					case WebViewClient.ERROR_PROXY_AUTHENTICATION:
					case WebViewClient.ERROR_REDIRECT_LOOP:
					case WebViewClient.ERROR_TOO_MANY_REQUESTS:
					case WebViewClient.ERROR_UNKNOWN:
					case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
					case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
					default:
						CustomToastUtils.showAtBottom(listActivity, dialog_exception_message);
						break;
				}
				view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
				hideProgressImageView();
			}


			// bringToFront keeps the spinner drawn above the other children of its parent before
			// the rotation starts.
			private void showProgressImageView() {
				progressImageView.bringToFront();
				progressImageView.setVisibility(View.VISIBLE);
				progressImageView.startAnimation(rotationAnimation);
			}

			private void hideProgressImageView() {
				// Clearing the animation stops the rotation so the view can be hidden.
				progressImageView.bringToFront();
				progressImageView.setAnimation(null);
				progressImageView.setVisibility(View.GONE);
			}

		});
		webBrowserLayout.addView(browserView);
	}

	@Override
	public void onResume() {
		super.onResume();

		browserView.onResume();

		// Loads the page saved when a login link was intercepted, once, right after returning to
		// this screen.
		if (loginReturnUrl != null) {
			loadUrl(loginReturnUrl);

			loginReturnUrl = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		browserView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		browserView.destroy();
	}

	/**
	 * Records tracking data and refreshes the banner on every load, then opens the URL of the
	 * current order.
	 */
	public void load() {
		requestLogData();
		showLeftBanner();
		String url = orderByForBestReply.getUrl();
		// In night mode the page is asked for its night colors through a query parameter, e.g. a
		// base URL U becomes U?colorMode=night.
		if(settings.usingNightMode().get()) {
			url += "?colorMode=night";
		}
		
		loadUrl(url);
	}

	private void loadUrl(String url) {
		// Null, empty or whitespace-only URLs are skipped without touching the browser.
		if (StringUtils.isNotBlank(url)) {
			logger.debug("loadUrl : {}", url);
			browserView.loadUrl(url);
		}
	}

	public void reload() {
		logger.debug("reload");
		browserView.reload();
	}

	/**
	 * WebBrowser가 뒤로 갈 수 있으면 true, 아닐 경우는 return false
	 */
	public boolean goBack() {
		return browserView.goBack();
	}

	/**
	 * Activity가 onLowMemory() 상태가 될 때 호출
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the browser view to release memory it can spare.
		browserView.freeMemory();
	}

	@UiThread
	protected void setLeftBannerInfo() {
		// Does nothing until findBanners has chosen a banner; the view is reset before loading and
		// the image is cached on disk.
		if (currentBanner != null) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true).delayBeforeLoading(0).build();
			ImageLoader.getInstance().displayImage(currentBanner.bannerImage,
					leftBanner, options);
		}
	}

	@Background
	protected void findBanners() {
		try {
			// Runs on a background thread; any exception, including a fetch failure, is only
			// logged and the banner stays as it was.
			Event events = Event.findLeftBanners();
			if (events != null) {
				// Picks one of the first three banners, index 0, 1 or 2.
				int random = new Random().nextInt(3);
				Event.LeftBanner changeBanner = events.leftBanners.get(random);

				// With a banner already shown, it is replaced only when the new pick has a
				// different image, which avoids reloading the same picture.
				if (currentBanner != null
						&& !changeBanner.bannerImage
								.equals(currentBanner.bannerImage)) {
					currentBanner = changeBanner;
					setLeftBannerInfo();
				}
				// On the first run there is no banner yet, so the pick is always taken.
				if (currentBanner == null) {
					currentBanner = changeBanner;
					setLeftBannerInfo();
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	private void showLeftBanner() {
		// Starts the background banner lookup and shows the view at once; the image arrives later
		// through setLeftBannerInfo.
		if (leftBanner != null) {
			findBanners();
			leftBanner.setVisibility(View.VISIBLE);
		}
	}

	private void clearAllBestReplyButtons() {
		// Unselects and unchecks both buttons so that only the one chosen next ends up active.
		for (ToggleButton bestReplyButton : this.bestReplyButtons) {
			bestReplyButton.setSelected(false);
			bestReplyButton.setChecked(false);
		}
	}

	@Click
	void userBestReplyButtonClicked() {
		applyOrderByForBestReply(OrderByForBestReply.User);
	}

	@Click
	void artistBestReplyButtonClicked() {
		applyOrderByForBestReply(OrderByForBestReply.Artist);
	}

	@Click
	void leftBannerClicked() {
		try {
			// A banner with an empty link does nothing, and any failure is only logged.
			if (currentBanner != null && !currentBanner.bannerUrl.equals("")) {
				String dest = currentBanner.bannerUrl;

				try {
					dest = dest.replaceAll("daumwebtoon://",
							"daumwebtoon://");

					// Each '#' is encoded as %23 before parsing, so Uri.parse keeps it as part of
					// the link and does not read it as the start of a fragment.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(dest.replaceAll("#", "%23")));
					startActivity(intent);
					// The click is tracked with the host page id and the last raw touch position
					// the host recorded.
					TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder
							.createBuilder("Android",
									"Banner", "List leftBanner click",
									((ListActivity) getActivity())
											.getPageUniqueId(), null,
									((ListActivity) getActivity())
											.getClickRawPosX(),
									((ListActivity) getActivity())
											.getClickRawPosY());

					TiaraManager.getInstance().trackEvent(
							tiaraEventTrackParamsBuilder);

				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Click
	protected void myButtonClicked() {
		listActivity.myButtonClicked();
	}

	@Override
	public String getUriString() {
        String referrer = orderByForBestReply.toString();
        return String.format(URI_PATTERN, referrer.toLowerCase(Locale.KOREAN));
	}

	private void requestLogData() {
		// Adds this screen to the activity tracker, then sends a page view with this screen's URI
		// and a banner view event, both using the host page id.
		activityTracker.addFootprint(this);
		TiaraEventTrackParamsBuilder pageViewBuilder = TiaraEventTrackParamsBuilder
				.createPageParamBuilder("MAIN",
						getUriString(), ((ListActivity) getActivity())
								.getPageUniqueId(), null);
		TiaraManager.getInstance().trackEvent(pageViewBuilder);

		// A banner view is reported on every load, next to the showLeftBanner call in load, even
		// before the banner image has arrived.
		TiaraEventTrackParamsBuilder bannerViewBuilder = TiaraEventTrackParamsBuilder
				.createBuilder("Android", "Banner",
						"List leftBanner view", ((ListActivity) getActivity())
								.getPageUniqueId(), null,
						((ListActivity) getActivity()).getClickRawPosX(),
						((ListActivity) getActivity()).getClickRawPosY());
		TiaraManager.getInstance().trackEvent(bannerViewBuilder);
	}
}
