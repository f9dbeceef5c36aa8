/*
 * Drives my page's edit screens for the recent, liked and owned tabs, and the push-agree popup
 * after a new sign-up, then checks the test server's data for the result. One AppHost is held per
 * test instance, and leave closes it together with the token system property that the sign-up test
 * sets. edit signs in, selects a sub tab by its pager index and enters edit mode. deleteFirst, or
 * a direct row tap, then acts on row 1, while tapDialog answers dialogs found by walking the
 * fragment tree in dialogs.
 */
package jobs

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.kakao.sdk.user.UserApiClient
import com.obnevik.kakaowebtoon.app.login.AgreeTermsDialogFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageEditActivity
import com.obnevik.kakaowebtoon.app.popup.AgreePushPopupDialogFragment
import host.AppHost
import host.AppRunner
import host.server
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** My page edit mode (user 10001 owns an episode of Night Shift) and the push-agree popup after sign-up, driven as a user does. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyEditJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    @After
    fun leave() {
        host.close()
        // Clearing the token property keeps a later test from signing in with the sign-up test's
        // token.
        System.clearProperty(UserApiClient.TOKEN_PROPERTY)
    }

    private fun dialogs(): List<DialogFragment> {
        // Walks each fragment and its children depth first, so a dialog shown from inside a
        // fragment is found too.
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return (host.activity as FragmentActivity).supportFragmentManager.fragments.flatMap { walk(it) }.filterIsInstance<DialogFragment>()
    }

    /** Taps the view with this id name, else this text, in the dialogs on screen. */
    private fun tapDialog(target: String) {
        // A match is a view whose id name or exact text equals the target; lastOrNull takes the
        // last one, which comes from the dialog added latest.
        val view = dialogs().mapNotNull { it.view }.flatMap { host.views(it) }
            .lastOrNull { it.id == host.id(target) || (it as? android.widget.TextView)?.text?.toString() == target }
            ?: error("no $target in dialogs\n${host.describe()}")
        // Clicks the nearest clickable view from the match upward, the match included, because a
        // label inside a clickable row has no listener of its own. With no clickable ancestor, the
        // match itself is clicked.
        generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick() ?: view.performClick()
        host.settle()
    }

    /** Signs in as the example user, opens my page's sub tab [tab] and taps its edit button. */
    private fun edit(tab: Int) {
        host.launch().signIn().launch("kakaowebtoon://my-page").settleUntil { "MyRecentFragment" in describe() }
        // The tests pass 0 for recent, 1 for liked and 2 for owned.
        host.activity.findViewById<ViewPager>(host.id("subTabViewPager")).currentItem = tab
        host.settleUntil { activity.findViewById<View>(host.id("subTabRightButton"))?.let { it.isShown && it.isEnabled } == true }
        // More than 2 items means the header plus at least two title rows, so row 1 is a title.
        host.tap("subTabRightButton").settleUntil { activity is MyPageEditActivity && (list()?.adapter?.itemCount ?: 0) > 2 }
    }

    /** The user taps the title (the row after the list's header), deletes it and it is gone from [path] on the server. */
    private fun deleteFirst(path: String) {
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.settle().tap("deleteBtnTextView")
        tapDialog(app.getString(com.obnevik.kakaowebtoon.env.R.string.common_ok))
        // Polls the server until Steel Courier is gone from that path's answer; the assert then
        // fails with the answer as its message if the title is still there.
        host.settleUntil { "Steel Courier" !in server(path) }
        assertFalse(server(path), "Steel Courier" in server(path))
    }

    @Test
    fun recent_edit_deletes_the_tapped_title() {
        edit(0)
        deleteFirst("history/v2/views/recent-read-content")
    }

    @Test
    fun liked_edit_unsubscribes_the_tapped_title() {
        edit(1)
        deleteFirst("popularity/v4/subscriptions")
    }

    @Test
    fun owned_edit_hides_the_tapped_title() {
        edit(2)
        // On the owned tab, a tap on the row is enough: there is no delete button or confirm step,
        // and the server's edit view marks the title hidden.
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.settleUntil { "\"hidden\":true" in server("history/v2/views/purchased-content/edit") }
        assertTrue(server("history/v2/views/purchased-content/edit"), "\"hidden\":true" in server("history/v2/views/purchased-content/edit"))
    }

    private fun list() = host.views().filterIsInstance<RecyclerView>().firstOrNull { it.id == host.id("editRecyclerView") }

    @Test
    fun signup_push_agree_stores_the_notification_setting() {
        // The login SDK hands over the new user's token.
        System.setProperty(UserApiClient.TOKEN_PROPERTY, "second-test-token")
        // The app starts without signing in, so the liked tab shows its login button.
        host.launch().settle(500).launch("kakaowebtoon://my-page").settleUntil { "MyRecentFragment" in describe() }
        host.activity.findViewById<ViewPager>(host.id("subTabViewPager")).currentItem = 1
        host.settleUntil { views().any { it.isShown && it.id == host.id("loginBtnTextView") } }
        host.tap("loginBtnTextView")
        // The login popup's other sign-in, then the terms dialog's all-agree and join buttons,
        // complete a new user's sign-up.
        tapDialog("signinOtherTextView")
        host.settleUntil { dialogs().any { it is AgreeTermsDialogFragment && it.view?.findViewById<View>(host.id("allAgreeButtonView")) != null } }
        tapDialog("allAgreeButtonView")
        tapDialog("joinButtonTextView")
        // Waits for the popup to be resumed, not just added, so its view exists to be read.
        host.settleUntil { dialogs().any { it is AgreePushPopupDialogFragment && it.isResumed } }
        // The popup lists the optional terms the user agreed to; the user answers it.
        val popup = dialogs().firstOrNull { it is AgreePushPopupDialogFragment } ?: error("no push-agree popup\n${host.describe()}")
        assertTrue(host.describe(), host.views(popup.view!!).any { (it as? android.widget.TextView)?.text?.toString() == "Marketing messages" })
        tapDialog("okButtonTextView")
        assertTrue(host.describe(), dialogs().none { it is AgreePushPopupDialogFragment && it.isResumed })
        // Reads the preferences with 10002 passed to server, taking the data object when the
        // answer wraps one and the whole answer otherwise.
        fun stored() = org.json.JSONObject(server("notification/v1/preferences", "10002")).let { it.optJSONObject("data") ?: it }
        host.settleUntil { stored().getBoolean("marketingNotificationEnabled") }
        assertTrue(stored().toString(), stored().getBoolean("marketingNotificationEnabled"))
    }
}
