/*
 * Lazily creates one AppInfoService_ bound to the application context and fills the fields that
 * AppInfoService expects to be injected.
 */
package net.daum.android.webtoon.service;

import android.content.Context;

import net.daum.android.webtoon.util.StorageUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class AppInfoService_
        extends AppInfoService {

    private Context context_;

    private AppInfoService_(Context context) {
        context_ = context;
    }

    /**
     * Uses the application context rather than the caller's, so the singleton never keeps an
     * Activity alive; the view notifier is cleared during construction and then restored.
     */
    public static AppInfoService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AppInfoService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static AppInfoService_ instance_;

    /**
     * Fills storageUtils with its own singleton and sets the inherited context.
     */
    private void init_() {
        storageUtils = StorageUtils_.getInstance_(context_);
        context = context_;
    }

}
