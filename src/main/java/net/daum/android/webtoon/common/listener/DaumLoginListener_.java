/*
 * Generated singleton subclass that wires DaumLoginListener's injected fields. On its first call,
 * getInstance_ builds the instance from the application context, so later callers' contexts are
 * ignored and no Activity is retained. init_ then fills in settings, both services and context
 * before the instance is returned.
 */
package net.daum.android.webtoon.common.listener;

import android.content.Context;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.service.PushService_;
import net.daum.android.webtoon.service.UserService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DaumLoginListener_ extends DaumLoginListener
{
    private Context context_;
    private static DaumLoginListener_ instance_;

    private DaumLoginListener_(Context context) {
        context_ = context;
    }

    public static DaumLoginListener_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DaumLoginListener_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        settings = new GlobalSettings_(context_);
        userService = UserService_.getInstance_(context_);
        pushService = PushService_.getInstance_(context_);
        context = context_;
    }

}
