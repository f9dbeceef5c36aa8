package jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.InfiniteViewPager
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obnevik.kakaowebtoon.app.onboarding.OnboardingActivity
import com.obnevik.kakaowebtoon.app.popup.CommonPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.MainRankingInfoPopupDialogFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.env.R
import host.AppHost
import host.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.kakao.tiara.TiaraTracker
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

/**
 * The start, the main tabs, a link selecting a tab, onboarding and the start's
 * background work and analytics, through the app's own start path against the stand-in server with the example data;
 * with the server down, the app's network-error popup.
 */
@RunWith(AppRunner::class)
class StartJobsTest {
    private val host = AppHost()

    @After
    fun leave() = host.close()

    @Test
    fun startLoadsConfigAndShowsTheMainShell() {
        host.launch().settleUntil { describe().let { "MainKakaoWebtoonFragment" in it && "SplashFragment" !in it } }
        assertEquals("com.obnevik.kakaowebtoon.app.main.MainActivity", host.activity.javaClass.name)
        val screen = host.describe()
        assertTrue(screen, "fragment: com.obnevik.kakaowebtoon.app.main.MainKakaoWebtoonFragment" in screen)
        assertTrue(screen, "SplashFragment" !in screen)
    }

    /** The texts in the list with this id name. */
    private fun listed(list: String) = host.views().filter { it.id == host.id(list) }.flatMap { host.views(it) }
        .filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun mainTabsShowTheServersRecommendAndSpecialData() {
        host.launch().settleUntil { "Nobody sleeps on ward 7" in listed("recommendRecyclerView") }
        assertTrue(host.describe(), "Nobody sleeps on ward 7" in listed("recommendRecyclerView")) // main_featured card
        // a swipe to the next sub tab, Wait for free (main_gidamoo), which brings the Special page next to it too
        host.views().filterIsInstance<ViewPager>().first { it.id == host.id("subTabViewPager") && it.isShown }.currentItem = 1
        host.settleUntil { "Jung Ara" in listed("gidamooRecyclerView") && "New season" in texts() }
        assertTrue(host.describe(), "Jung Ara" in listed("gidamooRecyclerView")) // gidamoo_plus_new card (Night Shift)
        // its header: the period of the list's first title (Night Shift, every day), in days
        assertTrue(host.describe(), "1일마다 무료로 볼 수 있어요." in listed("gidamooRecyclerView"))
        assertTrue(host.texts().toString(), "New season" in host.texts()) // main_special label
    }

    @Test
    fun scheduleShowsTheServersCompletedAndNewTitles() {
        host.launch("kakaowebtoon://original-webtoon?tab=complete").settleUntil { "Lee Haon" in listed("scheduleCompleteRecyclerView") }
        assertTrue(host.describe(), "Lee Haon" in listed("scheduleCompleteRecyclerView")) // Letters to Spring, timetable_completed
        assertTrue(host.describe(), "Han Seol, Park Min" in listed("scheduleNewRecyclerView")) // Moonlit Garden, timetable_new
    }

    /** The schedule's sort button names the sort of the page on screen, not a neighbour page's. */
    @Test
    fun scheduleSortButtonNamesTheShownPagesSort() {
        val sortButton = { host.views().first { it.id == host.id("subTabSortButton") } as TextView }
        // Monday, next to the new-series page, which loads its own sort ("Newest") at the same time
        host.launch("kakaowebtoon://original-webtoon?tab=mon").settleUntil { "Han Seol, Park Min" in texts() }
        assertEquals(host.activity.getString(R.string.schedule_sort_popular), sortButton().text.toString())
        val pager = host.views().first { it.id == host.id("subTabViewPager") && it.isShown } as InfiniteViewPager
        pager.currentItem += pager.adapter!!.count - 1 - pager.currentAdapterPosition // the last page: completed titles
        host.settleUntil { "Lee Haon" in texts() }
        assertEquals(host.activity.getString(R.string.schedule_sort_completed), sortButton().text.toString())
    }

