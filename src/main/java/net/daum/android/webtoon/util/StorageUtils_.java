/*
 * Singleton wrapper that builds one StorageUtils_ on the first getInstance_ call and holds the
 * application context.
 */
package net.daum.android.webtoon.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StorageUtils_
    extends StorageUtils
{

    private static StorageUtils_ instance_;
    private Context context_;

    private StorageUtils_(Context context) {
        context_ = context;
    }

    public static StorageUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new StorageUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The context is copied into the inherited field before afterInjectCalled runs, so that
        // hook sees the field already set.
        context = context_;
        afterInjectCalled();
    }

}
