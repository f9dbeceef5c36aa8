/*
 * Asks the user whether a form should be posted again and answers the WebView by sending one of
 * its two messages. The pending pair stays in the fields until a button or a cancel sends one
 * message and clears both.
 */
package net.daum.android.webtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import net.daum.android.webtoon.framework.R;

public class FormResubmissionDialog {
    /**
     * Both fields are non-null while a dialog is open, and mDontResend also serves as the flag
     * that a dialog is pending.
     */
    private Message mDontResend;
    private Message mResend;

    public void onFormResubmission(Activity activity, final WebView view, Message dontResend, Message resend) {
        // A request that arrives while a dialog is open is answered at once with its own
        // dontResend message, and no second dialog is shown.
        if (mDontResend != null) {
            dontResend.sendToTarget();
            return;
        }
        mDontResend = dontResend;
        mResend = resend;
        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.ok)
                .setMessage(R.string.browserFrameFormResubmitMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check means only the first of the two buttons or the cancel
                        // sends a message. Clearing both fields lets the next request open a new
                        // dialog.
                        if (mResend != null) {
                            mResend.sendToTarget();
                            mResend = null;
                            mDontResend = null;
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDontResend != null) {
                            mDontResend.sendToTarget();
                            mResend = null;
                            mDontResend = null;
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener(){
                    public void onCancel(DialogInterface dialog) {
                        if (mDontResend != null) {
                            mDontResend.sendToTarget();
                            mResend = null;
                            mDontResend = null;
                        }
                    }
                })
                .show();
    }
}
