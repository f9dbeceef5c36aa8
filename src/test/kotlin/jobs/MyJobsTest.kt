/*
 * Drives the app as a signed-in or signed-out user through comments, search, my page, push
 * notifications, the wait-for-free news list, my news and notification settings, and checks both
 * screens and the test server's data. Each test opens apps through opened, which records them so
 * that leave closes them all. Views and texts come from AppHost, Compose screens are read through
 * their semantics nodes in composeRoots and composeTexts, and dialogs are found by walking the
 * fragment tree in fragments. Tests that check persistence close their first host and open a fresh
 * one, so whatever they find must come from storage or the server.
 */
package jobs

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import com.google.firebase.messaging.RemoteMessage
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.app.comment.report.CommentReportActivity
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.app.notification.FirebasePushService
import com.obnevik.kakaowebtoon.app.search.SearchActivity
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.app.menu.mynews.MyNewsActivity
import host.AppHost
import host.AppRunner
import host.server
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooNewsActivity
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooNewsEditActivity
import com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import com.kakao.sdk.user.UserApiClient
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import org.robolectric.shadows.ShadowToast

/** Comments, search, my page and push, driven as a user does. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyJobsTest {
    /** Each test's apps are closed after it: collectors that a left-open app keeps on the event bus hold up the next test's events. */
    private val hosts = mutableListOf<AppHost>()

    /**
     * Closes every host the test opened, in the order they were opened.
     */
    @After
    fun leave() = hosts.forEach(AppHost::close)

    /**
     * Every AppHost a test creates goes through here, so leave can close it.
     */
    private fun opened() = AppHost().also(hosts::add)

    /**
     * A signed-out start still waits 500 ms, letting the main screen settle before a test goes on.
     */
    private fun started(loggedIn: Boolean = true) = opened().launch().let { if (loggedIn) it.signIn() else it.settle(500) }

    /**
     * Passes when any on-screen text contains the given text as a substring, and fails with the
     * screen's description otherwise.
     */
    private fun AppHost.shows(text: String) = assertTrue("no \"$text\" on screen:\n${describe()}", texts().any { text in it })

    @Test
    fun comments() {
        val host = started()
        // Opens the comment screen for content 1001 and episode 100101 directly, without going
        // through the viewer.
        CommentActivity.startActivity(host.activity, 1001L, 100101L, RelationType.EPISODE)
        host.settleUntil { texts().any { "The last panel gave me chills." in it } }
        host.shows("The last panel gave me chills.")
        host.activity.findViewById<EditText>(host.id("inputEditTextView")).setText("Posted from the test")
        // Waits until the server's comment list for episode 100101 holds the sent text, which
        // shows that the send reached the server.
        host.tap("sendButton").settleUntil { "Posted from the test" in server("comment/v1/comments?relationType=EPISODE&relationId=100101") }
        assertTrue(server("comment/v1/comments?relationType=EPISODE&relationId=100101"), "Posted from the test" in server("comment/v1/comments?relationType=EPISODE&relationId=100101"))

        // Reporting another reader's comment: its more button, the sheet's report, a reason, the report button.
        var row = host.views().first { (it as? android.widget.TextView)?.text?.toString() == "The last panel gave me chills." }
        // Climbs from the comment's text view through its parents until one contains a moreButton;
        // that ancestor is the comment's row.
        while (row.findViewById<android.view.View>(host.id("moreButton")) == null) row = row.parent as android.view.View
        row.findViewById<android.view.View>(host.id("moreButton")).performClick()
        host.settle()
        tapDialog(host, string(R.string.comment_button_report))
        host.settleUntil { activity is CommentReportActivity && string(R.string.comment_report_spam) in texts() }
        host.tap(string(R.string.comment_report_spam)).tap("reportButton").settleUntil { activity !is CommentReportActivity }
        // The server has the report: a second one of the same comment is refused.
        val again = (java.net.URL(AppRunner.serverUrl + "/comment/v1/comments/700001/report").openConnection() as java.net.HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("authorization", "Bearer access-10001"); setRequestProperty("content-type", "application/json")
            outputStream.write("""{"reportType":"comment_report_spam"}""".toByteArray())
        }
        assertTrue(host.describe(), again.responseCode == 400 && "ALREADY_REPORTED" in again.errorStream.reader().readText())
    }

    /** A reader the server bans from commenting signs in at the comment field and sends one: the app's toast tells of the ban. */
    @Test
    fun banned_reader_comment_refused() {
        // The token is set before the app starts, so the login popup signs in as the banned
        // reader. The finally block clears it even when an assertion fails.
        System.setProperty(UserApiClient.TOKEN_PROPERTY, "banned-test-token")
        try {
            val host = started(false)
            CommentActivity.startActivity(host.activity, 1001L, 100101L, RelationType.EPISODE)
            host.settleUntil { texts().any { "The last panel gave me chills." in it } }
            // Typing into the comment field while signed out opens the login popup.
            host.type("inputEditTextView", "Let me speak").settleUntil { dialogs(this).any { it is LoginPopupDialogFragment } }
            dialogs(host).first { it is LoginPopupDialogFragment }.dialog!!.window!!.decorView.findViewById<android.view.View>(host.id("signinOtherTextView")).performClick()
            host.settleUntil { LoginManager.isLogin() }
            // Takes the text of the first TextView in the latest toast's view, or null when no
            // toast has been shown.
            fun toast() = ShadowToast.getLatestToast()?.view?.let(host::views)?.filterIsInstance<android.widget.TextView>()?.firstOrNull()?.text?.toString()
            host.tap("sendButton").settleUntil { toast() == string(R.string.comment_regulated_popup_title) }
            assertEquals(host.describe(), string(R.string.comment_regulated_popup_title), toast())
        } finally {
            System.clearProperty(UserApiClient.TOKEN_PROPERTY)
        }
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun search_shows_the_matching_title() {
        // The author line Han Seol, Park Min marks the search result row for the title.
        val host = search("Moonlit").settleUntil { texts().any { "Han Seol, Park Min" in it } }
        host.shows("Han Seol, Park Min")
    }

    @Test
    fun search_nonsense_shows_empty_result() {
        // The empty state counts only when emptyResultTextView is VISIBLE, not merely present in
        // the layout.
        fun empty(host: AppHost) = host.activity.findViewById<android.view.View>(host.id("emptyResultTextView")).visibility == android.view.View.VISIBLE
        val host = search("qqzzxx").settleUntil { empty(this) }
        assertTrue(host.describe(), empty(host))
        // The message is the second line of the string; its first line's keyword shows in its own view.
        host.shows(RuntimeEnvironment.getApplication().getString(R.string.search_result_empty, "qqzzxx").lines().last())
    }

    /**
     * Searches while signed out: it fills the search field and fires IME_ACTION_SEARCH through
     * onEditorAction, as the keyboard's search key would. Callers wait for their own result.
     */
    private fun search(word: String): AppHost {
        val host = started(false)
        SearchActivity.startActivity(host.activity as FragmentActivity)
        host.settle()
        host.activity.findViewById<EditText>(host.id("searchEditText")).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return host.settle()
    }

    @Test
    fun mypage() {
        // My page counts as filled once myPageRecyclerView's adapter holds at least one item.
        fun filled(host: AppHost) = host.views().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
            .any { it.id == host.id("myPageRecyclerView") && (it.adapter?.itemCount ?: 0) > 0 }
        val host = started().launch("kakaowebtoon://my-page").settleUntil { filled(this) }
        assertTrue(host.describe(), filled(host))
    }

    @Test
    fun push() {
        val host = started()
        // Granting POST_NOTIFICATIONS lets the push service post its notification, since that
        // permission is a runtime one on newer Android versions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        // Delivers a data message straight to the service; its link field names event 401, and
        // tapping the notification should follow that link.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("key", "push-1"); putString("title", "New episode"); putString("body", "Moonlit Garden 3 is out")
            putString("link", "kakaowebtoon://event?event_id=401")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        // single() requires exactly one posted notification; sending its content intent stands in
        // for the user's tap.
        posted.single().contentIntent.send()
        host.settle()
        assertTrue(host.describe(), host.activity.javaClass.simpleName == "EventActivity")
    }

    @Test
    fun mypage_logged_out_shows_login_prompt() {
        val host = started(false).launch("kakaowebtoon://my-page").settleUntil { "MyRecentFragment" in describe() }
        // Sub tab 1 shows the login prompt while the user is signed out.
        host.activity.findViewById<ViewPager>(host.id("subTabViewPager")).currentItem = 1
        host.settleUntil { "loginInfoTextView" in ids() }
        host.tap("loginBtnTextView")
        dialogs(host).first { it is com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment }
            .dialog!!.window!!.decorView.findViewById<android.view.View>(host.id("signinOtherTextView")).performClick()
        // Once signed in, the user's titles load, and Steel Courier's appearance marks the end of
        // that reload.
        host.settleUntil { "Steel Courier" in texts() }
        assertTrue(host.describe(), "loginInfoTextView" !in host.ids())
        // Back on the recent tab, the user's recent title is listed at once (its row names the episode last read).
        host.activity.findViewById<ViewPager>(host.id("subTabViewPager")).currentItem = 0
        // Reads only the texts inside MyRecentFragment's view, so a title shown on another tab
        // cannot satisfy the wait.
        fun recent() = host.views(fragments(host).first { it is MyRecentFragment }.view).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
        host.settleUntil { "Wrong Address" in recent() }
        assertTrue(host.describe(), "Wrong Address" in recent())
    }

    @Test
    fun gidamoo_news_edit_survives_restart() {
        var host = started().launch("kakaowebtoon://notification?tab=waitfree")
        host.settleUntil { "Night Shift" in texts() }
        host.tap("editBtn").settleUntil { activity is GidamooNewsEditActivity && "Night Shift" in texts() }
        // Selects the Night Shift row in edit mode and deletes it; the dialog's OK confirms the
        // deletion.
        host.tap("Night Shift").tap("deleteBtnTextView")
        tapDialog(host, RuntimeEnvironment.getApplication().getString(com.obnevik.kakaowebtoon.env.R.string.common_ok))
        // Closing edit mode returns to the news screen, and the wait holds until the server's
        // timers no longer include Night Shift.
        host.tap("closeImageButton").settleUntil { activity is GidamooNewsActivity && "Night Shift" !in server("ticket/v1/views/wait-for-free-timers") }
        assertFalse(server("ticket/v1/views/wait-for-free-timers"), "Night Shift" in server("ticket/v1/views/wait-for-free-timers"))
        // The app starts again: the list comes back from the server without the deleted timer.
        host.close()
        // A fresh app that starts without signing in must still leave Night Shift out, because the
        // list is rebuilt from the server.
        host = opened().launch().settle(500).launch("kakaowebtoon://notification?tab=waitfree")
        host.settleUntil { "Moonlit Garden" in texts() }
        assertFalse(host.describe(), "Night Shift" in host.texts())
    }

    @Test
    fun my_news() {
        val host = started().launch("kakaowebtoon://notification")
        // My news is a Compose screen, so its texts are read from the semantics tree rather than
        // from TextViews.
        host.settleUntil { "Your gift" in composeTexts(host) }
        assertTrue(composeTexts(host).toString(), composeTexts(host).containsAll(listOf("Your gift", "Two tickets for Steel Courier.", "New episode")))
        // Tapping a news marks it read on the server and opens its link, each time it is tapped.
        fun tap() = composeRoots(host).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "New episode" } && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        tap()
        fun news() = org.json.JSONObject(server("notification/v1/news")).getJSONArray("data")
        // The ids of the news entries that have a readDateTime, that is, the ones the server has
        // marked read.
        fun read() = news().let { news -> (0 until news.length()).map { news.getJSONObject(it) } }.filter { it.has("readDateTime") }.map { it.getString("id") }
        // After one tap, only n1 is read, and the app has left my news for the news item's link.
        host.settleUntil { read() == listOf("n1") && activity !is MyNewsActivity }
        assertTrue(news().toString(), read() == listOf("n1"))
        val opened = host.activity
        assertFalse(host.describe(), opened is MyNewsActivity)
        host.back().settleUntil { activity is MyNewsActivity && "New episode" in composeTexts(this) }
        tap()
        host.settleUntil { activity !is MyNewsActivity }
        // The second tap on the same news opens the same kind of screen as the first.
        assertTrue(host.describe(), host.activity.javaClass == opened.javaClass)
    }

    @Test
    fun notification_setting_survives_restart() {
        fun toggle(h: AppHost) = h.activity.findViewById<android.view.View>(h.id("gidamooNotificationContainer"))
        // Each wait scrolls every list to its last item, because the notification rows lie at the
        // bottom of the menu. The wait ends once the container is shown on the menu screen.
        fun menu() = opened().launch().settle(500).launch("kakaowebtoon://more").settleUntil {
            // The user scrolls the menu down to its notification rows.
            views().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
                .forEach { list -> list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) } }
            activity is com.obnevik.kakaowebtoon.app.menu.MenuActivity && "gidamooNotificationContainer" in ids()
        }
        // A signed-in start is made and closed before the menu opens; the menu launches below do
        // not sign in themselves.
        started().close()
        var host = menu()
        val before = toggle(host).isSelected
        host.tap("gidamooNotificationContainer").settleUntil { toggle(this).isSelected != before }
        val stored = org.json.JSONObject(server("notification/v1/preferences")).let { it.optJSONObject("data") ?: it }
        // The server must hold the flipped value: a toggle that started off must be stored as
        // true.
        assertTrue(stored.toString(), stored.getBoolean("waitForFreeTicketUnlockedNotificationEnabled") == !before)
        // The app starts again and shows the stored setting.
        host.close()
        host = menu()
        // A fresh start must show the toggle flipped, so the setting survives a restart.
        assertTrue(host.describe(), toggle(host).isSelected == !before)
    }

    /** Compose roots, laid out: Robolectric draws no frames, and Compose measures and lays out when it draws. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun composeRoots(host: AppHost) = host.views().filterIsInstance<RootForTest>().onEach { it.measureAndLayoutForTest() }

    /**
     * Uses the unmerged tree, so each text node is read on its own.
     */
    private fun composeTexts(host: AppHost) = composeRoots(host)
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() }

    /**
     * Maps each shown view with a positive id to its resource entry name. runCatching drops ids
     * that have no resource name, since getResourceEntryName throws for them.
     */
    private fun AppHost.ids() = views().filter { it.isShown && it.id > 0 }
        .mapNotNull { runCatching { activity.resources.getResourceEntryName(it.id) }.getOrNull() }

    /**
     * Pre-order walk over the activity's fragments and all their child fragments.
     */
    private fun fragments(host: AppHost): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return (host.activity as FragmentActivity).supportFragmentManager.fragments.flatMap { walk(it) }
    }

    private fun dialogs(host: AppHost) = fragments(host).filterIsInstance<DialogFragment>()

    private fun tapDialog(host: AppHost, text: String) {
        // Searches the dialog windows' views for a TextView whose text equals the given text
        // exactly, and clicks that view itself rather than a clickable parent.
        val view = dialogs(host).mapNotNull { it.dialog?.window?.decorView }.flatMap { host.views(it) }
            .firstOrNull { (it as? android.widget.TextView)?.text?.toString() == text } ?: error("no dialog button $text\n${host.describe()}")
        view.performClick()
        host.settle()
    }
}
