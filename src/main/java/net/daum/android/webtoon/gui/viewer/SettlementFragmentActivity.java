/*
 * Hosts a payment web page in a browser fragment and ties what happens on that page to the
 * episodes chosen before opening it. afterViews configures the WebView and loads settlementUrl
 * only if it passes the webtoon host check. Page callbacks show and hide a rotating progress
 * image, and each finished page is handed the selected episode ids through a JavaScript call. The
 * page calls back through the bridge named android: endOrder reports the purchase and broadcasts
 * INTENT_ACTION_ORDER_END, while runFinish closes the screen and may reopen the viewer. The
 * handler, selectedEpisodeSet and renderTarget are shared by the web callbacks and the bridge.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valuepotion.sdk.ValuePotion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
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
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 결제 페이지를 보여주는 Activity
 */
@EActivity(R.layout.settlement_fragment_activity)
public class SettlementFragmentActivity extends WebtoonBaseActivity {

    /**
     * Created with the activity on the main thread, so runnables posted to it run there; the
     * bridge methods use it to leave the thread JavaScript calls arrive on before touching the
     * activity.
     */
    private final Handler handler = new Handler();

    private static final Logger logger = LoggerFactory.getLogger(SettlementFragmentActivity.class);

    @ViewById
    protected RelativeLayout titleLayout;

    @ViewById
    protected ImageView progressImageView;

    /**
     * Page to open; it is loaded only when HostEnvironmentUtils.checkWebtoonUrl accepts it.
     */
    @Extra
    protected String settlementUrl;

    /**
     * Episodes being bought; when null, the first finished page closes the activity instead of
     * sending ids.
     */
    @Extra
    protected HashSet<Episode> selectedEpisodeSet;

    /**
     * Only the value "viewer" has an effect: after runFinish it reopens ViewerActivity on the
     * first selected episode.
     */
    @Extra
    protected String renderTarget;

    @App
    protected WebtoonApplication webtoonApplication;

    private BrowserView browserView;

    private static final String MIME_TYPE = "text/html";

    private static final String ENCODING_UTF_8 = "UTF-8";

    /**
     * Minimal document loaded over a failed page so the WebView's own error page does not stay
     * visible.
     */
    private static final String EMPTY_HTML_STRING = "<html/>";

    /**
     * Public so receivers can match the broadcast that endOrder sends once the page reports the
     * order is done.
     */
    public static final String INTENT_ACTION_ORDER_END = "net.daum.android.webtoon.SettlementFragmentActivity.endOrder";

    private Animation rotationAnimation;

    protected void goViewer(long episodeId) {
        // CLEAR_TOP with SINGLE_TOP brings an existing viewer instance back to the top with the
        // new extras instead of stacking a second viewer.
        ViewerActivity_.intent(this).contentId(episodeId).isDirectSettlement(true)
            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    @AfterViews
    protected void afterViews() {
        // Any failure during setup is only logged, which can leave browserView null; onPause and
        // onResume check for that.
        try {
            ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);

            rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

            BrowserViewFragment browserViewFragment = (BrowserViewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_browser);
            browserView = browserViewFragment.getBrowserView();
            browserView.setWebChromeClient(new MyWebChromeClient(browserView));
            browserView.setWebViewClient(new MyWebViewClient(browserView));
            // The layout behind the page shows through.
            browserView.getWebView().setBackgroundColor(Color.TRANSPARENT);
            browserView.getWebView().setVerticalScrollBarEnabled(false);
            browserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);

            // On KitKat and later, caching is off so each visit fetches the current payment page
            // from the network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            // 5.0 이상에서는 WebView의 3rd party 쿠키를 허용하도록 설정
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // https(secure) 페이지 내의 http(non-secure) 이미지 등 수동 콘텐츠 허용 (스크립트 등 능동 콘텐츠는 차단)
                browserView.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Lets the payment page keep cookies set by other domains; this setting exists
                // only from Lollipop.
                cookieManager.setAcceptThirdPartyCookies(browserView.getWebView(), true);
            }

            // setting JavaScript
            browserView.getWebView().addJavascriptInterface(new AndroidBridge(), "android");
            // Needed so onCreateWindow is called when the page opens a new window.
            browserView.getWebView().getSettings().setSupportMultipleWindows(true);
            // Loading is shown with progressImageView instead of the browser view's own loading
            // control.
            browserView.setBuiltInLoadingControl(false);

