/*
 * Shows one help article: the HTML subject becomes plain title text, and the HTML body is wrapped
 * in a styled body tag and loaded into a WebView. The subclass injects the article argument,
 * resources and views, then calls afterViewsCalled once the views are bound. onActivityCreated
 * prepares the spinner image and its rotation animation. The WebViewClient callbacks show and hide
 * that spinner around page loads, and links tapped in the article go out to other apps. A
 * night-mode preference switches the colors, and the customer-service button opens a
 * login-checking redirect URL in an external viewer.
 */
package net.daum.android.webtoon.gui.setting;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.android.webtoon.util.LoginFormUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.setting_help_view_fragment)
public class HelpViewFragment extends Fragment {

    public final static String FRAGMENT_TAG = "HelpViewFragment";

    private final static Logger logger = LoggerFactory.getLogger(HelpViewFragment.class);

    /**
     * Article to display, read from the fragment arguments under "helpArticle" before the views
     * are bound; afterViewsCalled reads its subject and content.
     */
    @FragmentArg
    protected GaiaArticle helpArticle;

    @ViewById
    protected TextView titleTextView;
    @ViewById
    LinearLayout contentLayout;
    @ViewById
    protected RelativeLayout titleTextLayout;
    @ViewById
    protected ImageView progressImageView;
    @ViewById
    protected WebView contentWebView;
    @ViewById
    protected RelativeLayout headerLayout;
    @ViewById
    protected TextView headerTitleTextView;
    @ViewById
    protected View headerLineView;
    @ViewById
    protected View titleLineView;

    @Pref
    protected GlobalSettings_ settings;

    @App
    protected WebtoonApplication webtoonApplication;

    /**
     * URL string resource that csButtonClicked percent-encodes into the redirect template.
     */
    @StringRes
    protected String csCenterUrl;
    @Bean
    protected DaumLoginListener daumLoginListener;

    /**
     * Night-mode colors, read only by setNightMode.
     */
    @ColorStateListRes
    protected ColorStateList night_header_title_text_color_selector;
    @ColorRes
    protected int night_setting_header_background_color;
    @ColorRes
    protected int night_common_line_view_color;

    /**
     * Set in onActivityCreated and started on the progress image while a page is loading.
     */
    private Animation rotationAnimation;

