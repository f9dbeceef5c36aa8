/*
 * Supplies one shared ViewerHistoryJsonDao. On the first call, getInstance_ builds it from the
 * application context, sets storageUtils and context, and then runs AfterInjectCalled. Every later
 * call returns that same instance and ignores its context argument.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import net.daum.android.webtoon.util.StorageUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Class for {@link net.daum.android.webtoon.dao.ViewerHistoryJsonDao}.
 */
public final class ViewerHistoryJsonDao_
    extends ViewerHistoryJsonDao
{

    private Context context_;
    private static ViewerHistoryJsonDao_ instance_;

    private ViewerHistoryJsonDao_(Context context) {
        context_ = context;
    }

    public static ViewerHistoryJsonDao_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside while the object is built, and it is
            // put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holding the application context stops the singleton from keeping the caller's own
            // context.
            instance_ = new ViewerHistoryJsonDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        storageUtils = StorageUtils_.getInstance_(context_);
        context = context_;
        // This call must come last because it reads storageUtils, which is set two lines above.
        AfterInjectCalled();
    }

}
