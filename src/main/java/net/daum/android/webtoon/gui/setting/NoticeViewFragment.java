/*
 * Shows one notice article: its title, formatted date and HTML body in a WebView, with night-mode
 * colours and a new-article icon. Once the views are bound, afterViewsCalled styles the header and
 * title block. It compares the article id with the last-seen id kept in preferences and stores the
 * newer one. It then configures the WebView and loads the body wrapped in a styled body tag. The
 * WebView client sends tapped links to outside apps and drives the spinning progress image through
 * showProgressImageView and hideProgressImageView, while lifecycle overrides pause, resume and
 * destroy the WebView and a tap on the header title pops the back stack.
 */
package net.daum.android.webtoon.gui.setting;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.util.DateUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.setting_notice_view_fragment)
public class NoticeViewFragment extends Fragment {

    private static final Logger logger = LoggerFactory.getLogger(NoticeViewFragment.class);

    public static final String FRAGMENT_TAG = "NoticeViewFragment";

    private static final String ENCODING_UTF_8 = "UTF-8";
    /**
     * The charset is declared in the MIME type handed to loadDataWithBaseURL, next to the UTF-8 encoding
     * argument.
     */
    private static final String MIME_TYPE = "text/html; charset=utf-8";

    /**
     * Separator handed to DateUtils.getFormattedDate for the text of the date line.
     */
    private static final String DATE_DELIMITER = ".";

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView dateTextView;

    @ViewById
    protected RelativeLayout titleTextLayout;

    @ViewById
    protected LinearLayout contentLayout;

    @ViewById
    protected RelativeLayout headerLayout;

    @ViewById
    protected TextView headerTitleTextView;

    @ViewById
    protected View headerLineView;

    @ViewById
    protected View titleLineView;

    @ViewById
    protected ImageView progressImageView;

    @ViewById
    protected WebView contentWebView;

    /**
     * Article shown by this fragment, read from the arguments bundle; afterViewsCalled reads its
     * fields without a null check, so the fragment must be created with it set.
     */
    @FragmentArg
    protected GaiaArticle noticeArticle;

    /**
     * Preferences holding the night-mode flag and the id of the newest notice already seen.
     */
    @Pref
    protected GlobalSettings_ settings;

    @App
    protected WebtoonApplication webtoonApplication;

    /**
     * Night-mode header colours, resolved from resources before the views are bound.
     */
    @ColorStateListRes
    protected ColorStateList night_header_title_text_color_selector;

    @ColorRes
    protected int night_setting_header_background_color;

