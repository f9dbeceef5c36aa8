/*
 * Drives a title's home screen, reached by a content link, through unlocking locked episodes and
 * buying rental tickets, and checks each result against the test server. The tickets and cash
 * helpers read the server's counts before and after a step, so the tests assert a difference
 * rather than a fixed value. purchaseScreen signs in at a locked episode and opens the ticket
 * tab's purchase screen. confirmSheet then answers the bottom sheet that a package tap opens, and
 * the two purchase tests call these in that order.
 */
package jobs

import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryActivity
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeBottomPagerAdapter.HomeBottomTab
import com.obnevik.kakaowebtoon.app.popup.TicketPurchaseNoCashBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.env.R
import host.AppHost
import host.AppRunner
import host.server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** Unlocking an episode and tickets; the server's state is shared by the tests of this class. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTicketJobsTest : HomeJobs() {
    /**
     * Reads ticketCount from the server's available-tickets view for the given content, so an
     * unlock can be measured as a change in that count.
     */
    private fun tickets(contentId: Int) = number(server("ticket/v2/views/content-home/available-tickets?contentId=$contentId"), "ticketCount")

    /**
     * Reads totalAmount from the billing balance view for account 10001.
     */
    private fun cash() = number(server("billing/v1/accounts/balances/KW/10001"), "totalAmount")

    @Test
    fun lockedEpisodeAsksForLoginThenOpensWithATicket() {
        val before = tickets(1002)
        val host = home("kakaowebtoon://content/steel-courier/1002")
        loginAtLockedEpisode(host, "Wrong Address")
        tapRow(host, tab(host, HomeBottomTab.EPISODE), "Wrong Address")
        tapDialog(host, app.getString(R.string.common_ok))
        host.settleUntil { activity is ViewerActivity }
        assertTrue(dump(host), host.activity is ViewerActivity)
        // Opening the locked episode spends exactly one ticket: a count of 3 before must read 2
        // after.
        assertEquals(before - 1, tickets(1002))
    }

    @Test
    fun lockedEpisodeWithoutTicketOpensThePurchaseScreen() {
        val host = home("kakaowebtoon://content/moonlit-garden/1001")
        loginAtLockedEpisode(host, "Frost")
        tapRow(host, tab(host, HomeBottomTab.EPISODE), "Frost")
        // The same steps on content 1001 end on the purchase screen instead of the viewer.
        host.settleUntil { activity is TicketPurchaseActivity }
        assertTrue(dump(host), host.activity is TicketPurchaseActivity)
    }

    /** The ticket tab of a signed-in user leads to the purchase screen, which lists the title's packages. */
    private fun purchaseScreen(): AppHost {
        val host = home("kakaowebtoon://content/steel-courier/1002")
        loginAtLockedEpisode(host, "Overnight")
        tab(host, HomeBottomTab.TICKET)
        // tap throws while the charge button is not there yet, so runCatching turns each failed
        // try into another wait until the tap succeeds.
        host.settleUntil { texts(activity.window.decorView).isNotEmpty() && runCatching { tap("chargeButton") }.isSuccess }
        // The 1장 package row only shows once the purchase screen has loaded its packages.
        host.settleUntil { activity is TicketPurchaseActivity && "1장" in texts(activity.window.decorView) }
        return host
    }

    /**
     * Flattens the children of every shown RecyclerView; a non-empty result means the history list
     * has drawn rows.
     */
    private fun rows(host: AppHost) = host.views().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
        .filter { it.isShown }.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun confirmSheet(host: AppHost) {
        host.settleUntil { dialogs(this).isNotEmpty() }
        // The last dialog found is taken as the sheet just opened, and its confirmButton is
        // clicked on the dialog's own window.
        dialogs(host).last().dialog!!.window!!.decorView.findViewById<android.view.View>(host.id("confirmButton")).performClick()
        host.settle()
    }

    @Test
    fun ticketsBoughtWithCashAreListedInTheHistory() {
        val cash = cash()
        val host = purchaseScreen()
        tapIn(host, host.activity.window.decorView, "1장")
        confirmSheet(host)
        host.settleUntil { activity !is TicketPurchaseActivity }
        // One ticket costs 100 cash: a balance of B before must read B - 100 once the purchase
        // screen is left.
        assertEquals(cash - 100, cash())

        host.settle(3000)
        tapRowView(host, list(host), "ticketMoreButton")
        host.settleUntil { activity is HomeTicketHistoryActivity && rows(this).isNotEmpty() }
        assertTrue(dump(host), host.activity is HomeTicketHistoryActivity && "대여 이용권 1장" in host.texts())
    }

    @Test
    fun ticketsBeyondTheCashHeldOfferTheCashShop() {
        val cash = cash()
        val host = purchaseScreen()
        // Eleven tickets cost more than the balance holds, so the no-cash sheet opens and the
        // balance stays unchanged.
        tapIn(host, host.activity.window.decorView, "11장")
        confirmSheet(host)
        host.settleUntil { dialogs(this).any { it is TicketPurchaseNoCashBottomSheetDialogFragment } }
        assertTrue(dump(host), dialogs(host).any { it is TicketPurchaseNoCashBottomSheetDialogFragment })
        assertEquals(cash, cash())
    }
}
