/*
 * Keeps at most one progress dialog: the shared instance owns it, both methods synchronize on that
 * instance, and a start first dismisses the previous dialog, then shows an indeterminate one only
 * for a live activity.
 */
package net.daum.mf.login.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The one loading dialog of the login screens; starting it again replaces the previous one.
 */
public final class LoadingIndicator {
    private static final LoadingIndicator INSTANCE = new LoadingIndicator();

    private ProgressDialog dialog;

    private LoadingIndicator() {
    }

    public static LoadingIndicator getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void startLoadingIndicator(Activity activity, String title, String message, boolean cancelable,
                                                   DialogInterface.OnCancelListener cancelListener) {
        // Runs before the activity check, so a null or finishing activity still clears the old
        // dialog and leaves none.
        stopLoadingIndicator();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = ProgressDialog.show(activity, title, message, true, cancelable, cancelListener);
    }

    public synchronized void stopLoadingIndicator() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignore) {
                    // The activity's window is already gone.
                }
            }
            // Cleared even when the dialog was no longer showing, so a later stop does nothing.
            dialog = null;
        }
    }
}
