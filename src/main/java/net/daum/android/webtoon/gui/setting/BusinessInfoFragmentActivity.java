/*
 * Shows a business-information web page inside an embedded browser view, with a rotating progress
 * image over it while pages load. After the views are injected, afterViews configures the WebView,
 * installs the two client classes and loads the environment's host plus a fixed path. The WebView
 * client shows the progress image when a page starts and hides it when the page finishes or fails.
 * On failure it also shows a toast and blanks the page. The chrome client turns new-window
 * requests into loads in the same view, and tapping the header title closes the activity.
 */
package net.daum.android.webtoon.gui.setting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

@EActivity(R.layout.setting_business_info_fragment_activity)
public class BusinessInfoFragmentActivity extends WebtoonBaseActivity {
    private final static Logger logger = LoggerFactory.getLogger(BusinessInfoFragmentActivity.class);

    private static final String ENCODING_UTF_8 = "UTF-8";
    private static final String MIME_TYPE = "text/html";
    private static final String EMPTY_HTML_STRING = "<html/>";

    /**
     * Null until afterViews runs, which is why onPause and onResume check it before touching the
     * WebView.
     */
    private BrowserView browserView;

    @App
    protected WebtoonApplication webtoonApplication;

    @FragmentById(R.id.fragment_browser)
    protected BrowserViewFragment browserViewFragment;

    @ViewById
    protected TextView headerTitleTextView;

    @ViewById
    protected ImageView progressImageView;
    private Animation rotationAnimation;

    @AfterViews
    protected void afterViews() {
        // The rotation animation is loaded once and kept so that showProgressImageView can restart
        // it for every page load.
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

        browserView = browserViewFragment.getBrowserView();
        browserView.setWebChromeClient(new MyWebChromeClient(browserView));
        browserView.setWebViewClient(new MyWebViewClient(browserView));
        // The activity background shows through behind the page.
        browserView.getWebView().setBackgroundColor(Color.TRANSPARENT);
        browserView.getWebView().setVerticalScrollBarEnabled(false);
        browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // With multiple-window support on, pages that open a new window reach
        // MyWebChromeClient.onCreateWindow, which redirects them into this same view.
        browserView.getWebView().getSettings().setSupportMultipleWindows(true);
        // Loading feedback comes from progressImageView, driven by MyWebViewClient, instead of the
        // browser view's own control.
        browserView.setBuiltInLoadingControl(false);

        // The final URL is the host for the configured environment type followed by the fixed path
        // below.
        String host = HostEnvironmentUtils.getHostByEnvironmentType(WebtoonApplication.envirionmentType);
        browserView.loadUrl(host + "/android/order/business_info");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (browserView != null && browserView.getWebView() != null) {
            // WebView.pauseTimers pauses JavaScript timers for every WebView in the process, so it
            // must be paired with resumeTimers in onResume.
            browserView.getWebView().pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (browserView != null && browserView.getWebView() != null) {
            browserView.getWebView().resumeTimers();
        }
    }

    private class MyWebViewClient extends BaseWebViewClient {
        public MyWebViewClient(BrowserView browserView) {
            super(browserView);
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
            // Host lookup, connect, I/O and timeout errors count as network trouble and get the
            // network message; any other error code gets the generic error message.
            switch (errorCode) {
                case ERROR_HOST_LOOKUP:
                case ERROR_CONNECT:
                case ERROR_IO:
                case ERROR_TIMEOUT:
                    CustomToastUtils.showAtBottom(BusinessInfoFragmentActivity.this, getString(R.string.dialog_networkException_message));
                    break;
                default:
                    CustomToastUtils.showAtBottom(BusinessInfoFragmentActivity.this, getString(R.string.dialog_exception_message));
                    break;
            }
            // Replacing the failed page with an empty document keeps the WebView's built-in error
            // page off the screen.
            view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
            // Hidden explicitly here so the spinner stops even when the failed load ends without a
            // normal finish.
            hideProgressImageView();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only needs the WebView passed to each
     * callback.
     */
    private static class MyWebChromeClient extends BaseWebChromeClient {
        public MyWebChromeClient(BrowserView browserView) {
            super(browserView);
        }
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // The popup WebView only catches its first URL load. That URL is loaded in the parent
            // view instead, and the popup is never shown.
            WebView newWebView = new WebView(view.getContext());
            final WebView parentView = view;
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView popupView, String url) {
                    parentView.loadUrl(url);
                    // Destroying through post runs after this callback returns, not while the
                    // popup is still inside its own callback.
                    popupView.post(new Runnable() {
                        public void run() {
                            popupView.destroy();
                        }
                    });
                    return true;
                }
            });
            // Handing the new WebView back through the transport and sending the message completes
            // the window creation; returning true tells WebView a window was supplied.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    @UiThread
    protected void showProgressImageView() {
        try {
            // bringToFront keeps the image drawn above the browser fragment.
            progressImageView.bringToFront();
            progressImageView.setVisibility(View.VISIBLE);
            progressImageView.startAnimation(rotationAnimation);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @UiThread
    protected void hideProgressImageView() {
        try {
            progressImageView.bringToFront();
            // Clearing the animation stops the rotation started in showProgressImageView before
            // the view is removed from layout.
            progressImageView.setAnimation(null);
            progressImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The header title doubles as a back control.
     */
    @Click
    protected void headerTitleTextViewClicked() {
        finish();
    }

}
