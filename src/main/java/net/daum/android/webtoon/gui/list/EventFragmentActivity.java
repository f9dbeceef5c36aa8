/*
 * Displays an event web page, given by the eventUrl and eventTitle extras, in the BrowserView of
 * the layout's browser fragment. afterViews configures the WebView and loads the page.
 * MyWebViewClient shows the spinner when a page starts, hides it when the page finishes or fails,
 * and closes the activity on one fixed close address. MyWebChromeClient turns pop-up window
 * requests into navigation of the same WebView, and the page can close the screen through the
 * JavaScript bridge named android. The lifecycle callbacks pause and resume the WebView timers.
 */
package net.daum.android.webtoon.gui.list;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.browser.BaseWebChromeClient;
import net.daum.mf.browser.BaseWebViewClient;
import net.daum.mf.browser.BrowserView;
import net.daum.mf.browser.BrowserViewFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.event_fragment_activity)
public class EventFragmentActivity extends WebtoonBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(EventFragmentActivity.class);

    public static final String URI_HOST = "event";
    /**
     * Loaded in place of a failed page, with MIME_TYPE and ENCODING_UTF_8, so the WebView's
     * built-in error page is replaced by an empty document.
     */
    private static final String EMPTY_HTML_STRING = "<html/>";
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING_UTF_8 = "UTF-8";

    private BrowserView browserView;
    private Animation rotationAnimation;

    @Bean
    protected ActivityTracker activityTracker;
    /**
     * Created while the activity is being built on the main thread, so runnables posted from the
     * JavaScript bridge run on that thread.
     */
    private final Handler handler = new Handler();


    @Extra
    String eventUrl;
    @Extra
    String eventTitle;

    @ViewById
    protected RelativeLayout titleLayout;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected ImageView progressImageView;

    @App
    protected WebtoonApplication webtoonApplication;


    @AfterViews
    protected void afterViews() {
        // setText runs only when the layout supplied a titleTextView.
        if (titleTextView != null) {
            titleTextView.setText(eventTitle);
        }

        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

        // Requires the layout to contain a BrowserViewFragment with id fragment_browser; if it is
        // missing, the next line throws.
        BrowserViewFragment browserViewFragment = (BrowserViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_browser);
        browserView = browserViewFragment.getBrowserView();
        browserView.setWebChromeClient(new MyWebChromeClient(browserView));
        browserView.setWebViewClient(new MyWebViewClient(browserView));

        // A fully transparent background lets the activity's own background show behind the page.
        browserView.getWebView().setBackgroundColor(0x00000000);
        browserView.getWebView().setVerticalScrollBarEnabled(false);
        browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // LOAD_NO_CACHE is set only from KitKat up; older versions keep the default cache mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Exposes AndroidBridge to page scripts as window.android; from API 17 on, only methods
        // marked @JavascriptInterface can be called.
        browserView.getWebView().addJavascriptInterface(new AndroidBridge(), "android");
        // Without multiple-window support, MyWebChromeClient.onCreateWindow would not be called
        // for window.open or target=_blank links.
        browserView.getWebView().getSettings().setSupportMultipleWindows(true);

        // Turns off BrowserView's own loading indicator, because the spinner here is driven by
        // MyWebViewClient.
        browserView.setBuiltInLoadingControl(false);
        browserView.loadUrl(eventUrl);
    }

    @Click
    protected void titleLayoutClicked() {
        finish();
    }


    @Override
    public void onBackPressed() {
        // When the browser view reports that it handled Back, the activity stays open; otherwise,
        // or before afterViews has set browserView, the activity handles Back itself.
        if(browserView == null || !browserView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(browserView!= null && browserView.getWebView() != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one, so onResume must undo it.
            browserView.getWebView().pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(browserView!= null && browserView.getWebView() != null) {
            browserView.getWebView().resumeTimers();
        }
    }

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

    private class MyWebViewClient extends BaseWebViewClient {
        public MyWebViewClient(BrowserView browser) {
            super(browser);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            hideProgressImageView();

            try {
                // Because timers are process-wide, this restarts them even if another screen
                // paused them; a failure here is only logged.
                webView.resumeTimers();
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reaching this fixed close address ends the activity; the spinner call below still
            // runs and is posted to the UI thread.
            if("https://cash.example/Skyline-front/close.jsp".equals(url)) {
                finish();
            }

            showProgressImageView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", errorCode, description, failingUrl);
            // Timeout, I/O, connect and unknown-host errors get the network message; any other
            // code gets the generic exception message.
            switch (errorCode) {
                case ERROR_TIMEOUT:
                case ERROR_IO:
                case ERROR_CONNECT: // ex) Network is unreachable
                case ERROR_UNKNOWN_HOST: // ex) Unable to resolve host
                    CustomToastUtils.showAtBottom(EventFragmentActivity.this, getString(R.string.dialog_networkException_message));
                    break;
                default:
                    CustomToastUtils.showAtBottom(EventFragmentActivity.this, getString(R.string.dialog_exception_message));
                    break;
            }

            // The error page is replaced with an empty document before the spinner is hidden.
            view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
            hideProgressImageView();
        }
    }


    /**
     * Declared static, so it holds no reference to the activity and works only through the
     * WebViews it is given.
     */
    private static class MyWebChromeClient extends BaseWebChromeClient {
        public MyWebChromeClient(BrowserView browser) {
            super(browser);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView is never attached to the screen; it only catches the URL the pop-up
            // was asked to load.
            final WebView parentWebView = view;
            final WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView newView, String url) {
                    parentWebView.loadUrl(url);
                    // The destroy call is posted so it happens after this callback has returned,
                    // not while newWebView is still inside its own call.
                    newWebView.post(new Runnable() {
                        public void run() {
                            newWebView.destroy();
                        }
                    });
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            // Returning true accepts the window request; the transport hands newWebView back, and
            // the URL it is asked to load is shown in this page's WebView instead.
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    private class AndroidBridge {
        /**
         * Page scripts call this on a background thread, so finish() is posted through handler to
         * the main thread.
         */
        @JavascriptInterface
        public void runFinish() {
            handler.post(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    }

}
