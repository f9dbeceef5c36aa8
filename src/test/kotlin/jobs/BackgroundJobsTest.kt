package jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.episode.HomeEpisodeAdapter
import com.obnevik.kakaowebtoon.app.home.preview.HomeFirstPreviewAdapter
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import com.obnevik.kakaowebtoon.framework.disk.DiskCleanWorker
import host.AppHost
import host.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// Ads and background work as the app runs them, against the stand-in server; each class runs in a
// JVM of its own (WorkManager and the ad managers' state live as long as the process).

/**
 * The ad slot a title's home places at the head of its lists, loaded through the ad stand-ins: Trevi and AdFit have
 * no ad, so the server's house banner shows; a slot with nothing to show collapses. The list goes on after it (on a
 * phone's screen, as the title home's tests: Robolectric's default leaves the list room for the banner alone).
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class AdJobsTest {
    private val host = AppHost()

    @After
    fun leave() = host.close()

    private fun shownTexts(root: View?) = host.views(root).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    private fun adSlots() = host.views().filter { it.id == host.id("adViewLayout") }

    @Test
    fun homeAdSlotShowsTheHouseBannerWhenNoAdNetworkAnswers() {
        host.launch().launch("kakaowebtoon://content/letters-to-spring/1003").settleUntil(60000) {
            adSlots().any { it.isShown && it.findViewById<View>(id("adDefaultContentLayout")).isShown }
        }
        val slot = adSlots().firstOrNull { it.isShown } ?: error("no ad slot shown\n${host.describe()}")
        val keys = listOf(HomeEpisodeAdapter.AD_KEY, HomeFirstPreviewAdapter.AD_KEY)
        val trevi = get<TreviManager>(TreviManager::class.java)
        val adfit = get<AdfitManager>(AdfitManager::class.java)
        assertTrue("Trevi, then AdFit, asked and had no ad", keys.any { trevi.isAdLoadFail(it) && adfit.isAdLoadFail(it) })
        assertEquals(View.GONE, slot.findViewById<View>(host.id("treviAdLayout")).visibility)
        assertEquals(View.GONE, slot.findViewById<View>(host.id("adContentLayout")).visibility)
        assertEquals("Steel Courier delivers on Tuesdays", slot.findViewById<TextView>(host.id("titleTextView")).text.toString())
        val list = slot.parent as ViewGroup
        assertTrue(host.describe(), (0 until list.childCount).map { list.getChildAt(it) }.any { it !== slot && shownTexts(it).isNotEmpty() })

        // The banner's colour lies behind its text, and a touch on the text opens the title it advertises.
        val title = slot.findViewById<TextView>(host.id("titleTextView"))
        assertTrue(host.describe(), slot.findViewById<View>(host.id("bgColorView")).height > title.height)
        val home = host.activity
        // The title's header fills the first screen: the user scrolls the banner into sight first.
        repeat(3) { if (IntArray(2).also(title::getLocationOnScreen)[1] + title.height > home.window.decorView.height) host.scroll() }
        host.touch(title).settleUntil { activity !== home && activity is HomeActivity }
        assertEquals(host.describe(), "1002", host.activity.intent.getBundleExtra(HomeActivity.EXTRA_HOME_WEBTOON_ARGS)?.getString(HomeActivity.KEY_CONTENT_ID))
    }

    @Test
    fun homeAdSlotWithNoAdCollapses() {
        host.launch().launch("kakaowebtoon://content/moonlit-garden/1001").settleUntil(60000) {
            adSlots().isNotEmpty() && "The Night Bloom" in shownTexts(activity.window.decorView)
        }
        val slots = adSlots()
        assertTrue(host.describe(), slots.isNotEmpty() && slots.all { it.visibility == View.GONE })
        assertTrue(host.describe(), "The Night Bloom" in host.texts())
    }
}

/** The disk clean the app queues when its last screen closes: WorkManager runs it to its end, the temp files go. */
@RunWith(AppRunner::class)
class BackgroundJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    @After
    fun leave() = host.close()

    @Test
    fun leavingTheAppCleansItsDiskCache() {
        host.launch().settle(2000)
        val work = WorkManager.getInstance(app)
        fun cleans() = work.getWorkInfosByTag(DiskCleanWorker::class.java.name).get()
        // a clean queued while the app started must have ended, or the one its close queues is dropped (KEEP)
        for (i in 0 until 50) if (cleans().all { it.state.isFinished }) break else host.settle(100)
        val earlier = cleans().map { it.id }
        val temp = File(app.cacheDir, "temp").apply { mkdirs() }
        File(temp, "part.tmp").writeText("left over")
        host.close()
        var clean = cleans().filter { it.id !in earlier }
        for (i in 0 until 100) {
            if (clean.isNotEmpty() && clean.all { it.state.isFinished }) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            clean = cleans().filter { it.id !in earlier }
        }
        assertEquals("earlier: $earlier", listOf(WorkInfo.State.SUCCEEDED), clean.map { it.state })
        assertFalse(temp.exists())
    }
}
