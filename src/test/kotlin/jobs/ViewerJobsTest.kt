package jobs

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import host.AppHost
import host.AppRunner
import host.server
import host.wifi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The viewer, run as a user does: a `kakaowebtoon://` link through the app's scheme activity, taps, against
 * the stand-in server with the example data, signed in as its first user.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewerJobsTest {
    private val host = AppHost()

    @Before
    fun device() = wifi()

    @After
    fun leave() = host.close()

    private fun pages() = host.views().filterIsInstance<ImageView>().filter { it.isShown && it.drawable != null && it.drawable.intrinsicHeight > 100 }

    private fun shown(idName: String) = host.views().any { it.isShown && it.id == host.id(idName) }

    private fun title() = host.views().filterIsInstance<TextView>().firstOrNull { it.id == host.id("titleTextView") }?.text?.toString()

    @Test
    fun endOfEpisodeOpensTheNextAndReadingIsStored() {
        host.launch().signIn().launch("kakaowebtoon://viewer/100101").settleUntil { pages().isNotEmpty() }
        assertTrue(host.describe(), pages().isNotEmpty())
        val list = host.views().filterIsInstance<RecyclerView>().first { it.isShown }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        host.settleUntil { shown("nextEpisodeLayout") }
        host.tap("nextEpisodeLayout").settleUntil { title() == "Roots" && pages().isNotEmpty() }
        assertTrue(host.describe(), title() == "Roots" && pages().isNotEmpty())
        host.settleUntil { runBlocking { LocalDBManager.selectEpisodeViewPosition(100101, KWRegion.getMainLanguage()) } != null }
        assertNotNull(runBlocking { LocalDBManager.selectEpisodeViewPosition(100101, KWRegion.getMainLanguage()) })
        // The server's reading history names the title (its read calls reached it).
        assertTrue(server("history/v2/views/recent-read-content").contains("\"id\":1001"))
    }

    /** The menu's previous button on episode 2 opens episode 1, the one just before it. */
    @Test
    fun previousButtonOpensTheEpisodeBefore() {
        host.launch().signIn().launch("kakaowebtoon://viewer/100102").settleUntil { title() == "Roots" && pages().isNotEmpty() }
        host.tap("viewerPrevButton").settleUntil { title() == "The Night Bloom" && pages().isNotEmpty() }
        assertTrue(host.describe(), title() == "The Night Bloom" && pages().isNotEmpty())
    }

    /** Under the episode, a finger on a best comment opens the episode's comments. */
    @Test
    fun bestCommentOpensTheComments() {
        host.launch().signIn().launch("kakaowebtoon://viewer/100101").settleUntil { pages().isNotEmpty() }
        val list = host.views().filterIsInstance<RecyclerView>().first { it.isShown }
        list.scrollToPosition((list.adapter as ListAdapter<*, *>).currentList.indexOfFirst { it is ViewerWebtoonViewData.BestComment })
        val shown = Rect()
        host.settleUntil { views().any { it.id == id("contentLayout") && it.getGlobalVisibleRect(shown) } }
        host.touch(shown.exactCenterX(), shown.exactCenterY()).settleUntil { activity is CommentActivity }
        assertTrue(host.describe(), host.activity is CommentActivity)
    }

    @Test
    fun settingsSwitchTurnsToPageViewAndBack() {
        fun pager() = host.views().filterIsInstance<ViewPager>().firstOrNull { it.isShown }
        host.launch().signIn().launch("kakaowebtoon://viewer/100101").settleUntil { pages().isNotEmpty() }
        host.tap("settingImageButton").tap("changeViewerTypeTextview").settleUntil { (pager()?.adapter?.count ?: 0) > 1 }
        assertTrue(host.describe(), (pager()?.adapter?.count ?: 0) > 1)
        // The page counter reads 1/N on the first page and N/N on the last.
        fun counter() = host.activity.findViewById<TextView>(host.id("progressTextView")).text.toString()
        val n = pager()!!.adapter!!.count
        assertTrue(counter(), counter() == "1/$n")
        pager()!!.currentItem = n - 1
        host.settleUntil { counter() == "$n/$n" }
        assertTrue(counter(), counter() == "$n/$n")
        host.tap("settingImageButton").tap("changeViewerTypeTextview").settleUntil { pager() == null && pages().isNotEmpty() }
        assertTrue(host.describe(), host.views().any { it is RecyclerView && it.isShown } && pager() == null)
    }

    /** The settings panel lies over the viewer at its size, and a finger on the zoom row turns the stored setting over. */
    @Test
    fun settingsPanelOpensOverTheViewerAndItsZoomSwitchChangesTheSetting() {
        host.launch().signIn().launch("kakaowebtoon://viewer/100101").settleUntil { pages().isNotEmpty() }
        host.tap("settingImageButton").settleUntil { shown("settingsZoomLayout") }
        val panel = host.activity.findViewById<View>(host.id("settingLayout"))
        val row = host.activity.findViewById<View>(host.id("settingsZoomLayout"))
        assertTrue(host.describe(), panel.isShown && panel.height > row.height && row.getGlobalVisibleRect(Rect()))
        val before = ViewerPref(host.activity).isZoomEnabled
        host.touch(row).settleUntil { ViewerPref(activity).isZoomEnabled != before }
        assertTrue(ViewerPref(host.activity).isZoomEnabled != before)
    }

    /**
     * The viewer, recreated from its saved state while the comments lie over it (as the system may do), still knows
     * its episode: back from a new comment, it refreshes that episode's best comments and shows its pages again.
     */
    @Test
    fun recreatedViewerKeepsItsEpisode() {
        host.launch().signIn().launch("kakaowebtoon://viewer/100101").settleUntil { pages().isNotEmpty() }
        val list = host.views().filterIsInstance<RecyclerView>().first { it.isShown }
        list.scrollToPosition((list.adapter as ListAdapter<*, *>).currentList.indexOfFirst { it is ViewerWebtoonViewData.BestComment })
        val shown = Rect()
        host.settleUntil { views().any { it.id == id("contentLayout") && it.getGlobalVisibleRect(shown) } }
        host.touch(shown.exactCenterX(), shown.exactCenterY()).settleUntil { activity is CommentActivity }
        host.type("inputEditTextView", "Nice episode").tap("sendButton")
        host.recreate(below = 1).tap("backButton").settleUntil { activity !is CommentActivity && pages().isNotEmpty() }
        assertTrue(host.describe(), host.activity !is CommentActivity && pages().isNotEmpty())
    }
}
