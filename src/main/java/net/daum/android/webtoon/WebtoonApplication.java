/*
 * Sets up crash reporting, Firebase, event logging and preferences when the process starts, and
 * tracks which key screens are alive through activity lifecycle callbacks. The heavier startup
 * work is in the static initializeApplication, which callers run with a Context. Its API, login
 * and init managers are set up on every call. Event logging, image density, the history database,
 * the push token, notification channels and shortcuts run once per process, unless that block
 * throws. The inner callbacks keep activityCount and the static created flags that screens query,
 * onTerminate tears the managers down, and the memory callbacks forward to the image manager.
 */
package net.daum.android.webtoon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.RenderScript;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.framework.AppContextHolder;
import net.daum.android.webtoon.framework.image.GlideManager;
import net.daum.android.webtoon.framework.logger.Logger;
import net.daum.android.webtoon.framework.login.WebtoonUserManager;
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager;
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper;
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager;
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory;
import net.daum.android.webtoon.log.UserEventLog;
import net.daum.android.webtoon.manager.PushNotiManager;
import net.daum.android.webtoon.manager.TaskStateManager;
import net.daum.android.webtoon.service.FirebasePushService;
import net.daum.android.webtoon.ui.ad.WebtoonAdManager;
import net.daum.android.webtoon.ui.contest.home.EntryHomeActivity;
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity;
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity;
import net.daum.android.webtoon.ui.main.MainActivity;
import net.daum.mf.MobileLibrary;

public class WebtoonApplication extends MultiDexApplication implements Configuration.Provider {
    private static final String MAGPIE_NAME = "ma_cartoon";
    public static final String PUSH_SERVICE_KEY = "YOUR_PUSH_SERVICE_KEY";
    /**
     * Guards the run-once block in initializeApplication; getAndSet lets only the first caller
     * enter it, and a failure sets it back to false so a later call retries the whole block.
     */
    private static AtomicBoolean isInialized = new AtomicBoolean(false);
    /**
     * Number of activities created and not yet destroyed, kept by the lifecycle callbacks;
     * reaching 0 is what clears the main activity flag.
     */
    public int activityCount = 0;
    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
            new DefaultActivityLifeCycleCallBacks();

    private static boolean isMainActivityCreated;              //메인 액티비티 생성 유무
    private static boolean isWebtoonHomeActivityCreated;       //웹툰 홈 액티비티 생성 유무
    private static boolean isLeaguetoonHomeActivityCreated;    //리그툰 홈 액티비티 생성 유무
    private static boolean isEntryWebtoonHomeActivityCreated;    //공모전 홈 액티비티 생성 유무

    /*
     * Read and set by the older AndroidAnnotations screens (gui/, model/, service/), which reach
     * this application through WebtoonApplication_.getInstance().
     */
    public static int envirionmentType;
    public static boolean isReviewWrited;
    public static boolean usingValuepotionAutoPlay;
    public String progressImageUrl;
    public String currentVersion;
    public String recentlyVersion;
    public String forceUpdateVersion;
    public net.daum.android.webtoon.model.Event event;
    public final AtomicBoolean isInitialized = new AtomicBoolean(false);

    /**
     * Registering the context here, before onCreate, lets onCreate and everything it starts read
     * it from AppContextHolder.
     */
    public WebtoonApplication() {
        AppContextHolder.setContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Collection is turned on first so that a Firebase initialization failure below can be
        // recorded.
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        // Vector drawables from resources need the compat switch on API 21 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        // Firebase 초기화
        try {
            // A failure here is only recorded, so startup still reaches event logging, preferences
            // and the callback registration.
            FirebaseApp.initializeApp(AppContextHolder.getContext());
        } catch (Throwable e) {
            crashlytics.recordException(e);
        }

        UserEventLog.INSTANCE.initializeOnApplicationCreate(this);

        // Preferences must be ready before initializeApplication reads the low-density viewer
        // setting from them.
        PreferHelper.initialize(this);

        // From here on every activity updates activityCount and the created flags.
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

    }


    @Override
    public void onTerminate() {
        // Releases the library, login, ad, task, API and init managers before super.onTerminate
        // runs.
        MobileLibrary.getInstance().finalizeLibrary();
        WebtoonUserManager.getInstance().uninitialize();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // releaseAllContexts is only called on API 23 and above.
            RenderScript.releaseAllContexts();
        }

        WebtoonAdManager.Companion.getInstance().clearAll();
        TaskStateManager.getInstance().clear(AppContextHolder.getContext());

