/*
 * AndroidAnnotations singleton wrapper. getInstance_ builds one instance on its first call and
 * holds the application context, so no activity is kept. The notifier is set to null around init_
 * so the bean does not bind to a view hierarchy being built. reset is overridden to post the
 * parent's reset to the UI thread after 500 ms.
 */
package net.daum.android.webtoon.util;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreventMultiClickUtils_
    extends PreventMultiClickUtils
{

    private static PreventMultiClickUtils_ instance_;
    private Context context_;

    private PreventMultiClickUtils_(Context context) {
        context_ = context;
    }

    public static PreventMultiClickUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PreventMultiClickUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    @Override
    protected void reset(final View v) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PreventMultiClickUtils_.super.reset(v);
            }

        }
        , 500L);
    }

}
