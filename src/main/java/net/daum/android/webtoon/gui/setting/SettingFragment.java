/*
 * Builds the settings screen from injected views, stored preferences and login, user and push
 * services, and keeps the screen in step with those values. afterViewsCalled sets up the screen
 * once. It hides the developer and language rows, works out the update and new-notice badges,
 * shows the night-notification row only while cabinet push is on, and applies the night theme.
 * onResume reloads the login row, the real-name row and every toggle from the preferences, and
 * broadcast receivers refresh the same rows when login or user data changes. Each click handler
 * flips its toggle, saves it with apply() and, for push options, sends all three push states to
 * the server. menuType records the last opened menu so getUriString and requestLogData can report
 * it as a page URI.
 */
package net.daum.android.webtoon.gui.setting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.list.ListActivity_;
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.service.PushService;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.util.LoginCookieUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AndroidAnnotations generates a SettingFragment_ subclass that does the view, bean, preference,
 * resource and receiver injection, so that generated class is the one to instantiate.
 */
@EFragment(R.layout.setting_fragment)
public class SettingFragment extends Fragment implements UriGetter {
    /**
     * Used as the back-stack entry name for the help, notice and app-info transactions, so popping
     * that entry returns to this screen.
     */
    public static final String FRAGMENT_TAG = "SettingFragment";
    /**
     * The single %s is filled by getUriString with menuType's segment. For example, Help fills it
     * with "help", and None leaves the segment empty.
     */
    private static final String URI_PATTERN = "daumwebtoon://setting/%s";
    private static final Logger logger = LoggerFactory.getLogger(SettingFragment.class);
    /**
     * Chosen once at class initialisation from four environment-specific candidates, so changing
     * WebtoonApplication.envirionmentType later has no effect on it. It is URL-encoded and passed
     * as the target when building the real-name check link.
     */
    private static final String CHECK_REAL_NAME_URL = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType,
            "https://member.daum.net/m/namecheck.daum?svcCode=1e&rtnUrl=http%3A%2F%2Fm.webtoon.daum.net&cancelUrl=http%3A%2F%2Fm.webtoon.daum.net",
            "https://member.daum.net/m/namecheck.daum?svcCode=1e&rtnUrl=http%3A%2F%2Fstage.webtoon.dev.daum.net&cancelUrl=http%3A%2F%2Fstage.webtoon.dev.daum.net",
            "https://member.daum.net/m/namecheck.daum?svcCode=1e&rtnUrl=http%3A%2F%2Ftest.webtoon.dev.daum.net&cancelUrl=http%3A%2F%2Ftest.webtoon.dev.daum.net",
            "https://member.daum.net/m/namecheck.daum?svcCode=1e&rtnUrl=http%3A%2F%2Fwebtoon.dev.daum.net&cancelUrl=http%3A%2F%2Fwebtoon.dev.daum.net");

    /*
        headerTitleTextView
     */
    @ViewById
    protected RelativeLayout headerLayout;
    @ViewById
    protected TextView headerTitleTextView;
    @Bean
    protected ActivityTracker activityTracker;
    /**
     * Backing store for every toggle on this screen. Handlers write with apply() and then read
     * back through get(), which already returns the new value.
     */
    @Pref
    protected GlobalSettings_ settings;
    @App
    protected WebtoonApplication webtoonApplication;
    @Bean
    protected DaumLoginListener daumLoginListener;
    /**
     * Declared through the LoginService interface but bound to the concrete bean class named in
     * the annotation. It decides the login row text, the real-name row visibility and whether push
     * toggles may be changed.
     */
    @Bean(DaumLoginService.class)
    protected LoginService loginService;
    @Bean
    protected UserService userService;
    @Bean
    protected PushService pushService;
    /*
        아래는 환경 설정 Spinner 관련 항목
     */
    @StringArrayRes
    protected String[] environment_array;

    /**
     * Hidden unconditionally in afterViewsCalled together with changeLanguageLayout and
     * lineView0/lineView1, so the server-type and language spinners are not visible to users.
     */
    @ViewById
    protected RelativeLayout isDevLayout;

    @ViewById
    protected TextView isDevTitleTextView;

    @ViewById
    protected Spinner serverTypeSpinner;

    @ViewById
    protected RelativeLayout changeLanguageLayout;

    @ViewById
    protected TextView changeLanguageTitleTextView;

    @ViewById
    protected Spinner languageTypeSpinner;

    /*
        로그인 설정 항목
     */
    @ViewById
    protected RelativeLayout loginLayout;
    @ViewById
    protected TextView loginTitleTextView;
    /**
     * Shows either the login id or the need-login text, restyled by initializeLoginStatus.
     * Clicking it behaves exactly like clicking loginLayout.
     */
    @ViewById
    protected TextView loginDescriptionOrIdTextView;

    /*
        실명 인증 설정 항목
     */
    @ViewById
    protected RelativeLayout checkingRealNameLayout;
    @ViewById
    protected TextView checkingRealNameTitleTextView;

    /*
        인터넷 설정 항목
     */
    @ViewById
    protected RelativeLayout isUsingMobileNetworkLayout;

    @ViewById
    protected TextView isUsingMobileNetworkTitleTextView;

    @ViewById
    protected TextView isUsingMobileNetworkDescriptionTextView;

    /**
     * For every toggle on this screen, checked and selected are always set to the same value, both
     * in onResume and in the click handlers.
     */
    @ViewById
    protected ToggleButton isUsingMobileNetworkToggleButton;

    /*
       푸시 설정 항목
    */
    @ViewById
    protected RelativeLayout isSendingCabinetNotificationLayout;

    @ViewById
    protected TextView isSendingCabinetNotificationTitleTextView;

    @ViewById
    protected TextView isSendingCabinetNotificationDescriptionTextView;

    @ViewById
    protected ToggleButton isSendingCabinetNotificationToggleButton;

    @ViewById
    protected RelativeLayout isSendingRecommendContentNotificationLayout;

    @ViewById
    protected TextView isSendingRecommendContentNotificationTitleTextView;

    @ViewById
    protected TextView isSendingRecommendContentNotificationDescriptionTextView;

    @ViewById
    protected ToggleButton isSendingRecommendContentNotificationToggleButton;


    /**
     * Shown only while the cabinet push preference is true, always together with lineView6, in
     * both afterViewsCalled and the cabinet click handler.
     */
    @ViewById
    protected RelativeLayout isSendingNightNotificationLayout;

    @ViewById
    protected TextView isSendingNightNotificationTitleTextView;

    @ViewById
    protected TextView isSendingNightNotificationDescriptionTextView;

    @ViewById
    protected ToggleButton isSendingNightNotificationToggleButton;

    /*
        본문 설정 항목
     */
    @ViewById
    protected RelativeLayout usingNightModeLayout;

    @ViewById
    protected TextView usingNightModeTitleTextView;

    @ViewById
    protected TextView setting_usingNightModeDescriptionTextView;

    @ViewById
    protected ToggleButton usingNightModeToggleButton;

    @ViewById
    protected RelativeLayout usingValuepotionAutoPlayLayout;

    @ViewById
    protected TextView usingValuepotionAutoPlayTitleTextView;

    @ViewById
    protected TextView usingValuepotionAutoPlayDescriptionTextView;

    @ViewById
    protected ToggleButton usingValuepotionAutoPlayToggleButton;

    /*
        사용자 설정 항목
     */
    @ViewById
    protected RelativeLayout helpLayout;

    @ViewById
    protected TextView helpTitleTextView;

    @ViewById
    protected RelativeLayout noticeLayout;

    @ViewById
    protected TextView noticeTitleTextView;

    /**
     * Starts hidden and is only ever made visible, by the background notice check through
     * showNoticeNewImageView.
     */
    @ViewById
    protected ImageView noticeNewImageView;

    @ViewById
    protected RelativeLayout appInfoLayout;

    @ViewById
    protected TextView appInfoTitleTextView;

    /**
     * Shown when the running version is older than webtoonApplication.recentlyVersion; hidden
     * otherwise and on any comparison error.
     */
    @ViewById
    protected ImageView appInfoNewImageView;

    @ViewById
    protected TextView appInfoVersionTextView;

    @ViewById
    protected RelativeLayout payAgreementInfoLayout;

    @ViewById
    protected TextView payAgreementInfoTitleTextView;

    @ViewById
    protected RelativeLayout businessInfoLayout;

    @ViewById
    protected TextView businessInfoTitleTextView;

    /*
        구분선 항목
     */
    @ViewById
    protected View lineView0;
    @ViewById
    protected View lineView1;
    @ViewById
    protected View lineView2;
    @ViewById
    protected View lineView3;
    @ViewById
    protected View lineView4;
    @ViewById
    protected View lineView5;
    @ViewById
    protected View lineView6;
    @ViewById
    protected View lineView7;
    @ViewById
    protected View lineView8;
    @ViewById
    protected View lineView9;
    @ViewById
    protected View lineView10;
    @ViewById
    protected View lineView11;
    @ViewById
    protected View lineView12;
    @ViewById
    protected View lineView13;
    @ViewById
    protected View lineView14;
    @ViewById
    protected View lineView15;

    /*
        밤 모드 리소스
     */
    @ColorStateListRes
    protected ColorStateList night_header_title_text_color_selector;

    @ColorRes
    protected int night_list_item_view_description_text_color;

    @ColorRes
    protected int night_list_item_view_text_color;

    @DrawableRes
    protected Drawable night_setting_environment_type_spinner_background;

    @ColorRes
    protected int night_setting_header_background_color;

    /*
        이외에 경고창 등에 필요한 항목
     */
    @StringRes
    protected String setting_needLogin_text;

    /**
     * Format string taking the current version as its one argument, used for
     * appInfoVersionTextView.
     */
    @StringRes
    protected String setting_currentVersion_text;

    @StringRes
    protected String setting_checkingRealNameDialog_message;
    
    @StringRes
    protected String setting_helpTitle_text;

    @StringRes
    protected String setting_noticeTitle_text;

    /**
     * Public and mutable. Login, help, notice and app-info clicks set it just before
     * requestLogData, so the tracked URI names that menu. It stays None until one of them runs.
     */
    public MenuType menuType = MenuType.None;

    /**
     * Set in onAttach and used as the context for toasts, activity launches and click-position
     * tracking. Handlers that use it assume the fragment is attached.
     */
    SettingActivity settingActivity;

    /**
     * Created on the thread that builds the fragment, normally the main thread, and handed to the
     * confirm dialog's show call.
     */
    private final Handler handler = new Handler();

    /**
     * Registered by the generated subclass; the broadcast action strings must match the senders
     * exactly.
     */
    @Receiver(actions = "net.daum.android.webtoon.WebtoonApplication.restart")
    public void onActionRestart() {
        // Ends this process after scheduling a relaunch; see restart.
        restart();
    }

    @Receiver(actions = "net.daum.android.webtoon.DaumLoginListener.loginSuccess")
    public void onActionLoginSuccess() {
        // After login or logout broadcasts, only the login row is rewritten; toggles wait for the
        // next onResume.
        initializeLoginStatus();
    }

    @Receiver(actions = "net.daum.android.webtoon.DaumLoginListener.logoutSuccess")
    public void onActionLogoutSuccess() {
        initializeLoginStatus();
    }

    @Receiver(actions = "net.daum.android.webtoon.service.UserService.findFromServerAndSetCache")
    public void onActionFindFromServerAndSetCacheDone() {
        // Fires after user data is refetched, so the real-name row reflects the server's current
        // check result.
        initializeCheckingRealNameLayout();
    }

    @Override
    public void onAttach(Context context) {
        // Any Activity host is cast to SettingActivity, so the fragment must be hosted by a
        // SettingActivity, or the cast throws ClassCastException.
        super.onAttach(context);
        if (context instanceof Activity){
            settingActivity = (SettingActivity) context;
        }
    }

    /**
     * Repaints the header, all 16 separators, 15 row titles, 6 descriptions, 15 clickable row
     * backgrounds and both spinners. Every view in these arrays must be bound, since none is
     * null-checked. Only afterViewsCalled calls it, and nothing here restores day colours;
     * switching modes relies on the list activity being restarted.
     */
    private void setNightMode() {
        headerLayout.setBackgroundColor(night_setting_header_background_color);
        headerTitleTextView.setTextColor(night_header_title_text_color_selector);
        //라인 뷰들.
        View[] lineViews = {lineView0, lineView1, lineView2, lineView3, lineView4, lineView5, lineView6,
                lineView7, lineView8, lineView9, lineView10, lineView11, lineView12, lineView13, lineView14, lineView15};
        //title view들.
        TextView[] titleTextViews = {loginTitleTextView, isDevTitleTextView, changeLanguageTitleTextView, checkingRealNameTitleTextView,
                isUsingMobileNetworkTitleTextView, isSendingCabinetNotificationTitleTextView, isSendingRecommendContentNotificationTitleTextView,
                usingNightModeTitleTextView, usingValuepotionAutoPlayTitleTextView, helpTitleTextView, noticeTitleTextView, appInfoTitleTextView
                , isSendingNightNotificationTitleTextView, payAgreementInfoTitleTextView, businessInfoTitleTextView};
        //description view들.
        TextView[] descriptionTextViews = {isUsingMobileNetworkDescriptionTextView, isSendingCabinetNotificationDescriptionTextView,
                isSendingRecommendContentNotificationDescriptionTextView, isSendingNightNotificationDescriptionTextView,
                setting_usingNightModeDescriptionTextView, usingValuepotionAutoPlayDescriptionTextView};
        //클릭 세팅 뷰
        RelativeLayout[] settingClickViews = {loginLayout, isDevLayout, changeLanguageLayout,
                isUsingMobileNetworkLayout, checkingRealNameLayout, isSendingCabinetNotificationLayout,
                isSendingRecommendContentNotificationLayout, usingNightModeLayout,
                usingValuepotionAutoPlayLayout, helpLayout, noticeLayout, appInfoLayout,
                isSendingNightNotificationLayout, payAgreementInfoLayout, businessInfoLayout};
        //라인나누기
        for (View v : lineViews) {
            // The separator colour is a fixed ARGB literal rather than a resource, parsed again
            // for each view.
            v.setBackgroundColor(Color.parseColor("#FF1B1B1B"));
        }
        //타이틀.
        for (TextView tv : titleTextViews) {
            tv.setTextColor(night_list_item_view_text_color);
        }
        //보조 text
        for (TextView dtv : descriptionTextViews) {
            dtv.setTextColor(night_list_item_view_description_text_color);
        }
        //클릭 레이아웃 배경
        for (RelativeLayout scv : settingClickViews) {
            // Each row gets its own drawable from a separate getDrawable call, so every row keeps
            // its own pressed and focus state.
            ViewCompatUtils.setBackground(scv, ContextCompat.getDrawable(getContext(), R.drawable.night_setting_list_background));
        }
        //spinner
        ViewCompatUtils.setBackground(serverTypeSpinner, night_setting_environment_type_spinner_background);
        // Both spinners receive the same injected Drawable instance.
        ViewCompatUtils.setBackground(languageTypeSpinner, night_setting_environment_type_spinner_background);
    }

    /**
     * Runs once, after views and resources are injected. Because of that order, views here are
     * bound, while onResume then sets the toggle states.
     */
    @AfterViews
    protected void afterViewsCalled() {
        // The null checks let the same code run with layouts that omit these rows.
        // changeLanguageLayout is assumed present whenever isDevLayout is.
        if(isDevLayout != null){
            isDevLayout.setVisibility(View.GONE);
            changeLanguageLayout.setVisibility(View.GONE);
        }
        if(lineView0 != null){
            lineView0.setVisibility(View.GONE);
            lineView1.setVisibility(View.GONE);
        }
        // Returns at once; the generated override runs the check on a background thread and the
        // badge appears later.
        showNoticeNewImageViewIfAvailable();
        if (appInfoVersionTextView != null) {
            appInfoVersionTextView.setText(String.format(setting_currentVersion_text, webtoonApplication.currentVersion));
        }
        // Maven's version ordering compares segments numerically. For example, current "1.2.9"
        // against recent "1.2.10" gives a negative result and shows the badge, where a plain
        // string compare would say the reverse.
        try {
            DefaultArtifactVersion currentVersion = new DefaultArtifactVersion(webtoonApplication.currentVersion);
            DefaultArtifactVersion recentVersion  = new DefaultArtifactVersion(webtoonApplication.recentlyVersion);
            if (currentVersion.compareTo(recentVersion) < 0) {
                appInfoNewImageView.setVisibility(View.VISIBLE);
            } else {
                appInfoNewImageView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            logger.error("버전 비교하다 문제가 발생", e);
            if (appInfoNewImageView != null) {
                appInfoNewImageView.setVisibility(View.GONE);
            }
        }
        // Mirrors the cabinet click handler: with cabinet push on, the night-notification row
        // shows and the device token is checked and registered for push.
        if (settings.sendingCabinetNotification().get()) {
            if(isSendingNightNotificationLayout != null){
                isSendingNightNotificationLayout.setVisibility(View.VISIBLE);
                lineView6.setVisibility(View.VISIBLE);
            }
            pushService.checkDeviceTokenAndRegistPush();
        } else {
            if(isSendingNightNotificationLayout != null) {
                isSendingNightNotificationLayout.setVisibility(View.GONE);
                lineView6.setVisibility(View.GONE);
            }
        }
        //night mode
        if(settings.usingNightMode().get()){
            setNightMode();
        }else{
            headerLayout.setBackgroundColor(Color.parseColor("#F4F8F8F9"));
        }
    }

    //아래는 언어 항목
    public void changeConfigulation(int position) {
        String language;
        if(position == 0){
            language = "ko";
        }else if(position == 1){
            language = "en";
        }else if(position == 2) {
            language = "zh";
        }else{
            language = "ko";
        }

        Locale mLocale = new Locale(language);
        Configuration config = new Configuration();

        // setLocale exists only from API 17; older releases need the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(mLocale);
        } else {
            config.locale = mLocale;
        }
        getResources().updateConfiguration(config, null);
    }

    /**
     * Re-reads login state and every stored preference on each resume, so changes made on other
     * screens or by broadcasts while paused show here.
     */
    @Override
    public void onResume() {
        super.onResume();
        initializeLoginStatus();
        initializeCheckingRealNameLayout();

        isUsingMobileNetworkToggleButton.setChecked(settings.usingMobileNetwork().get());
        isSendingCabinetNotificationToggleButton.setChecked(settings.sendingCabinetNotification().get());
        isSendingRecommendContentNotificationToggleButton.setChecked(settings.sendingRecommendContentNotification().get());
        usingNightModeToggleButton.setChecked(settings.usingNightMode().get());
        usingValuepotionAutoPlayToggleButton.setChecked(settings.usingValuepotionAutoPlay().get());
        isSendingNightNotificationToggleButton.setChecked(settings.sendingNightNotification().get());

        isUsingMobileNetworkToggleButton.setSelected(settings.usingMobileNetwork().get());
        isSendingCabinetNotificationToggleButton.setSelected(settings.sendingCabinetNotification().get());
        isSendingRecommendContentNotificationToggleButton.setSelected(settings.sendingRecommendContentNotification().get());
        usingNightModeToggleButton.setSelected(settings.usingNightMode().get());
        usingValuepotionAutoPlayToggleButton.setSelected(settings.usingValuepotionAutoPlay().get());
        isSendingNightNotificationToggleButton.setSelected(settings.sendingNightNotification().get());
    }

    /**
     * Runs off the main thread. A null result or a WebtoonException leaves the badge untouched.
     * The badge appears only when the latest notice id exceeds the stored last-seen id and was
     * registered within seven days. For example, last seen 120 and latest 125 posted 3 days ago
     * shows it; posted 10 days ago, or a latest id of 120, does not.
     */
    @Background
    protected void showNoticeNewImageViewIfAvailable() {
        GaiaArticle gaiaArticle;
        try {
            gaiaArticle = GaiaArticle.findLatestByBbs(GaiaArticle.Bbs.Notice);
            if (gaiaArticle == null) {
                return;
            }
        } catch (WebtoonException ignore) {
            logger.error(ignore.getMessage());
            return;
        }

        long lastSeenNoticeArticleId = settings.lastSeenNoticeArticleId().get();
        if (lastSeenNoticeArticleId < gaiaArticle.id) {
            if (DateUtils.isInDaysFromNow(gaiaArticle.getRegisterDate(), 7)) {
                showNoticeNewImageView();
            }
        }
    }

    /**
     * Posted to the main thread because the check that calls it runs in the background; the null
     * check skips layouts without the badge.
     */
    @UiThread
    protected void showNoticeNewImageView() {
        if (noticeNewImageView != null) {
            noticeNewImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logged in: shows the id in an accent colour at 15sp and returns. Logged out, or when the
     * login check throws a RuntimeException, control falls through to the grey 14sp need-login
     * text. Any exception there is only logged.
     */
    @UiThread
    protected void initializeLoginStatus() {
        try {
            if (loginService.isLoggedIn()) {
                loginDescriptionOrIdTextView.setText(loginService.getLoginId());
                loginDescriptionOrIdTextView.setTextColor(Color.parseColor("#FFE23945"));
                loginDescriptionOrIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                return;
            }
        } catch (RuntimeException ignore) {
            logger.error("initializeLoginStatus를 실행하던 중 예외가 발생했습니다.", ignore);
        }
        //로그아웃 상태 또는 예외가 발생했을 때
        try{
            loginDescriptionOrIdTextView.setText(setting_needLogin_text);
            loginDescriptionOrIdTextView.setTextColor(Color.parseColor("#FFBDBDBD"));
            loginDescriptionOrIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }catch (Exception e){
            logger.error(e.getMessage());
        }
    }

    /**
     * Three cases: logged out hides the row, logged in with a passed real-name check hides it, and
     * logged in without a passed check shows it.
     */
    @UiThread
    protected void initializeCheckingRealNameLayout() {
        if (!loginService.isLoggedIn()) {
            if (checkingRealNameLayout != null) {
                checkingRealNameLayout.setVisibility(View.GONE);
            }
        } else if (userService.validateCheckingRealName()) {
            if (checkingRealNameLayout != null) {
                checkingRealNameLayout.setVisibility(View.GONE);
            }
        } else {
            if (checkingRealNameLayout != null) {
                checkingRealNameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Setting 헤더 Title 클릭 이벤트
     */
    @Click
    protected void headerTitleTextViewClicked() {
        // The header title works as a back button by delegating to the host activity.
        settingActivity.onBackPressed();
    }

    /**
     * Relaunches the app by building the launcher intent and scheduling it with an RTC alarm 3 ms
     * ahead, then ending the process with exit status 2. The alarm must be set before System.exit,
     * because nothing in this process runs afterwards.
     */
    private void restart() {
        Intent restartIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, restartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 3, pendingIntent);
        System.exit(2);
    }

    /**
     * menuType is set before requestLogData so the tracked URI ends in "login". If the login
     * screen cannot be shown, the exception is logged and a cannot-open-link toast appears
     * instead.
     */
    @Click
    protected void loginLayoutClicked() {
        menuType = MenuType.Login;
        requestLogData();

        try {
            loginService.showLogin(settingActivity, true);
        } catch (Exception e) {
            logger.error(e.getMessage());
            CustomToastUtils.showAtBottom(settingActivity, getResources().getString(R.string.common_canNotOpenLink_message));
        }
    }

    @Click
    protected void loginDescriptionOrIdTextViewClicked() {
        loginLayoutClicked();
    }

    /**
     * Reads login state from the login library directly. When logged in, a confirm dialog is shown
     * first; confirming opens the real-name page in a browser and then logs the user out. When
     * logged out, the page opens at once without a dialog. Runtime failures are only logged.
     */
    @Click
    protected void checkingRealNameLayoutClicked() {
        try {
            final MobileLoginLibrary loginLibrary = MobileLoginLibrary.getInstance();
            final LoginStatus loginStatus = loginLibrary.getLoginStatus();

            if (loginStatus.isLoggedIn()) {
                ConfirmAndCancelButtonsDialogFragment.show(handler, getFragmentManager(), "CheckRealNameDialogFragment",
                        setting_checkingRealNameDialog_message, null, new DialogButtonClickedCallback() {
                            @Override
                            public void doSomethingWhenButtonClicked() {
                                // The environment's redirect template takes three arguments: the
                                // web login cookie string, the encoded real-name URL and the
                                // encoded in-app return URI.
                                String redirectUrl = HostEnvironmentUtils.getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);
                                // The cookie string is read here, before removeAuthCookie below,
                                // so the opened page still carries the session.
                                String realNameCertificationUrl = String.format(redirectUrl, LoginFormUtils.getLoginCookieStringForWeb(), Uri.encode(CHECK_REAL_NAME_URL), Uri.encode("daumwebtoon://setting"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realNameCertificationUrl));
                                settingActivity.startActivity(intent);
                                if (loginStatus.isLoggedIn()) {
                                    LoginCookieUtils.removeAuthCookie();
                                }
                                // Reports a logout through the login listener, which in turn
                                // drives the logout broadcast that refreshes the login row.
                                daumLoginListener.onLogoutSuccess(loginStatus);
                            }
                        }, null, null);
            } else {
                String redirectUrl = HostEnvironmentUtils.getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);
                String realNameCertificationUrl = String.format(redirectUrl, LoginFormUtils.getLoginCookieStringForWeb(), Uri.encode(CHECK_REAL_NAME_URL), Uri.encode("daumwebtoon://setting"));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realNameCertificationUrl));
                settingActivity.startActivity(intent);
            }
        } catch (RuntimeException ignore) {
            logger.error("afterViewsCalled을 실행하던 중 예외가 발생했습니다.", ignore);
        }
    }

    /**
     * Needs no login. The stored value is always the toggle's new checked state, written
     * asynchronously by apply().
     */
    @Click
    protected void isUsingMobileNetworkLayoutClicked() {
        isUsingMobileNetworkToggleButton.setChecked(!isUsingMobileNetworkToggleButton.isChecked());
        isUsingMobileNetworkToggleButton.setSelected(isUsingMobileNetworkToggleButton.isChecked());
        boolean isChecked = isUsingMobileNetworkToggleButton.isChecked();
        settings.edit().usingMobileNetwork().put(isChecked).apply();
    }

    /**
     * Without a login, a toast is shown and the toggle stays unchanged. Otherwise the toggle
     * flips, is saved and re-read, and the night-notification row and lineView6 follow the result.
     * Turning cabinet push off hides the night row but leaves its toggle and preference as they
     * were.
     */
    @Click
    protected void isSendingCabinetNotificationLayoutClicked() {
        if(!loginService.isLoggedIn()){
            CustomToastUtils.showAtBottom(settingActivity, getString(R.string.setting_needLogin_message));
            return;
        }
        isSendingCabinetNotificationToggleButton.setChecked(!isSendingCabinetNotificationToggleButton.isChecked());
        isSendingCabinetNotificationToggleButton.setSelected(isSendingCabinetNotificationToggleButton.isChecked());
        boolean isCabinetPushNotificationChecked = isSendingCabinetNotificationToggleButton.isChecked();
        settings.edit().sendingCabinetNotification().put(isCabinetPushNotificationChecked).apply();
        if (settings.sendingCabinetNotification().get()) {
            if (isSendingNightNotificationLayout != null){
                isSendingNightNotificationLayout.setVisibility(View.VISIBLE);
                lineView6.setVisibility(View.VISIBLE);
            }
            pushService.checkDeviceTokenAndRegistPush();
        } else {
            if(isSendingNightNotificationLayout != null){
                isSendingNightNotificationLayout.setVisibility(View.GONE);
                lineView6.setVisibility(View.GONE);
            }
        }
        //푸시 설정을 바꿔서 저장할때마다 알려주도록 한다.
        pushService.modifyPushStateToServer(isSendingCabinetNotificationToggleButton.isChecked(), isSendingRecommendContentNotificationToggleButton.isChecked(), isSendingNightNotificationToggleButton.isChecked());
    }

    /**
     * Same login gate and save as cabinet push, but changes no row visibility; the push
     * registration check runs only when the toggle turns on.
     */
    @Click
    protected void isSendingRecommendContentNotificationLayoutClicked() {
        if(!loginService.isLoggedIn()){
            CustomToastUtils.showAtBottom(settingActivity, getString(R.string.setting_needLogin_message));
            return;
        }

        isSendingRecommendContentNotificationToggleButton.setChecked(!isSendingRecommendContentNotificationToggleButton.isChecked());
        isSendingRecommendContentNotificationToggleButton.setSelected(isSendingRecommendContentNotificationToggleButton.isChecked());

        boolean isChecked = isSendingRecommendContentNotificationToggleButton.isChecked();
        settings.edit().sendingRecommendContentNotification().put(isChecked).apply();
        if (settings.sendingRecommendContentNotification().get()) {
            pushService.checkDeviceTokenAndRegistPush();
        }
        //푸시 설정을 바꿔서 저장할때마다 알려주도록 한다.
        pushService.modifyPushStateToServer(isSendingCabinetNotificationToggleButton.isChecked(), isSendingRecommendContentNotificationToggleButton.isChecked(), isSendingNightNotificationToggleButton.isChecked());
    }

    /**
     * Needs both a login and the stored cabinet preference to be on; it reads the preference, not
     * the cabinet toggle. Otherwise a specific toast explains which requirement failed.
     */
    @Click
    protected void isSendingNightNotificationLayoutClicked() {
        if (!loginService.isLoggedIn()){
            CustomToastUtils.showAtBottom(settingActivity, getString(R.string.setting_needLogin_message));
            return;
        } else if(!settings.sendingCabinetNotification().get()){
            CustomToastUtils.showAtBottom(settingActivity, getString(R.string.setting_needPushOn_message));
            return;
        }

        isSendingNightNotificationToggleButton.setChecked(!isSendingNightNotificationToggleButton.isChecked());
        isSendingNightNotificationToggleButton.setSelected(isSendingNightNotificationToggleButton.isChecked());
        boolean isChecked = isSendingNightNotificationToggleButton.isChecked();
        settings.edit().sendingNightNotification().put(isChecked).apply();
        if (settings.sendingNightNotification().get()) {
            pushService.checkDeviceTokenAndRegistPush();
        }
        //푸시 설정을 바꿔서 저장할때마다 알려주도록 한다.
        pushService.modifyPushStateToServer(isSendingCabinetNotificationToggleButton.isChecked(), isSendingRecommendContentNotificationToggleButton.isChecked(), isSendingNightNotificationToggleButton.isChecked());
    }

    /**
     * Saves the flipped preference, tracks an on or off event with the host's page id and last
     * click position, then starts the list activity with CLEAR_TOP. The screens are rebuilt under
     * the new theme; this fragment does not repaint itself.
     */
    @Click
    protected void usingNightModeLayoutClicked() {
        usingNightModeToggleButton.setChecked(!usingNightModeToggleButton.isChecked());
        usingNightModeToggleButton.setSelected(usingNightModeToggleButton.isChecked());
        boolean isChecked = usingNightModeToggleButton.isChecked();
        settings.edit().usingNightMode().put(isChecked).apply();
        TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
        if(isChecked){
            //밤 모드 전환
            tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                    "Setting", "NightMode on click", settingActivity.getPageUniqueId(),
                    null, settingActivity.getClickRawPosX(), settingActivity.getClickRawPosY());
        }else{
            tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                    "Setting", "NightMode off click", settingActivity.getPageUniqueId(),
                    null, settingActivity.getClickRawPosX(), settingActivity.getClickRawPosY());
        }
        TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);

        ListActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /**
     * Besides the preference, the new value is copied into the static
     * WebtoonApplication.usingValuepotionAutoPlay so the two stay equal. An on or off click event
     * is then tracked.
     */
    @Click
    protected void usingValuepotionAutoPlayLayoutClicked() {
        usingValuepotionAutoPlayToggleButton.setChecked(!usingValuepotionAutoPlayToggleButton.isChecked());
        usingValuepotionAutoPlayToggleButton.setSelected(usingValuepotionAutoPlayToggleButton.isChecked());
        boolean isChecked = usingValuepotionAutoPlayToggleButton.isChecked();
        settings.edit().usingValuepotionAutoPlay().put(isChecked).apply();
        WebtoonApplication.usingValuepotionAutoPlay = settings.usingValuepotionAutoPlay().get();
        TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
        if(isChecked){
            tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                    "Setting", "ValuepotionAutoPlay on click", settingActivity.getPageUniqueId(),
                    null, settingActivity.getClickRawPosX(), settingActivity.getClickRawPosY());
        }else{
            tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                    "Setting", "ValuepotionAutoPlay off click", settingActivity.getPageUniqueId(),
                    null, settingActivity.getClickRawPosX(), settingActivity.getClickRawPosY());
        }
        TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
    }

    /**
     * Removes any existing help fragment by tag, then replaces the settings container with a new
     * one on a back-stack entry named FRAGMENT_TAG. commitAllowingStateLoss avoids an exception if
     * state was already saved, but such a commit may be lost on restore.
     */
    @Click
    protected void helpLayoutClicked() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        HelpListFragment helpListFragment = (HelpListFragment) getFragmentManager().findFragmentByTag("HelpListFragment");
        if (helpListFragment != null) {
            fragmentTransaction.remove(helpListFragment);
        }
        fragmentTransaction.addToBackStack(FRAGMENT_TAG);
        helpListFragment = HelpListFragment_.builder().build();

        fragmentTransaction.replace(R.id.settingFragmentLayout, helpListFragment, "HelpListFragment");
        fragmentTransaction.commitAllowingStateLoss();
        menuType = MenuType.Help;
        requestLogData();
    }

    /**
     * Same transaction pattern as help, under the "NoticeListFragment" tag; menuType Notice is
     * tracked afterwards.
     */
    @Click
    protected void noticeLayoutClicked() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        NoticeListFragment noticeListFragment = (NoticeListFragment) getFragmentManager().findFragmentByTag("NoticeListFragment");
        if (noticeListFragment != null) {
            fragmentTransaction.remove(noticeListFragment);
        }
        fragmentTransaction.addToBackStack(FRAGMENT_TAG);
        noticeListFragment = NoticeListFragment_.builder().build();
        fragmentTransaction.replace(R.id.settingFragmentLayout, noticeListFragment, "NoticeListFragment");
        fragmentTransaction.commitAllowingStateLoss();
        menuType = MenuType.Notice;
        requestLogData();
    }

    /**
     * Same transaction pattern as help, under the "AppInfoFragment" tag; menuType AppInfo is
     * tracked afterwards.
     */
    @Click
    protected void appInfoLayoutClicked() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        AppInfoFragment appInfoFragment = (AppInfoFragment) getFragmentManager().findFragmentByTag("AppInfoFragment");
        if (appInfoFragment != null) {
            fragmentTransaction.remove(appInfoFragment);
        }
        fragmentTransaction.addToBackStack(FRAGMENT_TAG);
        appInfoFragment = AppInfoFragment_.builder().build();

        fragmentTransaction.replace(R.id.settingFragmentLayout, appInfoFragment, "AppInfoFragment");
        fragmentTransaction.commitAllowingStateLoss();
        menuType = MenuType.AppInfo;
        requestLogData();
    }

    /**
     * Opens a separate activity with request code 1; CLEAR_TOP with SINGLE_TOP reuses an existing
     * instance instead of stacking another.
     */
    @Click
    protected void payAgreementInfoLayoutClicked() {
        Intent intent = new Intent(settingActivity, PayAgreementInfoFragmentActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1);
    }

    /**
     * Same launch pattern and request code as the pay-agreement row.
     */
    @Click
    protected void businessInfoLayoutClicked() {
        Intent intent = new Intent(settingActivity, BusinessInfoFragmentActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1);
    }

    /**
     * Implements UriGetter by filling URI_PATTERN with the current menuType segment. For example,
     * AppInfo puts "appInfo" in place of %s.
     */
    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, menuType.getUri());
    }

    //open log 수집
    private void requestLogData() {
        activityTracker.addFootprint(this);
        try {
            TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder =
                    TiaraEventTrackParamsBuilder.createPageParamBuilder(
                            "MAIN"
                            , getUriString(), settingActivity.getPageUniqueId(), null);

            TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Non-static inner class, because it reads the fragment's night-mode preference and activity.
     * It styles spinner drop-down rows.
     */
    class EnvironmentAdapter extends ArrayAdapter<String> {

        private final String[] environmentType;

        public EnvironmentAdapter(Context context, int resource, String[] environmentType) {
            super(context, resource, environmentType);
            this.environmentType = environmentType;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given. The night or day row layout is chosen only when a row
            // is first inflated, so recycled rows keep the style they were created with.
            View row = convertView;
            if (row == null) {
                if (settings.usingNightMode().get()) {
                    row = getActivity().getLayoutInflater().inflate(R.layout.night_setting_environment_type_spinner_item, parent, false);
                }else{
                    row = getActivity().getLayoutInflater().inflate(R.layout.setting_environment_type_spinner_item, parent, false);
                }
            }
            // Out-of-range positions leave the row text unchanged. The cast needs the row layout's
            // root to be a TextView.
            if (position >= 0 && position < environmentType.length) {
                ((TextView) row).setText(environmentType[position]);
            }
            return row;
        }
    }

    /**
     * Each constant carries the URI segment that getUriString puts into URI_PATTERN; None's
     * segment is empty.
     */
    public enum MenuType {
        None(""),
        Login("login"),
        IsUsingMobileNetwork("isUsingMobileNetwork"),
        IsSendingCabinetNotification("isSendingCabinetNotification"),
        IsSendingRecommendContentNotification("IsSendingRecommendContentNotification"),
        isSendingNightNotification("isSendingNightNotification"),
        Help("help"),
        Notice("notice"),
        AppInfo("appInfo"),
        IsSavingPosition("isSavingPosition"),
        IsAutoScroll("isAutoScroll"),
        UsingMultiViewerSoundEffect("usingMultiViewerSoundEffect"),
        UsingMultiViewerVibrationEffect("usingMultiViewerVibrationEffect"),
        UsingNightMode("usingNightMode");

        /**
         * Set only by the constructor and returned unchanged by getUri.
         */
        private String uri;

        private MenuType(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return this.uri;
        }
    }
}
