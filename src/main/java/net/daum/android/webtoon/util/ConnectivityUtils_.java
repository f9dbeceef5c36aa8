/*
 * Lazily creates a single ConnectivityUtils bound to the application context, and fills its
 * injected settings and context fields in init_ before any caller receives it. The view-change
 * notifier is cleared while init_ runs and restored afterwards.
 */
package net.daum.android.webtoon.util;

import android.content.Context;

import net.daum.android.webtoon.GlobalSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectivityUtils_
    extends ConnectivityUtils
{

    private static ConnectivityUtils_ instance_;
    private Context context_;

    private ConnectivityUtils_(Context context) {
        context_ = context;
    }

    public static ConnectivityUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ConnectivityUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // The preferences wrapper is built on the application context, so stored settings are
        // shared across the app.
        settings = new GlobalSettings_(context_);
        context = context_;
    }

}