            if (HostEnvironmentUtils.checkWebtoonUrl(settlementUrl)) {
                browserView.loadUrl(settlementUrl);
            } else {
                // Nothing is loaded for a rejected URL, so only the title bar and the back key
                // leave the screen.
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
        // The browser view gets the back key first; the activity's default handling runs only when
        // it reports the press as not handled.
        if (!browserView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private class MyWebChromeClient extends BaseWebChromeClient {

        public MyWebChromeClient(BrowserView browserView) {
            super(browserView);
        }

        /**
         * Hands the requested window a new WebView that is never added to the layout, through the
         * transport in resultMsg, then sends the message; returning true tells the WebView a
         * window was created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 새 창 요청은 임시 WebView에 넘겨 처리
            WebView newWebView = new WebView(view.getContext());

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

            transport.setWebView(newWebView);

            resultMsg.sendToTarget();

            return true;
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

            // Ids go into a set of strings, so duplicates collapse, and join follows the set's
            // iteration order, which is not defined. For episodes 10 and 12 the page runs
            // setOrderEpisodeIds('10,12') or setOrderEpisodeIds('12,10').
            HashSet<String> episodeIdSet = new HashSet<String>();
            if (selectedEpisodeSet != null) {
                for (Episode episode : selectedEpisodeSet) {
                    episodeIdSet.add(String.valueOf(episode.id));
                }

                browserView.loadUrl(String.format(Locale.KOREAN, "javascript:setOrderEpisodeIds('%s')",
                    StringUtils.join(episodeIdSet, ',')));
            } else {
                // Without selected episodes there is nothing to order, so the screen closes as
                // soon as any page finishes.
                finish();
            }
            try {
                // Restarts JavaScript timers that onPause may have paused; pauseTimers and
                // resumeTimers act on every WebView in the process.
                view.resumeTimers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Reaching this fixed close page ends the activity; the progress image is still shown
            // afterward.
            if ("https://cash.example/Skyline-front/close.jsp".equals(url)) {
                finish();
            }

            showProgressImageView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", errorCode,
                description, failingUrl);

            // Network-level failures get the network message; every other error code gets the
            // generic one.
            switch (errorCode) {
                case -2: // 호스트 이름을 해결할 수 없음
                case -8: // 시간제한
                case -7: // 연결이 끊김
                case -6: // 연결할 수 없음
                    CustomToastUtils.showAtBottom(SettlementFragmentActivity.this,
                        getString(R.string.dialog_networkException_message));
                    break;
                default:
                    CustomToastUtils.showAtBottom(SettlementFragmentActivity.this,
                        getString(R.string.dialog_exception_message));
                    break;
            }

            // webview error interrupt
            view.loadData(EMPTY_HTML_STRING, MIME_TYPE, ENCODING_UTF_8);

            // Hides the progress image that onPageStarted showed for the failed load.
            hideProgressImageView();
        }

    }

    private class AndroidBridge {

        @JavascriptInterface
        public void runFinish() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // finish runs first, and the viewer is started from the finishing activity.
                    // Copying the set into a list makes get(0) the first episode in the set's
                    // iteration order.
                    finish();

                    ArrayList<Episode> selectedEpisodeList = new ArrayList<Episode>(selectedEpisodeSet);

                    if ("viewer".equals(renderTarget)) {
                        goViewer(selectedEpisodeList.get(0).id);
                    }
                }
            });
        }

        @JavascriptInterface
        public void endOrder() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Episode> selectedEpisodeList = new ArrayList<Episode>(selectedEpisodeSet);

                    // "bi" is passed as the event id to trackPurchaseEvent.
                    trackPurchaseEvent("bi", selectedEpisodeList);

                    Intent intent = new Intent();
                    intent.setAction(INTENT_ACTION_ORDER_END);
                    // The activity stays open after the broadcast; closing is left to runFinish or
                    // the close page.
                    sendBroadcast(intent);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // browserView is still null if afterViews failed before assigning it.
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
            // Clearing the animation stops the rotation so the hidden view no longer animates.
            progressImageView.setAnimation(null);
            progressImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Reports the whole order as one purchase in KRW, with the summed episode prices and a null
     * product id. For three episodes titled A, B and C at 300 each, totalPrice is 900 and
     * productName is "A 외 2건". An empty list throws at get(0), which the catch only logs, so
     * nothing is reported.
     */
    private void trackPurchaseEvent(String eventId, ArrayList<Episode> selectedEpisodeList) {
        if (selectedEpisodeList == null) {
            return;
        }

        try {
            int totalPrice = 0;
            for (Episode episode : selectedEpisodeList) {
                totalPrice += episode.price;
            }

            String productId = null;
            String productName = null;
            if (selectedEpisodeList.size() > 1) {
                productName = selectedEpisodeList.get(0).title + " 외 " + (selectedEpisodeList.size() - 1) + "건";
            } else {
                productName = selectedEpisodeList.get(0).title;
            }
            ValuePotion.getInstance().trackPurchaseEvent(eventId, totalPrice, "KRW", productId, productName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
