/*
 * Runs the cash-charge flow in the shared web browser screen and closes it when the page signals
 * cancellation or completion. Back finishes the activity. Every destruction refetches the user
 * from the server to refresh the cached user data.
 */
package net.daum.android.webtoon.ui.payment

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import java.util.regex.Pattern
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.web.WebBrowserActivity

class ChargeWebBrowserActivity : WebBrowserActivity() {

    override fun onBackPressed() {
        // The screen closes at once instead of going through the base class's back handling.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs on every exit path, including cancel, the close page and back.
        WebtoonUserManager.instance.findFromServerAndSetCache()
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (!TextUtils.isEmpty(url)) {
            val uri = if (url != null) Uri.parse(url) else null

            // Only the path is compared, so a cancel-order path on any non-null host closes the
            // screen. Returning true keeps the WebView from loading that URL.
            if (uri != null && uri.host != null && uri.path != null && "/order/cancel_order" == uri.path) {
                finish()
                return true
            }
        }

        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // This is an exact string comparison, so the same page reached with a query string or
        // fragment does not close the screen.
        if ("https://cash.payment.example/Skyline-front/close.jsp" == url) {
            finish()
        } else if (url != null && Pattern.compile(".*(payment.example\\/order\\/charge\\?charge_redirect_url).*").matcher(url).matches()) {

        }
    }

    override fun onPageFinished(view: WebView?, url: String?, pageStared: Boolean) {
        super.onPageFinished(view, url, pageStared)
        if (url != null && Pattern.compile(".*(cash\\.payment\\.example\\/Skyline-front\\/Settlement\\/Pay\\.payment).*").matcher(url).matches()) {
        } else {
        }
    }

    companion object {
        fun startActivity(activity: Activity?, url: String, title: String) {

            if (activity != null) {
                // The base class builds the intent, and its target is then switched to this
                // activity. A null activity starts nothing.
                val intent = WebBrowserActivity.getIntent(url, title, true)
                intent.setClass(activity, ChargeWebBrowserActivity::class.java)

                ActivityUtils.startActivity(activity, intent)
            }
        }
    }

}
