/*
 * Answers WebView HTTP authentication requests. It uses credentials the WebView has stored for the
 * host and realm when it can, and otherwise asks the user in a dialog. onReceivedHttpAuthRequest
 * picks the path, and showHttpAuthentication builds the login form and resolves the handler from
 * its buttons.
 */
package net.daum.android.webtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import net.daum.android.webtoon.framework.R;

public class HttpAuthRequestDialog {

    static public void onReceivedHttpAuthRequest(Activity activity, final WebView webView, final HttpAuthHandler handler,
                                                 final String host, final String realm) {
        String username = null;
        String password = null;

        // Stored credentials are only looked up when the handler allows reuse. The stored value
        // must be an array of exactly two entries, a username and a password.
        boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword();

        if (reuseHttpAuthUsernamePassword && webView != null) {
            String[] credentials = webView.getHttpAuthUsernamePassword(host, realm);
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }

        // Both parts must be present to proceed without asking. Otherwise the user is asked, or
        // the request is cancelled when the WebView no longer has a parent.
        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            if (webView.getParent() != null) {
                showHttpAuthentication(activity, webView, handler, host, realm);
            } else {
                // 페이지가 종료된 상태
                handler.cancel();
            }
        }
    }

    private static void showHttpAuthentication(Activity activity, final WebView webView, final HttpAuthHandler handler, final String host, final String realm) {
        View form = View.inflate(activity, R.layout.webview_http_auth, null);
        final EditText userNameEdit = form.findViewById(R.id.username);
        final EditText userPasswordEdit = form.findViewById(R.id.password);

        // The title is built from the host and the realm.
        String title = String.format("%s의 '%s'에 로그인", host, realm);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setView(form)
                .setPositiveButton(R.string.webview_login, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String username = userNameEdit.getText().toString();
                        String password = userPasswordEdit.getText().toString();
                        // The entered pair is saved in the WebView under this host and realm
                        // before proceeding, so a later request can reuse it if the handler
                        // allows. Empty fields are passed as empty strings.
                        webView.setHttpAuthUsernamePassword(host, realm, username, password);
                        handler.proceed(username, password);
                    }})
                .setNegativeButton(R.string.webview_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                    }})
                .setOnCancelListener(cancelledDialog -> handler.cancel())
                .create();
        // Forcing the soft keyboard visible and focusing the username field lets the user type at
        // once.
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        userNameEdit.requestFocus();
    }
}
