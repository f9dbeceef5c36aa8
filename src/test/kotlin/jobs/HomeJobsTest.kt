package jobs

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeBottomPagerAdapter
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeBottomPagerAdapter.HomeBottomTab
import com.obnevik.kakaowebtoon.app.login.LoginBasePopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import host.AppHost
import host.AppRunner
import host.wifi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A title's home, unlocking an episode, tickets and the viewer, run as a user does: links through the app's scheme
 * activity, taps, against the stand-in server (example data; user 10001 holds two rental tickets of title 1002, has
 * read its second episode, and holds 500 event cash). On a phone's screen: Robolectric's default (320x470) leaves the
 * home's pager room for the episode tab's first rows alone.
 */
@Config(qualifiers = "w360dp-h740dp")
abstract class HomeJobs {
    protected val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // A device on wifi (the viewer asks first on a mobile network), nobody signed in yet: the login state, its
        // database and the popup's flag live in objects that outlast one test's app.
        wifi()
        runBlocking { withTimeout(5000) { LoginManager.logout(isApiCall = false) } }
        LoginBasePopupDialogFragment.isShow = false
    }

    /** The home of a title, once its tabs are there. */
    protected fun home(link: String) = AppHost().launch().launch(link).settleUntil { pager(this).adapter?.count ?: 0 > 0 }

    protected fun pager(host: AppHost) = host.activity.findViewById<ViewPager>(host.id("bottomViewPager"))

    /** The tab shown first, as the pager's adapter names it. */
    protected fun shownTab(host: AppHost) = pager(host).let { (it.adapter as HomeBottomPagerAdapter).convertToTab(it.currentItem) }

    /** Shows a tab of the home and waits for its list's rows (those showing [shown], when told). */
    protected fun tab(host: AppHost, tab: HomeBottomTab, vararg shown: String): RecyclerView {
        val pager = pager(host)
        pager.currentItem = (pager.adapter as HomeBottomPagerAdapter).convertToPosition(tab)
        host.settleUntil { list(this).childCount > 0 && texts(list(this)).containsAll(shown.asList()) }
        return list(host)
    }

    /** The list of the tab on screen. */
    protected fun list(host: AppHost): RecyclerView {
        val pager = pager(host)
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { (it.layoutParams as ViewPager.LayoutParams).let { p -> !p.isDecor && pagePosition(p) == pager.currentItem } }
        return host.views(page).filterIsInstance<RecyclerView>().first()
    }

    private fun pagePosition(p: ViewPager.LayoutParams) = ViewPager.LayoutParams::class.java.getDeclaredField("position")
        .apply { isAccessible = true }.getInt(p)

    protected fun dialogs(host: AppHost): List<DialogFragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return (host.activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().flatMap { walk(it) }
            .filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
    }

    protected fun AppHost.texts(root: View?) = views(root).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString().trim() }

    protected fun dump(host: AppHost) = host.describe() + "lists: " +
        host.views().filterIsInstance<RecyclerView>().map { "${it.javaClass.simpleName} h=${it.height} rows=${it.childCount}" } +
        "\ndialogs: " + dialogs(host).map { it.javaClass.simpleName + host.texts(it.dialog?.window?.decorView) }

    /** Taps the view showing [text] under [root] (a list, a dialog). */
    protected fun tapIn(host: AppHost, root: View?, text: String) {
        val view = host.views(root).firstOrNull { it.isShown && (it as? TextView)?.text?.toString()?.trim() == text }
            ?: error("nothing to tap: $text\n${dump(host)}")
        var clickable: View? = view
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        (clickable ?: view).performClick()
        host.settle()
    }

    /** Taps the row of [list] showing [text], scrolling the list to it. */
    protected fun tapRow(host: AppHost, list: RecyclerView, text: String) {
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            if (text in host.texts(list)) break
            list.scrollToPosition(i)
            host.settle(300)
        }
        tapIn(host, list, text)
    }

    /** Taps the view with id [name] in a row of [list], scrolling the list to it. */
    protected fun tapRowView(host: AppHost, list: RecyclerView, name: String) {
        fun find() = host.views(list).firstOrNull { it.id == host.id(name) && it.isShown }
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            if (find() != null) break
            list.scrollToPosition(i)
            host.settle(300)
        }
        (find() ?: error("no $name\n${dump(host)}")).performClick()
        host.settle()
    }

    /** Taps the view showing [text] in the dialog that shows it, once it shows. */
    protected fun tapDialog(host: AppHost, text: String) {
        fun dialog() = dialogs(host).firstOrNull { text in host.texts(it.dialog?.window?.decorView) }?.dialog?.window?.decorView
        host.settleUntil { dialog() != null }
        tapIn(host, dialog(), text)
    }

    /** Signs in through the login popup on screen, with the account login of the login stand-in. */
    protected fun login(host: AppHost) {
        host.settleUntil { dialogs(this).any { it is LoginPopupDialogFragment } }
        val popup = dialogs(host).firstOrNull { it is LoginPopupDialogFragment } ?: error("no login popup\n${dump(host)}")
        popup.dialog!!.window!!.decorView.findViewById<View>(host.id("signinOtherTextView")).performClick()
        host.settleUntil { LoginManager.isLogin() && dialogs(this).none { it is LoginPopupDialogFragment } }
        assertTrue("signed in\n${dump(host)}", LoginManager.isLogin())
    }

    /** A locked episode of the title on screen asks for a login; the user signs in there. */
    protected fun loginAtLockedEpisode(host: AppHost, episode: String) {
        tapRow(host, tab(host, HomeBottomTab.EPISODE), episode)
        login(host)
        host.settle(3000) // the home reloads for the user
    }

    protected fun number(json: String, key: String) = Regex("\"$key\":(\\d+)").find(json)?.groupValues?.get(1)?.toLong() ?: error("$key in $json")
}

