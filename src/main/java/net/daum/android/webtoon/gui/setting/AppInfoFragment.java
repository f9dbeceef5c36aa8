/*
 * Builds the app-information screen in settings: it shows the installed version and, when one is
 * known, the latest version, and it enables the update button only when the installed version
 * compares lower. Once the views exist, afterViewsCalled reads the saved night-mode flag. In night
 * mode it recolors the screen and then sets the update button with the night drawables; otherwise
 * it uses the day drawables. Each button opens a web page through a VIEW intent, apart from the
 * license button, which starts LicenseActivity_. The support button first needs a login and then
 * sends a login cookie through a redirect URL. Every onResume records a footprint and sends a page
 * event, which needs the host activity to be a SettingActivity.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All annotated fields are filled by the generated AppInfoFragment_ subclass, so an instance must
 * be created through it for any field here to be non-null.
 */
@EFragment(R.layout.setting_app_info_fragment)
public class AppInfoFragment extends Fragment implements UriGetter {
    private static final Logger logger = LoggerFactory.getLogger(AppInfoFragment.class);
    public static final String FRAGMENT_TAG = "AppInfoFragment";

    private static final String URI_PATTERN = "daumwebtoon://setting/%s";

    /**
     * Read only for the usingNightMode flag, once per view creation.
     */
    @Pref
    protected GlobalSettings_ settings;

    @ViewById
    protected TextView headerTitleTextView;
    @ViewById
    protected Button appInfoUpdateButton;
    @ViewById
    protected Button appInfoMoveToDaumMobileWebButton;
    @ViewById
    protected Button appInfoShowOtherDaumAppsButton;
    @ViewById
    protected Button appInfoAskCsButton;
    @ViewById
    protected Button appInfoLicenseButton;

    /**
     * The two *_text strings are used as format patterns with a single argument, the version
     * string; the *Url strings are parsed into intent URIs.
     */
    @StringRes
    protected String appUpdateUrl;
    @StringRes
    protected String daumMobileWebUrl;
    @StringRes
    protected String showOtherDaumAppsUrl;
    @StringRes
    protected String setting_appInfo_latestVersion_text;
    @StringRes
    protected String csCenterUrl;
    @StringRes
    protected String setting_appInfo_currentVersion_text;


    @ViewById
    protected TextView appInfoLatestVersionTextView;

    @ViewById
    protected TextView appInfoCurrentVersionTextView;

    @Bean
    protected ActivityTracker activityTracker;

    @ColorStateListRes
    protected ColorStateList night_header_title_text_color_selector;

    @DrawableRes
    protected Drawable night_bg_toon_list_background;
    /**
     * Day and night pairs for the update button: the plain drawable marks an available update, the
     * dim one a disabled button.
     */
    @DrawableRes
    protected Drawable comm_btn_update;
    @DrawableRes
    protected Drawable comm_btn_update_dim;
    @DrawableRes
    protected Drawable night_comm_btn_update;
    @DrawableRes
    protected Drawable night_comm_btn_update_dim;

    /**
     * These hold resolved color values rather than resource ids, so they go straight into
     * setBackgroundColor and setTextColor.
     */
    @ColorRes
    protected int night_setting_header_background_color;
    @ColorRes
    protected int night_common_line_view_color;
    @ColorRes
    protected int night_setting_info_layout_background_color;
    @ColorRes
    protected int night_setting_app_info_button_text_color;
    @ColorRes
    protected int night_setting_app_info_title_text_color;
    @ColorRes
    protected int night_setting_app_info_current_version_text_color;
    @ColorRes
    protected int night_setting_app_info_latest_version_text_color;
    @ColorRes
    protected int night_setting_app_info_button_layout_background_color;
    @ColorRes
    protected int night_setting_app_info_update_button_text_color;
    @ColorRes
    protected int night_setting_app_info_ci_text_color;


    @ViewById
    protected RelativeLayout headerLayout;
    @ViewById
    protected View headerLineView;
    @ViewById
    protected View infoLineView;
    @ViewById
    protected RelativeLayout infoLayout;
    @ViewById
    protected TextView appInfoTitleTextView;
    @ViewById
    protected RelativeLayout infoButtonLayout;
    @ViewById
    protected TextView ciTextView;

    /**
     * Supplies currentVersion and recentlyVersion as strings; both are read on every view
     * creation, not cached here.
     */
    @App
    protected WebtoonApplication webtoonApplication;

