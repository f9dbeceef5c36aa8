/*
 * Opens the user's email app with a pre-filled customer-support message. The recipient, subject
 * and question prompts come from string resources. Below a separator line the body appends the
 * user's CS id, app version, device model, device language and OS version, so support can identify
 * the account and environment. Nothing happens when the context is null.
 */
package com.obnevik.kakaowebtoon.app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil

object CustomerHelpUtils {
    fun sendHelpEmail(context: Context?) {
        if (context == null) return

        try {
            // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps, while the
            // recipient is carried in EXTRA_EMAIL as an array.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf( context.getString(R.string.more_customer_support_email_address)))
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_customer_inquiry_global_title))
                // The body is three questions separated by blank lines, then an agreement notice,
                // then a block of "label : value" lines framed by the "====" separators.
                putExtra(Intent.EXTRA_TEXT, StringBuilder().apply {
                    append( context.getString(R.string.more_customer_inquiry_global_question_1))
                    append("\n\n")
                    append( context.getString(R.string.more_customer_inquiry_global_question_2))
                    append("\n\n")
                    append( context.getString(R.string.more_customer_inquiry_global_question_3))
                    append("\n\n\n")
                    append( context.getString(R.string.more_customer_inquiry_global_agreement_notice))
                    append("\n")
                    append("============================\n")
                    append( context.getString(R.string.more_customer_inquiry_info_id))
                    append(" : ")
                    // The support id comes from LoginManager at the moment the email is composed.
                    append(LoginManager.getCsId())
                    append("\n")
                    append( context.getString(R.string.more_customer_inquiry_info_version_app))
                    append(" : ")
                    append(DeviceInfoUtil.getAppVersionName())
                    append("\n")
                    append( context.getString(R.string.more_customer_inquiry_info_device))
                    append(" : ")
                    append(DeviceInfoUtil.getDeviceModelName())
                    append("\n")
                    append( context.getString(R.string.more_customer_inquiry_info_device_language))
                    append(" : ")
                    append(DeviceInfoUtil.getDeviceLanguage())
                    append("\n")
                    append( context.getString(R.string.more_customer_inquiry_info_version_aos))
                    append(": ")
                    append(Build.VERSION.RELEASE)
                    append("\n")
                    append("============================")
                }.toString())
            }
            // A chooser is shown with the inquiry title, so the user picks the mail app each time.
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.more_customer_inquiry_global_title)))
        } catch (e: ActivityNotFoundException) {
            // ignored when no app can handle the mail intent
        } catch (e: Exception) {
            // Any other failure is recorded through Logger instead of crashing, and nothing is
            // shown to the user.
            Logger.recordException(e)
        }
    }
}
