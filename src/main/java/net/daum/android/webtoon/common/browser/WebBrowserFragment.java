/*
 * Hosts a web page inside a fragment: it sets the shared browser settings, builds one BrowserView,
 * attaches it to the layout and loads the URL passed as an argument. Navigation requests first go
 * through the app-scheme check, then through the registered ShouldOverrideUrlLoadingListener
 * objects, and finally to the default WebView handling. A rotating progress image is shown when a
 * page starts and hidden when it finishes. On a load error a toast appears and the page is
 * replaced with an empty document. The lifecycle methods forward resume, pause, destroy and
 * low-memory events to the same BrowserView, so they assume onActivityCreated has already built
 * it.
 */
package net.daum.android.webtoon.common.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.browser.BrowserCookieUtils;
import net.daum.mf.browser.BrowserSettingsManager;
import net.daum.mf.browser.BrowserView;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.web_browser_fragment)
public class WebBrowserFragment extends Fragment {

    private static final String MIME_TYPE = "text/html";

    private static final String ENCODING_UTF_8 = "UTF-8";

    // 에러가 발생시 보여줄 빈화면 (html 최소단위)
    private static final String EMPTY_HTML_STRING = "<html/>";

    private static final Logger logger = LoggerFactory.getLogger(WebBrowserFragment.class);

    /**
     * Initial page address, filled in from the fragment arguments; a null or blank value means
     * nothing is loaded at start.
     */
    @FragmentArg
    protected String url;

    @App
    protected WebtoonApplication webtoonApplication;

    @ViewById
    protected FrameLayout webBrowserLayout;

    @ViewById
    protected ImageView progressImageView;

    @Bean
    protected DaumLoginListener daumLoginListener;

    private Animation rotationAnimation;

    private BrowserView browserView;

    @StringRes
    protected String dialog_exception_message;

    @StringRes
    protected String dialog_networkException_message;

    // 로그인 후 이동할 url
    private String loginReturnUrl;

    /**
     * Listeners are checked in the order they were added; the first whose checkUrl accepts a URL
     * decides it, and the rest are not asked.
     */
    private final ArrayList<ShouldOverrideUrlLoadingListener> shouldOverrideUrlLoadingListeners = new ArrayList<>();

    /**
     * Single optional callback; setting a new one replaces the previous one, and null turns it
     * off.
     */
    private onPageStartedListener onPageStartedListener;

    public void setOnPageStartedListener(WebBrowserFragment.onPageStartedListener onPageStartedListener) {
        this.onPageStartedListener = onPageStartedListener;
    }

    public void addShouldOverrideUrlLoadingListener(ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener) {
        shouldOverrideUrlLoadingListeners.add(shouldOverrideUrlLoadingListener);
    }

    public interface ShouldOverrideUrlLoadingListener {
        /**
         * urlLoading에 대한 모든 처리 결과값을 반환한다. <br>
         * BrowserView에서의 웹페이지 이동이 갖는 처리내용을 리턴한다고 생각하면 되겠다.
         *
         * @param webView
         * @param url
         * @return <br>
         *         true-url로 이동하지않는다. false-url로 이동한다.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url);

        /**
         * 이 리스너가 처리할 URL인지 반환한다.<br>
         * true를 반환하면 shouldOverrideUrlLoading이 호출된다.
         *
         * @param url
         */
        public boolean checkUrl(String url);
    }

    public interface onPageStartedListener {
        void onPageStarted(String url);
    }

