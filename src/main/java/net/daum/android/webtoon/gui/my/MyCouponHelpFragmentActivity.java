/*
 * Shows a coupon help web page inside a BrowserView fragment with its own rotating progress image.
 * afterViews takes the BrowserView from the layout fragment, installs both clients, styles the
 * WebView and loads the couponHelpUrl extra. MyWebViewClient shows the spinner when a page starts
 * and hides it when it finishes or fails; on failure it also shows a toast and blanks the page.
 * MyWebChromeClient sends pages that open new windows back into the same WebView. WebView timers
 * are paused and resumed with the activity, and a tap on the title finishes it.
 */
package net.daum.android.webtoon.gui.my;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.browser.BaseWebChromeClient;
import net.daum.mf.browser.BaseWebViewClient;
import net.daum.mf.browser.BrowserView;
import net.daum.mf.browser.BrowserViewFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.my_coupon_help_fragment_activity)
public class MyCouponHelpFragmentActivity extends WebtoonBaseActivity implements UriGetter {
    private static final Logger logger = LoggerFactory.getLogger(MyCouponHelpFragmentActivity.class);

    /**
     * Loaded after an error so the WebView's own error page is replaced by an empty document.
     */
    private static final String EMPTY_HTML_STRING = "<html/>";
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING_UTF_8 = "UTF-8";

    /**
     * The %s is filled with "coupon/help" in getUriString.
     */
    private static final String URI_PATTERN = "daumwebtoon://my/%s";

    private BrowserView browserView;
    @Extra
    protected String couponHelpUrl;
    @App WebtoonApplication webtoonApplication;
    private Animation rotationAnimation;

    @ViewById
    protected ImageView progressImageView;
    @ViewById
    protected RelativeLayout titleLayout;

    @AfterViews
    protected void afterViews() {
        // The spinner image comes from the application's progressImageUrl; the rotation is started
        // on each page load.
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

        BrowserViewFragment browserViewFragment =
            (BrowserViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_browser);
        browserView = browserViewFragment.getBrowserView();
        browserView.setWebChromeClient(new MyWebChromeClient(browserView));
        browserView.setWebViewClient(new MyWebViewClient(browserView));
        // Transparent background lets the activity background show through; scrollbar and
        // overscroll effect are turned off.
        browserView.getWebView().setBackgroundColor(Color.TRANSPARENT);
        browserView.getWebView().setVerticalScrollBarEnabled(false);
        browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With multiple windows enabled, window.open and target=_blank links reach
        // MyWebChromeClient.onCreateWindow instead of loading in place.
        browserView.getWebView().getSettings().setSupportMultipleWindows(true);
        // The built-in loading indicator is off because progressImageView is driven by
        // MyWebViewClient instead.
        browserView.setBuiltInLoadingControl(false);
        browserView.loadUrl(couponHelpUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against browserView not being assigned yet. pauseTimers affects all WebViews in
        // the process, not just this one.
        if (browserView != null && browserView.getWebView() != null) {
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

    @Click
    protected void titleLayoutClicked() {
        finish();
    }

    @UiThread
    protected void showProgressImageView() {
        // Any failure here is only logged with its message; the page load goes on.
        try {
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
            // Clearing the animation stops the rotation before the view is hidden.
            progressImageView.setAnimation(null);
            progressImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    private static class MyWebChromeClient extends BaseWebChromeClient {
        public MyWebChromeClient(BrowserView browser) {
            super(browser);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A throwaway WebView is handed back as the new window; its client redirects the first
            // navigation into the parent.
            WebView newWebView = new WebView(view.getContext());
            final WebView parentView = view;
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView popupView, String url) {
                    // The URL loads in the parent. The popup is destroyed in a posted task so this
                    // runs after its own callback returns.
                    parentView.loadUrl(url);
                    popupView.post(new Runnable() {
                        public void run() {
                            popupView.destroy();
                        }
                    });
                    // True stops the popup from loading the URL itself.
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            // Delivers the new WebView to the requesting WebView; returning true reports that a
            // window was created.
            resultMsg.sendToTarget();
            return true;
        }
    }

    /**
     * Inner (non-static) so it can call the activity's progress methods and getString.
     */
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
            // Timeout, I/O, connect and host-lookup errors get the network message; every other
            // code gets the generic one.
            switch (errorCode) {
                case ERROR_TIMEOUT:
                case ERROR_IO:
                case ERROR_CONNECT:
                case ERROR_HOST_LOOKUP:
                    CustomToastUtils.showAtBottom(MyCouponHelpFragmentActivity.this, getString(R.string.dialog_networkException_message));
                    break;
                default:
                    CustomToastUtils.showAtBottom(MyCouponHelpFragmentActivity.this, getString(R.string.dialog_exception_message));
                    break;
            }
            // Blanks the failed page and hides the spinner that onPageStarted showed.
            view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
            hideProgressImageView();
        }
    }

    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, "coupon/help");
    }
}
