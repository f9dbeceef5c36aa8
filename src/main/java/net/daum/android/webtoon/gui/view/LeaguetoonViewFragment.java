/*
 * Shows the detail screen for one league webtoon received as a fragment argument: title, artists,
 * tag buttons, score, counts and a grid of its episodes. AndroidAnnotations injects the views,
 * colour and drawable resources, beans, preferences and the argument. init applies the day or
 * night palette and grid padding, onActivityCreated fills the texts, builds the grid adapter and
 * installs a scroll listener, and onResume loads the cabinet state off the UI thread before
 * repainting the button on it. The scroll listener fades and slides the info block as the grid
 * scrolls over it, swaps the drawing order of grid and info, and shows or hides the continue and
 * go-to-top bars, whose animations share the isAnimated flag. Clicks open the viewer, search,
 * score, info and more dialogs or toggle the cabinet entry, and a viewer-history broadcast
 * refreshes the grid and the continue button.
 */
package net.daum.android.webtoon.gui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valuepotion.sdk.util.DipUtils;

import java.util.ArrayList;
import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.dialog.ScoreDialogFragment_;
import net.daum.android.webtoon.gui.search.SearchActivity_;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.Category;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Genre;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.service.PushService;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.ContentDescriptionUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.NumberUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.android.webtoon.util.TextUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 리그 웹툰 정보 상세 Fragment
 */
