/*
 * Generated subclass that does the injection for AppInfoFragment. onCreate loads the preferences,
 * resources and singletons, and registers this fragment on its own view-change notifier.
 * onCreateView inflates the layout and keeps it in contentView_. onViewCreated fires the notifier,
 * so onViewChanged looks up every view by id, attaches click listeners that call the base handlers
 * and finally runs afterViewsCalled. onDestroyView clears the view references, and
 * FragmentBuilder_ creates instances with arguments.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication_;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppInfoFragment_
        extends AppInfoFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; init_ registers this fragment as its listener, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registerOnViewChangedListener in init_
        // attaches here. The previous one is restored afterwards, which keeps other components
        // created in the same call from registering on this notifier. init_ runs before
        // super.onCreate, so fields are set before the base class's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks each view before wiring a listener.
        return ((T) ((contentView_ == null) ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain support Fragment returns null here, so the layout is normally inflated below.
        // attachToRoot is false because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.setting_app_info_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every reference to the destroyed view tree; onViewChanged refills these when a new
        // view is created, such as on a return from the back stack.
        contentView_ = null;
        headerTitleTextView = null;
        appInfoCurrentVersionTextView = null;
        appInfoLatestVersionTextView = null;
        appInfoUpdateButton = null;
        appInfoMoveToDaumMobileWebButton = null;
        appInfoShowOtherDaumAppsButton = null;
        appInfoAskCsButton = null;
        appInfoLicenseButton = null;
        infoLayout = null;
        appInfoTitleTextView = null;
        infoButtonLayout = null;
        headerLayout = null;
        headerLineView = null;
        infoLineView = null;
        ciTextView = null;
    }

    /**
     * Depends on getActivity(), which is available in onCreate. Colors are resolved to int values
     * here, and each drawable is loaded once per fragment instance and kept across view
     * recreation.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appUpdateUrl = resources_.getString(R.string.appUpdateUrl);
        daumMobileWebUrl = resources_.getString(R.string.daumMobileWebUrl);
        showOtherDaumAppsUrl = resources_.getString(R.string.showOtherDaumAppsUrl);
        setting_appInfo_latestVersion_text = resources_.getString(R.string.setting_appInfo_latestVersion_text);
        csCenterUrl = resources_.getString(R.string.csCenterUrl);
        setting_appInfo_currentVersion_text = resources_.getString(R.string.setting_appInfo_currentVersion_text);
        night_header_title_text_color_selector = ContextCompat.getColorStateList(getActivity(), R.color.night_header_title_text_color_selector);
        night_bg_toon_list_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_bg_toon_list_background);
        comm_btn_update = ContextCompat.getDrawable(getActivity(), R.drawable.comm_btn_update);
        comm_btn_update_dim = ContextCompat.getDrawable(getActivity(), R.drawable.comm_btn_update_dim);
        night_comm_btn_update = ContextCompat.getDrawable(getActivity(), R.drawable.night_comm_btn_update);
        night_comm_btn_update_dim = ContextCompat.getDrawable(getActivity(), R.drawable.night_comm_btn_update_dim);
        night_setting_header_background_color = ContextCompat.getColor(getActivity(), R.color.night_setting_header_background_color);
        night_common_line_view_color = ContextCompat.getColor(getActivity(), R.color.night_common_line_view_color);
        night_setting_info_layout_background_color = ContextCompat.getColor(getActivity(), R.color.night_setting_info_layout_background_color);
        night_setting_app_info_button_text_color = ContextCompat.getColor(getActivity(), R.color.night_setting_app_info_button_text_color);
        night_setting_app_info_title_text_color = ContextCompat.getColor(getActivity(), R.color.night_setting_app_info_title_text_color);
        night_setting_app_info_current_version_text_color = ContextCompat.getColor(getActivity(), R.color.night_setting_app_info_current_version_text_color);
        night_setting_app_info_latest_version_text_color = ContextCompat.getColor(getActivity(), R.color.night_setting_app_info_latest_version_text_color);
        night_setting_app_info_button_layout_background_color = ContextCompat.getColor(getActivity(), R.color.night_setting_app_info_button_layout_background_color);
        night_setting_app_info_update_button_text_color = ContextCompat.getColor(getActivity(), R.color.night_setting_app_info_update_button_text_color);
        night_setting_app_info_ci_text_color = ContextCompat.getColor(getActivity(), R.color.night_setting_app_info_ci_text_color);
        webtoonApplication = WebtoonApplication_.getInstance();
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and with it afterViewsCalled, once for every created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AppInfoFragment_.FragmentBuilder_ builder() {
        return new AppInfoFragment_.FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on contentView_; a missing id leaves the
        // field null.
        headerTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.headerTitleTextView));
        appInfoCurrentVersionTextView = ((TextView) hasViews.internalFindViewById(R.id.appInfoCurrentVersionTextView));
        appInfoLatestVersionTextView = ((TextView) hasViews.internalFindViewById(R.id.appInfoLatestVersionTextView));
        appInfoUpdateButton = ((Button) hasViews.internalFindViewById(R.id.appInfoUpdateButton));
        appInfoMoveToDaumMobileWebButton = ((Button) hasViews.internalFindViewById(R.id.appInfoMoveToDaumMobileWebButton));
        appInfoShowOtherDaumAppsButton = ((Button) hasViews.internalFindViewById(R.id.appInfoShowOtherDaumAppsButton));
        appInfoAskCsButton = ((Button) hasViews.internalFindViewById(R.id.appInfoAskCsButton));
        appInfoLicenseButton = ((Button) hasViews.internalFindViewById(R.id.appInfoLicenseButton));
        infoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.infoLayout));
        appInfoTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.appInfoTitleTextView));
        infoButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.infoButtonLayout));
        headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.headerLayout));
        headerLineView = hasViews.internalFindViewById(R.id.headerLineView);
        infoLineView = hasViews.internalFindViewById(R.id.infoLineView);
        ciTextView = ((TextView) hasViews.internalFindViewById(R.id.ciTextView));

        // Listeners are wired only for views that exist, but afterViewsCalled below uses the views
        // without null checks.
        if (headerTitleTextView != null) {
            headerTitleTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppInfoFragment_.this.headerTitleTextViewClicked();
                }
            });
        }

        if (appInfoUpdateButton != null) {
            appInfoUpdateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppInfoFragment_.this.appInfoUpdateButtonClicked();
                }
            });
        }

        if (appInfoMoveToDaumMobileWebButton != null) {
            appInfoMoveToDaumMobileWebButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppInfoFragment_.this.appInfoMoveToDaumMobileWebButtonClicked();
                }
            });
        }

        if (appInfoShowOtherDaumAppsButton != null) {
            appInfoShowOtherDaumAppsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppInfoFragment_.this.appInfoShowOtherDaumAppsButtonClicked();
                }
            });
        }

        if (appInfoAskCsButton != null) {
            appInfoAskCsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppInfoFragment_.this.appInfoAskCsButtonClicked();
                }
            });
        }

        if (appInfoLicenseButton != null) {
            appInfoLicenseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppInfoFragment_.this.appInfoLicenseButtonClicked();
                }
            });
        }

        // Called last, so that every view field is already assigned when styling and version logic
        // run.
        afterViewsCalled();
    }

    /**
     * Use this rather than constructing AppInfoFragment directly, because only the generated
     * subclass performs injection.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<AppInfoFragment_.FragmentBuilder_, AppInfoFragment> {


        @Override
        public AppInfoFragment build() {
            AppInfoFragment_ fragment_ = new AppInfoFragment_();
            // args comes from the FragmentBuilder base and holds whatever arguments were added
            // before build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
