/*
 * Briefly locks a view against repeat taps: apply turns off its enabled, clickable and focusable
 * state, and reset restores them; the generated subclass delays reset by 500 ms on the UI thread.
 */
package net.daum.android.webtoon.util;

import android.view.View;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class PreventMultiClickUtils {

    public synchronized void apply(View v) {
        if (v == null)  {
            return;
        }
        v.setEnabled(false);
        v.setClickable(false);
        v.setFocusable(false);
        reset(v);
    }

    @UiThread(delay = 500)
    protected void reset(View v) {
        if (v == null) {
            return;
        }
        v.setEnabled(true);
        v.setClickable(true);
        v.setFocusable(true);
    }
}
