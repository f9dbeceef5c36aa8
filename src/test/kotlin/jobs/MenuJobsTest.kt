package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obnevik.kakaowebtoon.app.login.LoginBasePopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.MenuActivity
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import host.AppHost
import host.AppRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** Menu hub, login and account, settings, notices and web pages, cash (jobs 16-20 and 7), against the stand-in server. */
abstract class MenuJobs {
    @Before
    fun loggedOut() {
        // The login state, its database and the popup's flag live in objects that outlast one test's app.
        runBlocking { withTimeout(5000) { LoginManager.logout(isApiCall = false) } }
        LoginBasePopupDialogFragment.isShow = false
    }





    protected fun login(host: AppHost) {
        host.tap("loginImageView")
        val popup = dialogs(host).single { it is LoginPopupDialogFragment }
        popup.dialog!!.window!!.decorView.findViewById<View>(id("signinOtherTextView")).performClick()
        host.settle()
    }

    protected fun dialogs(host: AppHost): List<DialogFragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::all)
        return (host.activity as FragmentActivity).supportFragmentManager.fragments.flatMap(::all).filterIsInstance<DialogFragment>()
    }

    protected fun wifiOnlySwitch(host: AppHost): CompoundButton {
        val title = views(host.activity.window.decorView).first { it is TextView && it.text.toString() == WIFI_ONLY }
        return views(title.parent.parent as View).filterIsInstance<CompoundButton>().single()
    }

    protected fun webUrl(host: AppHost): String =
        shadowOf(views(host.activity.window.decorView).filterIsInstance<WebView>().single()).lastLoadedUrl

    protected fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    protected fun id(name: String) = RuntimeEnvironment.getApplication().let { it.resources.getIdentifier(name, "id", it.packageName) }

    protected companion object {
        const val WIFI_ONLY = "Wi-Fi에서만 보기"
    }
}

/** Menu hub, login, my info and cash (jobs 16, 17, 7); each job class runs in a JVM of its own. */
@RunWith(AppRunner::class)
class MenuJobsTest : MenuJobs() {
    @Test
    fun menuLoginShowsTheUsersCashNewsNicknameAndCashScreens() {
        val host = AppHost().launch("kakaowebtoon://more")
        assertTrue(host.activity is MenuActivity)
        assertTrue(host.texts().toString(), "New terms of use" in host.texts())
        login(host)
        assertTrue(LoginManager.isLogin)
        assertTrue(host.texts().toString(), "500" in host.texts() && "Your gift" in host.texts())
        host.launch("kakaowebtoon://more/my-information")
        assertTrue(host.texts().toString(), "moonreader" in host.texts() && "reader@local.test" in host.texts())

        // Job 7: the cash screen lists the server's items and the balance; the history shows the charged cash.
        host.launch("kakaowebtoon://more/cash-purchase")
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("500 캐시", "1,000 캐시", "5,250 캐시", "Cash policy")))
        host.launch("kakaowebtoon://more/cash-history?tab=added")
        assertTrue(host.texts().toString(), "500 캐시가" in host.texts().joinToString())
    }
}

/** Settings (job 18); each job class runs in a JVM of its own. */
@RunWith(AppRunner::class)
class SettingsJobsTest : MenuJobs() {
    @Test
    fun settingChangeIsStoredAndShownAgain() {
        val host = AppHost().launch("kakaowebtoon://more/setting")
        assertFalse(wifiOnlySwitch(host).isChecked)
        host.tap(WIFI_ONLY)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WEBTOON_SHARED_PREFERENCE", 0)
        assertTrue(prefs.getBoolean("KEY_SETTINGS_DATA_WIFI_VIEW", false))
        assertTrue(wifiOnlySwitch(AppHost().launch("kakaowebtoon://more/setting")).isChecked)
    }
}

/** Notices, FAQ and web pages (jobs 19, 20); each job class runs in a JVM of its own. */
@RunWith(AppRunner::class)
class NoticeJobsTest : MenuJobs() {
    @Test
    fun noticeAndFaqPagesComeFromTheServer() {
        val host = AppHost().launch("kakaowebtoon://more/notice")
        val notices = webUrl(host)
        assertTrue(notices, notices.startsWith("http") && "/webview/notice?type=notice" in notices)
        assertTrue(URL(notices).readText().contains("New terms of use"))

        host.launch("kakaowebtoon://more/customer-center").tap("faq")
        assertTrue(host.activity is WebBrowserActivity)
        assertTrue(URL(webUrl(host)).readText().contains("How do I buy cash?"))
    }
}

/** Cash needs a login (job 7); each job class runs in a JVM of its own. */
@RunWith(AppRunner::class)
class CashLoginJobsTest : MenuJobs() {
    @Test
    fun cashNeedsLogin() {
        val host = AppHost().launch("kakaowebtoon://more/cash-purchase")
        assertFalse("1,000 캐시" in host.texts())
        host.tap("loginBtnTextView")
        assertTrue(dialogs(host).any { it is LoginPopupDialogFragment })
    }
}
