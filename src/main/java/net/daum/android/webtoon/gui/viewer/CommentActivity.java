/*
 * Hosts an embedded web view that shows an episode's comment list and single comment pages, with
 * native controls for sorting, writing and replying. A four-value status drives which native
 * controls are visible. Page-start callbacks from the web view move the status between list and
 * view. The input button moves it to write or replyWrite, and the back or title control steps it
 * back one level. Submitting injects a JavaScript call into the loaded page with the escaped text.
 * Then the status returns to list or view, so the web view and the native screen share the status,
 * commentId and the text limit.
 */
package net.daum.android.webtoon.gui.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.browser.WebBrowserFragment;
import net.daum.android.webtoon.common.browser.WebBrowserFragment_;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.gui.dialog.ChangeIsUsingMobileNetworkDialogFragment;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.dialog.NoAvailableNetworkDialogFragment;
import net.daum.android.webtoon.gui.setting.SettingActivity_;
import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.User;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.SimpleLoginListener;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each status change goes through setViewByStatus. commentId, isSpoiler and maxTextLength carry
 * data between the page callbacks, the input screen and sendCommentCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
@EActivity
public class CommentActivity extends WebtoonBaseActivity implements AdapterView.OnItemSelectedListener {
    private static final Logger logger = LoggerFactory.getLogger(CommentActivity.class);

