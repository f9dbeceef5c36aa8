/*
 * Shows the WebView's JavaScript alert, confirm, prompt and before-unload dialogs as AlertDialogs
 * and reports the user's choice back through the JsResult. Each public method checks that the
 * activity is still usable, inflates a layout holding the message, and attaches listeners so that
 * a positive button confirms, a negative button cancels and a dismissal without a button also
 * cancels. A true return means a dialog was shown and the user will settle the result later. False
 * means nothing was shown and the result was left untouched.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obnevik.kakaowebtoon.env.R;

public class JsDialogs {
    /**
     * Ignores both the context and the url and returns one fixed title string for the alert,
     * confirm and prompt dialogs.
     */
    private static String newJsDialogTitle(Context context, String url) {
        String tag = "\uC54C\uB9BC";
        return tag;
    }

    /**
     * A dialog dismissed without a button press still has to settle its JsResult, which this
     * listener does by cancelling it.
     */
    private static DialogInterface.OnCancelListener newJsDialogCancelListener(final JsResult result) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        };
    }

    private static DialogInterface.OnClickListener newJsDialogClickListener(final JsResult result) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Button ids other than positive and negative fall through without touching the
                // result.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        result.confirm();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        result.cancel();
                        break;
                }
            }
        };
    }

    public static boolean onJsAlert(Activity activity, final WebView view, String url, String message, final JsResult result) {
        // A missing or finishing activity cannot host a dialog, so false is returned before
        // anything is inflated.
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        final View root = inflater.inflate(R.layout.webview_js_alert_confirm, null);
        final TextView messageTextView = (TextView) root.findViewById(R.id.message);
        messageTextView.setText(message);

        // The dialog takes its context from the WebView while the layout was inflated from the
        // activity. An alert has only an OK button, so it is settled by confirm or, on dismissal,
        // by cancel.
        new AlertDialog.Builder(view.getContext())
                .setView(root)
                .setTitle(newJsDialogTitle(activity, url))
                .setPositiveButton(R.string.webview_ok, newJsDialogClickListener(result))
                .setOnCancelListener(newJsDialogCancelListener(result))
                .show();

        return true;
    }

    public static boolean onJsConfirm(Activity activity, final WebView view, String url, String message, final JsResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        final View root = inflater.inflate(R.layout.webview_js_alert_confirm, null);
        final TextView messageTextView = (TextView) root.findViewById(R.id.message);
        messageTextView.setText(message);

        // One listener serves both buttons and tells them apart by its which argument.
        DialogInterface.OnClickListener dialogClickListener = newJsDialogClickListener(result);

        new AlertDialog.Builder(view.getContext())
                .setView(root)
                .setTitle(newJsDialogTitle(activity, url))
                .setPositiveButton(R.string.webview_ok, dialogClickListener)
                .setNegativeButton(R.string.webview_cancel, dialogClickListener)
                .setOnCancelListener(newJsDialogCancelListener(result))
                .show();

        return true;
    }


    public static boolean onJsPrompt(Activity activity, final WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        LayoutInflater factory = LayoutInflater.from(activity);

        final View root = factory.inflate(R.layout.webview_js_prompt, null);
        final TextView messageTextView = (TextView) root.findViewById(R.id.message);
        messageTextView.setText(message);
        final EditText editText = (EditText) root.findViewById(R.id.description);
        editText.setText(defaultValue);

        // A prompt needs its own listener because confirming must pass the edited text. The text
        // is read at click time, so an untouched field returns defaultValue and a cleared field
        // returns an empty string.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String response = editText.getText().toString();
                        result.confirm(response);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        result.cancel();
                        break;
                }
            }
        };

        new AlertDialog.Builder(view.getContext())
                .setView(root)
                .setTitle(newJsDialogTitle(activity, url))
                .setPositiveButton(R.string.webview_ok, dialogClickListener)
                .setNegativeButton(R.string.webview_cancel, dialogClickListener)
                .setOnCancelListener(newJsDialogCancelListener(result))
                .show();

        return true;
    }

    public static boolean onJsBeforeUnload(Activity activity, final WebView view, String url, String message, final JsResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View root = inflater.inflate(R.layout.webview_js_before_unload, null);
        final TextView messageTextView = (TextView) root.findViewById(R.id.message);
        messageTextView.setText(message);

        DialogInterface.OnClickListener dialogClickListener = newJsDialogClickListener(result);

        // Unlike the other dialogs, this one is built on the activity and has its own title and
        // button labels. Leaving the page confirms the result, and staying cancels it.
        new AlertDialog.Builder(activity)
                .setView(root)
                .setTitle(R.string.js_alert_leave_title)
                .setPositiveButton(R.string.leave_this_page, dialogClickListener)
                .setNegativeButton(R.string.stay_this_page, dialogClickListener)
                .setOnCancelListener(newJsDialogCancelListener(result))
                .show();

        return true;
    }

}
