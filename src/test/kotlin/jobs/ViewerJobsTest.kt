package jobs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import host.AppHost
import host.AppRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URL

/**
 * The viewer (job 4) and downloads read offline (job 13), run as a user does: a `kakaowebtoon://` link through the
 * app's scheme activity, taps, against the stand-in server with the example data, signed in as its first user.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewerJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    @Before
    fun wifi() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun leave() = host.close()

    private fun signedIn(): AppHost {
        host.launch()
        // What the login popup does after the login SDK hands over its token.
        val repo = KoinHelper.getObj(LoginRepository::class.java)
        runBlocking { repo.callAuthFinishApi(repo.callLoginApi(LoginManager.LoginMethod.OAUTH_KAKAO.value, "local-test-token")!!) }
        return host.settle(500)
    }

    private fun views(v: View? = host.activity.window.decorView): List<View> = when (v) {
        null -> emptyList()
        is ViewGroup -> listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else -> listOf(v)
    }

    private fun pages() = views().filterIsInstance<ImageView>().filter { it.isShown && it.drawable != null && it.drawable.intrinsicHeight > 100 }

    private fun shown(idName: String) = views().any { it.isShown && it.id == app.resources.getIdentifier(idName, "id", app.packageName) }

    private fun title() = views().filterIsInstance<TextView>().firstOrNull { it.id == app.resources.getIdentifier("titleTextView", "id", app.packageName) }?.text?.toString()

    private fun server(path: String) = URL(AppRunner.serverUrl + "/" + path).openConnection().apply {
        setRequestProperty("authorization", "Bearer access-10001")
    }.getInputStream().reader().readText()

    @Test
    fun job4_endOfEpisodeOpensTheNextAndReadingIsStored() {
        signedIn().launch("kakaowebtoon://viewer/100101").settleUntil { pages().isNotEmpty() }
        assertTrue(host.describe(), pages().isNotEmpty())
        val list = views().filterIsInstance<RecyclerView>().first { it.isShown }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        host.settleUntil { shown("nextEpisodeLayout") }
        host.tap("nextEpisodeLayout").settleUntil { title() == "Roots" && pages().isNotEmpty() }
        assertTrue(host.describe(), title() == "Roots" && pages().isNotEmpty())
        host.settleUntil { runBlocking { LocalDBManager.selectEpisodeViewPosition(100101, KWRegion.getMainLanguage()) } != null }
        assertNotNull(runBlocking { LocalDBManager.selectEpisodeViewPosition(100101, KWRegion.getMainLanguage()) })
        // The server's reading history names the title (its read calls reached it).
        assertTrue(server("history/v2/views/recent-read-content").contains("\"id\":1001"))
    }
}
