/*
 * Drives the signed-in app against the test server to cover event pages, check-ins, quizzes, lucky
 * draws, gift tickets, coupons and comments, and checks each result both on screen and in the
 * server's own JSON through data(). Each UI test starts a host with started(), opens a deep link
 * and waits with settleUntil for the views it needs. Rows are found by their item type in the
 * adapter's currentList and scrolled to, with a short settle so the view holder is bound before it
 * is touched. The last two tests call repositories from Koin directly to check row order and reply
 * counts.
 */
package jobs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.menu.coupon.CouponSuccessFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.framework.repository.event.EventRepository
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewHolderType.*
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTicketContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel.SortType
import host.AppHost
import host.AppRunner
import host.server
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Events, lucky draws, the gift box and coupons, driven as a user does, and the rules the event and comment lists rest on. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventJobsTest {
    /**
     * A getter, so the application is looked up on each use rather than when the test instance is
     * built; it is used here only for string resources.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Waits for any visible text so the first screen has drawn before signing in, and returns the
     * host so a test can chain another launch.
     */
    private fun started() = AppHost().launch().settleUntil { texts().isNotEmpty() }.signIn()

    /**
     * The server's responses carry their payload under "data"; getJSONObject throws if it is
     * absent, which fails the test at once.
     */
    private fun data(path: String) = JSONObject(server(path)).getJSONObject("data")

    /**
     * True only when each given text is a substring of some shown text; with no arguments it is
     * true.
     */
    private fun AppHost.shows(vararg text: String) = text.all { t -> texts().any { t in it } }

    private fun AppHost.lists() = views().filterIsInstance<RecyclerView>()

    @Test
    fun eventPageShowsItsModules() {
        val host = started().launch("kakaowebtoon://event?event_id=401")
        // Waits for texts from two different modules, so the list has bound more than its first
        // row.
        host.settleUntil { shows("Three nights in the garden", "Check in 3 days") }
        val list = host.lists().first { it.id == host.id("eventRecyclerview") }
        // height > 0 checks that the list was laid out, not only filled, and "2 tickets" must show
        // along with the first two texts.
        assertTrue(host.describe(), list.height > 0 && list.childCount > 0 && host.shows("Three nights in the garden", "Check in 3 days", "2 tickets"))
    }

    /** A touch on the current day's row (its card takes it) checks in; the reward's progress moves with the server's. */
    @Test
    fun checkInMovesTheProgress() {
        val host = started().launch("kakaowebtoon://event?event_id=401")
        // Non-null only once the event list has bound at least one row.
        fun list() = host.lists().firstOrNull { it.id == host.id("eventRecyclerview") && it.childCount > 0 }
        host.settleUntil { list() != null }
        val list = list() ?: error(host.describe())
        fun row(type: EventViewHolderType): View {
            // indexOfFirst gives -1 when no row has that type, so findViewHolderForAdapterPosition
            // returns null and the !! below fails the test there.
            val position = (list.adapter as BaseItemAdapter<*>).currentList.indexOfFirst { (it as EventViewData).viewHolderType == type }
            list.scrollToPosition(position)
            // Gives the scroll time to lay out, so a holder exists for the position.
            host.settle(500)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        host.touch(row(MissionAttendance).findViewById(host.id("missionTextView")))
        // Looks the row up again on each call, because scrolling can rebind its holder to another
        // view.
        fun progress() = row(EventRewardModule).findViewById<TextView>(host.id("progressTextView")).text.toString()
        // One check-in of the three attendance days makes the progress "1 / 3".
        host.settleUntil { progress() == "1 / 3" }
        assertEquals(host.describe(), "1 / 3", progress())
        // The server's own count must agree with the screen.
        assertEquals(1, data("gift/v3/views/event?eventId=401").getJSONObject("rewardModule").getJSONObject("missionProgress").getInt("done"))
    }

    @Test
    fun quizAnswerCompletesTheMission() {
        val host = started().launch("kakaowebtoon://event?event_id=402")
        fun list() = host.lists().firstOrNull { it.id == host.id("eventRecyclerview") && it.childCount > 0 }
        host.settleUntil { list() != null }
        val list = list() ?: error(host.describe())
        // The answer arrives sealed for this user (SimpleCryptor); the app opens it to check the input.
        val quiz = (list.adapter as BaseItemAdapter<*>).currentList.indexOfFirst { (it as EventViewData).viewHolderType == MissionQuiz }
        list.scrollToPosition(quiz)
        host.settle(500)
        val row = list.findViewHolderForAdapterPosition(quiz)!!.itemView
        // The text is set straight on the field; the send button then checks it.
        row.findViewById<android.widget.EditText>(host.id("inputEditTextView")).setText("Parcel")
        row.findViewById<View>(host.id("sendButton")).performClick()
        // Reads the server's quiz state, so success means the server accepted the answer, not only
        // that the screen changed.
        fun completed() = data("gift/v3/views/event?eventId=402").getJSONObject("missionModule").getJSONObject("quiz").getBoolean("completed")
        host.settleUntil { completed() }
        assertTrue(host.describe(), completed())
    }

    @Test
    fun luckyDrawShowsTheServersResult() {
        // The reward id 801 and draw id 802 in this link are the ones the server path below uses.
        val host = started().launch("kakaowebtoon://luckydraw?reward_id=801&luckydraw_id=802&draw_id=802")
        // findViewById can return null before the page inflates, hence the safe call.
        host.settleUntil { activity.findViewById<View>(id("startButton"))?.isShown == true }
        host.tap("startButton")
        // The slot machine turns as it is drawn (computeScroll), as a screen's frames do.
        val root = host.activity.window.decorView
        // The bitmap takes the root's size, so the window must have laid out with a nonzero size;
        // createBitmap rejects a zero width or height.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        val result = run {
            // 40 rounds of 300 ms each draw the whole tree once, so the machine's scroll advances
            // as it would over about 12 seconds of frames.
            repeat(40) { host.settle(300); root.draw(canvas) }
            // Then it waits until the server has recorded the draw as received.
            host.settleUntil { data("gift/v1/rewards/801/lucky-draw/802").getBoolean("received") }
            data("gift/v1/rewards/801/lucky-draw/802")
        }
        assertTrue(result.toString(), result.getBoolean("received"))
        val prize = result.getJSONObject("result").getJSONObject("prize")
        // The text the screen should show depends on the prize type: a ticket shows its title's
        // name, cash shows the app's name resource, anything else the item's name.
        val expected = when (prize.getString("type")) {
            "TICKET" -> prize.getJSONObject("item").getJSONObject("relationship").getJSONObject("content").getString("title")
            "CASH" -> app.getString(R.string.common_kakaowebtoon)
            else -> prize.getJSONObject("item").getString("name")
        }
        host.settleUntil { shows(expected) }
        assertTrue("$expected\n${host.describe()}", host.shows(expected))
    }

    @Test
    fun giftTicketIsReceived() {
        val host = started().launch("kakaowebtoon://gift?tab=tickets")
        // Any list whose adapter holds a gift ticket item counts, whatever its id.
        fun tickets() = host.lists().firstOrNull { l -> l.childCount > 0 && (l.adapter as BaseItemAdapter<*>).currentList.any { it is MainGiftTicketContentViewData } }
        host.settleUntil { tickets() != null }
        val list = tickets() ?: error(host.describe())
        // The ticket of content 1001 is clicked without scrolling, so its row must already be
        // bound.
        val position = (list.adapter as BaseItemAdapter<*>).currentList.indexOfFirst { it is MainGiftTicketContentViewData && it.contentId == 1001L }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        host.settleUntil { shows(app.getString(R.string.giftbox_tab_ticket_received)) }
        // single fails unless exactly one gift has id 301.
        val gift = data("gift/v1/views/giftbox/gifts").getJSONArray("gifts").let { a -> (0 until a.length()).map(a::getJSONObject) }.single { it.getLong("id") == 301L }
        assertTrue(gift.toString(), gift.getBoolean("received"))
        assertTrue(host.describe(), host.shows(app.getString(R.string.giftbox_tab_ticket_received)))
    }

    @Test
    fun couponRedeemsOnceThenIsRefusedWithItsMessage() {
        val host = started()
        // The link fills in the code; tapping okButton submits it.
        host.launch("kakaowebtoon://more/coupon-register?code=GARDEN3").tap("okButton")
        // A first redemption shows CouponSuccessFragment among the activity's fragments.
        host.settleUntil { (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.any { it is CouponSuccessFragment } }
        assertTrue(host.describe(), (host.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.any { it is CouponSuccessFragment })

        // The same code again must be refused.
        host.launch("kakaowebtoon://more/coupon-register?code=GARDEN3").tap("okButton")
        val used = app.getString(R.string.redeem_coupon_toast_fail_used)
        // Reads the texts in the latest toast's view; it gives an empty list when there is no
        // toast or it has no view.
        fun toast() = ShadowToast.getLatestToast()?.view?.let { host.views(it) }?.filterIsInstance<TextView>()?.map { it.text.toString() }.orEmpty()
        host.settleUntil { used in toast() }
        assertTrue("${toast()}", used in toast())
    }

    /** A comment written from the event page's comment list, then the list re-sorted: back shows the new count on the event page. */
    @Test
    fun commentWrittenThenSortedShowsOnTheEventPage() {
        val host = started().launch("kakaowebtoon://event?event_id=401")
        fun list() = host.lists().firstOrNull { it.id == host.id("eventRecyclerview") && it.childCount > 0 }
        // Returns null until the event list has bound and the comment row is in view, so
        // settleUntil can poll it.
        fun comments(): View? {
            val list = list() ?: return null
            val position = (list.adapter as BaseItemAdapter<*>).currentList.indexOfFirst { (it as EventViewData).viewHolderType == EventCommentModule }
            list.scrollToPosition(position)
            host.settle(500)
            return list.findViewHolderForAdapterPosition(position)?.itemView
        }
        host.settleUntil { comments() != null }
        // The touch on the comment section opens CommentActivity.
        host.touch(comments()!!.findViewById(host.id("commentLayoutView")))
        // Waits until the server's existing comment is loaded before writing.
        host.settleUntil { activity is com.obnevik.kakaowebtoon.app.comment.CommentActivity && shows("Day two done!") }
        host.type("inputEditTextView", "Nice garden").tap("sendButton")
        host.settleUntil { shows("Nice garden") }
        // The list is re-sorted before back, so the event page must still show the new count after
        // the sort.
        host.tap("sortButton").back()
        // Read again each time, since the row can be rebound after the return.
        fun title() = comments()?.findViewById<TextView>(host.id("commentTitleTextView"))?.text?.toString()
        // The title must show a count of 2: the comment the server already had plus the one just
        // written.
        host.settleUntil { activity is com.obnevik.kakaowebtoon.app.event.EventActivity && title() == "댓글 2" }
        assertEquals(host.describe(), "댓글 2", title())
    }

    /** The event page's rows come in the order of its modules, the comment placeholder replaced by the server's comments. */
    @Test
    fun eventModulesKeepTheirOrder() {
        // Only for its side effects: the app's Koin graph and a signed-in user for the repository
        // calls.
        started()
        val repo = KoinHelper.getObj(EventRepository::class.java)
        val key = repo.getRepoKey("401")
        // getEventList loads the modules and getComment returns the rows with the comment
        // placeholder filled; runBlocking returns the last call's rows.
        val rows = runBlocking {
            repo.getEventList(key, true, 401)
            repo.getComment(key, 401)
        }
        // The section shows the newest three comments; another test of this class may have written one.
        val comments = data("comment/v1/comments?relationType=EVENT&relationId=401&limit=3").getJSONArray("commentList").length()
        // Expected order: padding, top, reward, title, three attendance days, title, image, the
        // comments, title, content, padding, bottom.
        assertEquals(
            listOf(ContentPadding, EventTopModule, EventRewardModule, EventTitleModule, MissionAttendance, MissionAttendance, MissionAttendance,
                EventTitleModule, EventImageModule) + List(comments) { EventCommentModule } +
                listOf(EventTitleModule, EventContentModule, ContentPadding, EventBottomModule),
            rows.map { it.viewHolderType }
        )
        // The last comment row holds the server's existing comment "Day two done!".
        assertEquals("Day two done!", rows.filterIsInstance<EventViewData.EventCommentModule>().last().content)
        // The row before the bottom module closes the page.
        assertTrue((rows[rows.size - 2] as EventViewData.EventPaddingModule).isLastModule)
    }

    /** A comment's reply count is the server's; a reply written raises it and a reply deleted lowers it. */
    @Test
    fun replyCountFollowsTheReplies() {
        started()
        val replies = KoinHelper.getObj(CommentReplyRepository::class.java)
        val key = replies.getRepoKey("700001")
        // Reads the single parent comment row; single fails unless exactly one is present, and its
        // childCount is the reply count.
        fun count(rows: List<CommentReplyViewData>) = rows.filterIsInstance<CommentReplyViewData.CommentData>().single().childCount
        runBlocking {
            // The server starts with one reply to comment 700001 on episode 100101.
            assertEquals(1, count(replies.getReplyCommentData(key, true, 100101, RelationType.EPISODE, 700001)))
            val written = replies.writeReplyComment(key, 1001, 100101, RelationType.EPISODE, false, "Me too", 700001)
            assertEquals(2, count(written))
            // Finds the reply just written to get the id the delete needs.
            val mine = written.filterIsInstance<CommentReplyViewData.ReplyComment>().single { it.content == "Me too" }
            assertEquals(1, count(replies.deleteReplyComment(key, mine.commentId, 100101, RelationType.EPISODE, 700001)))

            val comments = KoinHelper.getObj(CommentListRepository::class.java)
            // A fresh load of the episode's comment list must show the same reply count of 1.
            val list = comments.getLoadCommentData(comments.getRepoKey("100101"), true, 100101, RelationType.EPISODE, SortType.SORT_TYPE_REGISTERED)
            assertEquals(1, list.filterIsInstance<CommentListViewData.CommentData>().single { it.commentId == 700001L }.childCount)
        }
    }
}
