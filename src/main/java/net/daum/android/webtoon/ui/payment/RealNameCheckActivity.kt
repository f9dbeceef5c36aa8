/*
 * Runs the real-name verification page inside the shared web browser screen and closes itself when
 * the page navigates to the completion or cancel address. Both outcomes just finish the activity.
 * onDestroy then reloads the user from the server in either case. startActivity builds the base
 * browser intent and points it at this subclass.
 */
package net.daum.android.webtoon.ui.payment

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.web.WebBrowserActivity

class RealNameCheckActivity : WebBrowserActivity() {

    override fun onDestroy() {
        super.onDestroy()
        //실명인증 후 유저 정보 갱신
        WebtoonUserManager.instance.findFromServerAndSetCache()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        /* 실명인증 완료 'http://m.service.example/m/?realname_complete' */
        /* 실명인증 취소 'http://m.service.example/m/?realname_cancel' */
        if ("http://m.service.example/m/?realname_complete" == url) {
            finish()
            return true
        }
        if ("http://m.service.example/m/?realname_cancel" == url) {
            finish()
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    companion object {
        fun startActivity(context: Context?, url: String, title: String) {
            if (context == null) {
                return
            }

            // A context equal to its own application context is refused with a log entry, and
            // nothing is started.
            if (context == context.applicationContext) {
                Logger.error("WebView use not applicationContext")
                return
            }

            val intent = WebBrowserActivity.getIntent(url, title, true)
            // setClass keeps the url and title extras from the base intent but opens this subclass
            // instead of the plain browser.
            intent.setClass(context, RealNameCheckActivity::class.java)
            ActivityUtils.startActivitySafe(context, intent)
        }
    }
}
