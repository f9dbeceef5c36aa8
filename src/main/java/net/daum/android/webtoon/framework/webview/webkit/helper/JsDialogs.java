/*
 * Replaces the WebView's JavaScript alert, confirm, prompt and beforeunload dialogs with
 * AlertDialogs. Each public method returns false when the activity is null or finishing or the
 * device is below Lollipop. In that case it does not touch the JsResult. Otherwise it shows its
 * dialog and returns true. Every shown dialog sends its buttons and its cancel event back to the
 * JsResult, so the page's pending call always gets an answer.
 */
package net.daum.android.webtoon.framework.webview.webkit.helper;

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

import net.daum.android.webtoon.framework.R;

public class JsDialogs {

    /**
     * Maps the positive button to confirm and the negative button to cancel, and ignores any other
     * button index. One instance can serve both buttons of a dialog.
     */
    private static DialogInterface.OnClickListener newJsDialogClickListener(final JsResult result) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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

    /**
     * A cancel, from the back key or an outside tap, counts as the negative answer, so the script
     * is not left waiting.
     */
    private static DialogInterface.OnCancelListener newJsDialogCancelListener(final JsResult result) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        };
    }

    public static boolean onJsAlert(Activity activity, final WebView webView, String url, String message, final JsResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        // The message view is inflated from the activity, but the dialog is built on the WebView's
        // context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View view = LayoutInflater.from(activity).inflate(R.layout.webview_js_alert_confirm, null);
            TextView txtMessage = view.findViewById(R.id.message);
            txtMessage.setText(message);

            // An alert has only a positive button, so the script is confirmed by OK or cancelled
            // through the cancel listener.
            new AlertDialog.Builder(webView.getContext())
                    .setView(view)
                    .setTitle(newJsDialogTitle(activity, url))
                    .setPositiveButton(R.string.webview_ok, newJsDialogClickListener(result))
                    .setOnCancelListener(newJsDialogCancelListener(result))
                    .show();
        } else {
            return false;
        }
        return true;
    }

    public static boolean onJsConfirm(Activity activity, final WebView webView, String url, String message, final JsResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View view = LayoutInflater.from(activity).inflate(R.layout.webview_js_alert_confirm, null);
            TextView txtMessage = view.findViewById(R.id.message);
            txtMessage.setText(message);

            // The same listener handles both buttons and tells them apart by index.
            DialogInterface.OnClickListener listener = newJsDialogClickListener(result);
            new AlertDialog.Builder(webView.getContext())
                    .setView(view)
                    .setTitle(newJsDialogTitle(activity, url))
                    .setPositiveButton(R.string.webview_ok, listener)
                    .setNegativeButton(R.string.webview_cancel, listener)
                    .setOnCancelListener(newJsDialogCancelListener(result))
                    .show();
        } else {
            return false;
        }
        return true;
    }

    public static boolean onJsPrompt(Activity activity, final WebView webView, String url, String message, String defaultValue, final JsPromptResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View view = LayoutInflater.from(activity).inflate(R.layout.webview_js_prompt, null);
            TextView txtMessage = view.findViewById(R.id.message);
            txtMessage.setText(message);

            // The field starts with the page's default value. On OK, its current text, which may
            // be empty, becomes the prompt's answer.
            final EditText editText = view.findViewById(R.id.description);
            editText.setText(defaultValue);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            result.confirm(editText.getText().toString());
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            result.cancel();
                            break;
                    }
                }
            };

            new AlertDialog.Builder(webView.getContext())
                    .setView(view)
                    .setTitle(newJsDialogTitle(activity, url))
                    .setPositiveButton(R.string.webview_ok, listener)
                    .setNegativeButton(R.string.webview_cancel, listener)
                    .setOnCancelListener(newJsDialogCancelListener(result))
                    .show();
        } else {
            return false;
        }
        return true;
    }

    public static boolean onJsBeforeUnload(Activity activity, WebView webView, String url, String message, final JsResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Leave confirms the unload and Stay cancels it. Unlike the others, this dialog uses
            // its own layout, a fixed title resource and the activity as its context.
            View view = LayoutInflater.from(activity).inflate(R.layout.webview_js_before_unload, null);
            TextView txtMessage = view.findViewById(R.id.message);
            txtMessage.setText(message);

            DialogInterface.OnClickListener listener = newJsDialogClickListener(result);
            new AlertDialog.Builder(activity)
                    .setView(view)
                    .setTitle(R.string.js_alert_leave_title)
                    .setPositiveButton(R.string.leave_this_page, listener)
                    .setNegativeButton(R.string.stay_this_page, listener)
                    .setOnCancelListener(newJsDialogCancelListener(result))
                    .show();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Ignores both arguments and returns the same fixed title for every dialog.
     */
    static private String newJsDialogTitle(Context context, String url) {
        return "알림";
    }
}
