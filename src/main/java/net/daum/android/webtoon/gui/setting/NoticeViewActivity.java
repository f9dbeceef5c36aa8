/*
 * Shows one notice article full screen. After the views are bound, afterViewsCalled prepares the
 * loading spinner, and load fetches the article by id from the Notice board through
 * AsyncProcessor. A post-execute callback then either closes the screen with a no-data toast or
 * stores the result in noticeArticle and calls setData. setData fills the title and date, sets up
 * the WebView and loads the article body inside a styled body tag, while WebViewClient callbacks
 * show and hide the spinner. The WebView is resumed, paused and destroyed together with the
 * activity.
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
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.model.GaiaViewArticle;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.DateUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.setting_notice_view_activity)
public class NoticeViewActivity extends WebtoonBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(NoticeViewActivity.class);

    private static final String DATE_DELIMITER = ".";
    private static final String MIME_TYPE = "text/html; charset=utf-8";
    private static final String ENCODING_UTF_8 = "UTF-8";

    public static final String FRAGMENT_TAG = "NoticeViewActivity";

    /**
     * Stays null until load delivers a result; setData reads it directly, so it may only run after
     * this is assigned.
     */
    public GaiaViewArticle noticeArticle;

    @App
    protected WebtoonApplication webtoonApplication;

    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected AsyncProcessor asyncProcessor;

    /**
     * Id of the notice to open, read from the launching intent and looked up on the Notice board
     * in load.
     */
    @Extra
    protected long articleId;

    @ViewById
    protected TextView headerTitleTextView;

    @ViewById
    protected RelativeLayout headerLayout;

    @ViewById
    protected View headerLineView;

    @ViewById
    protected RelativeLayout titleTextLayout;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView dateTextView;

    @ViewById
    protected View titleLineView;

    @ViewById
    protected ImageView progressImageView;

    @ViewById
    protected WebView contentWebView;

    @ViewById
    protected LinearLayout contentLayout;

    @ColorRes
    protected int night_setting_header_background_color;

    @ColorRes
    protected int night_common_line_view_color;

    @ColorStateListRes
    protected ColorStateList night_header_title_text_color_selector;

    /**
     * Loaded in afterViewsCalled; showProgressImageView starts it, so the spinner only rotates
     * once this is set.
     */
    private Animation rotationAnimation;

    @AfterViews
    protected void afterViewsCalled() {
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_for_loading_01);

        // Runs last, so the callbacks of the fetch find both the spinner image and
        // rotationAnimation already set up.
        load();
    }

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
     * Must run after noticeArticle is assigned. Any exception in the second block is logged and
     * leaves the screen partly filled.
     */
    public void setData() {
        try {
            // If reading the preference or applying the night colours throws, the method returns
            // before the title, date or body are set.
            if (settings.usingNightMode().get()) {
                setNightMode();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            return;
        }

        try {
            // Stays empty when Html.fromHtml throws, so a subject that fails to parse blanks the
            // title but the body still loads.
            String subject = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    subject = String.valueOf(Html.fromHtml(noticeArticle.article.subject, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    subject = String.valueOf(Html.fromHtml(noticeArticle.article.subject));
                }
            } catch (Exception ignore) {
            }
            titleTextView.setText(subject);
            dateTextView.setText(DateUtils.getFormattedDate(noticeArticle.article.regDate, DATE_DELIMITER));

            // Transparent for now, so the layout background shows through until the mode-specific
            // colour is set below.
            contentWebView.setBackgroundColor(0x00000000);
            // Below API 18 the WebView is first pointed at a blank page, and only then are its
            // cache and history cleared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                contentWebView.loadUrl("about:blank");
            }
            contentWebView.clearCache(true);
            contentWebView.clearHistory();
            contentWebView.getSettings().setDefaultTextEncodingName(ENCODING_UTF_8);
            contentWebView.getSettings().setDefaultFontSize(14);

            // LOAD_NO_CACHE is set only on API 19 and up; lower levels rely on the clearCache call
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            contentWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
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

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    // The API 23 form forwards to the older overload, which calls the framework
                    // handler and hides the spinner, and then logs the error details.
                    this.onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}", rerr.getErrorCode(), rerr.getDescription(), req.getUrl());
                    hideProgressImageView();
                }
            });

            // The stored content goes in unescaped inside a body tag whose inline style sets the
            // line height and a text colour for each mode. Night mode paints the WebView
            // background, and day mode paints the content layout instead.
            StringBuilder html = new StringBuilder();
            if (settings.usingNightMode().get()) {
                contentWebView.setBackgroundColor(Color.parseColor("#222222"));
                html.append("<body style='line-height: 1.5; color: #919191'>");
                html.append(noticeArticle.article.content);
                html.append("</body>");
                logger.debug("출력할 가이아 게시글 내용 html : {}", html);
            } else {
                contentWebView.setBackgroundColor(0x00000000);
                contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                html.append("<body style='line-height: 1.5; color: #343434'>");
                html.append(noticeArticle.article.content);
                html.append("</body>");
                logger.debug("출력할 가이아 게시글 내용 html : {}", html);
            }
            // With a null base URL the page gets about:blank as its base; the MIME type and
            // encoding match the UTF-8 default set above.
            contentWebView.loadDataWithBaseURL(null, html.toString(), MIME_TYPE, ENCODING_UTF_8, null);
        } catch (Exception e) {
            logger.error(e.getMessage());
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
            // Clearing the animation before hiding the view ends the rotation started in
            // showProgressImageView.
            progressImageView.setAnimation(null);
            progressImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Fetches the article in the background. The first post-execute callback ignores its result
     * and exception, shows the no-data toast and finishes the activity. The second stores the
     * fetched article and renders it through setData.
     */
    public void load() {
        asyncProcessor.run(this, false, false,
            new AsyncProcessor.DoInBackgroundCallback<GaiaViewArticle>() {
                @Override
                public GaiaViewArticle doSomethingWhenCalledBack(Object... params) throws Throwable {
                    return GaiaViewArticle.findArticleByBbsIdAndArticleId(GaiaArticle.Bbs.Notice.getId(), articleId);
                }
            },
            null,
            new AsyncProcessor.OnPostExecuteCallback<GaiaViewArticle>() {
                @Override
                public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<GaiaViewArticle> process, GaiaViewArticle viewArticle,
                                                      Throwable lastOccurredException) {
                    CustomToastUtils.showAtBottom(getBaseContext(), getString(R.string.common_noData_message));
                    finish();
                }
            },
            new AsyncProcessor.OnPostExecuteCallback<GaiaViewArticle>() {
                @Override
                public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<GaiaViewArticle> process, GaiaViewArticle viewArticle,
                                                      Throwable lastOccurredException) {
                    noticeArticle = viewArticle;
                    setData();
                }
            },
            null, null, null, null, new Object());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a lifecycle call that arrives before the views are bound.
        if (contentWebView != null) {
            contentWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (contentWebView != null) {
            // Pauses the WebView before the activity's own pause, mirroring onResume, which
            // resumes it after super.
            contentWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (contentWebView != null) {
            // Frees the WebView when the activity is destroyed; it must not be used after this.
            contentWebView.destroy();
        }
        super.onDestroy();
    }

    @Click
    protected void headerTitleTextViewClicked() {
        finish();
    }
}
