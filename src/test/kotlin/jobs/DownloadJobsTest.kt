package jobs

import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeBottomPagerAdapter.HomeBottomTab
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedOfflineActivity
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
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
 * Downloads and offline reading (job 13), as a user does: signed in, a free episode is downloaded from its title's
 * episode list to the device; with the network gone, the app's offline mode lists the title and its downloaded
 * episode and opens it in the viewer from the device's storage.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadJobsTest : HomeJobs() {
    private val host = AppHost()

    @After
    fun leave() = host.close()

    private fun downloaded() = runBlocking { LocalDBManager.selectDownloadedEpisodes(1001, KWRegion.getMainLanguage()) }

    private fun pages() = views(host.activity.window.decorView).filterIsInstance<ImageView>()
        .filter { it.isShown && it.drawable != null && it.drawable.intrinsicHeight > 100 }

    /** The download button in the first episode's row. */
    private fun button() =
        views(list(host)).firstOrNull { it.id == id("downloadImageView") && it.isShown && "The Night Bloom" in texts(it.parent as View) }

    @Test
    fun job13_aDownloadedEpisodeReadsOffline() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000) // free space to download to
        host.launch()
        val repo = KoinHelper.getObj(LoginRepository::class.java)
        runBlocking { repo.callAuthFinishApi(repo.callLoginApi(LoginManager.LoginMethod.OAUTH_KAKAO.value, "local-test-token")!!) }
        host.launch("kakaowebtoon://content/moonlit-garden/1001").settleUntil { pager(this).adapter?.count ?: 0 > 0 }
        tapRowView(host, tab(host, HomeBottomTab.EPISODE), "typeButton") // the list, whose rows have download buttons
        host.settleUntil { button() != null }
        button()!!.performClick()
        host.settleUntil { downloaded().isNotEmpty() }
        assertTrue(dump(host), downloaded().isNotEmpty())

        // The network goes; the app offers its offline mode (as its pass check does then).
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertTrue(PopupHelper.showOfflineModePopupIfNeed(host.activity as FragmentActivity))
        tapDialog(host.settle(1000), "오프라인으로 보기")
        host.settleUntil { activity is MyDownloadedOfflineActivity && "Moonlit Garden" in texts() }
        assertTrue(dump(host), host.activity is MyDownloadedOfflineActivity && "Moonlit Garden" in host.texts())

        host.tap("Moonlit Garden").settleUntil { "The Night Bloom" in texts() }
        assertTrue(dump(host), "The Night Bloom" in host.texts())
        host.tap("The Night Bloom").settleUntil { pages().isNotEmpty() }
        assertTrue(dump(host), pages().isNotEmpty())
    }
}