        RetrofitApiFactory.Companion.getInstance().finalized();
        RemoteApiManager.Companion.getInstance().finalized();
        InitManager.Companion.getInstance().finalized(this);

        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the image manager can free memory along with the system callback.
        GlideManager.Companion.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed through unchanged to the image manager.
        GlideManager.Companion.getInstance().onTrimMemory(level);
    }

    /**
     * 앱 초기화를 수행한다. 일부 초기화는 앱 내 최초 1회만 수행된다.
     */
    public static void initializeApplication(Context context) {
        // These four run on every call, whether or not the one-time block below has already
        // succeeded; both API layers get the same environment string.
        RetrofitApiFactory.Companion.getInstance().initialize("real");
        RemoteApiManager.Companion.getInstance().initialize("real");
        WebtoonUserManager.getInstance().initialize(context);
        InitManager.Companion.getInstance().initialize(context);
        // Only the first call per process, or the first call after a failed attempt, enters here;
        // for example, when two activities call this, both run the lines above but only the first
        // runs this block.
        if (isInialized.getAndSet(true) == false) {
            UserEventLog.INSTANCE.initializeOnActivityCreate(context);
            UserEventLog.INSTANCE.setAdId();
            UserEventLog.INSTANCE.setAppId();

            GlideManager.Companion.getInstance().setUseLowDensity(PreferHelper.isUsingViewerLowDensity());

            // Any exception from the database, push or shortcut steps resets the guard, so on the
            // next call the event log steps above run again too.
            try {
                ContentHistoryManager.initializeDatabase(context);

                // The token is sent here only when ensureToken returns true and the user is not
                // auto-logged in.
                if (FirebasePushService.ensureToken() && !WebtoonUserManager.getInstance().isAutoLogin()) {
                    // Push Token을 서버로 전송한다.
                    FirebasePushService.sendRegistrationToServerWithRetry(null);
                }

                PushNotiManager.Companion.getInstance().notificationChannelInit(context);

                shortcutInit(context);
            } catch (Exception e) {
                isInialized.set(false);
                Logger.log(android.util.Log.ERROR, "초기화하던 중 Exception이 발생했습니다. : %s", e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Runs on every call, after the one-time block, even when that block failed.
        TaskStateManager.getInstance().init(AppContextHolder.getContext());
    }

    /**
     * Publishes two dynamic launcher shortcuts that open deep links; nothing happens below API 26
     * or when no ShortcutManager is available.
     */
    private static void shortcutInit(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            List<ShortcutInfo> infoList = Arrays.asList(
                    new ShortcutInfo.Builder(context, "id.shortcut.search")
                            .setShortLabel("검색")// 단축키 메뉴에 해당 라벨
                            .setLongLabel("Webtoon 검색") // 단축키 메뉴에 해당 라벨
                            .setIcon(Icon.createWithResource(context, R.drawable.ico_shortcut_search))
                            .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("daumwebtoon://search")))
                    .build(),
                    new ShortcutInfo.Builder(context, "id.shortcut.my.cabinet")
                            .setShortLabel("찜한 작품")// 단축키 메뉴에 해당 라벨
                            .setLongLabel("MY 웹툰(찜한 작품) 보기")// 단축키 메뉴에 해당 라벨
                            .setIcon(Icon.createWithResource(context, R.drawable.ico_shortcut_like))
                            .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("daumwebtoon://my/cabinet")))
                    .build()
            );
            // setDynamicShortcuts replaces the whole dynamic set, so repeated calls leave exactly
            // these two.
            shortcutManager.setDynamicShortcuts(infoList);
        }
    }

    /**
     * True from the first start of MainActivity until every activity, not just MainActivity, has
     * been destroyed.
     */
    public static boolean isMainActivityCreated() {
        return isMainActivityCreated;
    }

    /**
     * True once a WebtoonHomeActivity has started, and false again as soon as any instance is
     * destroyed, even if another instance is still alive.
     */
    public static boolean isWebtoonHomeActivityCreated() {
        return isWebtoonHomeActivityCreated;
    }

    public static boolean isLeaguetoonHomeActivityCreated() {
        return isLeaguetoonHomeActivityCreated;
    }

    public static boolean isEntryWebtoonHomeActivityCreated() {
        return isEntryWebtoonHomeActivityCreated;
    }

    /**
     * Activity 생성, 시작, 종료시의 콜백을 정의하기 위해 사용함
     */
    private class DefaultActivityLifeCycleCallBacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Counting on create rather than start keeps stopped activities in the back stack in
            // the count.
            activityCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Flags are set on start rather than create, so a created screen only counts once it
            // has started.
            if (activity instanceof MainActivity) {
                isMainActivityCreated = true;
            }
            if (activity instanceof WebtoonHomeActivity) {
                isWebtoonHomeActivityCreated = true;
            }
            if (activity instanceof LeaguetoonHomeActivity) {
                isLeaguetoonHomeActivityCreated = true;
            }
            if (activity instanceof EntryHomeActivity) {
                isEntryWebtoonHomeActivityCreated = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCount--;

            // The main flag is cleared only when the last activity goes, not when MainActivity
            // itself is destroyed; with MainActivity and one other activity open, destroying
            // MainActivity (2 to 1) leaves it true, and destroying the other (1 to 0) clears it.
            if (activityCount == 0) {
                isMainActivityCreated = false;
            }
            // These flags clear on the destruction of any instance of their type.
            if (activity instanceof WebtoonHomeActivity) {
                isWebtoonHomeActivityCreated = false;
            }
            if (activity instanceof LeaguetoonHomeActivity) {
                isLeaguetoonHomeActivityCreated = false;
            }
            if (activity instanceof EntryHomeActivity) {
                isEntryWebtoonHomeActivityCreated = false;
            }
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Supplies WorkManager's configuration, logging at DEBUG level and above, with other
        // settings left at the builder defaults.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.DEBUG)
                .build();
    }

}