    @Test
    fun linkSelectsItsMainTab() {
        host.launch("kakaowebtoon://ranking").settleUntil { "MainRankingContentFragment" in describe() }
        val screen = host.describe()
        assertEquals(screen, "com.obnevik.kakaowebtoon.app.main.MainActivity", host.activity.javaClass.name)
        assertTrue(screen, "fragment: com.obnevik.kakaowebtoon.app.main.ranking.MainRankingContentFragment" in screen)
    }

    @Test
    fun onboardingLeadsToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        host.launch(Intent(app, OnboardingActivity::class.java))
        assertTrue(host.describe(), "OnboardingFragment" in host.describe())
        repeat(6) { if (host.activity is OnboardingActivity) host.tap("nextButton") }
        assertEquals("com.obnevik.kakaowebtoon.app.main.MainActivity", host.activity.javaClass.name)
    }

    @Test
    fun startRunsTheAntiTamperCheck() {
        host.launch()
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("AntiTamperWorker").get()
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
    }

    @Test
    fun startTracksTheRecommendPageView() {
        host.launch().settleUntil { "page timetable/main_recommended/recommended" in TiaraTracker.tracked() }
        val tracked = TiaraTracker.tracked()
        assertTrue(tracked.toString(), "page timetable/main_recommended/recommended" in tracked)
    }

    @Test
    fun serverDownShowsTheNetworkErrorPopup() {
        val saved = System.getProperty("kakaowebtoon.host")
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("kakaowebtoon.host", "http://localhost:$closedPort")
        try {
            host.launch()
            assertTrue(host.describe(), "CommonPopupDialogFragment" in host.describe())
        } finally {
            System.setProperty("kakaowebtoon.host", saved)
        }
    }

    /** The titles of the shown popups of [type] (an empty one for a popup that shows none). */
    private fun popupTitles(type: Class<*>) = (host.activity as FragmentActivity).supportFragmentManager.fragments
        .flatMap(host::all)
        .filter { type.isInstance(it) && (it as DialogFragment).dialog?.isShowing == true }
        .map { it.view!!.findViewById<TextView>(host.id("titleTextView")).text.toString() }

    /** A rotation while the network-error popup shows leaves no popup without its texts and actions. */
    @Test
    fun recreatedScreenShowsNoEmptyNetworkErrorPopup() {
        val saved = System.getProperty("kakaowebtoon.host")
        System.setProperty("kakaowebtoon.host", "http://localhost:${ServerSocket(0).use { it.localPort }}")
        try {
            host.launch().settleUntil { popupTitles(CommonPopupDialogFragment::class.java).isNotEmpty() }.recreate(below = 0)
            assertTrue(host.describe(), "" !in popupTitles(CommonPopupDialogFragment::class.java))
        } finally {
            System.setProperty("kakaowebtoon.host", saved)
        }
    }

    /** A rotation while the ranking's criteria popup shows leaves no popup without its texts. */
    @Test
    fun recreatedRankingShowsNoEmptyCriteriaPopup() {
        host.launch("kakaowebtoon://ranking").settleUntil { "MainRankingContentFragment" in describe() }
        PopupHelper.showAggregationInfoPopup((host.activity as FragmentActivity).supportFragmentManager)
        host.settleUntil { popupTitles(MainRankingInfoPopupDialogFragment::class.java).isNotEmpty() }.recreate(below = 0)
        assertTrue(host.describe(), "" !in popupTitles(MainRankingInfoPopupDialogFragment::class.java))
    }

    @Test
    fun rankingGenreTabShowsItsTitles() {
        fun ranking() = host.views().firstOrNull { (it as? TextView)?.text?.toString() == "Ranking" }
        host.launch().settleUntil { ranking() != null }
        // The bottom bar labels only its selected tab: Ranking is tapped through its item, which holds the hidden label
        (ranking()!!.parent.parent as View).performClick()
        host.settleUntil { runCatching { tap("Fantasy") }.isSuccess }.settleUntil { "Han Seol, Park Min" in texts() }
        assertTrue(host.describe(), "Han Seol, Park Min" in host.texts()) // the card of rank_fantasy's one title, Moonlit Garden
    }
}
