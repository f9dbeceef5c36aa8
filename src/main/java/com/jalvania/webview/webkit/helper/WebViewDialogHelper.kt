/*
 * Shows the dialogs and pickers a WebViewClient needs for form resubmission, client certificates
 * and HTTP authentication, and answers the WebView's Message or handler from the user's choice.
 * Each entry point returns at once when its activity, request or handler is null. HTTP auth first
 * tries credentials saved in WebViewDatabase and only otherwise calls showHttpAuthentication. That
 * dialog saves what the user types, so a later request for the same host and realm can proceed
 * without a dialog.
 */
package com.jalvania.webview.webkit.helper

import android.app.Activity
import android.os.Message
import android.security.KeyChain
import android.security.KeyChainException
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewDatabase
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.jalvania.webview.R

object  WebViewDialogHelper {
    fun onFormResubmission(activity: Activity?, dontResend: Message?, resend: Message?, callback: () -> Unit) {
        if (activity == null) {
            return
        }
        AlertDialog.Builder(activity).setTitle(android.R.string.ok)
            .setMessage(R.string.browserFrameFormResubmitMessage)
            .setPositiveButton(android.R.string.ok) { _, _-> if (resend != null) {
                resend.sendToTarget()
                callback()
            } }
            .setNegativeButton(android.R.string.cancel) { _, _ ->if (dontResend != null) {
                dontResend.sendToTarget()
                callback()
            } }
            .setOnCancelListener { _ -> if (dontResend != null) {
                dontResend.sendToTarget()
                callback()
            } }.show()
    }

    fun onReceivedClientCertRequest(activity: Activity?, view: WebView?, request: ClientCertRequest?) {
        if (activity == null) {
            return
        }
        if (request == null) {
            return
        }

        // The system picker reports the chosen alias through the lambda, and null means the user
        // declined. The request's key types, principals, host and port shape the picker, and the
        // final null preselects no alias.
        KeyChain.choosePrivateKeyAlias(activity,
            { alias ->
                if (alias == null) {
                    request.cancel()
                    return@choosePrivateKeyAlias
                }

                // KeyChain.getPrivateKey and getCertificateChain block and must not run on the
                // main thread, so the lookup and proceed happen on a new thread.
                val t = Thread(Runnable {
                    try {
                        val privateKey = KeyChain.getPrivateKey(activity, alias)
                        val certificateChain = KeyChain.getCertificateChain(activity, alias)
                        request.proceed(privateKey, certificateChain)
                    } catch (e: InterruptedException) {
                        request.ignore()
                    } catch (e: KeyChainException) {
                        request.ignore()
                    }
                })
                t.start()
            },
            request.keyTypes,
            request.principals,
            request.host,
            request.port,
            null)
    }

    fun onReceivedHttpAuthRequest(activity: Activity?, view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        if (activity == null) {
            return
        }
        if (handler == null) {
            return
        }

        // Saved credentials are used only when the handler allows it and a WebView is present.
        // Both entries of the two-element result must also be non-null.
        val httpAuthUsernamePassword = if (handler.useHttpAuthUsernamePassword() && view != null)
            WebViewDatabase.getInstance(activity).getHttpAuthUsernamePassword(host, realm)
        else
            null

        val username = if (httpAuthUsernamePassword != null && httpAuthUsernamePassword.size == 2) httpAuthUsernamePassword!![0] else null
        val password = if (httpAuthUsernamePassword != null && httpAuthUsernamePassword.size == 2) httpAuthUsernamePassword!![1] else null
        if (username != null && password != null) {
            handler.proceed(username, password)
        } else {
            // A WebView with no parent is detached from the view hierarchy, so the request is
            // cancelled instead of showing a dialog.
            if (view!!.parent != null) {
                showHttpAuthentication(activity, view, handler, host, realm)
            } else {
                handler.cancel()
            }
        }
    }

    private fun showHttpAuthentication(activity: Activity, webView: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
        val context = activity
        val v = View.inflate(context, R.layout.webview_http_auth, null)
        val username = v.findViewById<View>(R.id.username) as EditText
        val password = v.findViewById<View>(R.id.password) as EditText

        val title = String.format("%s의 '%s'에 로그인", host, realm)

        val dlg = AlertDialog.Builder(context).setTitle(title)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setView(v)
            .setPositiveButton(R.string.webview_login) setPositiveButton@ { dialog, whichButton ->
                val usernameText = username.text.toString()
                val passwordText = password.text.toString()
                // Credentials are saved before proceeding, so the next request for this host and
                // realm is answered from WebViewDatabase.
                WebViewDatabase.getInstance(activity).setHttpAuthUsernamePassword(host, realm, usernameText, passwordText)
                handler.proceed(usernameText, passwordText)
            }
            .setNegativeButton(R.string.webview_cancel) { dialog, whichButton -> handler.cancel() }
            .setOnCancelListener({
                // Cancelling the dialog also cancels the handler, so every way of closing it gives
                // the handler an answer.
                handler.cancel()
            })
            .create()

        var window: Window? = dlg.getWindow()
        // Shows the keyboard with the dialog so the username field, focused right after show, can
        // be typed in at once.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dlg.show()
        username.requestFocus()
    }
}
