/*
 * Shows a service-terms agreement page in an embedded browser and returns the user's answer to the
 * caller as an "isAgree" extra, always with RESULT_OK. The extra is "Y" from the confirm button,
 * and "N" from cancel, a tap on the header title, or a back press the browser does not consume.
 * afterViews wires custom view and chrome clients into the fragment's BrowserView and then loads
 * the page. The view client drives the rotating progress image and replaces a failed page with an
 * empty document, while the chrome client folds popup windows back into the same view. WebView
 * timers are paused and resumed with the activity.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.mf.browser.BaseWebChromeClient;
import net.daum.mf.browser.BaseWebViewClient;
import net.daum.mf.browser.BrowserView;
import net.daum.mf.browser.BrowserViewFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.view_settlement_agreement_fragment_activity)	
public class PayAgreementFragmentActivity extends WebtoonBaseActivity {
	private final static Logger logger = LoggerFactory.getLogger(PayAgreementFragmentActivity.class);
	
    /**
     * Content type, body and charset that onReceivedError loads in place of a failed page.
     */
    private final static String MIME_TYPE = "text/html";
    private final static String EMPTY_HTML_STRING = "<html/>";
    private final static String ENCODING_UTF_8 = "UTF-8";
	
	@App
	protected WebtoonApplication webtoonApplication;
	@ViewById
	protected Button cancelButton;
	@ViewById
	protected Button confirmButton;
	@ViewById
	protected TextView headerTitleTextView;
	@ViewById
	protected ImageView progressImageView;
	@FragmentById(R.id.fragment_browser)
	protected BrowserViewFragment browserViewFragment;
	/**
	 * Taken from the fragment in afterViews, so it stays null until then; onPause and onResume
	 * check for that.
	 */
	private BrowserView browserView;

	/**
	 * Loaded in afterViews and started each time showProgressImageView runs.
	 */
	private Animation rotationAnimation;
	
	@AfterViews
	protected void afterViews(){
		ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
		rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);
		 
		browserView = browserViewFragment.getBrowserView();
		browserView.setWebChromeClient(new MyWebChromeClient(browserView));
		browserView.setWebViewClient(new MyWebViewClient(browserView));
		browserView.getWebView().setBackgroundColor(Color.TRANSPARENT); // 0은 transparent..
		browserView.getWebView().setVerticalScrollBarEnabled(false);
		browserView.getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		
		// With multiple windows on, window.open and target=_blank links reach
		// MyWebChromeClient.onCreateWindow, which loads their URL in this page.
		browserView.getWebView().getSettings().setSupportMultipleWindows(true);
		// With no cache, every load fetches the page from the network rather than from a stored
		// copy.
		browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		browserView.setBuiltInLoadingControl(false);	// progressImageView를 사용하므로 내장 로딩 화면은 사용하지 않는다.
		
		String host = HostEnvironmentUtils.getHostByEnvironmentType(WebtoonApplication.envirionmentType);
		// The page path is appended to a host chosen by the current environment type, so the same
		// path resolves against that environment's host.
		browserView.loadUrl(host + "/android/order/service_terms_agreement");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers applies to every WebView in the process, so it must be paired with
		// resumeTimers in onResume.
		if(browserView != null && browserView.getWebView() != null){
			browserView.getWebView().pauseTimers();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(browserView != null && browserView.getWebView() != null){
			browserView.getWebView().resumeTimers();
		}
	}

	@Click
	protected void cancelButtonClicked(){
		try {
			// The launching intent is reused as the result, so any extras the caller put in come
			// back alongside isAgree.
			Intent _intent = getIntent();
			_intent.putExtra("isAgree","N");
			setResult(RESULT_OK,_intent);
			finish();
		} catch (Exception e) {
			logger.debug(e.getMessage());  
		}
	}
	
	@Click
	protected void confirmButtonClicked(){
		try {
			Intent _intent = getIntent();
			_intent.putExtra("isAgree","Y");
			setResult(RESULT_OK,_intent);
			finish();
		} catch (Exception e) {
			logger.debug(e.getMessage());  
		}
	}
	/**
	 * Tapping the header title counts as declining and gives the same result as cancel.
	 */
	@Click
	protected void headerTitleTextViewClicked(){
		Intent _intent = getIntent();
		_intent.putExtra("isAgree","N");
		setResult(RESULT_OK,_intent);
		finish();
	}
	 
	@UiThread
	protected void showProgressImageView() {
		try{
			progressImageView.bringToFront();
			progressImageView.setVisibility(View.VISIBLE);
			progressImageView.startAnimation(rotationAnimation);
		} catch(Exception e) {
			logger.debug(e.getMessage());
		}
	}
	
	@UiThread
	protected void hideProgressImageView() {
		try{
			progressImageView.bringToFront();
			// Clearing the animation stops the rotation before the view is hidden.
			progressImageView.setAnimation(null);
			progressImageView.setVisibility(View.GONE);
		} catch(Exception e) {
			logger.debug(e.getMessage());
		}
	}
	private class MyWebViewClient extends BaseWebViewClient {
		public MyWebViewClient(BrowserView browser) {
			super(browser);
		}
		 
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgressImageView();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgressImageView();
			
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", errorCode, description, failingUrl);
			
			// Network-level failures get the network message; any other code gets the generic
			// error message.
			switch (errorCode) {
			case -2:// host lookup
			case -6:// connect fail
			case -7:// io
			case -8:// timeout
				CustomToastUtils.showAtBottom(PayAgreementFragmentActivity.this, getString(R.string.dialog_networkException_message));
				break;
			default:
				CustomToastUtils.showAtBottom(PayAgreementFragmentActivity.this, getString(R.string.dialog_exception_message));
				break;
			}
			// Replaces the browser's error page with an empty document, and the spinner is hidden
			// explicitly afterwards.
			view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
			hideProgressImageView();
		}
	}
	
	private class MyWebChromeClient extends BaseWebChromeClient {

		public MyWebChromeClient(BrowserView browser) {
			super(browser);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			WebView _newView = new WebView(view.getContext());
			final WebView parentView = view;
			_newView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(final WebView popupView, String url) {
					parentView.loadUrl(url);
					popupView.post(new Runnable() {
						public void run() {
							popupView.destroy();
						}
					});
					// Returning true stops the popup from loading the URL itself.
					return true;
				}
			});
			WebView.WebViewTransport _webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
			_webViewTransport.setWebView(_newView);
			resultMsg.sendToTarget();
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// BrowserView.onBackPressed returning false means it did not handle the press; only then
		// does the activity report "N" and close.
		if(!browserView.onBackPressed()){
			Intent _intent = getIntent();
			_intent.putExtra("isAgree","N");
			setResult(RESULT_OK,_intent);
			finish();
			super.onBackPressed();
		}
	}
}