@EFragment(R.layout.leaguetoon_view_fragment)
public class LeaguetoonViewFragment extends Fragment implements UriGetter {

    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonViewFragment.class);

    /**
     * Filled with the leaguetoon id by getUriString, whose result is the page URI sent with the
     * tracking event in onActivityCreated.
     */
    private static final String URI_PATTERN = "daumwebtoon://leagueview/%s";

    /**
     * Same string as the tag looked up in onActionViewHistoryRefresh; if the fragment is added
     * under another tag, that lookup finds nothing and only the grid is refreshed.
     */
    public static final String FRAGMENT_TAG = "LeaguetoonViewFragment";

    /**
     * Main-looper handler handed to LeaguetoonMoreDialogFragment.show in moreButtonClicked.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Parent whose children are reordered by bringToFrontGridView and bringToInfoView, each of
     * which calls requestLayout on it afterwards.
     */
    @ViewById
    protected RelativeLayout viewLayout;

    /**
     * Episode grid; its top padding, read once in onActivityCreated, is the reference for telling
     * when the grid is back at its very top.
     */
    @ViewById
    protected GridView leaguetoonEpisodeGridView;

    @ViewById
    protected LinearLayout infoLayout;

    /**
     * Moved up by a fraction of the scroll distance and faded while the grid scrolls, then hidden
     * once the grid covers it.
     */
    @ViewById
    protected LinearLayout infoMovingLayout;

    /**
     * Slides with a larger divisor than infoMovingLayout, so the divider row moves more slowly
     * than the info block.
     */
    @ViewById
    protected LinearLayout lineMovingLayout;


    /**
     * Its on-screen top decides in onScroll whether the header gets the covered background and the
     * header line.
     */
    @ViewById
    protected View lineMovingView;

    @ViewById
    protected View lineView;

    /**
     * Made visible only while the grid covers the info area, hidden again in the resting state.
     */
    @ViewById
    protected View headerLineView;

    @ViewById
    protected Button moreButton;

    @ViewById
    protected Button cabinetButton;

    /**
     * Resources come in day and night pairs; setNightMode, setNormalMode, the scroll listener and
     * the tag builder pick one by settings.usingNightMode each time they run.
     */
    @DrawableRes
    protected Drawable view_cabinet_btn_background;
    @DrawableRes
    protected Drawable night_view_cabinet_btn_background;
    @ColorRes
    protected int view_layout_color;
    @ColorRes
    protected int night_view_layout_color;
    @ColorRes
    protected int view_header_default_background_color;
    @ColorRes
    protected int night_view_header_default_background_color;
    @ColorRes
    protected int view_header_covered_background_color;
    @ColorRes
    protected int night_view_header_covered_background_color;
    @ColorRes
    protected int view_header_line_color;
    @ColorRes
    protected int night_view_header_line_color;
    @ColorRes
    protected int view_title_text_color;
    @ColorRes
    protected int night_view_title_text_color;
    @ColorRes
    protected int view_artist_name_text_color;
    @ColorRes
    protected int night_view_artist_name_text_color;
    @ColorRes
    protected int view_tag_text_color;
    @ColorRes
    protected int night_view_tag_text_color;
    @ColorRes
    protected int view_tag_background_color;
    @ColorRes
    protected int night_view_tag_background_color;
    @ColorRes
    protected int view_continuous_button_text_color;
    @ColorRes
    protected int night_view_continuous_button_text_color;


    /**
     * Default header images per year; the 2016 one is used only when DateUtils.getCurrentYear
     * returns exactly "2016", any other value gets the 2017 one.
     */
    @DrawableRes
    protected Drawable img_view_webtoonleague_2016_default;

    @DrawableRes
    protected Drawable night_img_view_webtoonleague_2016_default;

    @DrawableRes
    protected Drawable img_view_webtoonleague_2017_default;

    @DrawableRes
    protected Drawable night_img_view_webtoonleague_2017_default;

    @DrawableRes
    protected Drawable view_continuous_btn_background;

    @DrawableRes
    protected Drawable night_view_continuous_btn_background;

    /**
     * Its background switches between the default and covered colours as the grid passes beneath
     * it.
     */
    @ViewById
    protected LinearLayout headerLayout;

    @ViewById
    protected LinearLayout imageLayout;

    @ViewById
    protected ImageView webtoonImageView;

    @ViewById
    protected ImageView arrImageView;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView artistNameTextView;

    @ViewById
    protected LinearLayout webtoonTagLayout;

    @ViewById
    protected TextView recommendCountTextView;

    @ViewById
    protected TextView realTimeViewCountTextView;

    /**
     * Label and target episode are set by setContinuousButtonState; a click goes to
     * continuouslyWebtoonShowButtonClicked.
     */
    @ViewById
    protected Button continuouslyWebtoonShowButton;

    /**
     * Go-to-top bar, used only when there are more than 44 episodes; slid in and out through
     * translationY animations.
     */
    @ViewById
    protected LinearLayout goTopButtonLayout;

    /**
     * Holds the continue button; shown when the grid returns to the top and hidden when a scroll
     * stops anywhere else or the go-to-top bar appears.
     */
    @ViewById
    protected LinearLayout continuouslyWebtoonShowButtonLayout;

    @ViewById
    protected View lineMovingPaddingView;


    @DrawableRes
    protected Drawable bg_toon_list_background;

    @DrawableRes
    protected Drawable night_bg_toon_list_background;

    @DrawableRes
    protected Drawable btn_header_arr;

    @DrawableRes
    protected Drawable night_btn_header_arr;

    @DrawableRes
    protected Drawable btn_home_more_background;

    @DrawableRes
    protected Drawable night_btn_home_more_background;

    @ViewById
    protected Button goTopButton;
    
    /**
     * Cabinet entry as last read; null means the leaguetoon is not stored, which picks the button
     * image and decides whether a click adds or removes.
     */
    private Cabinet previousCabinet;
    /**
     * Entry re-read in the background after a toggle; copied into previousCabinet only when the
     * toggle reports success.
     */
    private Cabinet newCabinet;

    @ViewById
    protected Button scoreButton;



    /**
     * Required: onActivityCreated shows a failure toast and leaves the screen when it is null.
     */
    @FragmentArg
    protected Leaguetoon leaguetoon;

    @Bean
    protected DaumLoginListener daumLoginListener;

    @Bean
    protected UserService userService;

    @Bean
    protected AsyncProcessor asyncProcessor;


    /**
     * Preference store; usingNightMode is read at every colour decision rather than cached, so one
     * screen always uses the value current at each call.
     */
    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected ConnectivityUtils connectivityUtils;

    /**
     * 341dp in pixels: the adjusted top of the first cell below which the info block starts to
     * move; the animated scroll branch runs only while this is non-zero.
     */
    private int animationStartPosition;

    /**
     * 66dp in pixels, added to the first grid child's top and compared with screen positions as
     * the header's lower edge.
     */
    private int headerLayoutBottomPosition;

    /**
     * 172dp in pixels; minus headerLayoutBottomPosition it gives the 106dp span that scales the
     * fade.
     */
    private int scoreButtonTopPosition;

    /**
     * Episode to resume, 0 when there is no history; stored as an int from the episode id, and 0
     * makes the continue click open the last entry of the episode list.
     */
    private int continuouslyEposodeId;

    /**
     * Created in onActivityCreated; refreshList and the item click use it, so they depend on that
     * having run first.
     */
    private ArrayAdapter<LeaguetoonEpisode> leaguetoonEpisodeGridAdapter;

    /**
     * Host activity cast in onCreate; serves as context for the adapter, tag buttons, search
     * intent, toasts and the cabinet broadcast.
     */
    private LeaguetoonViewActivity leaguetoonViewActivity;

    /**
     * True while the grid is in front of the info block; lets bringToFrontGridView skip reordering
     * on every scroll frame once it is done.
     */
    private boolean gridViewIsTop = false;

    // 애니메이션 중복 실행 방지를 위한 추가
    private boolean isAnimated = false;

    /**
     * Receives this fragment as a footprint in onActivityCreated.
     */
    @Bean
    protected ActivityTracker activityTracker;

    //비정상적인 클릭 방지를 위한 변수나 메소드 선언
    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;
    
    /**
     * Local viewer history store that setContinuousButtonState queries for the latest episode
     * read.
     */
    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;

    @Bean
    protected ShareUtils shareUtils;

    /**
     * Recomputed on every scroll callback; true when the last grid item is on screen, and drives
     * showing and hiding of the go-to-top bar.
     */
    private boolean lastItemVisibleFlag = false;

    @Bean
    protected PushService pushService;

    /**
     * Top of the first grid child, saved only while item 0 is the first visible one; compared with
     * the starting padding when a scroll stops.
     */
    private int viewTopPosition;
    /**
     * Elapsed-realtime time of the last accepted grid item click, used by the 150ms debounce.
     */
    private long mLastClickTime = 0;

    // Sqlite에 저장된 viewer history가 변경되었을 때 리스너를 통해 반응한다.
    @Receiver(actions = { "net.daum.android.webtoon.service.ViewerHistoryService.refreshed" })
    public void onActionViewHistoryRefresh(@Receiver.Extra("id")long id) {
        // Redraws the grid first, then has the fragment registered under the tag reread the resume
        // episode; any failure, such as a missing fragment manager, is only logged.
        logger.debug("onReceive가 호출되었습니다.");
        try {
            refreshList();
            LeaguetoonViewFragment leaguetoonViewFragment = (LeaguetoonViewFragment) getFragmentManager().findFragmentByTag("LeaguetoonViewFragment");
            if (leaguetoonViewFragment != null) {
                leaguetoonViewFragment.setContinuousButtonState();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Posted to the UI thread so the broadcast path can call it; notifyDataSetChanged makes the
     * grid rebind its visible cells.
     */
    @UiThread
    public void refreshList() {
        leaguetoonEpisodeGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the host as a LeaguetoonViewActivity; any other host fails the cast here with a
        // ClassCastException.
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        leaguetoonViewActivity = (LeaguetoonViewActivity) activity;
    }
    
    /**
     * Runs once the views are injected, which is before onActivityCreated reads the grid padding,
     * so the padding set here becomes the reference top.
     */
    @AfterViews
    protected void init() {
        if (settings.usingNightMode().get()) {
            setNightMode();
        } else {
            setNormalMode();
        }

        // Lists with more than 44 episodes get 283dp top and 54dp bottom padding; 45 episodes
        // qualify, 44 keep the padding from the layout.
        if (leaguetoon != null && leaguetoon.leaguetoonEpisodes.size() > 44 && leaguetoonEpisodeGridView != null) {
            leaguetoonEpisodeGridView.setPadding(0, DipUtils.convertDipToPixel(283), 0, DipUtils.convertDipToPixel(54));
        }
        // Converted once here; at density 2, 341dp is 682 px, 66dp is 132 px and 172dp is 344 px.
        animationStartPosition = DipUtils.convertDipToPixel(341);
        headerLayoutBottomPosition = DipUtils.convertDipToPixel(66);
        scoreButtonTopPosition = DipUtils.convertDipToPixel(172);

    }


    // 다크모드 : 리그웹툰
    private void setNightMode() {
        // All colour calls share one try, so a view that was not injected stops the remaining
        // calls and the error is only logged.
        try {
            viewLayout.setBackgroundColor(night_view_layout_color);
            imageLayout.setBackgroundColor(night_view_layout_color);
            lineMovingView.setBackgroundColor(night_view_layout_color);
            lineView.setBackgroundColor(night_view_header_line_color);
            headerLineView.setBackgroundColor(night_view_header_line_color);
    
            titleTextView.setTextColor(night_view_title_text_color);
            artistNameTextView.setTextColor(night_view_artist_name_text_color);
            continuouslyWebtoonShowButton.setTextColor(night_view_continuous_button_text_color);
            goTopButton.setTextColor(night_view_continuous_button_text_color);

            ViewCompatUtils.setBackground(moreButton, night_btn_home_more_background);
            ViewCompatUtils.setBackground(arrImageView, night_btn_header_arr);
            ViewCompatUtils.setBackground(cabinetButton, night_view_cabinet_btn_background);
            ViewCompatUtils.setBackground(continuouslyWebtoonShowButton, night_view_continuous_btn_background);
            ViewCompatUtils.setBackground(goTopButton, night_view_continuous_btn_background);
    
            // The year check picks the header image; any year other than 2016, including later
            // ones, shows the 2017 night image.
            if ("2016".equals(DateUtils.getCurrentYear())) {
                ViewCompatUtils.setBackground(webtoonImageView, night_img_view_webtoonleague_2016_default);
            } else {
                ViewCompatUtils.setBackground(webtoonImageView, night_img_view_webtoonleague_2017_default);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

    private void setNormalMode() {
        // Day counterpart of setNightMode: same views, day resources, same single try around all
        // calls.
        try {
            viewLayout.setBackgroundColor(view_layout_color);
            imageLayout.setBackgroundColor(view_layout_color);
            lineView.setBackgroundColor(view_header_line_color);
            lineMovingView.setBackgroundColor(view_layout_color);
            headerLineView.setBackgroundColor(view_header_line_color);
    
            titleTextView.setTextColor(view_title_text_color);
            artistNameTextView.setTextColor(view_artist_name_text_color);
            continuouslyWebtoonShowButton.setTextColor(view_continuous_button_text_color);
            goTopButton.setTextColor(view_continuous_button_text_color);
            
            ViewCompatUtils.setBackground(moreButton, btn_home_more_background);
            ViewCompatUtils.setBackground(cabinetButton, view_cabinet_btn_background);
            ViewCompatUtils.setBackground(arrImageView, btn_header_arr);
            ViewCompatUtils.setBackground(continuouslyWebtoonShowButton, view_continuous_btn_background);
            ViewCompatUtils.setBackground(goTopButton, view_continuous_btn_background);

            // Same year rule as the night palette, with the day images.
            if ("2016".equals(DateUtils.getCurrentYear())) {
                ViewCompatUtils.setBackground(webtoonImageView, img_view_webtoonleague_2016_default);
            } else {
                ViewCompatUtils.setBackground(webtoonImageView, img_view_webtoonleague_2017_default);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cabinet state on every resume, so a change made on another screen shows up
        // when the user comes back.
        refreshCabinetAndPushButton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without the argument nothing can be filled in, so a toast is shown and the screen is
        // left through the activity's back handling.
        if (leaguetoon == null) {
            CustomToastUtils.showAtBottom(getContext(), R.string.view_dataLoad_fail_message);
            finish();
            return;
        }

        // Needs only the history store, the argument and the button, so it can run before the grid
        // adapter exists.
        setContinuousButtonState();

        try {
            titleTextView.setText(leaguetoon.title);
            artistNameTextView.setText(Artist.joinArtistsPenName(leaguetoon.cartoon.artists));

            // One decimal in a fixed locale, with the two end values trimmed: 8.25 gives "8.3",
            // 9.96 rounds to "10.0" and becomes "10", 0.04 becomes "0"; only those exact strings
            // are trimmed, so 7.0 stays "7.0".
            String score = String.format(Locale.KOREAN, "%.1f", leaguetoon.averageScore);
            if ("10.0".equals(score)) {
                score = "10";
            } else if ("0.0".equals(score)){
                score = "0";
            }

            scoreButton.setText(score);

            // Counts are cast to int before comma formatting and wrapped in fixed Korean labels.
            realTimeViewCountTextView.setText(String.format(Locale.KOREAN, "누적 조회 %s", String.valueOf(NumberUtils.toCommaNumFormat((int) leaguetoon.realTimeViewCount))));
            recommendCountTextView.setText(String.format(Locale.KOREAN, "추천 %s", String.valueOf(NumberUtils.toCommaNumFormat((int) leaguetoon.recommendCount))));
            // Runs inside the same try, so a failure in the text steps above skips the tag
            // buttons.
            makeWebtoonTagLayoutLayout(leaguetoon.cartoon.genres, leaguetoon.cartoon.categories);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // Resource id 0 because getView builds its own cells; a recycled view is reused and
        // rebound with the item and its position.
        leaguetoonEpisodeGridAdapter = new ArrayAdapter<LeaguetoonEpisode>(leaguetoonViewActivity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LeaguetoonEpisodeGridItemView view;
                if (convertView == null) {
                    view = LeaguetoonEpisodeGridItemView_.build(getContext());
                } else {
                    view = (LeaguetoonEpisodeGridItemView) convertView;
                }

                view.bind(getItem(position), position);

                return view;
            }
        };

        // Adapter is attached empty and filled on the next line.
        leaguetoonEpisodeGridView.setAdapter(leaguetoonEpisodeGridAdapter);

        // Episodes are added in list order, so a grid position equals the index in
        // leaguetoon.leaguetoonEpisodes.
        leaguetoonEpisodeGridAdapter.addAll(leaguetoon.leaguetoonEpisodes);

        // Captured once: the first cell's top equals this padding only when the grid sits fully at
        // its top.
        final int startGridViewTopItemPosition = leaguetoonEpisodeGridView.getPaddingTop();
        leaguetoonEpisodeGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Long lists only: a scroll that stops without the last item on screen slides the
                // go-to-top bar away.
                if (leaguetoon.leaguetoonEpisodes.size() > 44) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (!lastItemVisibleFlag) {
                            if (goTopButtonLayout != null && goTopButtonLayout.isShown()) {
                                hiddengoTopButtonLayout();
                            }
                        }
                    }
                }

                // Any scroll that stops away from the top hides the continue bar; viewTopPosition
                // holds the last top seen while item 0 was first.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (startGridViewTopItemPosition != viewTopPosition) {
                        if (continuouslyWebtoonShowButtonLayout != null && continuouslyWebtoonShowButtonLayout.getVisibility() == View.VISIBLE) {
                            hiddenContinuouslyWebtoonShowButton();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last adapter item is at least partly visible; e.g. first 40, 6
                // visible and 46 total gives 46 >= 46, while an empty grid gives false.
                lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);

                try {
                    // 항상 맨 위로 올림
                    continuouslyWebtoonShowButtonLayout.bringToFront();

                    // 다른 색으로 변할 방향 설정.
                    Rect scoreButtonRect = new Rect();
                    // Screen-space tops, compared below with the header's lower edge in the same
                    // pixel units.
                    scoreButton.getGlobalVisibleRect(scoreButtonRect);
                    int scoreButtonPostion = scoreButtonRect.top;

                    Rect rect = new Rect();
                    lineMovingView.getGlobalVisibleRect(rect);
                    int lineMovingViewPosition = rect.top;

                    // Animated handling only while item 0 leads the grid; once it has scrolled
                    // off, the else branch collapses the info area.
                    if (firstVisibleItem == 0 && animationStartPosition != 0) {
                        View v = leaguetoonEpisodeGridView.getChildAt(0);

                        if (v != null) {
                            viewTopPosition = v.getTop();
                        }

                        if (v != null) {
                            // Equal tops mean the grid is fully at its top, which brings the
                            // continue bar back.
                            if (startGridViewTopItemPosition == v.getTop()) {
                                showContinuouslyWebtoonShowButton();
                            }
                        }

                        // Adjusted top: the first cell's top plus the header height; e.g. a top of
                        // 200 px and a 66 px header give 266, and with no child it is 0.
                        float firstVisibleItemTopPosition = (v == null) ? 0 : (v.getTop() + headerLayoutBottomPosition);
                        // Three cases on this value: in [0, start) it animates; above zero but at
                        // or past start it resets to the resting state; negative means the grid
                        // covers the info area.
                        if (firstVisibleItemTopPosition < animationStartPosition && firstVisibleItemTopPosition >= 0) {
                            // 이미 한번 사라진 경우가 있으므로 다시 나타나게 조정.
                            infoMovingLayout.setVisibility(View.VISIBLE);
                            lineMovingLayout.setVisibility(View.VISIBLE);

                            // Fade factor is the score button's screen top over the 106dp span; at
                            // density 1 a top of 106 gives 1.0, so the image gets 0.6 and the info
                            // block 0.35, and a top of 212 gives 2.0 with the info alpha capped at
                            // 1.
                            float webtoonImageAlpha = (float) (scoreButtonPostion) / (float)(scoreButtonTopPosition - headerLayoutBottomPosition);

                            float webtoonImageAlphaFloat = webtoonImageAlpha - 0.4f;

                            // Kept within 0..1 by the two checks below; the image alpha on the
                            // other line is not limited this way.
                            float infoMovingLayoutAlpha = webtoonImageAlpha - 0.65f;
                            if (infoMovingLayoutAlpha > 1) {
                                infoMovingLayoutAlpha = 1;
                            }
                            if (infoMovingLayoutAlpha < 0) {
                                infoMovingLayoutAlpha = 0;
                            }

                            infoMovingLayout.setAlpha(infoMovingLayoutAlpha);

                            if (scoreButtonPostion < headerLayoutBottomPosition) {
                                infoMovingLayout.setAlpha(infoMovingLayoutAlpha);
                            } else {
                                infoMovingLayout.setAlpha(infoMovingLayoutAlpha);
                            }

                            webtoonImageView.setAlpha(webtoonImageAlphaFloat);

                            // Parallax: with adjusted top 266 and start 341 the info block moves
                            // by -75/1.3, about -57.7 px, and the divider row by -75/1.6, about
                            // -46.9 px.
                            if (firstVisibleItemTopPosition < animationStartPosition) {
                                bringToFrontGridView();
                                infoMovingLayout.setTranslationY((firstVisibleItemTopPosition - animationStartPosition) / 1.3f);
                                lineMovingLayout.setTranslationY((firstVisibleItemTopPosition - animationStartPosition) / 1.6f);
                            }
                            // Divider at or above the header's lower edge: header line shown with
                            // the covered background; otherwise the default background and no
                            // line.
                            if ((lineMovingViewPosition - headerLayoutBottomPosition) <= 0) {
                                if (headerLineView != null) {
                                    headerLineView.setVisibility(View.VISIBLE);
                                }

                                if (headerLayout != null) {
                                    if (settings.usingNightMode().get()) {
                                        headerLayout.setBackgroundColor(night_view_header_covered_background_color);
                                    } else {
                                        headerLayout.setBackgroundColor(view_header_covered_background_color);
                                    }
                                }
                            } else {
                                if (headerLineView != null) {
                                    headerLineView.setVisibility(View.INVISIBLE);
                                }

                                if (headerLayout != null) {
                                    if (settings.usingNightMode().get()) {
                                        headerLayout.setBackgroundColor(night_view_header_default_background_color);
                                    } else {
                                        headerLayout.setBackgroundColor(view_header_default_background_color);
                                    }
                                }
                            }

                        } else if (firstVisibleItemTopPosition > 0) {

                            // Adjusted top at or past the start point: back to the resting state,
                            // with both moving layouts reset by setY(0), full opacity, and the
                            // info block brought in front.
                            if (headerLayout != null) {
                                if (settings.usingNightMode().get()) {
                                    headerLayout.setBackgroundColor(night_view_header_default_background_color);
                                } else {
                                    headerLayout.setBackgroundColor(view_header_default_background_color);
                                }
                            }

                            if (lineMovingLayout != null) {
                                lineMovingLayout.setVisibility(View.VISIBLE);
                                lineMovingLayout.setY(0);
                            }

                            if (infoMovingLayout != null) {
                                infoMovingLayout.setVisibility(View.VISIBLE);
                                infoMovingLayout.setY(0);
                                infoMovingLayout.setAlpha(1);
                            }

                            if (headerLineView != null) {
                                headerLineView.setVisibility(View.INVISIBLE);
                            }

                            if (webtoonImageView != null) {
                                webtoonImageView.setAlpha(1f);
                            }

                            bringToInfoView();
                        } else {
                            // Negative adjusted top: the first cell has passed above the header,
                            // so the info area is hidden, the image faded out and the grid brought
                            // forward.
                            if (headerLayout != null) {
                                if (settings.usingNightMode().get()) {
                                    headerLayout.setBackgroundColor(night_view_header_covered_background_color);
                                } else {
                                    headerLayout.setBackgroundColor(view_header_covered_background_color);
                                }
                            }

                            if (lineMovingLayout != null) {
                                lineMovingLayout.setVisibility(View.INVISIBLE);
                            }

                            if (infoMovingLayout != null) {
                                infoMovingLayout.setVisibility(View.INVISIBLE);
                                infoMovingLayout.setAlpha(0);
                            }

                            if (headerLineView != null) {
                                headerLineView.setVisibility(View.VISIBLE);
                            }

                            if (webtoonImageView != null) {
                                webtoonImageView.setAlpha(0f);
                            }

                            bringToFrontGridView();

                        }
                    } else {
                        // Item 0 has scrolled off: same collapsed state as the negative case, with
                        // the go-to-top handling added.
                        if (settings.usingNightMode().get()) {
                            headerLayout.setBackgroundColor(night_view_header_covered_background_color);
                        } else {
                            headerLayout.setBackgroundColor(view_header_covered_background_color);
                        }

                        if (headerLineView != null) {
                            headerLineView.setVisibility(View.VISIBLE);
                        }

                        if (infoMovingLayout != null) {
                            infoMovingLayout.setVisibility(View.INVISIBLE);
                            infoMovingLayout.setAlpha(0);
                        }

                        if (lineMovingLayout != null) {
                            lineMovingLayout.setVisibility(View.INVISIBLE);
                        }

                        if (webtoonImageView != null) {
                            webtoonImageView.setAlpha(0f);
                        }

                        bringToFrontGridView();

                        // Go-to-top appears only for long lists once the last item is visible;
                        // when shown it is raised again so the grid just brought forward does not
                        // cover it.
                        if (leaguetoon.leaguetoonEpisodes.size() > 44) {
                            if (!goTopButtonLayout.isShown() && lastItemVisibleFlag) {
                                showGoTopButtonLayout();
                            }
                        }
                        if (goTopButtonLayout.isShown()) {
                            goTopButtonLayout.bringToFront();
                        }
                    }

                } catch (Exception e) {
                    // A failure in one frame is logged and the next scroll event tries again.
                    logger.error(e.getMessage());
                }

            }
        });

        // Records the visit, then sends a page-view event with this fragment's URI and the
        // activity's page id; a tracking failure is only logged.
        activityTracker.addFootprint(this);
        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), leaguetoonViewActivity.getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @UiThread
    protected void showGoTopButtonLayout() {
        // Removes the continue bar at once (GONE, no animation), then slides the go-to-top bar up
        // from its own height to 0 over 150ms; it starts only from GONE, so calls while the bar is
        // showing do nothing.
        try {
            if (continuouslyWebtoonShowButtonLayout != null && continuouslyWebtoonShowButtonLayout.isShown()) {
                continuouslyWebtoonShowButtonLayout.setVisibility(View.GONE);
            }
            if (goTopButtonLayout != null && goTopButtonLayout.getVisibility() == View.GONE) {
                goTopButtonLayout.bringToFront();
                if (goTopButtonLayout != null) {
                    goTopButtonLayout.setVisibility(View.VISIBLE);
                }

                AnimatorSet mAnimatorSet = new AnimatorSet();
                // Starting offset equals the bar's height; e.g. a 48 px bar starts 48 px below its
                // place.
                float startY = goTopButtonLayout.getHeight();
                mAnimatorSet.playTogether(ObjectAnimator.ofFloat(goTopButtonLayout, "translationY", startY, 0));
                mAnimatorSet.setDuration(150);
                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimated = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimated = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mAnimatorSet.start();
            }
        } catch (Exception e) {
            // On failure the bar is shown without animation and the flag cleared, so later
            // animations are not held back.
            if (goTopButtonLayout != null) {
                goTopButtonLayout.setVisibility(View.VISIBLE);
            }
            isAnimated = false;
        }
    }

    @UiThread
    protected void hiddengoTopButtonLayout() {
        try {
            // Skipped while another animation holds isAnimated; slides the bar down by its height
            // and sets GONE only at the end, so isShown stays true during the slide.
            if (!isAnimated && goTopButtonLayout != null && goTopButtonLayout.isShown()) {
                goTopButtonLayout.bringToFront();
                AnimatorSet mAnimatorSet = new AnimatorSet();
                float endY = goTopButtonLayout.getHeight();
                mAnimatorSet.playTogether(ObjectAnimator.ofFloat(goTopButtonLayout, "translationY", 0, endY));
                mAnimatorSet.setDuration(150);
                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimated = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimated = false;
                        if (goTopButtonLayout != null) {
                            goTopButtonLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mAnimatorSet.start();
            }
        } catch (Exception e) {
            // Fallback without animation: flag cleared and bar removed at once.
            isAnimated = false;
            if (goTopButtonLayout != null) {
                goTopButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    protected void showContinuouslyWebtoonShowButton() {
        try {
            // Starts only from GONE and when no other animation holds isAnimated; the bar is made
            // visible and raised before sliding up from its height.
            if (!isAnimated && continuouslyWebtoonShowButtonLayout != null && continuouslyWebtoonShowButtonLayout.getVisibility() == View.GONE) {
                continuouslyWebtoonShowButtonLayout.bringToFront();
                continuouslyWebtoonShowButtonLayout.setVisibility(View.VISIBLE);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                float startY = continuouslyWebtoonShowButtonLayout.getHeight();

                mAnimatorSet.playTogether(ObjectAnimator.ofFloat(continuouslyWebtoonShowButtonLayout, "translationY", startY, 0));
                mAnimatorSet.setDuration(150);
                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimated = true;

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimated = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mAnimatorSet.start();
            }
        } catch (Exception e) {
            // On failure the bar is shown without animation and the flag cleared.
            isAnimated = false;
            continuouslyWebtoonShowButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    protected void hiddenContinuouslyWebtoonShowButton() {
        try {
            // Slides the continue bar down by its height over 150ms and sets GONE at the end; this
            // method neither checks nor sets isAnimated.
            if (continuouslyWebtoonShowButtonLayout != null && continuouslyWebtoonShowButtonLayout.isShown()) {
                continuouslyWebtoonShowButtonLayout.bringToFront();
                AnimatorSet mAnimatorSet = new AnimatorSet();
                float endY = continuouslyWebtoonShowButtonLayout.getHeight();
                mAnimatorSet.playTogether(ObjectAnimator.ofFloat(continuouslyWebtoonShowButtonLayout, "translationY", 0, endY));
                mAnimatorSet.setDuration(150);
                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (continuouslyWebtoonShowButtonLayout != null) {
                            continuouslyWebtoonShowButtonLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mAnimatorSet.start();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            if (continuouslyWebtoonShowButtonLayout != null) {
                continuouslyWebtoonShowButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    protected void makeWebtoonTagLayoutLayout(ArrayList<Genre> genres, ArrayList<Category> categories) {
        if (genres != null || categories != null) {
            // At most three tags: up to two genres first, then categories fill the rest; 3 genres
            // and 4 categories give 2+1, and null or empty genres leave all three slots to
            // categories.
            int webtoonTagCount = 3;

            ArrayList<String> tagList = new ArrayList<>();

            if (genres != null) {
                int genreTagCount = 0;
                for (Genre genre : genres) {
                    // Checked before adding, so the loop stops after the second genre.
                    if (genreTagCount > 1) {
                        break;
                    }
                    tagList.add(genre.name);
                    genreTagCount += 1;
                }
                // Remaining slots for categories: 3 minus the genres taken, so 1 to 3.
                webtoonTagCount -= genreTagCount;
            }

            if (categories != null && categories.size() > 0) {
                try {
                    for (final Category category : categories) {
                        if (webtoonTagCount > 0) {
                            tagList.add(category.name);
                            webtoonTagCount -= 1;
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }

            // Each string returned by TextUtils.joinHasgTagList becomes one button's text and its
            // search keyword.
            ArrayList<String> tags = TextUtils.joinHasgTagList(tagList);
            for (final String tag : tags) {
                // Buttons get 2.5dp side margins, 10dp by 5dp padding and 12sp text without font
                // padding, coloured by the current palette.
                Button tagButton = new Button(leaguetoonViewActivity);
                LinearLayout.LayoutParams tagButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagButtonLayoutParams.setMargins(DipUtils.convertDipToPixel(2.5), 0, DipUtils.convertDipToPixel(2.5), 0);

                tagButton.setLayoutParams(tagButtonLayoutParams);
                tagButton.setText(tag);
                tagButton.setPadding(DipUtils.convertDipToPixel(10), DipUtils.convertDipToPixel(5), DipUtils.convertDipToPixel(10), DipUtils.convertDipToPixel(5));

                if (settings.usingNightMode().get()) {
                    tagButton.setBackgroundColor(night_view_tag_background_color);
                    tagButton.setTextColor(night_view_tag_text_color);
                } else {
                    tagButton.setBackgroundColor(view_tag_background_color);
                    tagButton.setTextColor(view_tag_text_color);
                }

                tagButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagButton.setIncludeFontPadding(false);
                // 태그 클릭 처리
                tagButton.setClickable(true);
                // Opens search with the tag as keyword; CLEAR_TOP with SINGLE_TOP reuses a search
                // activity already in the task instead of stacking another.
                tagButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(leaguetoonViewActivity, SearchActivity_.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("keyword", tag);
                        leaguetoonViewActivity.startActivity(intent);
                    }
                });
                // Skipped when the tag container was not injected; otherwise buttons are appended
                // in tag order.
                if (webtoonTagLayout != null) {
                    webtoonTagLayout.addView(tagButton);
                }
            }
        }
    }
    
    @UiThread
    public void setContinuousButtonState() {
        try {
            // Looks up the latest history for this leaguetoon's episodes; with a hit the button
            // shows that episode's title plus the resume label and keeps its id, else the fixed
            // label and id 0.
            ViewerHistory viewerHistory = viewerHistoryService.getContinuouslyViewerHistoriesWithContentType(leaguetoon.id, ContentType.leaguetoonEpisode);
    
            if (viewerHistory != null) {
                continuouslyWebtoonShowButton.setText(String.format(Locale.KOREAN, "%s %s", viewerHistory.leaguetoonEpisode.title, this.getString(R.string.view_continuouslyWebtoonShowButton_text)));
                continuouslyEposodeId = (int) viewerHistory.leaguetoonEpisode.id;
                // Selected state marks the resume variant of the button.
                continuouslyWebtoonShowButton.setSelected(true);
            } else {
                continuouslyWebtoonShowButton.setText("첫 화 보기");
                continuouslyEposodeId = 0;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        
    }
    
    @Background
    protected void refreshCabinetAndPushButton() {
        // Runs on a background thread so the cabinet lookup stays off the UI thread;
        // setCabinetAndPushButton is posted back to the UI thread.
        try {
            previousCabinet = Cabinet.findByLeaguetoonId(leaguetoon.id);
            setCabinetAndPushButton();
        } catch (Exception ignore) {
            logger.error(ignore.getMessage());
        }
    }

    @UiThread
    protected void bringToFrontGridView() {
        // Order matters: grid first, then the header above it, then the shown bars above both,
        // since each bringToFront moves a view to the top of its parent.
        try {
            if (!gridViewIsTop) {
                leaguetoonEpisodeGridView.bringToFront();
                headerLayout.bringToFront();
                if (continuouslyWebtoonShowButton.isShown()) {
                    continuouslyWebtoonShowButton.bringToFront();
                }
                if (goTopButtonLayout.isShown()) {
                    goTopButtonLayout.bringToFront();
                }
                viewLayout.requestLayout();
            }
            // Set after the try body even when nothing was reordered, so later calls skip the
            // work.
            gridViewIsTop = true;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @UiThread
    protected void bringToInfoView() {
        // The info block moves forward only if the grid was in front; the header and continue bar
        // are raised after it so they stay on top.
        try {
            if (gridViewIsTop) {
                infoLayout.bringToFront();
            }
            headerLayout.bringToFront();
            continuouslyWebtoonShowButtonLayout.bringToFront();
            viewLayout.requestLayout();

            gridViewIsTop = false;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @UiThread
    protected void setCabinetAndPushButton() {
        // Pressed image when an entry exists and normal otherwise, in the current palette, with
        // the on or off accessibility description to match.
        try {
            if (previousCabinet == null) {
                if (cabinetButton != null) {
                    if (settings.usingNightMode().get()) {
                        cabinetButton.setBackgroundResource(R.drawable.night_btn_home_cabinet_normal);
                    } else {
                        cabinetButton.setBackgroundResource(R.drawable.btn_home_cabinet_normal);
                    }
                    cabinetButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(leaguetoonViewActivity, R.string.view_cabinetButton_contentDescription));
                }
            } else {
                if (cabinetButton != null) {
                    if (settings.usingNightMode().get()) {
                        cabinetButton.setBackgroundResource(R.drawable.night_btn_home_cabinet_press);
                    } else {
                        cabinetButton.setBackgroundResource(R.drawable.btn_home_cabinet_press);
                    }
                    cabinetButton.setContentDescription(ContentDescriptionUtils.returnOnStateDescription(leaguetoonViewActivity, R.string.view_cabinetButton_contentDescription));
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    private void openInfoDialog() {
        try {
            // Removes any earlier info dialog in the same transaction and adds the transaction to
            // the back stack, so back closes the dialog before the screen.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Fragment previousFragment = getFragmentManager().findFragmentByTag("LeaguetoonInfoDialogFragment");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }
            fragmentTransaction.addToBackStack(null);
            LeaguetoonInfoDialogFragment infoDialogFragment = LeaguetoonInfoDialogFragment_.builder().leaguetoon(leaguetoon).build();
            infoDialogFragment.show(fragmentTransaction, "LeaguetoonInfoDialogFragment");
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }


    private void finish () {
        // Leaves through the host's back handling rather than ending the activity directly.
        leaguetoonViewActivity.onBackPressed();
    }


    @Click
    protected void continuouslyWebtoonShowButtonClicked() {
        try {
            // Id 0 means no history: opens the episode at the end of the list and logs a
            // first-episode click; an empty list throws here and the outer catch only logs it.
            if (continuouslyEposodeId == 0) {
                ViewerActivity_
                        .intent(leaguetoonViewActivity)
                        .contentId(leaguetoon.leaguetoonEpisodes.get(leaguetoon.leaguetoonEpisodes.size() - 1).id)
                        .contentType(ContentType.leaguetoonEpisode)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                try {
                    // Click coordinates and page id come from the host activity; a tracking
                    // failure does not undo the viewer launch above it.
                    TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "View", "LeagueView FirstEpisodeShow click", ((LeaguetoonViewActivity) getActivity()).getPageUniqueId(), null, ((LeaguetoonViewActivity) getActivity()).getClickRawPosX(), ((LeaguetoonViewActivity) getActivity()).getClickRawPosY());
                    TiaraManager.getInstance().trackEvent(builder);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            } else {
                // Resumes at the stored episode and logs a continue click.
                ViewerActivity_
                        .intent(leaguetoonViewActivity)
                        .contentId(continuouslyEposodeId)
                        .contentType(ContentType.leaguetoonEpisode)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
    
                try {
                    TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "View", "LeagueView ContinuouslyEpisodeShow click", ((LeaguetoonViewActivity) getActivity()).getPageUniqueId(), null, ((LeaguetoonViewActivity) getActivity()).getClickRawPosX(), ((LeaguetoonViewActivity) getActivity()).getClickRawPosY());
                    TiaraManager.getInstance().trackEvent(builder);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

    @Click
    protected void titleLayoutClicked() {
        finish();
    }

    @Click
    protected void cabinetButtonClicked() {
        // Guards against repeated taps; the toggle runs only when LoginFormUtils.isLoggedInOrShow
        // returns true.
        reventMultiClickUtils.apply(cabinetButton);
        if (LoginFormUtils.isLoggedInOrShow(leaguetoonViewActivity, daumLoginListener, true)) {
            // Background step: refreshes the transaction cookie, adds when previousCabinet is null
            // or removes otherwise, then re-reads the entry; a failed re-read counts as not
            // stored.
            asyncProcessor.run(leaguetoonViewActivity, true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                @Override
                public Boolean doSomethingWhenCalledBack(Object... parameters) throws Throwable {
                    TransactionToken.getAndSetCookie();
                    boolean result;
                    if (previousCabinet == null) {
                        result = Cabinet.createByLeaguetoonId(leaguetoon.id);
                    } else {
                        result = Cabinet.removeByLeaguetoonId(leaguetoon.id);
                    }
                    try {
                        newCabinet = Cabinet.findByLeaguetoonId(leaguetoon.id);
                    } catch (WebtoonException ignore) {
                        logger.error(ignore.getMessage());
                        newCabinet = null;
                    }
                    return result;
                }
            }, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                @Override
                public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> process, Boolean result, Throwable lastOccurredException) {
                    // The toasts test previousCabinet as it was before the toggle, so it is
                    // replaced with newCabinet only after they are chosen.
                    if (result) {
                        if (previousCabinet == null) {
                            try {
                                CustomToastUtils.showAtBottom(leaguetoonViewActivity, R.string.view_cabinet_insert_notice);
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        } else {
                            try {
                                CustomToastUtils.showAtBottom(leaguetoonViewActivity, R.string.view_cabinet_delete_notice);
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        }
                        // Now reflects the server state read right after the change, and decides
                        // what the next click does.
                        previousCabinet = newCabinet;

                        setCabinetAndPushButton();
                        // 보관함 버튼이 변경되었을 때 브로드캐스트를 날려서 곧바로  보관함도 refresh 되도록 한다.
                        try {
                            if (leaguetoonViewActivity != null) {
                                // Action string other screens listen for to reload the cabinet
                                // list.
                                leaguetoonViewActivity.sendBroadcast(new Intent("net.daum.adnroid.webtoon.cabinet.refresh"));
                            }
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    } else {
                        try {
                            CustomToastUtils.showAtBottom(leaguetoonViewActivity, R.string.view_cabinet_fail_notice);
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    }
                }
            }, null, null, null, null, new Object());
        }

    }

    @Click
    protected void goTopButtonClicked() {
        // Jumps to the first item without smooth scrolling.
        leaguetoonEpisodeGridView.setSelection(0);
    }
    
    @Click
    protected void titleTextViewClicked() {
        openInfoDialog();
    }
    
    @Click
    protected void artistNameTextViewClicked() {
        openInfoDialog();
    }

    @Click
    protected void scoreButtonClicked() {
        // Same tap guard and login check as the cabinet button, then the score dialog for this
        // leaguetoon.
        reventMultiClickUtils.apply(scoreButton);
        if (LoginFormUtils.isLoggedInOrShow(leaguetoonViewActivity, daumLoginListener, true)) {
            ScoreDialogFragment_.show(getFragmentManager(), 6, leaguetoon.id);
        }
    }

    @Click
    protected void moreButtonClicked() {
        // Tap guard, then the more dialog with the main-looper handler and the leaguetoon;
        // failures are only logged.
        reventMultiClickUtils.apply(moreButton);
        try {
            LeaguetoonMoreDialogFragment.show(handler, getFragmentManager(), leaguetoon);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

    @ItemClick
    public void leaguetoonEpisodeGridViewItemClicked(int position) {
        try {
            // 150ms 이내의 연속 클릭은 무시
            if ((SystemClock.elapsedRealtime() - mLastClickTime) >= 150) {
                // Time is updated only on an accepted click; e.g. taps at 1000, 1100 and 1160 ms
                // open at 1000 and 1160 only.
                mLastClickTime = SystemClock.elapsedRealtime();
                // Accepted clicks open that episode in the viewer with direct settlement set; the
                // position indexes the adapter, which holds episodes in list order.
                if (!leaguetoonEpisodeGridAdapter.isEmpty() && leaguetoonEpisodeGridAdapter.isEnabled(position)) {
                    LeaguetoonEpisode leaguetoonEpisode = leaguetoonEpisodeGridAdapter.getItem(position);
                    ViewerActivity_
                            .intent(getActivity())
                            .contentId(leaguetoonEpisode.id)
                            .isDirectSettlement(true)
                            .contentType(ContentType.leaguetoonEpisode)
                            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .start();
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }


    @Override
    public String getUriString() {
        // Puts the id into URI_PATTERN with String.format; a null leaguetoon throws here.
        return String.format(URI_PATTERN, leaguetoon.id);
    }
}
