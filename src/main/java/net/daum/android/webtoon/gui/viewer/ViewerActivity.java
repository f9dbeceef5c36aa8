/*
 * Runs the episode viewer screen. In onResume it picks a content provider by content type and asks
 * it to load the requested episode. The provider then calls back through the listener methods,
 * which pass episode data and images to a viewer fragment manager and fill the top and bottom menu
 * bars. Loaded content lives in the provider, while this activity keeps per-load flags (dialogs
 * shown, toast shown, view tracked) that beforeLoad, onStart and resetViewer clear. The reading
 * position is written to a local history store before a load, after a load and in onDestroy, and
 * read back to pick the start page. The same class handles paid and adult episode checks with
 * login and agreement flows, a run-mode reminder timer, background music, network changes for
 * image downloads and orientation locking that follows the system auto-rotate setting.
 */
package net.daum.android.webtoon.gui.viewer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.valuepotion.sdk.ValuePotion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.gui.dialog.ChangeIsUsingMobileNetworkDialogFragment;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.ConfirmButtonDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.dialog.EpisodePayFinishedDialogFragment;
import net.daum.android.webtoon.gui.dialog.ScoreDialogFragment_;
import net.daum.android.webtoon.gui.dialog.SettlementDialogFragment_;
import net.daum.android.webtoon.gui.view.LeaguetoonViewActivity_;
import net.daum.android.webtoon.gui.view.PayAgreementFragmentActivity_;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.gui.viewer.imageview.ViewerImageLoader;
import net.daum.android.webtoon.gui.viewer.menubar.ViewerBottomMenuBarFragment;
import net.daum.android.webtoon.gui.viewer.menubar.ViewerScrollBarView;
import net.daum.android.webtoon.gui.viewer.menubar.ViewerTopMenuBarFragment;
import net.daum.android.webtoon.gui.viewer.provider.LeaguetoonViewerProvider;
import net.daum.android.webtoon.gui.viewer.provider.LeaguetoonViewerProvider_;
import net.daum.android.webtoon.gui.viewer.provider.ViewerProvider;
import net.daum.android.webtoon.gui.viewer.provider.ViewerProviderListener;
import net.daum.android.webtoon.gui.viewer.provider.WebtoonViewerProvider;
import net.daum.android.webtoon.gui.viewer.provider.WebtoonViewerProvider_;
import net.daum.android.webtoon.gui.viewer.scrap.ImageScrapView;
import net.daum.android.webtoon.gui.viewer.scrap.ImageScrapView_;
import net.daum.android.webtoon.gui.viewer.scrap.ViewerScrapListener;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Event;
import net.daum.android.webtoon.model.Genre;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.PayAgreement;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.PermissionUtils;
import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.SimpleLoginListener;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.viewer_activity)
public class ViewerActivity extends WebtoonBaseActivity implements ViewerProviderListener, ViewerHistoryListener, WebtoonMediaPlayerListener {

    /**
     * Host used by getUriString for every content type except leaguetoon episodes, which use the
     * host below.
     */
    public static final String URI_HOST = "viewer";
    private static final String LEAGUETOON_URI_HOST = "leagueviewer";
    /**
     * Filled by getUriString with a host and a numeric content id; the host goes in as the string
     * argument and the id as the decimal.
     */
    private static final String URI_PATTERN = "daumwebtoon://" + "%s/%d";

    private static final Logger logger = LoggerFactory.getLogger(ViewerActivity.class);

    /**
     * Fragment tags for the confirm dialogs shown by onInvalidAdult, runInvalidProductProcess and
     * onLoadingViewerDataFailed.
     */
    private static final String CHECK_ADULT_DIALOG_FRAGMENT_TAG = "CheckAdultDialogFragment";
    private static final String CHECK_SETTLEMENT_DIALOG_FRAGMENT_TAG = "CheckSettlementDialogFragment";
    private static final String FAILED_EPISODE_DATA_DIALOG_FRAGMENT_TAG = "FailedEpisodeDataDialogFragment";

    private static final int RUN_MODE_ADVERTISEMENT_INTERVAL = 10; //런모드 광고 보여줘야되는 주기

    /**
     * One hour in milliseconds (1000 × 60 × 60 = 3,600,000), used as both the first delay and the
     * period of the run-mode reminder timer.
     */
    private static final int DEFAULT_RUN_MODE_TIMER_INTERVAL = 1000 * 60 * 60;

    /**
     * Value of the pos extra meaning no start page was requested. getInitialViewerPosition ignores
     * any pos below zero, and resetViewer puts this value back before the viewer moves to another
     * episode.
     */
    private static final int NO_START_POSITION = -1;

    /**
     * Request code for the storage permission request in showScrapView; onRequestPermissionsResult
     * matches on it and passes every other code to the superclass.
     */
    private static final int REQUEST_PERMISSION_BROADCAST = 1;
    /**
     * Bound to the main looper, so runnables posted here (the guide auto-hide) run on the UI
     * thread. It is also passed to the dialog helpers for their own posting.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Pref protected GlobalSettings_ settings;

    @ViewById protected RelativeLayout mainLayout;
    @ViewById protected ViewerScrollBarView viewerScrollBarView;
    @ViewById protected RelativeLayout viewerNightView;

    @FragmentById protected ViewerTopMenuBarFragment viewerTopMenuBarFragment;
    @FragmentById protected ViewerBottomMenuBarFragment viewerBottomMenuBarFragment;

    @Bean protected AsyncProcessor asyncProcessor;
    @Bean protected ActivityTracker activityTracker;
    @Bean protected ConnectivityUtils connectivityUtils;
    @Bean protected ViewerHistorySqliteService viewerHistoryService;

    @Bean(DaumLoginService.class)
    protected LoginService loginService;

    @Bean protected UserService userService;
    @Bean protected DaumLoginListener daumLoginListener;

    @Extra protected long contentId;
    @Extra protected ContentType contentType;
    /**
     * Start page requested by the caller. When it is zero or more, it overrides the saved history
     * page in getInitialViewerPosition.
     */
    @Extra protected long pos = NO_START_POSITION;
    /**
     * When true, runInvalidProductProcess opens the settlement dialog directly and skips the
     * pay-info confirm dialog. It is cleared by resetViewer and by setViewerFragment when the
     * episode has no price.
     */
    @Extra protected boolean isDirectSettlement = false;

    /**
     * Created lazily in onResume according to contentType. Most methods dereference it without a
     * null check, so they assume onResume has already run.
     */
    public ViewerProvider viewerProvider;

    private ContentResolver contentResolver;
    private WebtoonMediaPlayer webtoonMediaPlayer;

    /**
     * Set by other viewer classes. The next toggleMenuBar call only clears it instead of showing
     * the menus, so one tap is absorbed.
     */
    public boolean isShownAutoScrollMenu = false;
    /**
     * Guards addPrevContents and addNextContents so that only one neighbour load is in flight.
     * Every completion, failure, invalid-adult and invalid-product callback clears it, and a path
     * that skips those would leave further adds blocked.
     */
    private boolean isLoadingPrevNextContents;
    /**
     * Set once background music starts, so onResume can restart the player that onPause paused.
     */
    private boolean isSoundPlaying;
    /**
     * Makes the silent-ringer toast appear at most once per load; beforeLoad clears it.
     */
    private boolean isMediaPlayerToasted = false;
    /**
     * Each of these flags stops its dialog from appearing twice. onStart and resetViewer clear the
     * first two; the login flag stays set for the activity's lifetime.
     */
    private boolean isShownInvalidProductDilaog = false;
    private boolean isShownSettlementDialog = false;
    private boolean isShownLoginDialog = false;
    public boolean isTrackingPageSeekBar = false;
    /**
     * Makes trackViewEvent send its event at most once per load; beforeLoad clears it.
     */
    private boolean isTrackViewEvent = false;