    /**
     * The progress image, the animation and the browser settings are all prepared before the
     * BrowserView is built. The URL is loaded only after the view exists, because loadUrl uses
     * browserView directly.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        rotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
        BrowserSettingsManager.getInstance().setDebugEnabled(false);
        BrowserSettingsManager.getInstance().setPluginState(WebSettings.PluginState.ON);
        BrowserSettingsManager.getInstance().setJavaScriptEnabled(true);
        BrowserCookieUtils.setCookieForDaumGlue("daumcomics", webtoonApplication.currentVersion);
        initializeBrowserView();
        loadUrl(url);
    }

    @SuppressLint("NewApi")
    private void initializeBrowserView() {
        browserView = new BrowserView(getActivity());
        browserView.getWebView().setBackgroundColor(Color.TRANSPARENT);
        browserView.getWebView().setVerticalScrollBarEnabled(false);
        // Caching is turned off, so each load fetches the page again instead of reusing a stored
        // copy.
        browserView.getWebView().getSettings()
                .setCacheMode(WebSettings.LOAD_NO_CACHE);

        browserView.setBuiltInLoadingControl(false);
        browserView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("daumwebtoon")) { // 앱 스킴 url은 인텐트로 넘긴다.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    // Returning true stops the WebView from trying to load the app-scheme URL
                    // itself.
                    return true;
                }
                // Only the first listener whose checkUrl matches is asked, and its answer is
                // returned as is: true keeps the WebView where it is, false lets it load. With no
                // match, the default handling returns false and the WebView loads the URL.
                for (final ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener : shouldOverrideUrlLoadingListeners) {
                    if (shouldOverrideUrlLoadingListener.checkUrl(url)) {
                        return shouldOverrideUrlLoadingListener.shouldOverrideUrlLoading(view, url);
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                logger.debug("onPageStarted이 호출되었습니다.");
                super.onPageStarted(view, url, favicon);
                showProgressImageView();
                // The listener is optional and receives the URL of each page that starts loading.
                if (onPageStartedListener != null) {
                    onPageStartedListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                logger.debug("onPageFinished이 호출되었습니다.");
                super.onPageFinished(view, url);
                hideProgressImageView();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", errorCode,
                        description, failingUrl);
                switch (errorCode) {
                    case ERROR_TIMEOUT:
                    case ERROR_IO:
                    case ERROR_CONNECT:
                    case ERROR_HOST_LOOKUP:
                        CustomToastUtils.showAtBottom(getActivity(), dialog_networkException_message);
                        break;
                    default:
                        CustomToastUtils.showAtBottom(getActivity(), dialog_exception_message);
                        break;
                }
                // Loading the minimal document replaces whatever the failed load left on screen,
                // and the spinner is hidden here as well.
                view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
                hideProgressImageView();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", error
                        .getErrorCode(), error.getDescription(), request.getUrl());
                if (!request.isForMainFrame()) {
                    return;
                }
                switch (error.getErrorCode()) {
                    case ERROR_TIMEOUT:
                    case ERROR_IO:
                    case ERROR_CONNECT:
                    case ERROR_HOST_LOOKUP:
                        CustomToastUtils.showAtBottom(getActivity(), dialog_networkException_message);
                        break;
                    default:
                        CustomToastUtils.showAtBottom(getActivity(), dialog_exception_message);
                        break;
                }
                view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
                hideProgressImageView();
            }

            // Errors from the view calls are logged instead of thrown, so a view problem cannot
            // break the WebView callback that called it.
            private void showProgressImageView() {
                try {
                    progressImageView.setVisibility(View.VISIBLE);
                    progressImageView.bringToFront();
                    progressImageView.startAnimation(rotationAnimation);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }

            private void hideProgressImageView() {
                try {
                    progressImageView.bringToFront();
                    // Clearing the animation before hiding stops the rotation; bringToFront keeps
                    // the image above its siblings.
                    progressImageView.setAnimation(null);
                    progressImageView.setVisibility(View.GONE);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        });

        // Without the layout the view is still built and loads pages, but it is not shown.
        if (webBrowserLayout != null) {
            webBrowserLayout.addView(browserView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on onActivityCreated having built browserView; there is no null check here.
        browserView.onResume();
        // A pending return URL is loaded once and then cleared, so later resumes do not load it
        // again.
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
     * Blank input is ignored: null, empty or whitespace-only values, such as a missing url
     * argument, load nothing and leave the current page in place.
     */
    public void loadUrl(String url) {
        if (StringUtils.isNotBlank(url)) {
            logger.debug("loadUrl : {}", url);
            browserView.loadUrl(url);
        }
    }

    public void reload() {
        logger.debug("reload");
        browserView.reload();
    }

    public boolean goBack() {
        return browserView.goBack();
    }

    public void onLowMemory() {
        super.onLowMemory();
        browserView.freeMemory();
    }

    /**
     * Returns null when there is no browser or WebView, so it is safe to call before
     * onActivityCreated.
     */
    public String getUrl() {
        if (browserView != null && browserView.getWebView() != null) {
            return browserView.getWebView().getUrl();
        } else {
            return null;
        }
    }

    /**
     * Negative steps mean back and positive steps mean forward, as in WebView; for example, -2
     * asks whether two pages back exist. Returns false when there is no WebView.
     */
    public boolean canGoBackOrForward(int steps) {
        if (browserView != null && browserView.getWebView() != null) {
            return browserView.getWebView().canGoBackOrForward(steps);
        } else {
            return false;
        }
    }

    public void goBackOrForward(int steps) {
        if (browserView != null && browserView.getWebView() != null) {
            browserView.getWebView().goBackOrForward(steps);
        }
    }

    /**
     * Reads the history item that is steps away from the current one: with current index 3 and
     * steps -1 it returns the URL of item 2. An index outside the history or a missing view ends
     * in an exception that is printed, and the empty string is returned.
     */
    public String getBackForwardUrl(int steps) {
        String url = "";
        try {
            WebBackForwardList list = browserView.getWebView().copyBackForwardList();
            url = list.getItemAtIndex(list.getCurrentIndex() + steps).getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
