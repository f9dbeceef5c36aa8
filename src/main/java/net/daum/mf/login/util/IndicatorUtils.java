/*
 * Thin static wrappers around the shared loading indicator: the dialog has no title, its message
 * comes from a string resource, and it is cancelable exactly when a cancel listener is given.
 */
package net.daum.mf.login.util;

import android.app.Activity;
import android.content.DialogInterface;

import net.daum.mf.login.ui.LoadingIndicator;

public final class IndicatorUtils {
    private IndicatorUtils() {
    }

    /** A loading indicator with the message messageRes; cancelListener, when given, makes it cancelable. */
    public static void startLoadingIndicator(Activity activity, int messageRes, DialogInterface.OnCancelListener cancelListener) {
        LoadingIndicator.getInstance().startLoadingIndicator(activity, null, activity.getString(messageRes),
                cancelListener != null, cancelListener);
    }

    public static void stopLoadingIndicator() {
        LoadingIndicator.getInstance().stopLoadingIndicator();
    }
}