    private Timer runModeTimer;

    private ViewerGestureGuideView viewerGestureGuideView;
    private ImageScrapView scrapView;

    private ImageScrapView.ScrapViewListener scrapViewListener;

    private ViewerFragmentManager viewerFragmentManager;

    private Webtoon webtoon;

    /**
     * Added to the login service in onCreate and removed in onDestroy; its callback only runs the
     * base listener's behaviour.
     */
    private LoginListener viewerLoginListener = new SimpleLoginListener() {
        @Override
        public void onLoginSuccess(LoginStatus loginStatus) {
            super.onLoginSuccess(loginStatus);
        }
    };

    /**
     * One instance serves the whole activity lifetime, so its fields (whether the mobile-network
     * dialog was shown, and the last deny state) survive each unregister in onPause and register
     * in onResume.
     */
    private BroadcastReceiver networkStatusChangeBroadcastReceiver = new NetworkStatusChangeBroadcastReceiver();

    /**
     * Reacts when the user toggles the system auto-rotate setting; registered in onCreate and
     * unregistered in onDestroy.
     */
    private ContentObserver rotationObserver = new RotationObserver();
    /**
     * Cached pay-agreement answer read by showSettlementDialog. It is written by findPayAgreement,
     * onActivityResult and the onInvalidProduct callbacks.
     */
    private boolean isAgree = false;
    /**
     * Records whether any trailing view (participation, recommendation or promotion) was added for
     * the current load. onAllAddViewComplete uses it to decide on the empty spacer, and onResume
     * clears it on a fresh load.
     */
    private boolean isAddView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.info("ViewerActivity onCreate() Called");

        // Annotated @Background, so the event lookup runs off the main thread and onCreate does
        // not wait on it.
        valuePotionReset();

        loginService.addLoginListener(viewerLoginListener);

