/*
 * Lazily creates one DaumLoginService_ on the application context, injects its listener and runs
 * the login setup right away.
 */
package net.daum.android.webtoon.service;

import android.content.Context;

import net.daum.android.webtoon.common.listener.DaumLoginListener_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DaumLoginService_
        extends DaumLoginService {

    private Context context_;

    private DaumLoginService_(Context context) {
        context_ = context;
    }

    public static DaumLoginService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DaumLoginService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static DaumLoginService_ instance_;

    /**
     * The listener is assigned before initialize, because initialize registers daumLoginListener
     * with the login library.
     */
    private void init_() {
        daumLoginListener = DaumLoginListener_.getInstance_(context_);
        context = context_;
        initialize();
    }

}
