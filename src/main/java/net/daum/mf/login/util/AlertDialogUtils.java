/*
 * Builds and shows simple alert dialogs for an activity. Each overload returns null without
 * showing anything when the activity is null or finishing, and otherwise returns the dialog it has
 * already shown. The resource-id overload resolves its title and message strings and delegates to
 * the string overload.
 */
package net.daum.mf.login.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class AlertDialogUtils {
    private AlertDialogUtils() {
    }

    /** A message with an OK button; null when the activity is gone. */
    public static AlertDialog showSimpleAlertDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static AlertDialog showSimpleAlertDialog(Activity activity, int titleRes, int messageRes, int positiveRes,
                                                    int negativeRes, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The strings are resolved only after the activity check, since getString on a null
        // activity would throw.
        return showSimpleAlertDialog(activity, activity.getString(titleRes), activity.getString(messageRes),
                positiveRes, negativeRes, listener);
    }

    /** title may be null. Both buttons report to listener. */
    public static AlertDialog showSimpleAlertDialog(Activity activity, String title, String message, int positiveRes,
                                                    int negativeRes, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A null listener leaves both buttons simply closing the dialog.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveRes, listener).setNegativeButton(negativeRes, listener).show();
    }
}