    /**
     * Applied at the start of every click handler except the license one.
     */
    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;

    @Bean
    protected DaumLoginListener daumLoginListener;

    /**
     * Recolors only static parts of the screen. The update button's background is left to
     * setNightUpdateButtonState, which afterViewsCalled runs right after this.
     */
    private void setNightMode() {
        headerLayout.setBackgroundColor(night_setting_header_background_color);
        headerTitleTextView.setTextColor(night_header_title_text_color_selector);
        headerLineView.setBackgroundColor(night_common_line_view_color);
        infoLineView.setBackgroundColor(night_common_line_view_color);
        infoLayout.setBackgroundColor(night_setting_info_layout_background_color);
        appInfoTitleTextView.setTextColor(night_setting_app_info_title_text_color);
        appInfoCurrentVersionTextView.setTextColor(night_setting_app_info_current_version_text_color);
        appInfoLatestVersionTextView.setTextColor(night_setting_app_info_latest_version_text_color);
        infoButtonLayout.setBackgroundColor(night_setting_app_info_button_layout_background_color);
        appInfoUpdateButton.setTextColor(night_setting_app_info_update_button_text_color);
        appInfoMoveToDaumMobileWebButton.setTextColor(night_setting_app_info_button_text_color);
        appInfoShowOtherDaumAppsButton.setTextColor(night_setting_app_info_button_text_color);
        appInfoAskCsButton.setTextColor(night_setting_app_info_button_text_color);
        appInfoLicenseButton.setTextColor(night_setting_app_info_button_text_color);
        ciTextView.setTextColor(night_setting_app_info_ci_text_color);
        ViewCompatUtils.setBackground(appInfoMoveToDaumMobileWebButton, night_bg_toon_list_background);
        ViewCompatUtils.setBackground(appInfoShowOtherDaumAppsButton, night_bg_toon_list_background);
        ViewCompatUtils.setBackground(appInfoAskCsButton, night_bg_toon_list_background);
        ViewCompatUtils.setBackground(appInfoLicenseButton, night_bg_toon_list_background);
    }

    /**
     * Day-mode version display. When the latest version is empty or the literal string "null", the
     * latest-version text keeps its layout value and the button is dimmed and disabled. Otherwise
     * both strings are parsed as Maven versions, which compare numerically: current "1.2.0"
     * against latest "1.10.0" gives 2 < 10, so the button is enabled.
     */
    private void setUpdateButtonState() {
        appInfoCurrentVersionTextView.setText(String.format(setting_appInfo_currentVersion_text, webtoonApplication.currentVersion));

        try {
            if (TextUtils.isEmpty(webtoonApplication.recentlyVersion) || "null".equals(webtoonApplication.recentlyVersion)) {
                //최신버전 정보가 없는 경우입니다.
                ViewCompatUtils.setBackground(appInfoUpdateButton, comm_btn_update_dim);
                appInfoUpdateButton.setEnabled(false);
            } else {
                appInfoLatestVersionTextView.setText(String.format(setting_appInfo_latestVersion_text, webtoonApplication.recentlyVersion));

                DefaultArtifactVersion currentVersion = new DefaultArtifactVersion(webtoonApplication.currentVersion);
                DefaultArtifactVersion recentVersion = new DefaultArtifactVersion(webtoonApplication.recentlyVersion);

                // Only a strictly older installed version enables updating; an equal or higher
                // one, e.g. "2.0" against "1.9", dims the button.
                if (currentVersion.compareTo(recentVersion) < 0) {
                    ViewCompatUtils.setBackground(appInfoUpdateButton, comm_btn_update);
                    appInfoUpdateButton.setEnabled(true);
                } else {
                    ViewCompatUtils.setBackground(appInfoUpdateButton, comm_btn_update_dim);
                    appInfoUpdateButton.setEnabled(false);
                }
            }
        } catch (Exception e) {
            ViewCompatUtils.setBackground(appInfoUpdateButton, comm_btn_update_dim);
            appInfoUpdateButton.setEnabled(false);
            logger.error("버전 비교하다 문제가 발생", e);
        }
    }