    /**
     * Loaded in onActivityCreated and started by showProgressImageView each time a page load
     * begins.
     */
    private Animation rotationAnimation;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fills the progress view with the loading image from the application-wide URL.
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);

        rotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
    }

    /**
     * Recolours the header, title block, content area and both divider lines for night mode; the
     * WebView body text is coloured separately when the HTML is built.
     */
    private void setNightMode() {
        headerLayout.setBackgroundColor(night_setting_header_background_color);
        headerTitleTextView.setTextColor(night_header_title_text_color_selector);
        titleTextLayout.setBackgroundColor(Color.parseColor("#2E2E2E"));
        titleTextView.setTextColor(Color.parseColor("#FFCFCFCF"));
        contentLayout.setBackgroundColor(Color.parseColor("#FF222222"));
        headerLineView.setBackgroundColor(Color.parseColor("#FF1B1B1B"));
        titleLineView.setBackgroundColor(Color.parseColor("#FF1B1B1B"));
    }

    /**
     * Fills title, date and body from noticeArticle; night mode is read twice, once for the
     * surrounding views and once for the HTML colours.
     */
    @AfterViews
    protected void afterViewsCalled() {
        if (settings.usingNightMode().get()) {
            setNightMode(); // 야간 모드 설정
        }

        // Stays empty if subject parsing throws, so the title is then blank instead of showing raw
        // markup.
        String result = "";

        try {
            // Android N 이후로 Html.fromHtml에 대해 새로운 메소드를 지원한다.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The subject may carry HTML markup or entities; fromHtml turns it into styled
                // text, which String.valueOf flattens to plain characters.
                result = String.valueOf(Html.fromHtml(noticeArticle.subject, Html.FROM_HTML_MODE_LEGACY));
            } else {
                result = String.valueOf(Html.fromHtml(noticeArticle.subject));
            }
        } catch (Exception e) {
        }

        titleTextView.setText(result);

        dateTextView.setText(DateUtils.getFormattedDate(noticeArticle.regDate, DATE_DELIMITER));

        // 이 글이 새로 나왔는지 판별한다. 새로나왔다면 아이콘을 타이틀 우측으로 붙이도록 한다.
        long lastSeenNoticeArticleId = settings.lastSeenNoticeArticleId().get();

        logger.debug("마지막 본 공지사항 게시글 식별자 : {}, noticeArticle.id : {}", lastSeenNoticeArticleId, noticeArticle.id);

        // Ids are treated as increasing, so only an article newer than the stored id counts as
        // unseen: with 40 stored and article 42, the icon check runs and 42 is stored, while
        // reopening it later finds 42 < 42 false and shows no icon.
        if(lastSeenNoticeArticleId < noticeArticle.id) {
            logger.debug("(noticeArticle.getRegDate() : {}", noticeArticle.getRegisterDate());

            // The icon also needs the register date within 7 days of now, so an unseen but older
            // notice still updates the stored id without an icon.
            if (DateUtils.isInDaysFromNow(noticeArticle.getRegisterDate(), 7)) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ico_toon_my_new);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                // Pixel gap between the title text and the icon on its right.
                titleTextView.setCompoundDrawablePadding(6);
            }

            // 현재 보고 있는 게시글을 최신의 게시글로 판단해서 식별자를 갱신한다.
            settings.edit().lastSeenNoticeArticleId().put(noticeArticle.id).apply();
        }

        // Transparent so the layout background shows behind the page until the mode-specific
        // colour below is set.
        contentWebView.setBackgroundColor(0x00000000);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            contentWebView.loadUrl("about:blank");
        }

        // Drops cached resources and back history before new content is loaded.
        contentWebView.clearCache(true);
        contentWebView.clearHistory();

        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        contentWebView.getSettings().setDefaultFontSize(14);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Every link tapped in the body goes to an ACTION_VIEW intent instead of this WebView;
        // returning true keeps the notice on screen even when no app can open the link, which is
        // only logged.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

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
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                logger.debug("onReceivedError가 호출되었습니다. errorCode : {}, description : {}, failingUrl : {}",
                        error.getErrorCode(), error.getDescription(), request.getUrl());
                hideProgressImageView();
            }
        });

        // Wraps the body in a body tag with 1.5 line height and a text colour matched to the mode;
        // noticeArticle.content is inserted as it is.
        StringBuilder htmlContent = new StringBuilder();
        if (settings.usingNightMode().get()) {
            contentWebView.setBackgroundColor(Color.parseColor("#222222"));
            htmlContent.append("<body style=\'line-height: 1.5; color: #919191\'>").append(noticeArticle.content).append("</body>");
            logger.debug("출력할 가이아 게시글 내용 html : {}", htmlContent); 
        } else {
            contentWebView.setBackgroundColor(0x00000000);
            contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            htmlContent.append("<body style=\'line-height: 1.5; color: #343434\'>").append(noticeArticle.content).append("</body>");
            logger.debug("출력할 가이아 게시글 내용 html : {}", htmlContent);
        }

        logger.debug("출력할 가이아 게시글 내용 html : {}", htmlContent);

        // Loads the built string as the page, which fires onPageStarted and onPageFinished on the
        // client above and so shows and then hides the progress image.
        contentWebView.loadDataWithBaseURL(null, htmlContent.toString(), MIME_TYPE, ENCODING_UTF_8, null);
    }

    /**
     * Runs on the UI thread; the try only logs, covering a call that arrives after the view fields
     * were cleared. bringToFront keeps the spinner above its siblings such as the WebView.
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

    /**
     * Clears the rotation before hiding so no animation stays attached to the gone view.
     */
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

    /**
     * The WebView follows the fragment's resume and pause; the null checks cover fields cleared
     * when the view is destroyed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(contentWebView != null)
            contentWebView.onResume();
    }

    @Override
    public void onPause() {
        if(contentWebView != null)
            contentWebView.onPause(); // This stops WebView activity
        super.onPause();
    }

    /**
     * Frees the WebView if a reference to it is still held when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (contentWebView != null) {
            contentWebView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (contentWebView != null) {
            contentWebView.destroy();
        }

        super.onDestroyView();
    }

    /**
     * The header title acts as a back button, returning to the previous entry on the back stack.
     */
    @Click
    protected void headerTitleTextViewClicked() {
        getFragmentManager().popBackStack();
    }
}
