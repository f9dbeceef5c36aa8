/*
 * Screen that shows the service terms agreement page in an embedded browser fragment. afterViews
 * shows the loading image, takes the BrowserView from the fragment, installs its own chrome and
 * view clients, tunes the WebView and loads the terms path on the host for the current
 * environment. Page start and finish toggle a spinning progress image. Load errors show a toast,
 * replace the page with empty HTML and hide the spinner. A page's request for a new window ends
 * with its first URL loaded in the main view, WebView timers are paused and resumed with the
 * activity, and the header title closes the screen.
 */
package net.daum.android.webtoon.gui.setting;

import android.graphics.Bitmap;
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

@EActivity(R.layout.setting_pay_agreement_info_fragment_activity)
public class PayAgreementInfoFragmentActivity extends WebtoonBaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(PayAgreementInfoFragmentActivity.class);

    private static final String ENCODING_UTF_8 = "UTF-8";
    private static final String MIME_TYPE = "text/html";
    /**
     * Loaded in place of a page that failed, so the screen is left blank.
     */
    private static final String EMPTY_HTML_STRING = "<html/>";

    @ViewById
    protected TextView headerTitleTextView;

    @ViewById
    protected ImageView progressImageView;

    @App
    protected WebtoonApplication webtoonApplication;

    /**
     * Holds the BrowserView; it must be in the layout, since afterViews uses it without a check.
     */
    @FragmentById(R.id.fragment_browser)
    protected BrowserViewFragment browserViewFragment;

    private Animation rotationAnimation;
    /**
     * Taken from browserViewFragment in afterViews; null before that, which the pause and resume
     * checks allow for.
     */
    private BrowserView browserView;

    @AfterViews
    protected void afterViews() {
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);

        rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

        browserView = browserViewFragment.getBrowserView();

        // WebChromeClient, WebViewClient 설정
        browserView.setWebChromeClient(new MyWebChromeClient(browserView));
        browserView.setWebViewClient(new MyWebViewClient(browserView));

        browserView.getWebView().setBackgroundColor(0x00000000);
        browserView.getWebView().setVerticalScrollBarEnabled(false);
        browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Multiple-window support is what routes the page's requests for new windows to
        // MyWebChromeClient.onCreateWindow.
        browserView.getWebView().getSettings().setSupportMultipleWindows(true);
        browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Builtin Loading Control Layout를 숨기는 옵션
        browserView.setBuiltInLoadingControl(false);

        // The host depends on the environment type, so the same path reaches a different server
        // per environment.
        String host = HostEnvironmentUtils.getHostByEnvironmentType(WebtoonApplication.envirionmentType);
        browserView.loadUrl(host + "/android/order/service_terms_agreement");
    }

    /**
     * pauseTimers affects all WebViews in the process, not only this one, so it is paired with
     * resumeTimers in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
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

    /**
     * Runs on the UI thread; any exception, such as from a missing view, is only logged.
     */
    @UiThread
    protected void showProgressImageView() {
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
            progressImageView.setAnimation(null);
            progressImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Click
    protected void headerTitleTextViewClicked() {
        finish();
    }

    private class MyWebChromeClient extends BaseWebChromeClient {

        public MyWebChromeClient(BrowserView browser) {
            super(browser);
        }

        /**
         * Gives the page a short-lived WebView for the new window; when it is asked to load a URL,
         * that URL goes to the original view and the pop-up view is destroyed in a posted task
         * after the callback returns.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            WebView newWebView = new WebView(view.getContext());
            final WebView parentView = view;
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView popupView, String url) {
                    parentView.loadUrl(url);
                    popupView.post(new Runnable() {
                        public void run() {
                            popupView.destroy();
                        }
                    });
                    return true;
                }
            });
            // The new view is handed back through the transport in resultMsg, and the message must
            // be sent to complete the window request.
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    private class MyWebViewClient extends BaseWebViewClient {

        /**
         * 생성자
         *
         * @param browser BrowserView
         */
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

        /**
         * Timeout, I/O, connection and host-lookup errors show the network message, any other code
         * the general error message; super is not called here.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", errorCode, description, failingUrl);

            switch (errorCode) {
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_IO:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_HOST_LOOKUP:
                    CustomToastUtils.showAtBottom(PayAgreementInfoFragmentActivity.this,
                            getString(R.string.dialog_networkException_message));
                    break;
                default:
                    CustomToastUtils.showAtBottom(PayAgreementInfoFragmentActivity.this,
                            getString(R.string.dialog_exception_message));
                    break;
            }

            // Replaces the failed page with empty HTML before the spinner is hidden.
            view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);

            hideProgressImageView();
        }
    }
}