    /**
     * Same logic as setUpdateButtonState with the night drawables; a change to either method must
     * be made in both.
     */
    private void setNightUpdateButtonState() {
        appInfoCurrentVersionTextView.setText(String.format(setting_appInfo_currentVersion_text, webtoonApplication.currentVersion));

        try {
            if (TextUtils.isEmpty(webtoonApplication.recentlyVersion) || "null".equals(webtoonApplication.recentlyVersion)) {
                //최신버전 정보가 없는 경우입니다.
                ViewCompatUtils.setBackground(appInfoUpdateButton, night_comm_btn_update_dim);
                appInfoUpdateButton.setEnabled(false);
            } else {
                appInfoLatestVersionTextView.setText(String.format(setting_appInfo_latestVersion_text, webtoonApplication.recentlyVersion));

                DefaultArtifactVersion currentVersion = new DefaultArtifactVersion(webtoonApplication.currentVersion);
                DefaultArtifactVersion recentVersion = new DefaultArtifactVersion(webtoonApplication.recentlyVersion);

                if (currentVersion.compareTo(recentVersion) < 0) {
                    ViewCompatUtils.setBackground(appInfoUpdateButton, night_comm_btn_update);
                    appInfoUpdateButton.setEnabled(true);
                } else {
                    ViewCompatUtils.setBackground(appInfoUpdateButton, night_comm_btn_update_dim);
                    appInfoUpdateButton.setEnabled(false);
                }
            }
        } catch (Exception e) {
            ViewCompatUtils.setBackground(appInfoUpdateButton, night_comm_btn_update_dim);
            appInfoUpdateButton.setEnabled(false);
            logger.error("버전 비교하다 문제가 발생", e);
        }
    }

    /**
     * Run by the generated onViewChanged after view lookup, so it repeats each time the view is
     * recreated. Day mode keeps the colors from the layout.
     */
    @AfterViews
    protected void afterViewsCalled() {
        if (settings.usingNightMode().get()) {
            setNightMode();
            setNightUpdateButtonState();
        } else {
            setUpdateButtonState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the browser or the license screen, so each
        // return logs another page view.
        requestLogData();
    }

    @Click
    protected void headerTitleTextViewClicked() {
        reventMultiClickUtils.apply(headerTitleTextView);

        FragmentManager fm = getFragmentManager();
        // Pops the top back-stack entry of the manager that holds this fragment.
        fm.popBackStack();
    }

    @Click
    protected void appInfoUpdateButtonClicked() {
        reventMultiClickUtils.apply(appInfoUpdateButton);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl));
        startActivity(intent);
    }

    @Click
    protected void appInfoMoveToDaumMobileWebButtonClicked() {
        reventMultiClickUtils.apply(appInfoMoveToDaumMobileWebButton);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(daumMobileWebUrl));
        getActivity().startActivity(intent);
    }

    @Click
    protected void appInfoShowOtherDaumAppsButtonClicked() {
        reventMultiClickUtils.apply(appInfoShowOtherDaumAppsButton);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(showOtherDaumAppsUrl));
        startActivity(intent);
    }

    @Click
    protected void appInfoAskCsButtonClicked() {
        reventMultiClickUtils.apply(appInfoAskCsButton);

        // The page opens only when isLoggedInOrShow returns true; otherwise this tap ends here.
        if (LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true)) {
            String redirectUrl = HostEnvironmentUtils.getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);
            // The redirect pattern takes three values in order: the login cookie, the support URL
            // and the return URI. Both URIs are escaped with Uri.encode so they can sit inside the
            // outer URL.
            String loginCheckAndCsCenterUrl = String.format(redirectUrl, LoginFormUtils.getLoginCookieStringForWeb(), Uri.encode(csCenterUrl), Uri.encode("daumwebtoon://resume"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginCheckAndCsCenterUrl));
            getActivity().startActivity(intent);
        }
    }

    @Click
    protected void appInfoLicenseButtonClicked() {
        // No multi-click guard here, unlike the other buttons.
        LicenseActivity_.intent(getActivity()).start();
    }

    @Override
    public String getUriString() {
        // Also serves as the page id sent with the analytics event in requestLogData.
        return String.format(URI_PATTERN, "appInfo");
    }

    /**
     * 로그데이터 보내기
     */
    private void requestLogData() {
        // The footprint is added before the analytics call, so it is still recorded when that call
        // fails.
        activityTracker.addFootprint(this);
        try {
            // The cast needs SettingActivity as host; any exception here, a failed cast included,
            // is caught and only its message is logged.
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), ((SettingActivity) getActivity()).getPageUniqueId(), null);

            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
