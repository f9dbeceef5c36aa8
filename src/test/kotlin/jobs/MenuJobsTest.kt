package jobs

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obnevik.kakaowebtoon.app.login.LoginBasePopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.MenuActivity
import com.obnevik.kakaowebtoon.app.menu.customer.CustomerActivity
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import host.AppHost
import host.AppRunner
import host.server
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * Menu hub, login and account, settings, notices and web pages, cash, from a
 * `kakaowebtoon://more...` link against the stand-in server. A link that comes before the app has started is kept
 * and opened once the main screen shows, which waits for the server's first answers: hence settleUntil.
 */
abstract class MenuJobs {
    protected val app = RuntimeEnvironment.getApplication()!!

    private val hosts = mutableListOf<AppHost>()

    /** A host for this test's app; its activities are closed when the test ends, as its process would end. */
    protected fun host() = AppHost().also { hosts += it }

    @After
    fun leave() = hosts.forEach { it.close() }

    @Before
    fun loggedOut() {
        // The login state, its database and the popup's flag live in objects that outlast one test's app.
        runBlocking { withTimeout(5000) { LoginManager.logout(isApiCall = false) } }
        LoginBasePopupDialogFragment.isShow = false
    }

    protected fun menu(): AppHost =
        host().launch("kakaowebtoon://more").settleUntil { activity is MenuActivity && "New terms of use" in topTexts() }

    /** Logs in from the menu's login button, through the login popup and the login stand-in. */
    protected fun loggedInMenu(menu: AppHost = menu()): AppHost {
        val host = menu.settleUntil { scrollToTop().views().any { it.id == id("loginImageView") && it.isShown } }.tap("loginImageView")
        val popup = dialogs(host).single { it is LoginPopupDialogFragment }
        popup.dialog!!.window!!.decorView.findViewById<View>(host.id("signinOtherTextView")).performClick()
        return host.settleUntil { LoginManager.isLogin && "500" in topTexts() }
    }

    /**
     * Scrolls the menu's list to its top, where its header lies. Its sections arrive in no fixed order, and the list
     * keeps the one it drew first in view when the others come in above it; a user scrolls up.
     */
    protected fun AppHost.scrollToTop(): AppHost {
        activity.findViewById<RecyclerView>(id("newsRecyclerView"))?.scrollToPosition(0)
        return this
    }

    /** The menu's texts from the top of its list. */
    protected fun AppHost.topTexts(): List<String> = scrollToTop().texts()

    protected fun dialogs(host: AppHost): List<DialogFragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::all)
        return (host.activity as FragmentActivity).supportFragmentManager.fragments.flatMap(::all).filterIsInstance<DialogFragment>()
    }

    protected fun toast(host: AppHost): String? = ShadowToast.getLatestToast()?.view?.let(host::views)?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString()
}

/** The menu hub: logged out it asks for a login, logged in it shows the user's cash and news. */
@RunWith(AppRunner::class)
class MenuJobsTest : MenuJobs() {
    @Test
    fun menuShowsLoginPromptThenTheUsersCashAndNews() {
        val host = menu()
        assertTrue(host.describe(), host.texts().contains(app.getString(R.string.notification_before_login)))
        loggedInMenu()
        host.settleUntil { "Night Shift" in topTexts() } // the user's wait-for-free news, first of the news lists
        assertTrue(host.describe(), "500" in host.texts() && "Night Shift" in host.texts())
    }

    /** The side menu from the main screen: its header shows only the login button signed out, only the cash rows signed in. */
    @Test
    fun sideMenuHeaderShowsLoginThenCash() {
        val host = host().launch().settleUntil { views().any { it.id == id("sideMenuButton") && it.isShown } }.tap("sideMenuButton")
        fun shown(): List<String> {
            host.scrollToTop()
            return listOf("loginImageView", "cashAddTextView", "cashHistoryTextView", "cashTextView", "couponRedeemTextView", "ticketHistoryTextView")
                .filter { name -> host.views().any { it.id == host.id(name) && it.isShown } }
        }
        host.settleUntil { activity is MenuActivity && "loginImageView" in shown() }
        assertEquals(host.describe(), listOf("loginImageView"), shown())
        loggedInMenu(host)
        assertEquals(host.describe(), listOf("cashAddTextView", "cashHistoryTextView", "cashTextView", "couponRedeemTextView", "ticketHistoryTextView"), shown())
    }
}

