/*
 * Shows a web page in an activity using the BrowserView held by a BrowserViewFragment from the
 * layout, and loads the URL passed as an intent extra. Setup in afterViews installs its own
 * WebView and Chrome clients. The WebView client shows and hides a rotating progress image,
 * finishes the activity when a fixed closing address starts loading, and replaces failed pages
 * with an empty document. The Chrome client turns new-window requests into loads in the same
 * WebView. Back presses go to the browser history first, and WebView timers are paused and resumed
 * along with the activity.
 */
package net.daum.android.webtoon.common.browser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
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

/**
 * 웹뷰를 보여주는 액티비티
 */
@EActivity(R.layout.web_browser_fragment_activity)
public class WebBrowserFragmentActivity extends WebtoonBaseActivity {

    private static final String MIME_TYPE = "text/html";

    private static final String ENCODING_UTF_8 = "UTF-8";

    // 에러가 발생시 보여줄 빈화면 (html 최소단위)
    private static final String EMPTY_HTML_STRING = "<html/>";

    private static final Logger logger = LoggerFactory.getLogger(WebBrowserFragmentActivity.class);

    private final Handler handler = new Handler();

    @Extra
    protected String url;

    @App
    protected WebtoonApplication webtoonApplication;

    @ViewById
    protected RelativeLayout titleLayout;

    @ViewById
    protected ImageView progressImageView;

    private Animation rotationAnimation;

    private BrowserView browserView;

    @AfterViews
    protected void afterViews() {
        // Any failure during setup is only logged; browserView may then stay null, which is why
        // the other methods check it.
        try {

            ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
            rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

            final BrowserViewFragment browser = (BrowserViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_browser);
            browserView = browser.getBrowserView();

            // Both clients are set before the first load, so that load's start, finish and error
            // callbacks reach them.
            browserView.setWebChromeClient(new MyWebChromeClient(browserView));
            browserView.setWebViewClient(new MyWebViewClient(browserView));

            browserView.getWebView().setBackgroundColor(Color.TRANSPARENT);
            browserView.getWebView().setVerticalScrollBarEnabled(false);
            browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The no-cache mode is applied only from KitKat on; older versions keep the default
            // cache mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            // With multiple windows enabled, WebView asks MyWebChromeClient.onCreateWindow for new
            // windows, whose URL it then loads in place.
            browserView.getWebView().getSettings().setSupportMultipleWindows(true);

            browserView.setBuiltInLoadingControl(false);
            browserView.loadUrl(url);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Tapping the title bar closes the screen.
     */
    @Click
    protected void titleLayoutClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When BrowserView does not handle back, or setup failed, the default handling closes the
        // activity.
        if (browserView == null || !browserView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (browserView != null && browserView.getWebView() != null) {
            // pauseTimers acts on all WebViews in the process, not just this one, so onResume must
            // undo it.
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
     * The UiThread annotation makes the generated code run these on the main thread, which lets
     * the WebView callbacks call them directly.
     */
    @UiThread
    protected void showProgressImageView() {
        progressImageView.bringToFront();
        progressImageView.setVisibility(View.VISIBLE);
        progressImageView.startAnimation(rotationAnimation);
    }

    @UiThread
    protected void hideProgressImageView() {
        progressImageView.bringToFront();
        progressImageView.setAnimation(null);
        progressImageView.setVisibility(View.GONE);
    }

    private class MyWebViewClient extends BaseWebViewClient {

        public MyWebViewClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressImageView();

            try {
                // Timers are resumed again after each load; a failure here is only printed.
                view.resumeTimers();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A fixed closing page ends the activity as soon as it starts loading; the spinner
            // call below still runs.
            if ("https://payment.example/front/close.jsp".equals(url)) {
                finish();
            }
            showProgressImageView();
        }

        /**
         * Handles errors through the older int-code callback. The four network codes get the
         * network message and anything else gets the general one, after which the page is cleared
         * to an empty document.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", errorCode, description, failingUrl);
            switch (errorCode) {
                case ERROR_TIMEOUT:
                case ERROR_IO:
                case ERROR_CONNECT:
                case ERROR_HOST_LOOKUP:
                    CustomToastUtils.showAtBottom(WebBrowserFragmentActivity.this, getString(R.string.dialog_networkException_message));
                    break;
                default:
                    CustomToastUtils.showAtBottom(WebBrowserFragmentActivity.this, getString(R.string.dialog_exception_message));
                    break;
            }
            view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
            hideProgressImageView();
        }
    }

    private class MyWebChromeClient extends BaseWebChromeClient {

        public MyWebChromeClient(BrowserView browserView) {
            super(browserView);
        }

        // 새 창 요청은 새 WebView를 만들어 넘겨준다.
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView is never added to a layout. The URL it is asked to load is shown in
            // this page's WebView instead, and the new WebView is destroyed.
            final WebView parentWebView = webView;
            final WebView viewWeb = new WebView(webView.getContext());
            viewWeb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView newView, String url) {
                    // Each URL the new window would open is loaded into the parent instead.
                    // destroy is posted so that it runs after this callback has returned.
                    parentWebView.loadUrl(url);
                    viewWeb.post(new Runnable() {
                        public void run() {
                            viewWeb.destroy();
                        }
                    });
                    return true;
                }
            });
            // The new view is handed back through the transport carried in the message; returning
            // true tells WebView that a window was provided.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(viewWeb);
            resultMsg.sendToTarget();
            return true;
        }
    }

}
