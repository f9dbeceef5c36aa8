/*
 * Lazily created singleton behind ActivityTracker. getInstance_ builds it on the first call from
 * the application context. While it is built, the current view notifier is cleared and then put
 * back. init_ creates the concrete rest client and only then calls init, which reads that client's
 * RestTemplate. sendFootprintToServer is overridden to run the inherited send on
 * BackgroundExecutor instead of the calling thread.
 */
package net.daum.android.webtoon.common.tracker;

import android.content.Context;

import net.daum.android.webtoon.dao.ActivityTrackerRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTracker_ extends ActivityTracker {

    private Context context_;
    private static ActivityTracker_ instance_;

    private ActivityTracker_(Context context) {
        context_ = context;
    }

    public static ActivityTracker_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application-wide context instead of the caller's context, since the
            // instance outlives any single screen.
            instance_ = new ActivityTracker_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Must come before init(), because init dereferences activityTrackerRestClient to set its
        // timeouts.
        activityTrackerRestClient = new ActivityTrackerRestClient_(context_);
        init();
    }

    @Override
    protected void sendFootprintToServer(final String previousUriString, final String currentUriString) {
        // The task is built with an empty id, zero delay and an empty serial key, then handed to
        // BackgroundExecutor, so addFootprint returns without waiting for the network.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ActivityTracker_.super.sendFootprintToServer(previousUriString, currentUriString);
                } catch (Throwable e) {
                    // Throwables that the inherited method does not catch, such as Errors, are
                    // passed to the default uncaught-exception handler for this thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
