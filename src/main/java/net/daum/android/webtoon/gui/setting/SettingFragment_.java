/*
 * Adds the lifecycle wiring, view binding, broadcast handling and thread dispatch around the
 * settings screen whose logic lives in SettingFragment. onCreate installs this instance's
 * OnViewChangedNotifier, runs init_ to load resources, services and intent filters, then registers
 * four broadcast receivers on the host activity, which onDestroy unregisters. onCreateView keeps
 * the superclass view or inflates setting_fragment. onViewCreated then fires the notifier, so
 * onViewChanged finds the views by id, attaches click handlers and finally calls afterViewsCalled.
 * Four protected superclass methods are rerouted onto the main thread or a background executor,
 * and FragmentBuilder_ is the way to create instances with an arguments Bundle.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication_;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.service.DaumLoginService_;
import net.daum.android.webtoon.service.PushService_;
import net.daum.android.webtoon.service.UserService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so view lookups go through internalFindViewById on this fragment's own root,
 * and OnViewChangedListener so the notifier can call back into onViewChanged once that root
 * exists.
 */
public final class SettingFragment_
    extends SettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the fragment's view tree. It is null before onCreateView and after onDestroyView,
     * and while it is null every internalFindViewById call returns null.
     */
    private View contentView_;
    /**
     * Owned by this instance alone. Because init_ registers this fragment while this notifier is
     * the current one, notifyViewChanged in onViewCreated reaches this fragment's onViewChanged
     * and no other listener's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Order matters here: notifier swap, field setup, superclass onCreate, receiver registration,
     * then notifier restore.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns
        // whatever was current before. registerOnViewChangedListener inside init_ attaches to the
        // current notifier, so without this swap the fragment would be registered on a notifier
        // that never fires for its views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that settings, the services, the strings and the colors
        // are already assigned when the superclass onCreate uses them. It also fills the intent
        // filters, which must have their actions before registerReceiver below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Receivers are registered on the host activity, not on the fragment, and stay registered
        // from here until onDestroy. The platform delivers them on the main thread, so the
        // handlers they call can touch views directly, but only while the view exists.
        getActivity().registerReceiver(onActionRestartReceiver_, intentFilter1_);
        getActivity().registerReceiver(onActionLoginSuccessReceiver_, intentFilter2_);
        getActivity().registerReceiver(onActionLogoutSuccessReceiver_, intentFilter3_);
        getActivity().registerReceiver(onActionFindFromServerAndSetCacheDoneReceiver_, intentFilter4_);
        // Puts the previous notifier back so that any enclosing activity or fragment keeps
        // receiving its own view-change notifications.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Resolves ids only within this fragment's root view, so an id that exists elsewhere in the
     * activity is not found here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast to T is unchecked. A caller that assigns the result to the wrong widget type
        // gets a ClassCastException at its own assignment, not here.
        return ((T) ((contentView_.findViewById(id))));
    }

    /**
     * The superclass gets the first chance to build the view. The setting_fragment layout is
     * inflated only when it returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself. Attaching here as well would add it twice.
            contentView_ = inflater.inflate(R.layout.setting_fragment, container, false);
        }
        return contentView_;
    }

    /**
     * Runs when the view tree is torn down while the fragment instance may live on, for example on
     * the back stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed tree be garbage-collected.
        // onViewChanged reassigns all of them when a new view is created, so superclass code that
        // runs between these two points must expect nulls.
        contentView_ = null;
        headerLayout = null;
        isDevLayout = null;
        changeLanguageLayout = null;
        loginLayout = null;
        checkingRealNameLayout = null;
        isUsingMobileNetworkLayout = null;
        isSendingCabinetNotificationLayout = null;
        isSendingRecommendContentNotificationLayout = null;
        usingNightModeLayout = null;
        usingValuepotionAutoPlayLayout = null;
        helpLayout = null;
        noticeLayout = null;
        appInfoLayout = null;
        isSendingNightNotificationLayout = null;
        payAgreementInfoLayout = null;
        businessInfoLayout = null;
        loginDescriptionOrIdTextView = null;
        isUsingMobileNetworkToggleButton = null;
        isSendingCabinetNotificationToggleButton = null;
        isSendingRecommendContentNotificationToggleButton = null;
        usingNightModeToggleButton = null;
        usingValuepotionAutoPlayToggleButton = null;
        isSendingNightNotificationToggleButton = null;
        noticeNewImageView = null;
        headerTitleTextView = null;
        isDevTitleTextView = null;
        changeLanguageTitleTextView = null;
        checkingRealNameTitleTextView = null;
        usingNightModeTitleTextView = null;
        usingValuepotionAutoPlayTitleTextView = null;
        appInfoTitleTextView = null;
        noticeTitleTextView = null;
        helpTitleTextView = null;
        isSendingRecommendContentNotificationTitleTextView = null;
        isSendingCabinetNotificationTitleTextView = null;
        isUsingMobileNetworkTitleTextView = null;
        loginTitleTextView = null;
        appInfoVersionTextView = null;
        isSendingNightNotificationTitleTextView = null;
        isUsingMobileNetworkDescriptionTextView = null;
        isSendingCabinetNotificationDescriptionTextView = null;
        isSendingRecommendContentNotificationDescriptionTextView = null;
        isSendingNightNotificationDescriptionTextView = null;
        setting_usingNightModeDescriptionTextView = null;
        usingValuepotionAutoPlayDescriptionTextView = null;
        payAgreementInfoTitleTextView = null;
        businessInfoTitleTextView = null;
        appInfoNewImageView = null;
        serverTypeSpinner = null;
        languageTypeSpinner = null;
        lineView0 = null;
        lineView1 = null;
        lineView2 = null;
        lineView3 = null;
        lineView4 = null;
        lineView5 = null;
        lineView6 = null;
        lineView7 = null;
        lineView8 = null;
        lineView9 = null;
        lineView10 = null;
        lineView11 = null;
        lineView12 = null;
        lineView13 = null;
        lineView14 = null;
        lineView15 = null;
    }

    /**
     * Reads resources and services through getActivity(), so it needs an attached activity.
     * onCreate provides one, which is why init_ is called only from there.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        // Each fragment instance gets its own GlobalSettings_ object, bound to the activity
        // context.
        settings = new GlobalSettings_(getActivity());
        // Attaches to whichever notifier is current. onCreate has just made that this instance's
        // own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Strings, the environment array, colors and the drawable are resolved once, with the
        // configuration in effect at onCreate. A locale or night-mode resource change only shows
        // up after the fragment is created again.
        setting_helpTitle_text = resources_.getString(R.string.setting_helpTitle_text);
        setting_noticeTitle_text = resources_.getString(R.string.setting_noticeTitle_text);
        setting_checkingRealNameDialog_message = resources_.getString(R.string.setting_checkingRealNameDialog_message);
        setting_currentVersion_text = resources_.getString(R.string.setting_currentVersion_text);
        setting_needLogin_text = resources_.getString(R.string.setting_needLogin_text);
        environment_array = resources_.getStringArray(R.array.environment_array);
        // ContextCompat returns the color state list, drawable and plain colors consistently
        // across API levels.
        night_header_title_text_color_selector = ContextCompat.getColorStateList(getActivity(), R.color.night_header_title_text_color_selector);
        night_setting_environment_type_spinner_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_setting_environment_type_spinner_background);
        night_setting_header_background_color = ContextCompat.getColor(getActivity(), R.color.night_setting_header_background_color);
        night_list_item_view_text_color = ContextCompat.getColor(getActivity(), R.color.night_list_item_view_text_color);
        night_list_item_view_description_text_color = ContextCompat.getColor(getActivity(), R.color.night_list_item_view_description_text_color);
        // The application comes from a static getInstance, while the five services are obtained
        // with the activity as context.
        webtoonApplication = WebtoonApplication_.getInstance();
        loginService = DaumLoginService_.getInstance_(getActivity());
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        pushService = PushService_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        // Each filter gets exactly one action, and filter N pairs with receiver N below. The
        // filters are final fields built during construction, so they exist here even though the
        // receivers are registered only afterwards in onCreate.
        intentFilter1_.addAction("net.daum.android.webtoon.WebtoonApplication.restart");
        intentFilter2_.addAction("net.daum.android.webtoon.DaumLoginListener.loginSuccess");
        intentFilter3_.addAction("net.daum.android.webtoon.DaumLoginListener.logoutSuccess");
        intentFilter4_.addAction("net.daum.android.webtoon.service.UserService.findFromServerAndSetCache");
    }

    /**
     * super runs first so that superclass view setup is done before the notifier triggers binding
     * and afterViewsCalled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged for the listener that init_ registered. Lookups succeed because
        // onCreateView has already stored contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment. The arguments placed on the builder become the
     * fragment's arguments in build().
     */
    public static SettingFragment_.FragmentBuilder_ builder() {
        return new SettingFragment_.FragmentBuilder_();
    }


    /**
     * Assigns each view field by id with a cast to its declared widget type. An id missing from
     * the layout leaves that field null, while an id bound to a different widget type throws
     * ClassCastException.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.headerLayout));
        isDevLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.isDevLayout));
        changeLanguageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.changeLanguageLayout));
        loginLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.loginLayout));
        checkingRealNameLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.checkingRealNameLayout));
        isUsingMobileNetworkLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.isUsingMobileNetworkLayout));
        isSendingCabinetNotificationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.isSendingCabinetNotificationLayout));
        isSendingRecommendContentNotificationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.isSendingRecommendContentNotificationLayout));
        usingNightModeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.usingNightModeLayout));
        usingValuepotionAutoPlayLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.usingValuepotionAutoPlayLayout));
        helpLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.helpLayout));
        noticeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.noticeLayout));
        appInfoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.appInfoLayout));
        isSendingNightNotificationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.isSendingNightNotificationLayout));
        payAgreementInfoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.payAgreementInfoLayout));
        businessInfoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.businessInfoLayout));
        loginDescriptionOrIdTextView = ((TextView) hasViews.internalFindViewById(R.id.loginDescriptionOrIdTextView));
        isUsingMobileNetworkToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.isUsingMobileNetworkToggleButton));
        isSendingCabinetNotificationToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.isSendingCabinetNotificationToggleButton));
        isSendingRecommendContentNotificationToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.isSendingRecommendContentNotificationToggleButton));
        usingNightModeToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.usingNightModeToggleButton));
        usingValuepotionAutoPlayToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.usingValuepotionAutoPlayToggleButton));
        isSendingNightNotificationToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.isSendingNightNotificationToggleButton));
        noticeNewImageView = ((ImageView) hasViews.internalFindViewById(R.id.noticeNewImageView));
        headerTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.headerTitleTextView));
        isDevTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.isDevTitleTextView));
        changeLanguageTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.changeLanguageTitleTextView));
        checkingRealNameTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.checkingRealNameTitleTextView));
        usingNightModeTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.usingNightModeTitleTextView));
        usingValuepotionAutoPlayTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.usingValuepotionAutoPlayTitleTextView));
        appInfoTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.appInfoTitleTextView));
        noticeTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeTitleTextView));
        helpTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.helpTitleTextView));
        isSendingRecommendContentNotificationTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.isSendingRecommendContentNotificationTitleTextView));
        isSendingCabinetNotificationTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.isSendingCabinetNotificationTitleTextView));
        isUsingMobileNetworkTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.isUsingMobileNetworkTitleTextView));
        loginTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.loginTitleTextView));
        appInfoVersionTextView = ((TextView) hasViews.internalFindViewById(R.id.appInfoVersionTextView));
        isSendingNightNotificationTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.isSendingNightNotificationTitleTextView));
        isUsingMobileNetworkDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.isUsingMobileNetworkDescriptionTextView));
        isSendingCabinetNotificationDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.isSendingCabinetNotificationDescriptionTextView));
        isSendingRecommendContentNotificationDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.isSendingRecommendContentNotificationDescriptionTextView));
        isSendingNightNotificationDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.isSendingNightNotificationDescriptionTextView));
        setting_usingNightModeDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.setting_usingNightModeDescriptionTextView));
        usingValuepotionAutoPlayDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.usingValuepotionAutoPlayDescriptionTextView));
        payAgreementInfoTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.payAgreementInfoTitleTextView));
        businessInfoTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.businessInfoTitleTextView));
        appInfoNewImageView = ((ImageView) hasViews.internalFindViewById(R.id.appInfoNewImageView));
        serverTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.serverTypeSpinner));
        languageTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.languageTypeSpinner));
        // Divider fields are plain View, so no cast is needed and any widget type with these ids
        // is accepted.
        lineView0 = hasViews.internalFindViewById(R.id.lineView0);
        lineView1 = hasViews.internalFindViewById(R.id.lineView1);
        lineView2 = hasViews.internalFindViewById(R.id.lineView2);
        lineView3 = hasViews.internalFindViewById(R.id.lineView3);
        lineView4 = hasViews.internalFindViewById(R.id.lineView4);
        lineView5 = hasViews.internalFindViewById(R.id.lineView5);
        lineView6 = hasViews.internalFindViewById(R.id.lineView6);
        lineView7 = hasViews.internalFindViewById(R.id.lineView7);
        lineView8 = hasViews.internalFindViewById(R.id.lineView8);
        lineView9 = hasViews.internalFindViewById(R.id.lineView9);
        lineView10 = hasViews.internalFindViewById(R.id.lineView10);
        lineView11 = hasViews.internalFindViewById(R.id.lineView11);
        lineView12 = hasViews.internalFindViewById(R.id.lineView12);
        lineView13 = hasViews.internalFindViewById(R.id.lineView13);
        lineView14 = hasViews.internalFindViewById(R.id.lineView14);
        lineView15 = hasViews.internalFindViewById(R.id.lineView15);
        // Each click binding is guarded, so a layout lacking the view skips its handler instead of
        // failing. Every handler forwards to a no-argument superclass method and ignores the
        // clicked view.
        if (headerTitleTextView!= null) {
            headerTitleTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    headerTitleTextViewClicked();
                }

            });
        }
        if (loginLayout!= null) {
            loginLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginLayoutClicked();
                }

            });
        }
        // The login row and its text view both get handlers, loginLayoutClicked and
        // loginDescriptionOrIdTextViewClicked, so which one runs depends on where the user taps.
        if (loginDescriptionOrIdTextView!= null) {
            loginDescriptionOrIdTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginDescriptionOrIdTextViewClicked();
                }

            });
        }
        if (checkingRealNameLayout!= null) {
            checkingRealNameLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkingRealNameLayoutClicked();
                }

            });
        }
        if (isUsingMobileNetworkLayout!= null) {
            isUsingMobileNetworkLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    isUsingMobileNetworkLayoutClicked();
                }

            });
        }
        if (isSendingCabinetNotificationLayout!= null) {
            isSendingCabinetNotificationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    isSendingCabinetNotificationLayoutClicked();
                }

            });
        }
        if (isSendingRecommendContentNotificationLayout!= null) {
            isSendingRecommendContentNotificationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    isSendingRecommendContentNotificationLayoutClicked();
                }

            });
        }
        if (isSendingNightNotificationLayout!= null) {
            isSendingNightNotificationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    isSendingNightNotificationLayoutClicked();
                }

            });
        }
        if (usingNightModeLayout!= null) {
            usingNightModeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    usingNightModeLayoutClicked();
                }

            });
        }
        if (usingValuepotionAutoPlayLayout!= null) {
            usingValuepotionAutoPlayLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    usingValuepotionAutoPlayLayoutClicked();
                }

            });
        }
        if (helpLayout!= null) {
            helpLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    helpLayoutClicked();
                }

            });
        }
        if (noticeLayout!= null) {
            noticeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    noticeLayoutClicked();
                }

            });
        }
        if (appInfoLayout!= null) {
            appInfoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    appInfoLayoutClicked();
                }

            });
        }
        if (payAgreementInfoLayout!= null) {
            payAgreementInfoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    payAgreementInfoLayoutClicked();
                }

            });
        }
        if (businessInfoLayout!= null) {
            businessInfoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    businessInfoLayoutClicked();
                }

            });
        }
        // Called last, so all view fields and click listeners are in place when the superclass
        // post-binding setup runs.
        afterViewsCalled();
    }

    /**
     * Filters and receivers are field initializers, created when the instance is constructed and
     * before onCreate registers them.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Ignores the received context and intent and only triggers the superclass restart handler.
     */
    private final BroadcastReceiver onActionRestartReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionRestart();
        }

    }
    ;
    /**
     * Pairs with receiver two. init_ gives this filter the login-success action.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onActionLoginSuccessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionLoginSuccess();
        }

    }
    ;
    /**
     * Pairs with receiver three. init_ gives this filter the logout-success action.
     */
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onActionLogoutSuccessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionLogoutSuccess();
        }

    }
    ;
    /**
     * Pairs with receiver four. init_ gives this filter the action for the user service's
     * find-from-server-and-set-cache.
     */
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onActionFindFromServerAndSetCacheDoneReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionFindFromServerAndSetCacheDone();
        }

    }
    ;

    /**
     * Counterpart to the registrations in onCreate, done before super.onDestroy while
     * getActivity() is still set. Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, so all four registrations must have taken place.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onActionRestartReceiver_);
        getActivity().unregisterReceiver(onActionLoginSuccessReceiver_);
        getActivity().unregisterReceiver(onActionLogoutSuccessReceiver_);
        getActivity().unregisterReceiver(onActionFindFromServerAndSetCacheDoneReceiver_);
        super.onDestroy();
    }

    /**
     * May be called from any thread. UiThreadExecutor hands the superclass body to the main thread
     * with no delay, so the caller can return before the image view is actually changed.
     */
    @Override
    protected void showNoticeNewImageView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call invokes SettingFragment's version directly. A plain
                // call would re-enter this override and post again.
                SettingFragment_.super.showNoticeNewImageView();
            }

        }
        , 0L);
    }

    /**
     * Dispatches login status setup to the main thread in the same way, so the view fields can be
     * touched from a broadcast or background caller.
     */
    @Override
    protected void initializeLoginStatus() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingFragment_.super.initializeLoginStatus();
            }

        }
        , 0L);
    }

    /**
     * The same main-thread dispatch, here for the real-name check row.
     */
    @Override
    protected void initializeCheckingRealNameLayout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingFragment_.super.initializeCheckingRealNameLayout();
            }

        }
        , 0L);
    }

    /**
     * Runs the superclass check on a BackgroundExecutor thread and returns at once. Any call it
     * makes on this instance to showNoticeNewImageView, initializeLoginStatus or
     * initializeCheckingRealNameLayout goes through the overrides above and so reaches the main
     * thread.
     */
    @Override
    protected void showNoticeNewImageViewIfAvailable() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // Every Throwable from the task is caught so the executor does not drop it
                // silently.
                try {
                    SettingFragment_.super.showNoticeNewImageViewIfAvailable();
                } catch (Throwable e) {
                    // Hands the failure to the process-wide default handler, as if it had been
                    // thrown on this thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * FragmentBuilder keeps the arguments Bundle that build() attaches. The result is typed as
     * SettingFragment so callers depend only on the base class.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SettingFragment_.FragmentBuilder_, SettingFragment>
    {


        @Override
        public SettingFragment build() {
            // Always creates this subclass, so the receivers, the view binding and the thread
            // dispatch above all apply. A plain SettingFragment has none of them.
            SettingFragment_ fragment_ = new SettingFragment_();
            // Arguments are set right after construction, before any fragment transaction, which
            // is when setArguments is allowed.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
