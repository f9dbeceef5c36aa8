/*
 * Hosts a payment page in an embedded browser view whose URL arrives as an intent extra, and shows
 * a spinning progress image while each page loads. afterViews connects the browser's chrome and
 * web clients, adjusts cache, mixed-content and cookie settings by API level, and exposes a
 * JavaScript bridge named android. It loads the URL only if HostEnvironmentUtils accepts it. The
 * web client shows and hides the progress image as pages start and finish, closes the screen when
 * a specific close page starts loading, and replaces the page with empty HTML on load errors. Page
 * script can also close the screen through the bridge's runFinish.
 */
package net.daum.android.webtoon.gui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashSet;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.model.Episode;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.charge_fragment_activity)
public class ChargeFragmentActivity extends WebtoonBaseActivity {

  /**
   * Blank document loaded over a failed page, with MIME_TYPE and ENCODING_UTF_8 as the other
   * loadData arguments, so the failed page's content is replaced.
   */
  private static final String EMPTY_HTML_STRING = "<html/>";
  private static final String ENCODING_UTF_8 = "UTF-8";
  private static final String MIME_TYPE = "text/html";
  @ViewById
  protected ImageView progressImageView;
  @ViewById
  protected RelativeLayout titleLayout;
  @Extra
  protected HashSet<Episode> selectedEpisodeSet;
  @App
  protected WebtoonApplication webtoonApplication;
  @Extra
  protected String settlementUrl;
  /**
   * Created on the main thread along with the activity, so runnables posted to it from the
   * JavaScript bridge run on that thread.
   */
  private final Handler handler = new Handler();
  /**
   * Set in afterViews from the fragment declared in the layout. It stays null if setup throws
   * before that point, which the null checks in onPause and onResume allow for.
   */
  private BrowserView browserView;
  /**
   * Loaded in afterViews and started on the progress image in showProgressImageView.
   */
  private Animation rotationAnimation;
  private static final Logger logger = LoggerFactory.getLogger(ChargeFragmentActivity.class);