    /**
     * Format string with eight placeholders, filled in order by getCommentUrl: board kind, article
     * id, sort key, page number, webtoon id, then three URL-encoded texts. The host part is picked
     * once per process by the running environment type.
     */
    private static final String WEBTOON_EPISODE_COMMENT_URL = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType
            , "http://m.webtoon.daum.net/android/comment/v120/list?bbsId=%s&articleId=%d&sortKey=%s&pageNo=%d&webtoonId=%d&nickname=%s&webtoonTitle=%s&episodeTitle=%s"
            , "http://stage.webtoon.dev.daum.net/android/comment/v120/list?bbsId=%s&articleId=%d&sortKey=%s&pageNo=%d&webtoonId=%d&nickname=%s&webtoonTitle=%s&episodeTitle=%s"
            , "http://test.webtoon.dev.daum.net/android/comment/v120/list?bbsId=%s&articleId=%d&sortKey=%s&pageNo=%d&webtoonId=%d&nickname=%s&webtoonTitle=%s&episodeTitle=%s"
            , "http://webtoon.dev.daum.net/android/comment/v120/list?bbsId=%s&articleId=%d&sortKey=%s&pageNo=%d&webtoonId=%d&nickname=%s&webtoonTitle=%s&episodeTitle=%s");

    /**
     * A page whose URL starts with this prefix is treated as a single comment page. The page-start
     * callback and the back handling both test it.
     */
    private static final String COMMENT_VIEW_PREFIX = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType
            , "http://m.webtoon.daum.net/android/comment/v120/view", "http://stage.webtoon.dev.daum.net/android/comment/v120/view"
            , "http://test.webtoon.dev.daum.net/android/comment/v120/view", "http://webtoon.dev.daum.net/android/comment/v120/view");

    /**
     * Matched as a plain substring anywhere in a URL. Such links are handed to an external viewer
     * instead of the embedded one.
     */
    private static final String SPAM_REPORT_URL = "m.spam119.daum.net";

    /**
     * Appended to the end of the list URL format when night mode is on. It contains no % sign, so
     * String.format passes it through unchanged.
     */
    private static final String NIGHT_MODE_PARAMETER = "&colorMode=night";

    /**
     * Character limit applied in the write state.
     */
    private static final int MAX_COMMENT_COUNT = 300;
    /**
     * Character limit applied in the replyWrite state.
     */
    private static final int MAX_COMMENT_REPLY_COUNT = 150;

    @Bean
    protected ConnectivityUtils connectivityUtils;
    @Pref
    protected GlobalSettings_ settings;
    @Bean(DaumLoginService.class)
    protected LoginService loginService;
    @Bean
    protected UserService userService;

    @FragmentById
    protected WebBrowserFragment webBrowserFragment;

    @ViewById
    protected TextView commentTitleTextView;
    @ViewById
    protected Spinner commentSortTypeSpinner;
    @ViewById
    protected Button commentCreateButton;
    @ViewById
    protected Button commentInputButton;
    @ViewById
    protected RelativeLayout commentLayout;
    @ViewById
    protected RelativeLayout spoilCheckLayout;
    @ViewById
    protected TextView nickNameTextView;
    @ViewById
    protected EditText commentEditText;
    @ViewById
    protected RelativeLayout commentMenuLayout;
    @ViewById
    protected FrameLayout fragmentLayout;
    @ViewById
    protected TextView textCountTextView;
    @ViewById
    protected TextView textMaxCountTextView;
    @ViewById
    protected ToggleButton isSpoilToggleButton; // 댓글 관련

    @Extra
    protected ContentType contentType;
    @Extra
    protected long webtoonId;
    @Extra
    protected String webtoonTitle; // 웹툰 제목
    @Extra
    protected long articleId;
    @Extra
    protected String nickname;
    @Extra
    protected String episodeTitle; // 회차 제목
    @Extra
    protected boolean isDirectWrite = false;

    /**
     * Parsed from the commentId query parameter of the last comment page that started loading, and
     * 0 when that parameter is absent. sendCommentCreate passes it to the reply call.
     */
    private long commentId;
    /**
     * Sent as the second argument of the write call. It is only ever "Y" or "N", reset to "N" each
     * time the input screen opens.
     */
    private String isSpoiler = "N";
    /**
     * Zero until setMaxTextLength runs on entering write or replyWrite. Both the text watcher and
     * sendCommentCreate compare lengths against it.
     */
    private int maxTextLength;

    @StringRes(R.string.viewer_commentTitleTextView_text)
    protected String commentTitle; // 웹툰 댓글

    @StringRes(R.string.viewer_commentCreateTitleTextView_text)
    protected String commentCreateTitle;

    @StringRes(R.string.viewer_commentReplyTitleTextView_text)
    protected String commentReplyTitle; // 답글 보기

    @StringRes(R.string.viewer_commentReplyCreateTitleTextView_text)
    protected String commentReplyCreateTitle; // 답글 쓰기

    @StringRes(R.string.viewer_comment_limit_maxSize_notice)
    protected String commentLimitNotice;

    /**
     * Supplies the sort spinner's rows. The closed spinner uses the title layout given to the
     * constructor, while drop-down rows use the night or day item layout picked here.
     */
    class CommentSortTypeAdapter extends ArrayAdapter<String> {
        private final String[] sortTypes;

        /**
         * Keeps its own reference to the array so getDropDownView can index it directly.
         */
        public CommentSortTypeAdapter(final Context context, final int textViewResourceId, final String[] types) {
            super(context, textViewResourceId, types);
            this.sortTypes = types;
        }

        @Override
        public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
            View row = convertView;

            // A recycled row is reused as is, so the night or day layout is inflated only when no
            // row is passed in.
            if (row == null) {
                if (settings.usingNightMode().get()) {
                    row = getLayoutInflater().inflate(R.layout.night_comment_sort_type_spinner_item, parent, false);
                } else {
                    row = getLayoutInflater().inflate(R.layout.comment_sort_type_spinner_item, parent, false);
                }
            }

            // Out-of-range positions leave the row's text unchanged instead of throwing.
            if (position >= 0 && position < sortTypes.length) {
                ((TextView) row).setText(sortTypes[position]);
            }

            return row;
        }
    }

    /**
     * list and view are web pages shown in the fragment, and write and replyWrite are the native
     * input form. Back navigation steps replyWrite to view, and write or view to list.
     */
    enum CommentActivityStatus {
        list, view, write, replyWrite
    }

    private CommentActivityStatus status;
    private InputMethodManager inputMethodManager;
    private final Handler handler = new Handler();

    /**
     * While true, the next onItemSelected skips loading a URL and clears the flag. The page-start
     * callback uses it to line the spinner up with the sort key of the page being shown.
     */
    private boolean isBackPressed = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so a finished activity no longer gets login
        // events.
        loginService.addLoginListener(commentLoginListener);

        // The night-mode setting is read once here. A change made while the activity is open takes
        // effect only on the next creation.
        if (settings.usingNightMode().get()) {
            setContentView(R.layout.night_comment_activity);
        } else {
            setContentView(R.layout.comment_activity);
        }
    }

    @AfterViews
    protected void init() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        commentEditText.addTextChangedListener(textWatcherInput);

        try {
            // When the layout does not supply the fragment, a new one is built and put into
            // fragmentLayout.
            if (webBrowserFragment == null) {
                webBrowserFragment = WebBrowserFragment_.builder().build();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, webBrowserFragment).commit();
            }
        } catch (RuntimeException ignore) {
            logger.debug("webBrowserFragment를 초기화하던 중 예외가 발생했습니다.", ignore);
        }

        // Shows the no-network dialog instead of loading whenever checkUrl reports that no network
        // is available.
        webBrowserFragment.addShouldOverrideUrlLoadingListener(new WebBrowserFragment.ShouldOverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                logger.debug("\t사용 가능한 네트워크가 없습니다.");

                NoAvailableNetworkDialogFragment.show(handler, getSupportFragmentManager(), null);
                return true;
            }

            @Override
            public boolean checkUrl(final String url) {
                return (!connectivityUtils.isAvailableNetwork());
            }
        });

        // Shows the dialog for changing the mobile-data setting instead of loading when only a
        // mobile connection exists and the setting disallows it.
        webBrowserFragment.addShouldOverrideUrlLoadingListener(new WebBrowserFragment.ShouldOverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                logger.debug("\t모바일 네트워크만 사용 가능하지만 설정에서 사용하지 않음으로 설정되어있습니다.");

                ChangeIsUsingMobileNetworkDialogFragment.show(handler, getSupportFragmentManager(), settings, null, null);
                return true;
            }

            @Override
            public boolean checkUrl(final String url) {
                return (connectivityUtils.isNotAllowedMobileConnectionOnly(settings.usingMobileNetwork().get()));
            }
        });

        // Any URL containing the spam report host is opened through ACTION_VIEW in another app and
        // kept out of the embedded view.
        webBrowserFragment.addShouldOverrideUrlLoadingListener(new WebBrowserFragment.ShouldOverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            @Override
            public boolean checkUrl(final String url) {
                return StringUtils.contains(url, SPAM_REPORT_URL);
            }
        });

        webBrowserFragment.setOnPageStartedListener(new WebBrowserFragment.onPageStartedListener() {
            @Override
            public void onPageStarted(final String url) {
                // A comment page updates commentId before switching to view, so a reply written
                // next targets the comment on screen. For example, a URL ending in commentId=77
                // sets commentId to 77.
                if (url.startsWith(COMMENT_VIEW_PREFIX)) {
                    final String commentIdString = findParameterFromUrl(url, "commentId");
                    if (commentIdString != null) {
                        commentId = Long.parseLong(commentIdString);
                    } else {
                        commentId = 0;
                    }
                    setViewByStatus(CommentActivityStatus.view);
                } else {
                    // In direct-write mode list pages loading in the background must not pull the
                    // screen out of the input form. sendCommentCreate clears the flag after a
                    // submit.
                    if (!isDirectWrite) {
                        setViewByStatus(CommentActivityStatus.list);
                    }

                    if (isBackPressed) {
                        int position;
                        final String sortKeyString = findParameterFromUrl(url, "sortKey");

                        // Maps the page's sortKey back to a spinner position: rc gives 0, and
                        // anything else, or no sortKey at all, gives 1. This matches the mapping
                        // used in onItemSelected.
                        if (sortKeyString != null && CommentList.CommentListSortType.valueOf(sortKeyString) == CommentList.CommentListSortType.rc) {
                            position = 0;
                        } else {
                            position = 1;
                        }

                        // When the spinner already shows that position, no selection callback will
                        // come to clear the flag, so it is cleared here. Otherwise setSelection
                        // fires onItemSelected, which clears it without reloading.
                        if (commentSortTypeSpinner.getSelectedItemPosition() == position) {
                            isBackPressed = false;
                        } else {
                            commentSortTypeSpinner.setSelection(position);
                        }
                    }
                }
            }

            // Splits the query on & and each pair on =, and returns the raw value of the first
            // pair whose name matches. Values are not URL-decoded, and null comes back when no
            // pair matches.
            private String findParameterFromUrl(final String url, final String parameterName) {
                try {
                    final String[] parameters = new URL(url).getQuery().split("&");
                    for (final String parameter : parameters) {
                        final String[] nameValue = parameter.split("=");
                        if (parameterName.equals(nameValue[0])) {
                            return nameValue[1];
                        }
                    }
                } catch (MalformedURLException e) {
                    logger.error("MalformedURLException : {}", url);
                }

                return null;
            }
        });

        CommentSortTypeAdapter commentSortTypeAdapter;
        if (settings.usingNightMode().get()) {
            // The string array gives the spinner entries. Position 0 stands for rc and position 1
            // for depth, in both onItemSelected and the page-start callback.
            commentSortTypeAdapter = new CommentSortTypeAdapter(this, R.layout.night_comment_sort_type_spinner_title, getResources().getStringArray(R.array.comment_sort_types));
        } else {
            commentSortTypeAdapter = new CommentSortTypeAdapter(this, R.layout.comment_sort_type_spinner_title, getResources().getStringArray(R.array.comment_sort_types));
        }
        commentSortTypeSpinner.setAdapter(commentSortTypeAdapter);

        // The listener is attached before the initial selection. init itself loads no URL, so the
        // first list page comes through onItemSelected.
        commentSortTypeSpinner.setOnItemSelectedListener(this);
        commentSortTypeSpinner.setSelection(0);
        status = CommentActivityStatus.list;

        setViewByStatus(CommentActivityStatus.list);

        if (isDirectWrite) {
            // Posted to the view queue so the input form opens after the first layout pass, not
            // during view injection.
            commentLayout.post(new Runnable() {
                @Override
                public void run() {
                    commentInputButtonClicked();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Page-view tracking. Any exception is logged and swallowed so tracking can never stop
            // the activity from resuming.
            final TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", "daumwebtoon://comment_page", getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginService.removeLoginListener(commentLoginListener);

        if (webBrowserFragment != null) {
            // commitAllowingStateLoss is used because onDestroy may run after the state has
            // already been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().remove(webBrowserFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The UiThread annotation makes calls from background callbacks, such as page start, run on
     * the main thread. The status field is updated only after the views are switched.
     */
    @UiThread
    protected void setViewByStatus(final CommentActivityStatus status) {
        logger.debug("setViewByStatus : {}", status.name());

        switch (status) {
            case list:
                fragmentLayout.setVisibility(View.VISIBLE);
                commentCreateButton.setVisibility(View.GONE);
                commentInputButton.setVisibility(View.VISIBLE);
                commentSortTypeSpinner.setVisibility(View.VISIBLE);
                // In list state the spinner is re-attached to the menu layout if an earlier state
                // removed it. It is added as the last child.
                if (commentSortTypeSpinner.getParent() == null) {
                    commentMenuLayout.addView(commentSortTypeSpinner);
                }
                commentLayout.setVisibility(View.GONE);
                commentTitleTextView.setText(commentTitle);
                closeKeyboard();
                break;

            case view:
                fragmentLayout.setVisibility(View.VISIBLE);
                commentCreateButton.setVisibility(View.GONE);
                commentInputButton.setVisibility(View.VISIBLE);
                commentSortTypeSpinner.setVisibility(View.GONE);
                // In every non-list state the spinner is detached from the menu layout as well as
                // hidden.
                if (commentSortTypeSpinner.getParent() != null) {
                    commentMenuLayout.removeView(commentSortTypeSpinner);
                }
                commentLayout.setVisibility(View.GONE);
                commentTitleTextView.setText(commentReplyTitle);
                closeKeyboard();
                break;

            case write:
                fragmentLayout.setVisibility(View.GONE);
                // The spoiler option is hidden for league episodes, so isSpoiler stays at the "N"
                // set when the form opened.
                if (contentType == ContentType.leaguetoonEpisode) {
                    spoilCheckLayout.setVisibility(View.GONE);
                } else {
                    spoilCheckLayout.setVisibility(View.VISIBLE);
                }
                commentCreateButton.setVisibility(View.VISIBLE);
                commentInputButton.setVisibility(View.GONE);
                commentSortTypeSpinner.setVisibility(View.INVISIBLE);
                if (commentSortTypeSpinner.getParent() != null) {
                    commentMenuLayout.removeView(commentSortTypeSpinner);
                }
                commentLayout.setVisibility(View.VISIBLE);
                commentTitleTextView.setText(commentCreateTitle);
                // The text is cleared before the limit is changed, so the watcher runs against an
                // empty field.
                commentEditText.setText("");
                commentEditText.requestFocus();
                setMaxTextLength(MAX_COMMENT_COUNT);
                openKeyboard();
                break;

            case replyWrite:
                fragmentLayout.setVisibility(View.GONE);
                spoilCheckLayout.setVisibility(View.GONE);
                commentCreateButton.setVisibility(View.VISIBLE);
                commentInputButton.setVisibility(View.GONE);
                commentSortTypeSpinner.setVisibility(View.GONE);
                if (commentSortTypeSpinner.getParent() != null) {
                    commentMenuLayout.removeView(commentSortTypeSpinner);
                }
                commentLayout.setVisibility(View.VISIBLE);
                commentTitleTextView.setText(commentReplyCreateTitle);
                commentEditText.setText("");
                commentEditText.requestFocus();
                setMaxTextLength(MAX_COMMENT_REPLY_COUNT);
                openKeyboard();
                break;

            default:
        }

        this.status = status;
    }

    /**
     * Stores the limit for the watcher and the submit check, and shows it next to the live
     * character count.
     */
    private void setMaxTextLength(final int maxLength) {
        maxTextLength = maxLength;
        textMaxCountTextView.setText(Integer.toString(maxLength));
    }

    @Override
    public void onBackPressed() {
        commentTitleTextViewClicked();
    }

    @Click
    protected void commentTitleTextViewClicked() {
        if (isDirectWrite) {
            finish();
        } else {
            switch (status) {
                case list:
                    finish();
                    break;

                case view:
                    // When the previous history entry is also a comment page, two entries are
                    // skipped, so the user lands on the list and not on another comment. For
                    // example, list, comment A, comment B gives a jump back to list from B.
                    if (webBrowserFragment.getBackForwardUrl(-1).contains(COMMENT_VIEW_PREFIX)) {
                        webBrowserFragment.goBackOrForward(-2);
                    } else {
                        webBrowserFragment.goBack();
                    }
                    setViewByStatus(CommentActivityStatus.list);
                    break;

                case write:
                    setViewByStatus(CommentActivityStatus.list);
                    break;

                case replyWrite:
                    // Leaving the reply form returns to the comment page, which stays loaded in
                    // the hidden fragment.
                    setViewByStatus(CommentActivityStatus.view);
                    break;

                default:
            }
        }
    }

    @Click
    void commentInputButtonClicked() {
        // The spoiler flag starts as "N" every time the form opens.
        isSpoilToggleButton.setChecked(false);
        isSpoilToggleButton.setSelected(false);
        isSpoiler = "N";
        // Nothing else happens unless showLoginIfNeeded returns true.
        if (loginService.showLoginIfNeeded(this, null, true)) {
            // When the user fails the real-name check, the form stays closed and a dialog offers
            // to open settings, reusing an existing settings activity instead of stacking another.
            if (!userService.validateCheckingRealName()) {
                ConfirmAndCancelButtonsDialogFragment.show(handler, getSupportFragmentManager()
                        , "ShowCheckAdultDialogFragment"
                        , getString(R.string.common_checkingRealName_move_message)
                        , getString(R.string.common_yesButton_text)
                        , new DialogButtonClickedCallback() {
                            @Override
                            public void doSomethingWhenButtonClicked() {
                                SettingActivity_.intent(CommentActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                            }
                        }
                        , getString(R.string.common_noButton_text)
                        , null);
            } else {
                User user = userService.find();
                nickNameTextView.setText(String.format(getString(R.string.viewer_commentDaumName), user.daumName));

                // From view or replyWrite the form becomes a reply to commentId. From list or
                // write it becomes a new comment.
                if (status != CommentActivityStatus.list && status != CommentActivityStatus.write) {
                    setViewByStatus(CommentActivityStatus.replyWrite);
                } else {
                    setViewByStatus(CommentActivityStatus.write);
                }
            }
        }
    }

    /**
     * The page is reloaded after login or logout, so its content matches the new session.
     */
    private final LoginListener commentLoginListener = new SimpleLoginListener() {
        @Override
        public void onLoginSuccess(final LoginStatus status) {
            logger.debug("로그인 후 웹뷰를 갱신합니다.");
            webBrowserFragment.reload();
        }

        @Override
        public void onLogoutSuccess(final LoginStatus status) {
            logger.debug("로그아웃 후 웹뷰를 갱신합니다.");
            webBrowserFragment.reload();
        }
    };

    @Click
    @UiThread
    void commentCreateButtonClicked() {
        // The retry button of either network dialog calls this method again, which repeats all the
        // checks.
        final DialogButtonClickedCallback overridedRetryDialogButtonClickedCallback = new DialogButtonClickedCallback() {
            @Override
            public void doSomethingWhenButtonClicked() {
                commentCreateButtonClicked();
            }
        };

        // Mirrors the two fragment listeners. The keyboard is closed first so it does not cover
        // the dialog.
        if (!connectivityUtils.isAvailableNetwork()) {
            logger.debug("\t사용 가능한 네트워크가 없습니다.");

            closeKeyboard();

            NoAvailableNetworkDialogFragment.show(handler, getSupportFragmentManager(), overridedRetryDialogButtonClickedCallback);
        } else if (connectivityUtils.isNotAllowedMobileConnectionOnly(settings.usingMobileNetwork().get())) {
            logger.debug("\t모바일 네트워크만 사용 가능하지만 설정에서 사용하지 않음으로 설정되어있습니다.");

            closeKeyboard();

            ChangeIsUsingMobileNetworkDialogFragment.show(handler, getSupportFragmentManager(), settings, overridedRetryDialogButtonClickedCallback, null);
        } else {
            sendCommentCreate();
        }
    }

    /**
     * Checks the text, escapes it into a JavaScript string literal and calls the loaded page's
     * Comment object. It then returns to list after a new comment or to view after a reply.
     */
    public void sendCommentCreate() {
        Editable editText = commentEditText.getText();
        final int editTextLength = editText.length();

        // Whitespace-only text is rejected with a message. Fully empty text is not rejected here
        // and takes the path below.
        if ((editTextLength > 0) && StringUtils.isBlank(editText.toString())) {
            CustomToastUtils.showAtBottom(CommentActivity.this, R.string.viewer_commentEmptyMessage);
        } else if (editTextLength > maxTextLength) {
            CustomToastUtils.showAtBottom(CommentActivity.this, String.format(commentLimitNotice, maxTextLength));
        } else {
            isDirectWrite = false;

            // An empty field is filled with the hint string, and that string is what gets sent.
            if (editTextLength == 0) {
                commentEditText.setText(R.string.viewer_commentHint_text);
                editText = commentEditText.getText();
            }

            // ECMAScript escaping turns quotes into \' and a newline into backslash plus n, so the
            // text cannot close the quoted argument. Each escaped newline then becomes backslash-r
            // backslash-n. For example, a line break between a and b ends up as a\r\nb inside the
            // script.
            final String comment = StringEscapeUtils.escapeEcmaScript(editText.toString()).replace("\\n", "\\r\\n");

            if (status == CommentActivityStatus.write) {
                webBrowserFragment.loadUrl("javascript:Comment.commentWrite('" + comment + "', '" + isSpoiler + "')");
                // Selecting position 1 makes onItemSelected load the depth-sorted list, provided
                // this changes the spinner's selection.
                commentSortTypeSpinner.setSelection(1);
                setViewByStatus(CommentActivityStatus.list);
            } else {
                webBrowserFragment.loadUrl("javascript:Comment.commentReply(" + commentId + ", '" + comment + "')");
                setViewByStatus(CommentActivityStatus.view);
            }
        }
    }

    /**
     * Fills the format with the board kind, article id, sort key name, page 1, webtoon id and the
     * encoded texts. For example, article 42 sorted by depth gives
     * ...bbsId=cartoons&articleId=42&sortKey=depth&pageNo=1... for a non-league episode.
     */
    private String getCommentUrl(final CommentList.CommentListSortType sortType) {
        String commentUrl = WEBTOON_EPISODE_COMMENT_URL;

        if (settings.usingNightMode().get()) {
            commentUrl += NIGHT_MODE_PARAMETER;
        }

        final String contentTypeString = (contentType == ContentType.leaguetoonEpisode) ? "league" : "cartoons";
        // A fixed locale keeps the %d number formatting the same on every device.
        return String.format(Locale.KOREAN, commentUrl, contentTypeString, articleId, sortType.name(), 1, webtoonId,
                encodeQueryValue(nickname), encodeQueryValue(webtoonTitle), encodeQueryValue(episodeTitle));
    }

    /**
     * Form-encodes the value as UTF-8, so a space becomes + and non-ASCII letters become %XX
     * bytes. A null value returns null, which the format then writes as the text null.
     */
    private static String encodeQueryValue(final String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("UnsupportedEncodingException : {}", e.getMessage());
            return value;
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        if (!isBackPressed) {
            // Position 0 loads the rc order and any other position loads depth. Each load restarts
            // at page 1.
            final String commentUrl = getCommentUrl((pos == 0) ? CommentList.CommentListSortType.rc : CommentList.CommentListSortType.depth);
            webBrowserFragment.loadUrl(commentUrl);
        } else {
            isBackPressed = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // ignore
    }

    private void openKeyboard() {
        // SHOW_FORCED raises the keyboard even when the field was not focused by touch.
        inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
    }

    private void closeKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    }

    private final TextWatcher textWatcherInput = new TextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s. It also runs for setText calls, including the
            // clear in setViewByStatus.
            final int commentEditTextLength = commentEditText.getText().length();

            if (commentEditTextLength > maxTextLength) {
                CustomToastUtils.showAtBottom(CommentActivity.this, String.format(commentLimitNotice, maxTextLength));

                // Cuts the text back to the limit. The deletion fires this watcher again, and that
                // call sees a length within the limit. For example, pasting to reach 160 with a
                // limit of 150 shows the notice once and leaves 150 characters.
                commentEditText.getText().delete(maxTextLength, commentEditTextLength);
            }

            // Runs after any truncation, so the count shown never goes above the limit.
            textCountTextView.setText(Integer.toString(commentEditText.getText().length()));
        }

        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the keyboard when the activity leaves the screen so it does not stay up over the
        // next screen.
        if (inputMethodManager.isActive()) {
            closeKeyboard();
        }
    }

    @Click
    protected void isSpoilToggleButtonClicked() {
        // The click has already flipped the checked state. The selected state is kept equal to it
        // so the drawable matches, and isSpoiler records "Y" or "N" for the next write call.
        if (isSpoilToggleButton.isChecked()) {
            isSpoilToggleButton.setChecked(true);
            isSpoilToggleButton.setSelected(true);
            isSpoiler = "Y";
        } else {
            isSpoilToggleButton.setChecked(false);
            isSpoilToggleButton.setSelected(false);
            isSpoiler = "N";
        }
    }
}
