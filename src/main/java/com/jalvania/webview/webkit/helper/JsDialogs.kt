/*
 * Shows native AlertDialogs for a WebView's JavaScript alert, confirm, prompt and beforeunload
 * calls. Each handler first checks for a live activity, then inflates a layout and puts the
 * message into its message view. It then wires the buttons and the cancel action to the JsResult,
 * so the waiting script gets an answer. A true return tells the caller the dialog owns the result.
 */
package com.jalvania.webview.webkit.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalvania.webview.R

object JsDialogs {

    /**
     * Always returns the same fixed title; context and url are not consulted.
     */
    private fun newJsDialogTitle(context: Context, url: String): String {
        return "알림"
    }

    /**
     * Positive maps to confirm and negative to cancel, and any other button id is ignored. Alert,
     * confirm and beforeunload share this, since their result carries no text.
     */
    private fun newJsDialogClickListener(result: JsResult): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> result.confirm()
                DialogInterface.BUTTON_NEGATIVE -> result.cancel()
            }
        }
    }

    /**
     * Dismissing by back press or an outside touch still cancels the result, so it is not left
     * pending.
     */
    private fun newJsDialogCancelListener(result: JsResult): DialogInterface.OnCancelListener {
        return DialogInterface.OnCancelListener { result.cancel() }
    }

    // alert
    fun onJsAlert(activity: Activity?, view: WebView, url: String, message: String?, result: JsResult): Boolean {
        // A null or finishing activity cannot host a dialog, so false is returned and the WebView
        // falls back to its own handling.
        if (activity == null || activity.isFinishing) return false

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.webview_js_alert_confirm, null)
        // The !! throws if the inflated layout has no R.id.message view.
        val desc = dialogView.findViewById<TextView>(R.id.message)!!
        desc.text = message

        AlertDialog.Builder(view.context)
            .setView(dialogView)
            .setTitle(newJsDialogTitle(activity, url))
            .setPositiveButton(R.string.webview_ok, newJsDialogClickListener(result))
            .setOnCancelListener(newJsDialogCancelListener(result))
            .show()

        return true
    }

    // confirm
    fun onJsConfirm(activity: Activity?, view: WebView, url: String, message: String?, result: JsResult): Boolean {
        if (activity == null || activity.isFinishing) return false

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.webview_js_alert_confirm, null)
        val desc = dialogView.findViewById<TextView>(R.id.message)!!
        desc.text = message

        // One listener serves both buttons because it branches on which button was pressed.
        val onClickListener = newJsDialogClickListener(result)

        AlertDialog.Builder(view.context)
            .setView(dialogView)
            .setTitle(newJsDialogTitle(activity, url))
            .setPositiveButton(R.string.webview_ok, onClickListener)
            .setNegativeButton(R.string.webview_cancel, onClickListener)
            .setOnCancelListener(newJsDialogCancelListener(result))
            .show()

        return true
    }

    // prompt
    fun onJsPrompt(
        activity: Activity?,
        view: WebView, url: String, message: String?, defaultValue: String?, result: JsPromptResult
    ): Boolean {
        if (activity == null || activity.isFinishing) return false

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.webview_js_prompt, null)

        val desc = dialogView.findViewById<TextView>(R.id.message)!!
        desc.text = message

        // Input field
        val editText = dialogView.findViewById<EditText>(R.id.description)!!
        // A null defaultValue leaves the field empty.
        editText.setText(defaultValue)

        // Built inline instead of from the shared factory because confirm must carry the typed
        // text. For example, typing abc confirms with "abc".
        val onClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> result.confirm(editText.text.toString())
                DialogInterface.BUTTON_NEGATIVE -> result.cancel()
            }
        }

        AlertDialog.Builder(view.context)
            .setView(dialogView)
            .setTitle(newJsDialogTitle(activity, url))
            .setPositiveButton(R.string.webview_ok, onClickListener)
            .setNegativeButton(R.string.webview_cancel, onClickListener)
            .setOnCancelListener(newJsDialogCancelListener(result))
            .show()

        return true
    }

    // onbeforeunload
    fun onJsBeforeUnload(activity: Activity?, message: String?, result: JsResult): Boolean {
        if (activity == null || activity.isFinishing) return false

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.webview_js_before_unload, null)
        val desc = dialogView.findViewById<TextView>(R.id.message)!!
        desc.text = message

        val onClickListener = newJsDialogClickListener(result)

        // Unlike the other dialogs, this one is built on the activity itself and uses a fixed
        // title resource. Leave confirms, letting the navigation proceed, and stay cancels it.
        AlertDialog.Builder(activity)
            .setView(dialogView)
            .setTitle(R.string.js_alert_leave_title)
            .setPositiveButton(R.string.leave_this_page, onClickListener)
            .setNegativeButton(R.string.stay_this_page, onClickListener)
            .setOnCancelListener(newJsDialogCancelListener(result))
            .show()

        return true
    }
}