    /**
     * One encoding is used both as the WebView default and in loadDataWithBaseURL, and the MIME
     * type names the same charset, so the built HTML string is read as UTF-8.
     */
    private static final String ENCODING_UTF_8 = "UTF-8";
    private static final String MIME_TYPE = "text/html; charset=utf-8";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the spinner picture from the application-wide progressImageUrl; the show and hide
        // methods only change its visibility and animation.
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        rotationAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotation_for_loading_01);
    }

    /**
     * Recolors the header, title bar, content area and both divider lines. It is called only when
     * the night preference is on, so day colors come from the layout.
     */
    private void setNightMode() {
        headerLayout.setBackgroundColor(night_setting_header_background_color);
        headerTitleTextView.setTextColor(night_header_title_text_color_selector);

        titleTextLayout.setBackgroundColor(Color.parseColor("#2E2E2E"));
        titleTextView.setTextColor(Color.parseColor("#FFCFCFCF"));

        contentLayout.setBackgroundColor(Color.parseColor("#FF222222"));

        headerLineView.setBackgroundColor(night_common_line_view_color);
        titleLineView.setBackgroundColor(night_common_line_view_color);
    }

    /**
     * Runs once every view field is bound. It fills the title, configures the WebView and its
     * client, then loads the article body.
     */
    @SuppressWarnings("deprecation")
    @AfterViews
    protected void afterViewsCalled() {
        if (settings.usingNightMode().get()) {
            setNightMode();
        }

        // Starts empty, so any exception while reading or parsing the subject leaves the title
        // blank rather than failing the screen.
        String subject = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later the flags overload is used, and FROM_HTML_MODE_LEGACY keeps
                // the older parsing. String.valueOf drops the markup from the Spanned result, so a
                // subject of "A &amp; B" shows as "A & B".
                subject = String.valueOf(Html.fromHtml(helpArticle.subject, Html.FROM_HTML_MODE_LEGACY));
            } else {
                subject = String.valueOf(Html.fromHtml(helpArticle.subject));
            }
        } catch (Exception e) {
        }
        titleTextView.setText(subject);

        // init webView
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 an empty page is loaded before the WebView is reset and filled.
            contentWebView.loadUrl("about:blank");
        }

        // Clearing the cache and history, plus LOAD_NO_CACHE on API 19 and later, keeps earlier
        // content from being reused and leaves no back entries.
        contentWebView.clearCache(true);
        contentWebView.clearHistory();
        contentWebView.getSettings().setDefaultTextEncodingName(ENCODING_UTF_8);
        // Applies only where the article HTML sets no font size of its own.
        contentWebView.getSettings().setDefaultFontSize(14);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link tapped in the article is offered to any app that handles its URL.
                // Returning true stops the WebView from loading it itself, even when no app is
                // found and only the error is logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    logger.error(e.getMessage());
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner is shown at page start and hidden on finish or on either error
                // callback.
                showProgressImageView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressImageView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideProgressImageView();
            }

            // On API 23 and later this unpacks the request and error into the four-argument form,
            // so both API paths share one handler.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req
                        .getUrl().toString());
                hideProgressImageView();
            }

        });

        // Both branches wrap the content in the same body style: line height 1.5 and margins of
        // 13, 15, 0 and 4 px. Only the text color and the WebView background differ, and the day
        // mode's transparent background lets the layout show through.
        StringBuilder htmlContent = new StringBuilder();

        if (settings.usingNightMode().get()) {
            contentWebView.setBackgroundColor(Color.parseColor("#222222"));
            htmlContent.append("<body style='line-height: 1.5; margin:13px 15px 0px 4px; color: #919191'>");
            htmlContent.append(helpArticle.content);
            htmlContent.append("</body>");
        } else {
            contentWebView.setBackgroundColor(Color.TRANSPARENT);
            htmlContent.append("<body style='line-height: 1.5; margin:13px 15px 0px 4px; color: #343434'>");
            htmlContent.append(helpArticle.content);
            htmlContent.append("</body>");
        }


        logger.debug("출력할 가이아 게시글 내용 html : {}", htmlContent);

        // With a null base URL, relative links in the content have no base to resolve against; the
        // final null leaves no history URL.
        contentWebView.loadDataWithBaseURL(null, htmlContent.toString(), MIME_TYPE, ENCODING_UTF_8, null);
    }

    /**
     * The subclass runs this on the main thread, so WebViewClient callbacks may call it.
     * Exceptions, such as a view field already nulled after onDestroyView, are only logged.
     */
    @UiThread
    protected void showProgressImageView() {
        try {
            // bringToFront draws the spinner above its sibling views, including the WebView.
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
            // Clears the rotation animation before hiding the view.
            progressImageView.setAnimation(null);
            progressImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The WebView is resumed and paused along with the fragment; the null checks cover the case
     * where onDestroyView has already cleared the field.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (contentWebView != null) {
            contentWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (contentWebView != null) {
            contentWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (contentWebView != null) {
            contentWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Destroys the WebView with the view hierarchy. The subclass override then nulls
     * contentWebView, so the null check in onDestroy finds nothing to destroy afterwards.
     */
    @Override
    public void onDestroyView() {
        if (contentWebView != null) {
            contentWebView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * The header title works as a back button by popping the top back-stack entry.
     */
    @Click
    protected void headerTitleTextViewClicked() {
        getFragmentManager().popBackStack();
    }

    @Click
    protected void csButtonClicked() {
        // Goes on only when isLoggedInOrShow returns true; otherwise nothing is opened here.
        if (LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true)) {
            final String redirectUrl = HostEnvironmentUtils
                    .getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);

            // Fills the environment-specific template in order with the web login cookie string,
            // the encoded customer-service URL and the encoded resume URI. Uri.encode escapes
            // reserved characters, so "a b/c" becomes "a%20b%2Fc" and the nested URLs fit inside a
            // single query value.
            String loginCheckAndCsCenterUrl = String.format(redirectUrl,
                    LoginFormUtils.getLoginCookieStringForWeb(),
                    Uri.encode(csCenterUrl),
                    Uri.encode("daumwebtoon://resume"));

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginCheckAndCsCenterUrl));
            // The result opens in whatever app handles ACTION_VIEW for that URL, not in this
            // fragment's WebView.
            getActivity().startActivity(intent);
        }
    }

}
