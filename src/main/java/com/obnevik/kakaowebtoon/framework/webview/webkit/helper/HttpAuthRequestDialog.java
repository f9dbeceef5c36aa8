/*
 * Resolves a WebView HTTP authentication challenge in one of three ways: with credentials the
 * WebView already stores for the host and realm, with credentials typed into a dialog, or by
 * cancelling. onReceivedHttpAuthRequest tries the stored pair first. It falls back to
 * showHttpAuthentication only when the WebView is attached to a parent, and each path ends in a
 * proceed or cancel call on the handler.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obnevik.kakaowebtoon.env.R;

public class HttpAuthRequestDialog {
    public static void onReceivedHttpAuthRequest(
            final Activity activity, final WebView webView, final HttpAuthHandler handler, final String host, final String realm) {
        String username = null;
        String password = null;

        // Stored credentials are consulted only when the handler allows reuse.
        boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword() && webView != null;

        if (reuseHttpAuthUsernamePassword) {
            String[] credentials = webView.getHttpAuthUsernamePassword(host, realm);
            // A null result or an array of any other length leaves both values null, so the dialog
            // path runs.
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }

        // Both entries must be non-null; a pair with a missing half is treated as no stored
        // credentials.
        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            // A WebView with no parent is not on screen, so no dialog can be shown for it.
            if (webView.getParent() != null) {
                showHttpAuthentication(activity, webView, handler, host, realm);
            } else {
                // Cannot speak to the user, don't tell them anything.
                handler.cancel();
            }
        }
    }

    private static void showHttpAuthentication(
            Activity activity, final WebView webView, final HttpAuthHandler handler, final String host, final String realm) {
        final View dialogView = View.inflate(activity, R.layout.webview_http_auth, null);
        final EditText userNameEdit = (EditText) dialogView.findViewById(R.id.username);
        final EditText userPasswordEdit = (EditText) dialogView.findViewById(R.id.password);

        String title = String.format("%s의 '%s'에 로그인", host, realm);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setView(dialogView)
                .setPositiveButton(
                        R.string.webview_login,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String username = userNameEdit.getText().toString();
                                String password = userPasswordEdit.getText().toString();
                                // Saving before proceeding lets the next challenge for the same
                                // host and realm be answered from storage without a dialog, when
                                // the handler permits reuse.
                                webView.setHttpAuthUsernamePassword(host, realm, username, password);
                                handler.proceed(username, password);
                            }
                        })
                .setNegativeButton(
                        R.string.webview_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The builder's cancel listener cancels as well, so a back-press
                                // dismissal also settles the handler, not only this button.
                                handler.cancel();
                            }
                        })
                .setOnCancelListener(dialog -> handler.cancel());
        AlertDialog dialog = dialogBuilder.create();
        // The soft keyboard is asked to show with the dialog, and focus then moves to the username
        // field so typing starts there.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        userNameEdit.requestFocus();
    }
}
