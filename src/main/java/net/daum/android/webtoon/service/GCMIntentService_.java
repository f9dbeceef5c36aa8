/*
 * Lazily creates one GCMIntentService_ bound to the application context, with the view notifier
 * cleared during construction and restored afterward.
 */
package net.daum.android.webtoon.service;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class GCMIntentService_
        extends GCMIntentService {

    private Context context_;

    private GCMIntentService_(Context context) {
        context_ = context;
    }

    public static GCMIntentService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GCMIntentService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static GCMIntentService_ instance_;

    /**
     * Empty because GCMIntentService declares no injected fields.
     */
    private void init_() {
    }

}