/** Login, my info, nickname and logout. */
@RunWith(AppRunner::class)
class AccountJobsTest : MenuJobs() {
    /** Logs in from the menu, opens my info and its nickname editor. */
    private fun nickNameEditor(): AppHost {
        val host = loggedInMenu().launch("kakaowebtoon://more/my-information").settleUntil { "moonreader" in texts() }
        assertTrue(host.describe(), "moonreader" in host.texts() && "reader@local.test" in host.texts())
        host.tap("nickNameTextView").settleUntil { editor(this)?.text?.toString() == "moonreader" }
        assertEquals(host.describe(), "moonreader", editor(host)?.text?.toString())
        return host
    }

    private fun editor(host: AppHost) = host.activity.findViewById<EditText>(host.id("nickNameEditText"))

    // The auth calls take the token as a parameter.
    private val detail = "auth/v1/auth/user/detail?access_token=access-10001"

    private fun nick() = server(detail)

    @Test
    fun loginShowsMyInfoNicknameChangeIsStoredLogoutEndsTheSession() {
        val host = nickNameEditor()
        editor(host).setText("moonwalker")
        host.tap("modifyButton").settleUntil { "\"moonwalker\"" in nick() }
        assertTrue(nick(), "\"moonwalker\"" in nick())
        host.tap("backButtonImageView").settleUntil { "moonwalker" in texts() }
        assertTrue(host.describe(), "moonwalker" in host.texts())

        host.tap("logoutTextView").settleUntil { activity is MenuActivity && topTexts().contains(app.getString(R.string.notification_before_login)) }
        assertTrue(host.describe(), !LoginManager.isLogin && host.texts().contains(app.getString(R.string.notification_before_login)))
        assertEquals("the server still takes the logged-out token", 401, (URL("${AppRunner.serverUrl}/$detail").openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun nicknameTooShortIsNotSentTooLongIsRefused() {
        val host = nickNameEditor()
        val modify = host.activity.findViewById<View>(host.id("modifyButton"))
        for (name in listOf("", "m", " moon")) {
            editor(host).setText(name)
            assertFalse("\"$name\" can be sent", modify.isEnabled)
        }
        editor(host).setText("moonreader-of-the-night")
        host.tap("modifyButton").settleUntil { toast(this) == app.getString(R.string.more_myinfo_nickname_length) }
        assertEquals(app.getString(R.string.more_myinfo_nickname_length), toast(host))
        assertTrue(nick(), "\"moonreader\"" in nick())
    }
}

/** Settings: a changed setting is stored and a new start of the app shows it. */
@RunWith(AppRunner::class)
class SettingsJobsTest : MenuJobs() {
    private fun wifiOnlySwitch(host: AppHost): CompoundButton {
        // The data rows sit below the list's first screen.
        (host.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
            .scrollToPreference("KEY_SETTINGS_DATA_WIFI_VIEW")
        host.settle(500)
        val title = host.views().first { it is TextView && it.text.toString() == WIFI_ONLY }
        return host.views(title.parent.parent as View).filterIsInstance<CompoundButton>().single()
    }

    @Test
    fun settingChangeSurvivesARestart() {
        val host = menu().tap("settingButton").settleUntil { "기기 관리" in texts() }
        assertFalse(wifiOnlySwitch(host).isChecked)
        host.tap(WIFI_ONLY)
        assertTrue(wifiOnlySwitch(host).isChecked)
        host.close()

        val again = host().launch().settleUntil { activity.javaClass.simpleName == "MainActivity" }
            .launch("kakaowebtoon://more/setting").settleUntil { "기기 관리" in texts() }
        assertTrue(wifiOnlySwitch(again).isChecked)
    }

    @Test
    fun termsConsentsComeFromTheServerAndATapChangesOne() {
        val host = host().launch().signIn().launch("kakaowebtoon://more/setting").settleUntil { "약관 동의" in texts() }
        host.tap("약관 동의").settleUntil { MARKETING in texts() }
        assertTrue(host.describe(), host.texts().containsAll(listOf("Agree to the terms of use", MARKETING)))
        host.tap(MARKETING).settleUntil { marketing() == "Y" }
        assertEquals(server(TERMS), "Y", marketing())
    }

    private companion object {
        const val WIFI_ONLY = "Wi-Fi에서만 보기"
        const val MARKETING = "Receive marketing messages"
        const val TERMS = "auth/v1/auth/user/term?access_token=access-10001"

        fun marketing() = Regex("\"termOfUseId\":3.*?\"accepted\":\"(.)\"").find(server(TERMS))?.groupValues?.get(1)
    }
}

/** Notices, FAQ and web pages: the pages come from the server's web view host. */
@RunWith(AppRunner::class)
class NoticeJobsTest : MenuJobs() {
    private fun webUrl(host: AppHost): String? =
        host.views().filterIsInstance<WebView>().singleOrNull()?.let { shadowOf(it).lastLoadedUrl }

    @Test
    fun noticeAndFaqPagesComeFromTheServer() {
        val host = host().launch("kakaowebtoon://more/notice").settleUntil { webUrl(this) != null }
        val notices = webUrl(host)!!
        assertTrue(notices, notices.startsWith("http") && "/webview/notice?type=notice" in notices)
        assertTrue(URL(notices).readText().contains("New terms of use"))

        host.launch("kakaowebtoon://more/customer-center").settleUntil { "자주 묻는 질문" in texts() }.tap("자주 묻는 질문")
        host.settleUntil { activity is WebBrowserActivity && webUrl(this) != null }
        assertTrue(URL(webUrl(host)).readText().contains("How do I buy cash?"))
    }

    /** A page opens a new window (a link with target="_blank"): its page opens in the web view on screen. */
    @Test
    fun aPopupWindowOpensItsPageInTheShownWebView() {
        val host = host().launch("kakaowebtoon://more/notice").settleUntil { webUrl(this) != null }
        val web = host.views().filterIsInstance<WebView>().single()
        val transport = web.WebViewTransport()
        shadowOf(web).webChromeClient.onCreateWindow(web, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        val page = webUrl(host) + "#popup"
        shadowOf(transport.webView).webViewClient.shouldOverrideUrlLoading(transport.webView, page)
        assertEquals(page, webUrl(host.settle()))
    }

    /** A list's footer links: the customer centre and the server's terms page. */
    @Test
    fun footerLinksOpenTheCustomerCentreAndTheTermsPage() {
        val host = host().launch("kakaowebtoon://gift").settleUntil { "선물 이용권" in texts() }.scroll().scroll()
        host.settleUntil { "고객센터" in texts() }.tap("고객센터").settleUntil { activity is CustomerActivity }
        assertTrue(host.describe(), host.activity is CustomerActivity)
        host.back().tap("이용약관").settleUntil { activity is WebBrowserActivity && webUrl(this) != null }
        assertTrue(URL(webUrl(host)).readText().contains("terms"))
    }
}

/** Cash: items and balance from the server, a purchase that the store never pays, the history. */
@RunWith(AppRunner::class)
class CashJobsTest : MenuJobs() {
    @Test
    fun cashScreenListsItemsPurchaseEndsUnpaidHistoryListsTheCharge() {
        val host = loggedInMenu().launch("kakaowebtoon://more/cash-purchase").settleUntil { "1,000 캐시" in texts() }
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("500 캐시", "1,000 캐시", "5,250 캐시", "Cash policy")))

        // No store answers here: the billing client cannot connect and the app shows its purchase error.
        ShadowToast.reset()
        host.tap("cashButton").settleUntil { toast(this) != null }
        assertTrue(host.describe(), toast(host) != null && "500 캐시" in host.texts())
        assertTrue(server("billing/v1/accounts/details/KW_KR/10001").contains("\"totalAmount\":500"))

        host.launch("kakaowebtoon://more/cash-history?tab=added").settleUntil { "500 캐시가" in texts().joinToString() }
        assertTrue(host.describe(), "500 캐시가" in host.texts().joinToString())
    }

    /** The history shows its pages under the tab strip, and a finger on the strip's "used" title opens that page. */
    @Test
    fun cashHistoryUsedTabOpensByATap() {
        val host = loggedInMenu().tap("cashHistoryTextView").settleUntil { activity.javaClass.simpleName == "CashHistoryActivity" }
        val tabs = host.activity.findViewById<IndicatorTabView>(host.id("cashHistoryTabLayout"))
        val pager = host.activity.findViewById<ViewPager>(host.id("cashHistoryViewPager"))
        assertTrue(host.describe(), pager.currentItem == 0 && pager.getGlobalVisibleRect(Rect()))
        // The two titles are as wide as each other: the second one's middle is half a tab right of the first's end.
        val (left, right) = tabs.findCurrentTabLeftRight()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, right + (right - left) / 2, tabs.height / 2f, 0))
        }
        host.settle()
        assertEquals(host.describe(), 1, pager.currentItem)
    }

    @Test
    fun cashNeedsLogin() {
        val host = host().launch("kakaowebtoon://more/cash-purchase").settleUntil { activity.javaClass.simpleName == "CashAddActivity" }
        host.settleUntil { views().any { it.id == id("loginBtnTextView") && it.isShown } }
        assertFalse("1,000 캐시" in host.texts())
        host.tap("loginBtnTextView")
        assertTrue(dialogs(host).any { it is LoginPopupDialogFragment })
    }
}
