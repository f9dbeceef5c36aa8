package jobs

import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.ImageView
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeBottomPagerAdapter.HomeBottomTab
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedOfflineActivity
import com.obnevik.kakaowebtoon.env.common.KWRegion
import host.AppHost
import host.AppRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs

/**
 * Downloads and offline reading, as a user does: signed in, a free episode is downloaded from its title's
 * episode list to the device; started again with the network gone, the app's offline mode lists the title and its downloaded
 * episode and opens it in the viewer from the device's storage.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadJobsTest : HomeJobs() {
    private val host = AppHost()

    @After
    fun leave() = host.close()

    private fun downloaded() = runBlocking { LocalDBManager.selectDownloadedEpisodes(1001, KWRegion.getMainLanguage()) }

    private fun pages() = host.views().filterIsInstance<ImageView>()
        .filter { it.isShown && it.drawable != null && it.drawable.intrinsicHeight > 100 }

    /** The download button in the first episode's row. */
    private fun button() =
        host.views(list(host)).firstOrNull { it.id == host.id("downloadImageView") && it.isShown && "The Night Bloom" in host.texts(it.parent as View) }

    @Test
    fun aDownloadedEpisodeReadsOffline() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000) // free space to download to
        host.launch().signIn().launch("kakaowebtoon://content/moonlit-garden/1001").settleUntil { pager(this).adapter?.count ?: 0 > 0 }
        tapRowView(host, tab(host, HomeBottomTab.EPISODE), "typeButton") // the list, whose rows have download buttons
        host.settleUntil { button() != null }
        button()!!.performClick()
        host.settleUntil { downloaded().isNotEmpty() }
        assertTrue(dump(host), downloaded().isNotEmpty())

        // The network goes; started again, the app offers its offline mode.
        host.close()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        host.launch().settleUntil(60000) { dialogs(this).any { it.tag == "showOfflinePopup" && it.dialog?.isShowing == true } }
        tapDialog(host, "오프라인으로 보기")
        host.settleUntil { activity is MyDownloadedOfflineActivity && "Moonlit Garden" in texts() }
        assertTrue(dump(host), host.activity is MyDownloadedOfflineActivity && "Moonlit Garden" in host.texts())

        host.tap("Moonlit Garden").settleUntil { "The Night Bloom" in texts() }
        assertTrue(dump(host), "The Night Bloom" in host.texts())
        host.tap("The Night Bloom").settleUntil { pages().isNotEmpty() }
        assertTrue(dump(host), pages().isNotEmpty())
    }
}