/** A title's home, which tab it opens first, and the viewer. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest : HomeJobs() {
    @Test
    fun contentHomeShowsTheTitleItsEpisodesAndInfo() {
        val title = listOf("Moonlit Garden", "Han Seol, Park Min", "The Night Bloom")
        val host = home("kakaowebtoon://content/moonlit-garden/1001").settleUntil { texts().containsAll(title) }
        assertTrue(host.describe(), host.texts().containsAll(title))
        val episodes = host.texts(tab(host, HomeBottomTab.EPISODE, "The Night Bloom", "Roots"))
        assertTrue(dump(host), episodes.containsAll(listOf("The Night Bloom", "Roots")))
        val synopsis = "A gardener finds that her flowers open only for those who lost something."
        assertTrue(dump(host), synopsis in host.texts(tab(host, HomeBottomTab.INFO, synopsis)))
    }

    /** From the start, a finger on a card of the Home page's recommended list opens that title's home. */
    @Test
    fun recommendedCardOpensItsTitlesHome() {
        // The start's notice and event popups come over the list first, one at a time in the order their data came; the
        // user closes each: the notice by its OK, the event by its close button (its other button opens its title).
        val host = AppHost().launch().settleUntil { dialogs(this).isNotEmpty() }
        host.settleUntil { runCatching { tap("OK") }.recoverCatching { tap("cancelButton") }; dialogs(this).isEmpty() }
        val shown = Rect()
        host.settleUntil { views().any { card -> card.id == id("recommendContainerLayout") && card.getGlobalVisibleRect(shown) &&
            views(card).any { it is TextView && it.text.toString() == "Write back before the cherry blossoms fall" } } }
        host.touch(shown.exactCenterX(), shown.exactCenterY()).settleUntil { activity is HomeActivity && "Letters to Spring" in texts() }
        assertTrue(dump(host), host.activity is HomeActivity && "Letters to Spring" in host.texts())
    }

    /** Once the start popups are closed the Home page's ticker shows; a finger on it opens its sheet, whose Open leads to the gift tickets. */
    @Test
    fun tickerShowsAfterTheStartPopupsAndOpensItsSheet() {
        val host = AppHost().launch().settleUntil { dialogs(this).isNotEmpty() }
        host.settleUntil { runCatching { tap("OK") }.recoverCatching { tap("cancelButton") }; dialogs(this).isEmpty() }
        val ticker = host.views().first { it.id == host.id("recommendTickerButton") }
        host.settleUntil { ticker.isShown }
        host.touch(ticker).settleUntil { dialogs(this).isNotEmpty() }
        val sheet = dialogs(host).flatMap { host.texts(it.dialog?.window?.decorView) }
        assertTrue(dump(host), sheet.containsAll(listOf("Gift tickets are waiting", "Open")))
        tapDialog(host, "Open")
        // On screen, not only on the pager's kept neighbour page.
        val onScreen = { v: View -> v.id == host.id("ticketNumTextView") && v.isShown && v.getGlobalVisibleRect(Rect()) }
        host.settleUntil { views().any(onScreen) }
        assertTrue(dump(host), host.views().any(onScreen))
    }

    /**
     * Rule: a title's home opens on its first-episode preview until the user has read it, then on the episode list
     * (user 10001 has read an episode of title 1002; signed out, nothing counts as read).
     */
    @Test
    fun homeOpensOnThePreviewUntilTheTitleIsRead() {
        val host = home("kakaowebtoon://content/steel-courier/1002")
        assertEquals(dump(host), HomeBottomTab.FIRST_PREVIEW, shownTab(host))
        loginAtLockedEpisode(host, "Wrong Address")
        val read = home("kakaowebtoon://content/steel-courier/1002")
        assertEquals(dump(read), HomeBottomTab.EPISODE, shownTab(read))
    }

    /** On a narrow screen the home's tabs overflow and the strip is rebuilt to scroll; a finger on a tab still opens it. */
    @Test
    @Config(qualifiers = "w240dp-h740dp")
    fun overflowingTabsStillOpenTheTabTouched() {
        val host = home("kakaowebtoon://content/moonlit-garden/1001").settle()
        val strip = host.views(host.activity.findViewById(host.id("bottomTabLayout"))).filterIsInstance<IndicatorTabView>().first()
        val index = (pager(host).adapter as HomeBottomPagerAdapter).convertToPosition(HomeBottomTab.EPISODE)
        fun at(name: String) = (IndicatorTabView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(strip) as SparseArray<*>)[index] as Float
        val xy = IntArray(2).also(strip::getLocationOnScreen)
        host.touch(xy[0] + at("tabLeftList") + at("tabWidthList") / 2, xy[1] + strip.height / 2f).settle()
        assertEquals(dump(host), HomeBottomTab.EPISODE, shownTab(host))
    }

    /** Tabs set up on a pager that has already laid out with no pages open on the first tab. */
    @Test
    fun tabsInitializedAfterLayoutOpenOnTheFirstTab() {
        val host = home("kakaowebtoon://content/moonlit-garden/1001").settle()
        val pager = pager(host)
        val owner = (host.activity as FragmentActivity).supportFragmentManager.fragments.flatMap(host::all)
            .last { it.view?.findViewById<View>(pager.id) === pager }
        val adapter = HomeBottomPagerAdapter(owner.childFragmentManager, "1001", false)
        pager.adapter = adapter
        host.settle()
        adapter.initialize(pager, true, 0)
        host.settle()
        assertEquals(dump(host), HomeBottomTab.EPISODE, shownTab(host))
    }

    private fun pages(host: AppHost) = host.views().filterIsInstance<android.widget.ImageView>()
        .filter { it.isShown && it.drawable != null && it.drawable.intrinsicHeight > 100 }

    @Test
    fun viewerShowsTheEpisodePages() {
        val host = AppHost().launch().launch("kakaowebtoon://viewer/100101").settleUntil { pages(this).isNotEmpty() }
        assertTrue(dump(host), pages(host).isNotEmpty())
    }
}