        contentResolver = getContentResolver();
        // Passing true for notifyForDescendants also reports changes under the setting's URI; each
        // change lands in RotationObserver.onChange.
        contentResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
    }

    /**
     * Writes to the preferences whether the event allows the extra ad slot; setViewerFragment
     * reads that flag for the multi viewer. On a lookup failure the flag is set to false, so the
     * slot is not added.
     */
    @Background protected void valuePotionReset() {
        try {
            Event event = Event.findEvent();
            settings.isEnableValuePotion().put(event.isValuePotionADAvailable());
        } catch (WebtoonException e) {
            settings.isEnableValuePotion().put(false);
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the intent, so later getIntent calls see the new one; no loading happens
        // here. onResume later compares the provider's content id with the contentId field and
        // reloads if they differ.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        // Cleared on every start so that the settlement and invalid-product dialogs can appear
        // again after the user comes back to the screen.
        isShownSettlementDialog = false;
        isShownInvalidProductDilaog = false;
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        logger.info("ViewerActivity onResume() Called");

        // Both connectivity and Wi-Fi state changes reach the receiver. The registration is paired
        // with the unregister in onPause.
        IntentFilter networkStatusChangeIntentFilter = new IntentFilter();
        networkStatusChangeIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusChangeIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkStatusChangeBroadcastReceiver, networkStatusChangeIntentFilter);

        // The provider is reused when one exists for the same content type. Otherwise a new
        // provider and fragment manager are created together, so the two always match the current
        // type.
        if(viewerProvider != null && viewerProvider.contentType == this.contentType) {
            logger.info("ViewerActivity onResume() webtoonViewerProvider 생성이 필요없음.");
        } else if(contentType == ContentType.leaguetoonEpisode){
            LeaguetoonViewerProvider leaguetoonViewerProvider = LeaguetoonViewerProvider_.getInstance_(this);
            leaguetoonViewerProvider.setListener(this);
            viewerProvider = leaguetoonViewerProvider;
            viewerFragmentManager = new LeaguetoonViewerFragmentManager(this);
        } else {
            WebtoonViewerProvider webtoonViewerProvider = WebtoonViewerProvider_.getInstance_(this);
            webtoonViewerProvider.setListener(this);
            viewerProvider = webtoonViewerProvider;
            viewerFragmentManager = new WebtoonViewerFragmentManager(this);
        }

        // Assigned even when the provider is reused, so the provider always carries the activity's
        // current type.
        viewerProvider.contentType = this.contentType;

        // A load starts only when the provider holds nothing or holds another id. Resuming on the
        // same episode keeps the current position and views; the trailing-view flag is cleared for
        // the new load.
        if (viewerProvider.isNotLoaded() || viewerProvider.contentId != contentId) {
            loadContents(contentId);
            isAddView = false;
        }

        // Restarts the music that onPause paused, but only if a track was started earlier.
        if (webtoonMediaPlayer != null && isSoundPlaying) {
            webtoonMediaPlayer.start();
        }

        // Does nothing unless run mode is on. A restart creates a fresh task, so the hour counter
        // starts again from zero after each resume.
        startRunModeTimer();

        try {
            // Page-view tracking; any failure is only logged so that it cannot abort onResume.
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", "daumwebtoon://viewer_page", getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        } catch(Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        logger.info("ViewerActivity onPause() Called");
        super.onPause();

        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the call is wrapped and the error only logged.
            unregisterReceiver(networkStatusChangeBroadcastReceiver);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        try {
            if(viewerFragmentManager != null) {
                viewerFragmentManager.pause();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // No reminder toasts fire while the screen is in the background; onResume starts the timer
        // again.
        stopRunModeTimer();

        try {
            if (webtoonMediaPlayer != null) {
                webtoonMediaPlayer.pause();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {

        logger.info("ViewerActivity onDestroy() Called");

        // The first cleanup steps share one try block, so a failure there skips the steps after
        // it in that block. History is saved before clearData, while the provider still holds the episode.
        try {
            contentResolver.unregisterContentObserver(rotationObserver);
            addViewerHistory();
            clearImageCache();
            viewerFragmentManager.clear();
            viewerProvider.clearData();
        } catch (Exception e) {
            logger.error("onDestroy Error {}", e.getMessage());
        }
        // Runs even when the first block failed partway, so the login listener is always removed
        // and the media player released.
        try {
            loginService.removeLoginListener(viewerLoginListener);
            if (webtoonMediaPlayer != null) {
                webtoonMediaPlayer.release();
                webtoonMediaPlayer = null;
            }
        } catch (Exception e) {
            logger.error("onDestroy Error {}", e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The current viewer is paused before the configuration is applied.
        viewerFragmentManager.pause();
        // The scrap overlay is removed and built again so that it lays itself out for the new
        // configuration.
        if (isScraping()) {
            removeScrapView();
            showScrapView();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the scrap overlay, then the settings layer, and
        // only after that leaves the viewer.
        if (isScraping()) {
            removeScrapView();
        } else if (isViewerSettingShown()){
            removeViewerSetting();
        } else {
            // With nothing loaded, back acts as usual. Otherwise the webtoon's detail screen opens
            // with SINGLE_TOP and CLEAR_TOP, which reuses an existing instance and clears the
            // activities above it, and this activity finishes even if that launch failed.
            if (viewerProvider.isNotLoaded()) {
                super.onBackPressed();
            } else if (contentType == ContentType.leaguetoonEpisode) {
                try {
                    LeaguetoonViewActivity_.intent(ViewerActivity.this).leaguetoonId(viewerProvider.getWebtoonId()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                finish();
            } else {
                try {
                    ViewActivity_.intent(ViewerActivity.this).webtoonId(viewerProvider.getWebtoonId()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                finish();
            }
        }
    }

    @AfterViews
    public void init() {
        logger.info("ViewerActivity AfterViews init() Called");
        // The scrap listener is created once here and attached to each scrap view that
        // showScrapView builds.
        scrapViewListener = new ViewerScrapListener(this, activityTracker);
        // Defaults to webtoonEpisode when the caller passed no type. Because this runs during
        // creation, before onResume, the provider choice there never sees a null type.
        if (contentType == null) {
            contentType = ContentType.webtoonEpisode;
        }
        // Passing the stored brightness back through setBrightness sets the night overlay's alpha
        // and writes the same value back.
        setBrightness(settings.viewerBrightness().get());

        // The night-mode hint appears only once; the guide-shown preference is set right after the
        // toast.
        if(settings.usingNightMode().get() && !settings.nightViewerBrightControlGuideShown().get()) {
            CustomToastUtils.showAtBottom(this, R.string.viewer_night_mode_setting_message);
            settings.nightViewerBrightControlGuideShown().put(true);
        }
    }

    /**
     * The loader is a shared singleton, so this clears its memory and disk caches and stops it for
     * the whole app. A failure in any step skips the steps after it.
     */
    private void clearImageCache() {
        try {
            ViewerImageLoader imageLoader = ViewerImageLoader.getInstance();
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public boolean isRunMode() {
        // Run mode is read from the top menu bar's state and reports false if that fragment is not
        // bound.
        return viewerTopMenuBarFragment != null ? viewerTopMenuBarFragment.isRunMode() : false;
    }

    /**
     * Stopping first ensures that only one timer runs. stopRunModeTimer nulls the field, so a new
     * Timer is created on every start.
     */
    private void startRunModeTimer() {
        if (isRunMode()) {
            stopRunModeTimer();

            if (runModeTimer == null) {
                runModeTimer = new Timer();
            }

            int runModeTimerInterval = DEFAULT_RUN_MODE_TIMER_INTERVAL;

            // The task runs on the Timer's own thread once an hour and counts hours in its own
            // field. It shows a message on even counts only: after 2 hours, then 4, and so on.
            runModeTimer.schedule(new TimerTask() {
                private int runModeHour = 0;
                @Override
                public void run() {
                    runModeHour++;
                    if(runModeHour % 2 == 0) {
                        showRunModeMessage(runModeHour);
                    }
                }
            }, runModeTimerInterval, runModeTimerInterval);
        }
    }

    @UiThread
    public void showRunModeMessage(int runModeHour) {
        CustomToastUtils.showAtBottom(this, String.format(getString(R.string.viewer_runModeHourMessage), runModeHour));
    }

    private void stopRunModeTimer() {
        try {
            if (runModeTimer != null) {
                runModeTimer.cancel();
                runModeTimer = null;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * True only while a scrap view exists and is visible.
     */
    private boolean isScraping() {
        return scrapView != null && scrapView.isShown();
    }

    private boolean isViewerSettingShown(){
        return viewerBottomMenuBarFragment.getViewerSettingLayer().isShown();
    }

    /**
     * Unchecks the settings button and hides the settings layer together so the two stay in step.
     */
    private void removeViewerSetting() {
        viewerTopMenuBarFragment.settingButton.setChecked(false);
        viewerBottomMenuBarFragment.setSettingLayerVisibility(false);
    }

    /**
     * Adult episodes cannot be scrapped. On Jelly Bean and later, missing storage permissions are
     * requested first; only when both checks pass are the menus hidden and the overlay added.
     */
    public void showScrapView() {
        viewerFragmentManager.pause();
        if (viewerProvider.isEpisodeAgeGradeAdult()) {
            CustomToastUtils.showAtBottom(this, R.string.viewer_scrap_adult_disable_message);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !PermissionUtils.hasPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE })) {
            // The answer comes back through onRequestPermissionsResult, which calls this method
            // again when the permissions are granted.
            PermissionUtils.requestNotGrantedPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_BROADCAST);
        } else {
            hideMenuBar();
            // The overlay is built with the current night-mode setting.
            scrapView = ImageScrapView_.build(this, settings.usingNightMode().get());
            scrapView.setScrapViewListener(scrapViewListener);
            mainLayout.addView(scrapView);
        }
    }

    /**
     * The login check may show the login form and return false, and then no dialog opens. Any
     * earlier dialog tagged ScoreFragment is removed in the same transaction, and the back stack
     * entry lets back close the dialog.
     */
    public void showWebtoonScoreView() {
        viewerFragmentManager.pause();
        try {
            if (LoginFormUtils.isLoggedInOrShow(this, daumLoginListener, true)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment previousFragment = getSupportFragmentManager().findFragmentByTag("ScoreFragment");
                if (previousFragment != null) {
                    fragmentTransaction.remove(previousFragment);
                }
                fragmentTransaction.addToBackStack(null);

                // The vote service id passed here is the only difference from
                // showLeaguetoonScoreView apart from the surrounding try block.
                DialogFragment dialogFragment = ScoreDialogFragment_.builder().voteServiceId(4).serviceTargetId(viewerProvider.getWebtoonId()).build();
                dialogFragment.show(fragmentTransaction, "ScoreFragment");
            }
        } catch (Exception e) {

        }
    }

    public void showLeaguetoonScoreView() {
        viewerFragmentManager.pause();
        if (LoginFormUtils.isLoggedInOrShow(this, daumLoginListener, true)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment previousFragment = getSupportFragmentManager().findFragmentByTag("ScoreFragment");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }
            fragmentTransaction.addToBackStack(null);

            DialogFragment dialogFragment = ScoreDialogFragment_.builder().voteServiceId(6).serviceTargetId(viewerProvider.getWebtoonId()).build();
            dialogFragment.show(fragmentTransaction, "ScoreFragment");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant opens the scrap view through the same checks as before; denial shows a toast.
        // Other request codes go to the superclass.
        if (requestCode == REQUEST_PERMISSION_BROADCAST) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                showScrapView();
            } else {
                CustomToastUtils.showAtBottom(this, getString(R.string.viewer_scrap_noPermission_exception_message));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Clearing the field after removal makes isScraping report false.
     */
    public void removeScrapView() {
        if (scrapView != null) {
            mainLayout.removeView(scrapView);
            scrapView = null;
        }
    }

    /**
     * The guide view is added on top of the main layout. For the multi type it hides itself after
     * two seconds; other types stay until hideGuide, hideMenuBar or toggleMenuBar hides them.
     */
    private void showGuide(ViewerFragmentType type) {
        viewerGestureGuideView = ViewerGestureGuideView_.build(this);
        viewerGestureGuideView.setViewerFragmentType(type);
        mainLayout.addView(viewerGestureGuideView);
        if(type == ViewerFragmentType.multi) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewerGestureGuideView.hide();
                }
            }, 2000);
        }
    }

    private void hideGuide() {
        if(viewerGestureGuideView != null) {
            viewerGestureGuideView.hide();
        }
    }

    /**
     * Delegates to the provider, which reports back through beforeLoad and then the completion or
     * failure callbacks.
     */
    public void loadContents(long contentId) {
        viewerProvider.loadContents(contentId);
    }

    /**
     * Clears the per-episode state first. The image loader is paused during the switch and resumed
     * afterwards, and a false result means there is no previous episode, which triggers the
     * first-contents toast.
     */
    public void loadPrevContents() {
        resetViewer();
        ViewerImageLoader.getInstance().pause();
        if (!viewerProvider.loadPrevContents()) {
            onFirstContents();
        }
        ViewerImageLoader.getInstance().resume();
    }

    public void loadNextContents() {
        resetViewer();
        ViewerImageLoader.getInstance().pause();
        if (!viewerProvider.loadNextContents()) {
            onLastContents();
        }
        ViewerImageLoader.getInstance().resume();
    }

    /**
     * Installs the fragment the manager built for the given type, then rebinds both menu bars with
     * the provider's titles, neighbour flags and page count.
     */
    public void setViewerFragment(ViewerFragment viewerFragment, ViewerFragmentType type, int currentPage, int maxPage) {
        try {
            // commitAllowingStateLoss lets the replace go through after state is saved. The
            // IllegalStateException from a destroyed activity is logged rather than thrown.
            getSupportFragmentManager().beginTransaction().replace(R.id.viewerFragmentLayout, viewerFragment).commitAllowingStateLoss();
        }catch(IllegalStateException e) {
            logger.error("IllegalStateException : viewer Fragment replace error after activity destroyed", e);
        }

        viewerTopMenuBarFragment.bind(viewerProvider.getEpisodeTitle(), viewerProvider.getWebtoonTitle(), type, contentType, viewerProvider.getViewerType());
        viewerBottomMenuBarFragment.bind(type, contentType, viewerProvider.hasPrev(), viewerProvider.hasNext(), maxPage);
        hideGuide();

        // When the fragment manager requires it, the screen is pinned to portrait.
        if(viewerFragmentManager.isOrientationLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Each viewer type needs different chrome: scroll shows and links the scroll bar, page
        // hides it and resets the viewer-type toggle, and multi and chatting show their gesture
        // guide once.
        switch (type) {
            case scroll:
                try {
                    viewerScrollBarView.bind(viewerFragment);
                    viewerScrollBarView.setVisibility(View.VISIBLE);
                    viewerFragment.bind(viewerScrollBarView);
                } catch(Exception e) {
                    logger.error(e.getMessage());
                }
                break;
            case page:
                try {
                    viewerScrollBarView.setVisibility(View.GONE);
                    viewerTopMenuBarFragment.viewerTypeToggleButton.setChecked(false); // 뷰어 상단바 스위치 버튼 상태 변경
                    viewerBottomMenuBarFragment.updatePageSeekBarLayout(currentPage, maxPage);
                } catch(Exception e) {
                    logger.error(e.getMessage());
                }
                break;
            case multi:
                try {
                    // When the extra-slot preference is on, the seek bar gets one more step; for
                    // example, 20 pages give a range sized for 21.
                    int adjustedMaxPage = maxPage;
                    if(settings.isEnableValuePotion().get()) {
                        adjustedMaxPage = maxPage + 1;
                    }
                    viewerBottomMenuBarFragment.updatePageSeekBarLayout(currentPage, adjustedMaxPage);
                    // The preference is written as soon as the guide is shown, so it appears only
                    // on the first multi load.
                    if(!settings.multiViewerGuideShown().get() ) {
                        showGuide(type);
                        settings.edit().multiViewerGuideShown().put(true).apply();
                    }
                } catch(Exception e) {
                    logger.error(e.getMessage());
                }
                break;
            case chatting:
                try {
                    if(!settings.chattingViewerGuideShown().get()) {
                        showGuide(type);
                        settings.edit().chattingViewerGuideShown().put(true).apply();
                    }
                } catch(Exception e) {
                    logger.error(e.getMessage());
                }

                break;
        }
        showMenuBar();
        // A free episode cannot go to settlement, so a leftover direct-settlement request is
        // dropped here.
        if(!viewerProvider.isEpisodeHasPrice()) {
            isDirectSettlement = false;
        }
    }

    /**
     * Each piece is hidden in its own try block, so a failure in one part still lets the others
     * hide.
     */
    public void hideMenuBar() {
        logger.info("ViewerActivity hideMenuBar() Called");
        try {
            viewerBottomMenuBarFragment.hideAll();
        } catch(Exception e) {
            logger.error(e.getMessage());
        }

        try {
            viewerTopMenuBarFragment.hide();
        } catch(Exception e) {
            logger.error(e.getMessage());
        }

        try {
            viewerScrollBarView.hide();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        if (viewerGestureGuideView != null) {
            viewerGestureGuideView.hide();
        }
    }

    /**
     * Like hideMenuBar, each part is shown in its own try block. The gesture guide is not shown
     * again here.
     */
    public void showMenuBar() {
        logger.info("ViewerActivity showMenuBar() Called");
        try {
            viewerBottomMenuBarFragment.show();
        } catch(Exception e) {
            logger.error(e.getMessage());
        }

        try {
            viewerTopMenuBarFragment.show();
        } catch(Exception e) {
            logger.error(e.getMessage());
        }

        try {
            viewerScrollBarView.show();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The menus count as shown when the top bar is visible and either the bottom bar or the
     * settings layer is visible, or run mode is on (run mode hides the bottom bar).
     * isShownMenuBars uses the same test.
     */
    public void toggleMenuBar() {
        if(viewerTopMenuBarFragment.isShown() && (viewerBottomMenuBarFragment.isShown() || viewerBottomMenuBarFragment.getViewerSettingLayer().isShown() || isRunMode())) {
            hideMenuBar();
        } else if (!isShownAutoScrollMenu) {
            showMenuBar();
        } else {
            isShownAutoScrollMenu = false;
        }

        if (viewerGestureGuideView != null) {
            viewerGestureGuideView.hide();
        }
    }

    public ViewerTopMenuBarFragment getViewerTopMenuBarFragment() {
        return viewerTopMenuBarFragment;
    }

    public ViewerBottomMenuBarFragment getViewerBottomMenuBarFragment() {
        return viewerBottomMenuBarFragment;
    }

    /**
     * Ignored while another neighbour load is in flight; the provider's completion or failure
     * callback clears the guard.
     */
    public void addPrevContents() {
        if (!isLoadingPrevNextContents) {
            isLoadingPrevNextContents = true;
            viewerProvider.addPrevContents();
        }
    }

    public void addNextContents() {
        if (!isLoadingPrevNextContents) {
            isLoadingPrevNextContents = true;
            viewerProvider.addNextContents();
        }
    }

    /**
     * Fires when the running count leaves remainder 9 modulo 10, that is on counts 9, 19, 29 and
     * so on.
     */
    public void addViewerAdvertisementView() {
        if (viewerProvider.getRunningCount() % RUN_MODE_ADVERTISEMENT_INTERVAL == RUN_MODE_ADVERTISEMENT_INTERVAL - 1) {
            viewerFragmentManager.addViewerAdvertisementView( viewerProvider.getWebtoonNickname());
        }
    }

    /**
     * Called before moving to another episode, so a start page and pending dialogs or settlement
     * from the old one do not carry over.
     */
    public void resetViewer() {
        pos = NO_START_POSITION;
        isShownInvalidProductDilaog = false;
        isShownSettlementDialog = false;
        isDirectSettlement = false;
    }

    /**
     * Turning off the scroll viewer while run mode is on also leaves run mode: the controls are
     * unchecked, the bottom bar is restored and the timer stops.
     */
    public void setViewerType(boolean isScrollViewer) {
        if(!isScrollViewer && isRunMode()) {
            viewerTopMenuBarFragment.setViewerSettingButtonChecked(false);
            viewerTopMenuBarFragment.runButton.setChecked(false);
            viewerBottomMenuBarFragment.setVisibility(View.INVISIBLE);
            viewerBottomMenuBarFragment.setSettingLayerVisibility(false);
            viewerBottomMenuBarFragment.show();
            stopRunModeTimer();
            ArrayList<Image> images = ((Episode) viewerProvider.getEpisode()).getImages();
            // The position is taken within the current episode's own image range and clamped to
            // [1, last index]. For example, 0 becomes 1 and 40 with a last index of 30 becomes 30.
            // The episode must hold at least one image, because the first and last are read.
            int firstImageIndex = viewerProvider.getImageIndex(images.get(0));
            int lastImageIndex = viewerProvider.getImageIndex(images.get(images.size() - 1));
            int pos = this.viewerFragmentManager.getPos(firstImageIndex, lastImageIndex);
            if(pos < 1) {
                pos = 1;
            } else if(pos > lastImageIndex) {
                pos = lastImageIndex;
            }
            this.viewerFragmentManager.initViewer(isScrollViewer ? ViewerFragmentType.scroll : ViewerFragmentType.page, pos, viewerProvider.getEpisode(), images);
        } else {
            // Outside run mode, the type switches at the manager's current position with the
            // provider's full image list.
            this.viewerFragmentManager.initViewer(isScrollViewer ? ViewerFragmentType.scroll : ViewerFragmentType.page, viewerFragmentManager.getPos(), viewerProvider.getEpisode(), viewerProvider.getImages());
        }
    }

    /**
     * Closes the screen only when nothing has been loaded. Dialogs use it so that a reader who
     * already has an episode stays on it.
     */
    public void finishIfEmpty() {
        if (viewerProvider.isNotLoaded()) {
            finish();
        }
    }

    /**
     * 로컬 히스토리가 있으면 로컬 히스토리에 저장된 위치의 페이지를, 없으면 첫 번째 페이지를 가져온다.
     */
    private int getInitialViewerPosition() {
        // Example: with saving enabled and a stored page of 5, a pos of -1 gives 5 and a pos of 3
        // gives 3. With no history, the result is 1 unless pos is zero or more.
        int page = 1;
        if (hasViewerHistory()) {
            ViewerHistory viewerHistory = viewerHistoryService.get(viewerProvider.contentId, contentType);
            if (viewerHistory != null) {
                page = viewerHistory.page;
            }
        }
        if (pos >= 0) {
            page = (int) pos;
        }
        return page;
    }

    @Background
    public void findPayAgreement() {
        try {
            isAgree = PayAgreement.findPayAgreement();
        } catch (WebtoonException e) {
            logger.debug(e.getMessage());
            CustomToastUtils.showAtBottom(this, getString(R.string.viewer_no_payAgreementData_exception_message));
            finish();
        }
    }

    private void showSettlementDialog(Episode episode) {
        logger.info("ViewerActivity showSettlementDialog() Called");

        // Settlement opens only for a logged-in user and an episode with a non-zero id. Without a
        // cached agreement, the agreement screen opens instead and its answer arrives in
        // onActivityResult.
        if(checkLoginStatusAndRedirectLoginPage()) {
            if (episode != null && episode.id != 0) {
                if(!isAgree) {
                    logger.error("!isAgree");
                    ShowPayAggrementFragmentActivity();
                } else {
                    String returnUrl = getUriString(this.contentType, episode.id);
                    returnUrl = String.format(Locale.KOREAN, returnUrl, episode.id);
                    // Setting this flag lets runInvalidProductProcess finish the viewer when the
                    // purchase ends with nothing loaded.
                    isShownSettlementDialog = true;
                    HashSet<Episode> selectedEpisode = new HashSet<Episode>();
                    selectedEpisode.add(episode);
                    SettlementDialogFragment_.showForViewer(handler, getSupportFragmentManager(), selectedEpisode, returnUrl);
                }
            } else {
                logger.error("episode.id가 없습니다.");
            }
        }
    }
    private void ShowPayAggrementFragmentActivity() {
        // Launched with request code 1 and SINGLE_TOP and CLEAR_TOP flags.
        Intent i = new Intent(this, PayAgreementFragmentActivity_.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 || resultCode == Activity.RESULT_OK) {
            try {
                // A "Y" answer saves agreement to the server in the background and caches it; any
                // other answer finishes the viewer. A missing data intent throws inside the try
                // and is only logged.
                if ("Y".equals(data.getStringExtra("isAgree"))) {
                    modyfyPayAgreement(true);
                    isAgree = true;
                } else {
                    isAgree = false;
                    finish();
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }

    /**
     * The transaction token cookie is fetched first, and then the agreement change is sent with
     * it. Both run off the main thread.
     */
    @Background
    public void modyfyPayAgreement(boolean isAgree) {
        try {
            TransactionToken.getAndSetCookie();
            PayAgreement.modyfyPayAgreement(isAgree);
        } catch (WebtoonException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Returns true only when the user is logged in. On a second failure with nothing loaded the
     * viewer finishes; otherwise the login form is shown, a false result from that call asks the
     * provider to load the current id again, and the dialog flag is set.
     */
    private boolean checkLoginStatusAndRedirectLoginPage() {
        boolean result = true;
        if (!loginService.isLoggedIn()) {
            if (isShownLoginDialog && viewerProvider.isNotLoaded()) {
                finish();
            } else {
                final boolean redirectIfNeeded = true;
                if (!LoginFormUtils.isLoggedInOrShow(this, daumLoginListener, redirectIfNeeded)) {
                    viewerProvider.loadContents(viewerProvider.contentId);
                }
                isShownLoginDialog = true;
            }
            result = false;
        }
        return result;
    }

    /**
     * Entering run mode hides the bottom bar and starts the hourly reminder. Leaving it restores
     * the bottom bar, stops the timer and reloads the current content.
     */
    public void setRunMode(boolean isRunMode) {
        viewerFragmentManager.getViewerFragment().setRunMode(isRunMode);
        if(isRunMode) {
            viewerBottomMenuBarFragment.setVisibility(View.GONE);
            startRunModeTimer();
        } else {
            viewerTopMenuBarFragment.setViewerSettingButtonChecked(false);
            viewerBottomMenuBarFragment.setVisibility(View.INVISIBLE);
            viewerBottomMenuBarFragment.setSettingLayerVisibility(false);
            viewerBottomMenuBarFragment.show();
            stopRunModeTimer();
            loadContents(viewerProvider.contentId);
        }
    }

    /* ViewerHistoryListener */
    @Override
    public void addViewerHistory() {
        // Needs loaded data. Leaguetoon episodes store page 0; in run mode the position is
        // measured within the current episode's image range; otherwise the manager's plain
        // position is used. Any exception, such as an episode with no images, is only logged.
        try {
            if (viewerProvider.hasData()) {
                long contentId = viewerProvider.contentId;
                int page;
                if(contentType == ContentType.leaguetoonEpisode) {
                    page = 0;
                }else if(viewerProvider.isRunning()) {
                    ArrayList<Image> images = ((Episode) viewerProvider.getEpisode()).getImages();
                    int firstImageIndex = viewerProvider.getImageIndex(images.get(0));
                    int lastImageIndex = viewerProvider.getImageIndex(images.get(images.size()-1));
                    page = viewerFragmentManager.getPos(firstImageIndex, lastImageIndex);
                }
                else {
                    page = viewerFragmentManager.getPos();
                }

                // Negative ids or pages are not saved. An existing record keeps its episode data
                // and only its page is updated; a new record stores the episode object that
                // matches the content type.
                if (contentId >= 0 && page >= 0) {
                    ViewerHistory viewerHistory = viewerHistoryService.get(contentId, contentType);
                    if (viewerHistory == null) {
                        viewerHistory = new ViewerHistory();
                        viewerHistory.contentId = contentId;
                        viewerHistory.contentType = contentType.name();
                        if(contentType == ContentType.leaguetoonEpisode) {
                            viewerHistory.leaguetoonEpisode = (LeaguetoonEpisode)viewerProvider.getEpisodeByContentId(contentId);
                        } else {
                            viewerHistory.episode = (Episode) viewerProvider.getEpisodeByContentId(contentId);
                        }
                    }
                    viewerHistory.page = page;
                    viewerHistoryService.add(viewerHistory);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * A saved page counts only when the saving-position preference is on and the store holds a
     * record for this id and type.
     */
    private boolean hasViewerHistory() {
        return settings.savingPosition().get() && viewerHistoryService.containsWithContentType(viewerProvider.contentId ,contentType);
    }

    private Episode getCurrentEpisode() {
        // The fragment manager's current image index is mapped to the episode that owns it through
        // the provider.
        int currentImageIndex = viewerFragmentManager.getCurrentImageIndex();
        return (Episode)viewerProvider.getContentIdByImageIndex(currentImageIndex);
    }

    public boolean hasNext() {
        return viewerProvider.hasNext();
    }
    public boolean hasPrev() {
        return viewerProvider.hasPrev();
    }

    public static String getUriString(ContentType contentType, long contentId) {
        // Example: a leaguetoon episode with id 123 fills the pattern with host leagueviewer and
        // path 123; any other type uses host viewer. Locale.KOREAN fixes the number formatting.
        return String.format(Locale.KOREAN, URI_PATTERN, contentType == ContentType.leaguetoonEpisode ? LEAGUETOON_URI_HOST : URI_HOST, contentId);
    }

    /* ViewerProviderListener */
    @Override
    public void beforeLoad() {
        logger.info("ViewerActivity beforeLoad() Called");

        // Called before the provider switches content. The once-per-load flags are cleared, and
        // the outgoing episode's position is saved while the provider still holds it.
        isMediaPlayerToasted = false;
        isTrackViewEvent = false;

        addViewerHistory();
    }

    @Override
    public void onLoadingViewerDataComplete() {
        logger.info("ViewerActivity onLoadingViewerDataComplete() Called");
        // The provider may have resolved a different id, so the field is synced for later
        // comparisons in onResume.
        this.contentId = viewerProvider.contentId;
        // The viewer starts at the history or pos page. History is saved right away so that the
        // new episode has a record, and then the episode's background track, if any, starts.
        viewerFragmentManager.initViewer(getInitialViewerPosition(), viewerProvider.getEpisode(), viewerProvider.getImages());
        addViewerHistory();
        bgmPlay(viewerProvider.getEpisodeMultiBgm());
    }

    @Override
    public void onLoadingCommentDataComplete() {
        logger.info("ViewerActivity onLoadingCommentDataComplete() Called");
        try {
            // The comment count is always updated. The participation view is skipped in run mode,
            // where the next episode follows directly.
            viewerBottomMenuBarFragment.updateTotalCommentCount(viewerProvider.getTotalCommentCount());
            if (!isRunMode()) {
                viewerFragmentManager.addViewerParticipationView(viewerProvider.getEpisode());
                isAddView = true;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void onLoadingRecommendWebtoonDataComplete(Webtoon webtoon) {
        logger.info("ViewerActivity onLoadingRecommendWebtoonDataComplete() Called");
        // A null result keeps the previously received webtoon, so the recommendation view can
        // still use the last one.
        if (webtoon != null) {
            this.webtoon = webtoon;
        }

        try {
            if (!isRunMode() && viewerFragmentManager != null && viewerProvider != null) {
                if (contentType == ContentType.webtoonEpisode) {
                    viewerFragmentManager.addViewerRecommendWebtoonView(viewerProvider.getWebtoonNickname(), this.webtoon);
                    isAddView = true;
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void onLoadingWebtoonPromotionDataComplete(ArrayList<Banner> bannerArrayList) {
        try {
            // Only a non-empty banner list adds the promotion view and marks that a trailing view
            // exists.
            if(bannerArrayList != null && bannerArrayList.size() > 0) {
                viewerFragmentManager.addPromotionBannerView(bannerArrayList);
                isAddView = true;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void onAllAddViewComplete() {
        // The spacer is added only after at least one trailing view, so an episode with no extras
        // gets no blank space.
        if (isAddView) {
            try {
                viewerFragmentManager.addEmptySpaceView();
            } catch (Exception e) {
                logger.error("create and add EmptyRelativeLayout error", e);
            }
        }
    }

    @Override
    public void onLoadingNextViewerDataComplete() {
        logger.info("ViewerActivity onLoadingNextViewerDataComplete() Called");
        // Checks whether an ad should be inserted before the next episode's data is appended. The
        // guard is cleared afterwards so that another neighbour can load.
        addViewerAdvertisementView();
        this.contentId = viewerProvider.contentId;
        // The third argument is -1 here and 0 in onLoadingPrevViewerDataComplete; only that
        // argument differs between appending and prepending.
        viewerFragmentManager.getViewerFragment().setData(viewerProvider.getEpisode(), viewerProvider.getImages(), -1);
        isLoadingPrevNextContents = false;

        try {
            // Tracks run-mode progress with the running count in the label; failures are printed
            // and ignored.
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Viewer", "RunMode " + viewerProvider.getRunningCount(), getPageUniqueId(), null, 0, 0);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingPrevViewerDataComplete() {
        logger.info("ViewerActivity onLoadingPrevViewerDataComplete() Called");
        addViewerAdvertisementView();
        this.contentId = viewerProvider.contentId;
        viewerFragmentManager.getViewerFragment().setData(viewerProvider.getEpisode(), viewerProvider.getImages(), 0);
        isLoadingPrevNextContents = false;

        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Viewer", "RunMode " + viewerProvider.getRunningCount(), getPageUniqueId(), null, 0, 0);
            TiaraManager.getInstance().trackEvent(builder);
        } catch  (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadingPrevNextViewerDataFailed() {
        isLoadingPrevNextContents = false;
    }

    @Override
    public void onLoadingViewerDataFailed(WebtoonException e) {
        logger.info("ViewerActivity onLoadingViewerDataFailed() Called");
        // Clears the neighbour-load guard and the bottom bar's moving flag so navigation is not
        // left stuck. The dialog's button closes the viewer only if nothing is loaded.
        isLoadingPrevNextContents = false;
        viewerBottomMenuBarFragment.isMoving = false;
        ConfirmButtonDialogFragment.show(handler, getSupportFragmentManager(),
                FAILED_EPISODE_DATA_DIALOG_FRAGMENT_TAG, e.getMessage(), null,
                new DialogButtonClickedCallback() {
                    @Override
                    public void doSomethingWhenButtonClicked() {
                        finishIfEmpty();
                    }
                });
    }

    @Override
    public void onInvalidAdult() {
        // The adult dialog appears only for logged-in users; otherwise the login flow runs. The
        // message depends on whether real-name checking passes, and the button acts as back.
        isLoadingPrevNextContents = false;
        viewerBottomMenuBarFragment.isMoving = false;
        if (checkLoginStatusAndRedirectLoginPage()) {
            ConfirmButtonDialogFragment.show(handler, getSupportFragmentManager(),
                    CHECK_ADULT_DIALOG_FRAGMENT_TAG, getString(userService.validateCheckingRealName() ? R.string.common_adult_message : R.string.common_adultWithoutCheckingRealName_message), null, new DialogButtonClickedCallback() {
                        @Override
                        public void doSomethingWhenButtonClicked() {
                            onBackPressed();
                        }
                    });
        }
    }

    @Override
    public void onInvalidProduct() {
        isLoadingPrevNextContents = false;
        viewerBottomMenuBarFragment.isMoving = false;
        if (checkLoginStatusAndRedirectLoginPage()) {
            // Fetches the pay agreement in the background before the purchase flow. The first two
            // post callbacks set isAgree to false and the third takes the fetched result; all
            // three then run runInvalidProductProcess.
            asyncProcessor.run(this, false, false,
                    new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                        @Override
                        public Boolean doSomethingWhenCalledBack(Object... args) throws Throwable {
                            return PayAgreement.findPayAgreement();
                        }
                    }, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                        @Override
                        public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> process, Boolean result, Throwable throwable) {
                            isAgree = false;
                            runInvalidProductProcess();
                        }
                    }, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                        @Override
                        public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> process, Boolean result, Throwable throwable) {
                            isAgree = false;
                            runInvalidProductProcess();
                        }
                    }, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                        @Override
                        public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> process, Boolean result, Throwable throwable) {
                            isAgree = result;
                            runInvalidProductProcess();
                        }
                    }, null, null, null, null
                    , new Object());
        }
    }
    public void runInvalidProductProcess() {
        isLoadingPrevNextContents = false;
        viewerBottomMenuBarFragment.isMoving = false;
        // The order of checks matters: a missing provider, or a purchase attempt that left nothing
        // loaded, finishes the viewer; a pay_finished episode shows its own dialog; a
        // direct-settlement request skips the confirmation; otherwise a yes/no pay-info dialog
        // appears once.
        if (viewerProvider == null || (isShownSettlementDialog && viewerProvider.isNotLoaded())) {
            finish();
        } else {
            if (viewerProvider.getEpisode() != null && ((Episode) viewerProvider.getEpisode()).payWebtoonEpisode != null && "pay_finished".equals(((Episode) viewerProvider.getEpisode()).payWebtoonEpisode.serviceType)) {
                {
                    try {
                        EpisodePayFinishedDialogFragment.show(handler, getSupportFragmentManager(), new DialogButtonClickedCallback() {
                            @Override
                            public void doSomethingWhenButtonClicked() {
                                finishIfEmpty();
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            } else if (isDirectSettlement) {
                showSettlementDialog((Episode)viewerProvider.getEpisode());
            } else {
                viewerFragmentManager.pause();
                // The flag stops the confirm dialog from stacking on repeated callbacks; both
                // buttons clear it again.
                if (!isShownInvalidProductDilaog) {
                    isShownInvalidProductDilaog = true;
                    Episode episode = (Episode)viewerProvider.getEpisode();
                    if (episode == null) {
                        CustomToastUtils.showAtBottom(this, getString(R.string.viewer_no_episodeData_exception_message));
                        finish();
                    } else if("preview".equals(episode.serviceType)) {
                        ConfirmAndCancelButtonsDialogFragment.show(handler, getSupportFragmentManager(),
                                CHECK_SETTLEMENT_DIALOG_FRAGMENT_TAG, getString(R.string.viewer_notify_pay_info), getString(R.string.common_yesButton_text),
                                new DialogButtonClickedCallback() {
                                    @Override
                                    public void doSomethingWhenButtonClicked() {
                                        isShownInvalidProductDilaog = false;
                                        showSettlementDialog((Episode) viewerProvider.getEpisode());
                                    }
                                }, getString(R.string.common_noButton_text), new DialogButtonClickedCallback() {
                                    @Override
                                    public void doSomethingWhenButtonClicked() {
                                        isShownInvalidProductDilaog = false;
                                        finishIfEmpty();
                                        viewerProvider.loadContents(viewerProvider.contentId);
                                    }
                                });
                    } else {
                        ConfirmAndCancelButtonsDialogFragment.show(handler, getSupportFragmentManager(),
                                CHECK_SETTLEMENT_DIALOG_FRAGMENT_TAG, getString(R.string.viewer_notify_pay_info), getString(R.string.common_yesButton_text),
                                new DialogButtonClickedCallback() {
                                    @Override
                                    public void doSomethingWhenButtonClicked() {
                                        isShownInvalidProductDilaog = false;
                                        showSettlementDialog((Episode) viewerProvider.getEpisode());
                                    }
                                }, getString(R.string.common_noButton_text), new DialogButtonClickedCallback() {
                                    @Override
                                    public void doSomethingWhenButtonClicked() {
                                        isShownInvalidProductDilaog = false;
                                        finishIfEmpty();
                                        viewerProvider.loadContents(viewerProvider.contentId);
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onNetworkDialogCancelled() {
        // Cancelling the network dialog closes the viewer only when nothing is loaded.
        finishIfEmpty();
    }

    public void onLastContents() {
        CustomToastUtils.showAtBottom(this, getString(R.string.viewer_lastContentsMessage));
        // Clearing the moving flag lets the bottom bar accept navigation again after the failed
        // move.
        viewerBottomMenuBarFragment.isMoving = false;
    }

    public void onFirstContents() {
        CustomToastUtils.showAtBottom(this, getString(R.string.viewer_firstContentsMessage));
        viewerBottomMenuBarFragment.isMoving = false;
    }

    public void bgmPlay(boolean isChecked) {
        // Sends the on/off choice as a broadcast under the isChecked extra, for whichever
        // component listens for this action.
        Intent intent = new Intent("net.daum.android.webtoon.gui.viewer.WebtoonMediaPlayer.play");
        intent.putExtra("isChecked", isChecked);
        sendBroadcast(intent);
    }

    public void share() {
        viewerFragmentManager.getViewerFragment().share();
    }

    public void addChatting(boolean isSelected) {
        viewerFragmentManager.getViewerFragment().addChatting(true, isSelected);
    }


    /**
     * Any previous player is released before a new one is made, so at most one track plays. A null
     * track leaves no player.
     */
    private void bgmPlay(Image bgm) {
        if (webtoonMediaPlayer != null) {
            webtoonMediaPlayer.release();
            webtoonMediaPlayer = null;
        }
        if (bgm != null) {
            webtoonMediaPlayer = new WebtoonMediaPlayer(this);
            webtoonMediaPlayer.init(bgm.url, true);
            webtoonMediaPlayer.start();
            isSoundPlaying = true;
        }
    }

    public void setViewerSettingVisibility(boolean isVisible) {
        viewerBottomMenuBarFragment.setSettingLayerVisibility(isVisible);
    }

    public void setViewerSettingButtonChecked(boolean isChecked) {
        viewerTopMenuBarFragment.setViewerSettingButtonChecked(isChecked);
    }

    public void setBrightness(int brightness){
        // The night overlay's alpha falls as brightness rises. For example, 30 gives (70 − 30) /
        // 100 = 0.4 and 70 gives 0, a fully clear overlay. The value is also saved as the new
        // preference.
        float alpha = (float)(70-brightness)/100;
        viewerNightView.setAlpha(alpha);
        settings.viewerBrightness().put(brightness);
    }

    public void setScalable(boolean isSaclable) {
        viewerFragmentManager.setScalable(isSaclable);
    }

    public long getContentId() {
        return contentId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public void onPlayerRingerModeSlient() {
        // The silent-ringer toast appears once per load.
        if(!isMediaPlayerToasted){
            isMediaPlayerToasted = true;
            CustomToastUtils.showAtBottom(this, R.string.viewer_silentAlert_message);
        }
    }

    public void trackViewEvent() {
        try {
            // Only webtoon episodes are tracked, once per load. Genre names are joined with "_",
            // so genres A and B give "A_B".
            if (contentType == ContentType.webtoonEpisode && !isTrackViewEvent) {
                isTrackViewEvent = true;
                ValuePotion.getInstance().trackEvent(Genre.joinGenreName(((Episode)viewerProvider.getEpisode()).webtoon.cartoon.genres, "_"), "view", ((Episode)viewerProvider.getEpisode()).webtoon.title, 0);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewerFragmentManager getViewerFragmentManager() {
        return viewerFragmentManager;
    }

    public void startCommentActivity() {
        // Leaguetoon episodes pass their own comment article and league ids. Other episodes are
        // cast to Episode and pass the webtoon id and nickname.
        if(viewerProvider.getEpisode() instanceof LeaguetoonEpisode) {
            LeaguetoonEpisode episode = (LeaguetoonEpisode)viewerProvider.getEpisode();
            CommentActivity_.intent(this)
                    .contentType(ContentType.leaguetoonEpisode)
                    .articleId(episode.leaguetoonComment.articleId)
                    .webtoonId(episode.leaguetoon.id)
                    .webtoonTitle(episode.leaguetoon.title)
                    .episodeTitle(episode.title)
                    .start();
        } else {
            Episode episode = (Episode)viewerProvider.getEpisode();
            CommentActivity_.intent(this)
                    .articleId(episode.articleId)
                    .webtoonId(viewerProvider.getWebtoonId())
                    .nickname(episode.webtoon.nickname)
                    .webtoonTitle(episode.webtoon.title)
                    .episodeTitle(episode.title)
                    .start();
        }
    }
    public boolean isShownMenuBars() {
        return viewerTopMenuBarFragment.isShown() && (viewerBottomMenuBarFragment.isShown() || viewerBottomMenuBarFragment.getViewerSettingLayer().isShown() || isRunMode());
    }

    /**
     * Converts connectivity changes into the image loader's deny-downloads switch. It toasts on
     * entering a denied state and refreshes the viewer when downloads become allowed again.
     */
    private class NetworkStatusChangeBroadcastReceiver extends BroadcastReceiver {
        /**
         * Lets the mobile-network dialog appear once for this receiver's lifetime; compareAndSet
         * flips it from true to false on first use.
         */
        private final AtomicBoolean showMobileNetworkDialog = new AtomicBoolean(true);
        /**
         * The deny state from the previous broadcast, used to spot transitions so that toasts and
         * refreshes happen only on change.
         */
        public boolean denyNetworkDownloads = false;
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean currentDenyNetworkDownloads = false;
            // With no network, downloads are denied and a toast appears only if they were allowed
            // before.
            if (!connectivityUtils.isAvailableNetwork()) {
                currentDenyNetworkDownloads = true;
                if (!denyNetworkDownloads) {
                    CustomToastUtils.showAtBottom(context, R.string.common_noAvailableNetwork_message);
                }
            } else if (connectivityUtils.isNotAllowedMobileConnectionOnly()) {
                currentDenyNetworkDownloads = true;
                if (showMobileNetworkDialog.compareAndSet(true, false)) {
                    ChangeIsUsingMobileNetworkDialogFragment.show(handler, getSupportFragmentManager(), settings, new DialogButtonClickedCallback() {
                        @Override
                        public void doSomethingWhenButtonClicked() {
                            ViewerImageLoader.getInstance().denyNetworkDownloads(false);
                        }
                    }, null);
                } else {
                    if (!denyNetworkDownloads) {
                        CustomToastUtils.showAtBottom(context, R.string.viewer_no_mobile_network_available_message);
                    }
                }
            }
            // The switch is set on every broadcast, even when nothing changed.
            ViewerImageLoader.getInstance().denyNetworkDownloads(currentDenyNetworkDownloads);

            // Example: denied then available flips the stored state to false and refreshes the
            // viewer; available then denied only stores true.
            if (currentDenyNetworkDownloads != denyNetworkDownloads) {
                denyNetworkDownloads = currentDenyNetworkDownloads;
                if (!denyNetworkDownloads) {
                    logger.info("refresh viewer");
                    viewerFragmentManager.refresh();
                }
            }
        }
    }

    private class RotationObserver extends ContentObserver {
        public RotationObserver() {
            // new Handler() binds to the looper of the thread that builds the activity's fields,
            // so onChange runs there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // A missing setting reads as 0, which is treated as auto-rotate off.
            int systemRotation = Settings.System.getInt(ViewerActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if(systemRotation == 0) {
                logger.info("시스템 자동 회전 설정이 OFF되었습니다.");
                lockOrientation();
            }else {
                logger.info("시스템 자동 회전 설정이 ON되었습니다.");
                // Turning auto-rotate back on frees the orientation unless the fragment manager
                // requires a fixed one.
                if(!viewerFragmentManager.isOrientationLocked()) {
                    unlockOrientation();
                }
            }
        }
        private void unlockOrientation() {
            ViewerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        private void lockOrientation() {
            // Locks to the current orientation: portrait stays portrait. Landscape uses sensor
            // landscape on API 9 and later, which allows either landscape side, and plain
            // landscape before that.
            if (ViewerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    setRequestedOrientationToSensorLandscape();
                } else {
                    ViewerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        @TargetApi(9)
        private void setRequestedOrientationToSensorLandscape() {
            ViewerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