  /**
   * Runs once the layout's views are injected. Every step sits inside one try block, so a failure
   * anywhere, such as the fragment lookup, is only logged by its message, and the remaining setup
   * and the page load are skipped.
   */
  @AfterViews
  protected void afterViews() {
    try {
      ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
      rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

      BrowserViewFragment browserViewFragment = (BrowserViewFragment)getSupportFragmentManager()
        .findFragmentById(R.id.fragment_browser);
      browserView = browserViewFragment.getBrowserView();
      browserView.setWebChromeClient(new MyWebChromeClient(browserView));
      browserView.setWebViewClient(new MyWebViewClient(browserView));
      // Fully transparent colour (alpha 0), so the views behind the web view show through until
      // the page paints.
      browserView.getWebView().setBackgroundColor(0x00000000);
      browserView.getWebView().setVerticalScrollBarEnabled(false);
      browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);


      // LOAD_NO_CACHE sends every load to the network. It is applied only from KitKat up.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      }

      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // https(secure) 페이지 내의 http(non-secure) 이미지 등 수동 콘텐츠 허용 (스크립트 등 능동 콘텐츠는 차단)
        browserView.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Third-party cookie acceptance needs an API 21 call, so the cookie setup sits in the
        // Lollipop branch together with the mixed content mode.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(browserView.getWebView(), true);
      }
      // Page scripts reach AndroidBridge as window.android, and its runFinish closes this screen.
      browserView.getWebView().addJavascriptInterface(new AndroidBridge(), "android");
      // With multiple windows enabled, requests from the page to open a new window go to
      // MyWebChromeClient.onCreateWindow.
      browserView.getWebView().getSettings().setSupportMultipleWindows(true);
      // Page progress is shown through progressImageView from MyWebViewClient instead.
      browserView.setBuiltInLoadingControl(false);
      // If HostEnvironmentUtils rejects the URL, nothing is loaded: the user gets a wrong-URL
      // toast, the browser stays empty and the screen stays open.
      if (HostEnvironmentUtils.checkWebtoonUrl(settlementUrl)) {
        browserView.loadUrl(settlementUrl);
      } else {
        CustomToastUtils.showAtBottom(this, getString(R.string.common_wrongUrl_exception_message));
      }
    } catch (Exception e) {
      logger.error(e.getMessage());
    }
  }

  @Click
  protected void titleLayoutClicked() {
    finish();
  }

  @Override
  public void onBackPressed() {
    // The browser view handles the back press first. The activity handles it only when the browser
    // view returns false.
    if (!browserView.onBackPressed())
      super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // pauseTimers affects the JavaScript timers of every WebView in the process. They are paused
    // while this screen is hidden and resumed in onResume.
    if (browserView != null && browserView.getWebView() != null) {
      browserView.getWebView().pauseTimers();
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    if (browserView != null && browserView.getWebView() != null) {
      browserView.getWebView().resumeTimers();
    }
  };


  @UiThread
  protected void showProgressImageView() {
    // bringToFront keeps the spinner drawn above its sibling views, including the browser.
    progressImageView.bringToFront();
    progressImageView.setVisibility(View.VISIBLE);
    progressImageView.startAnimation(rotationAnimation);
  }

  @UiThread
  protected void hideProgressImageView() {
    // Clearing the animation before hiding stops the rotation started in showProgressImageView.
    progressImageView.bringToFront();
    progressImageView.setAnimation(null);
    progressImageView.setVisibility(View.GONE);
  }

  /**
   * Page script can call methods marked JavascriptInterface. The WebView invokes them on a
   * background thread, not the main thread.
   */
  private class AndroidBridge {

    @JavascriptInterface
    public void runFinish() {
      // finish is posted to the main-thread handler instead of being called on the bridge thread.
      handler.post(new Runnable() {
        public void run() {
          finish();
        }
      });
    }
  }

  private class MyWebViewClient extends BaseWebViewClient {
    public MyWebViewClient(BrowserView browser) {
      super(browser);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Also runs for the empty HTML loaded after an error, so the progress image is hidden in
      // that case too.
      hideProgressImageView();
      try {
        // 페이지 로딩 완료 후 webView의 모든 timer를 동작하게 함.
        view.resumeTimers();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // When loading of the payment close page starts, the screen finishes. The progress image is
      // still shown afterward for that load.
      if ("https://payment.example/Skyline-front/close.jsp".equals(url)) {
        finish();
      }
      showProgressImageView();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", errorCode, description, failingUrl);
      // Network failures (timeout, I/O, connect, host lookup) get the network message, and any
      // other code gets the generic message. For example, errorCode -2 takes the first branch.
      switch (errorCode) {
        case WebViewClient.ERROR_TIMEOUT: // -8
        case WebViewClient.ERROR_IO: // -7
        case WebViewClient.ERROR_CONNECT: // -6
        case WebViewClient.ERROR_HOST_LOOKUP: // -2
          CustomToastUtils.showAtBottom(ChargeFragmentActivity.this, getString(R.string.dialog_networkException_message));
          break;
        default:
          CustomToastUtils.showAtBottom(ChargeFragmentActivity.this, getString(R.string.dialog_exception_message));
          break;
      }
      // Replaces the failed page with an empty document. This load fires onPageFinished again.
      view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);
      hideProgressImageView();
    }
  }

  private class MyWebChromeClient extends BaseWebChromeClient {

    public MyWebChromeClient(BrowserView browser) {
      super(browser);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      // A popup request gets a new WebView handed back through the transport in the message. The
      // new view is not added to any layout here.
      WebView newWebView = new WebView(view.getContext());
      WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
      transport.setWebView(newWebView);
      // sendToTarget delivers the new WebView to the requesting page, and returning true tells the
      // WebView that a window was created.
      resultMsg.sendToTarget();
      return true;
    }
  }


}
