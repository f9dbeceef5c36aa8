package jobs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import host.AppHost
import host.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL

/**
 * A title's home, unlocking an episode with a ticket, buying tickets and the viewer, run as a user does: links
 * through the app's scheme activity, taps, against the stand-in server (example data; user 10001 holds two rental
 * tickets of title 1002 and 500 event cash).
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // A device on wifi (the viewer asks first on a mobile network), nobody signed in yet.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        LoginManager.clearLoginData()
    }

    private fun home(link: String) = AppHost().launch().launch(link).settle(4000)

    private fun tab(host: AppHost, index: Int) {
        host.activity.findViewById<ViewPager>(id("bottomViewPager")).currentItem = index
        host.settle(3000)
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun dialogs(host: AppHost): List<DialogFragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return (host.activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().flatMap { walk(it) }
            .filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
    }

    private fun views(v: View?): List<View> = when (v) {
        null -> emptyList()
        is ViewGroup -> listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else -> listOf(v)
    }

    private fun texts(root: View?) = views(root).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString().trim() }

    private fun dump(host: AppHost) = host.describe() + "dialogs: " + dialogs(host).map { it.javaClass.simpleName + texts(it.dialog?.window?.decorView) }

    /** Taps the view showing [text] under [root] (a list, a dialog). */
    private fun tapIn(host: AppHost, root: View?, text: String) {
        val view = views(root).firstOrNull { it.isShown && (it as? TextView)?.text?.toString()?.trim() == text }
            ?: error("nothing to tap: $text\n${dump(host)}")
        var clickable: View? = view
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        (clickable ?: view).performClick()
        host.settle()
    }

    private fun tapDialog(host: AppHost, text: String) =
        tapIn(host, dialogs(host).firstOrNull { text in texts(it.dialog?.window?.decorView) }?.dialog?.window?.decorView, text)

    private fun login(host: AppHost) {
        tapDialog(host, app.getString(com.obnevik.kakaowebtoon.env.R.string.login_global_signedup_app_button))
        host.settle(4000)
        assertTrue("signed in\n${dump(host)}", LoginManager.isLogin())
    }

    private fun server(path: String): String {
        val c = URL(AppRunner.serverUrl + path).openConnection() as HttpURLConnection
        c.setRequestProperty("authorization", "Bearer access-10001")
        return c.inputStream.bufferedReader().readText()
    }

    @Test
    fun contentHomeShowsTheTitle() {
        val host = home("kakaowebtoon://content/moonlit-garden/1001")
        assertTrue(host.describe(), host.texts().containsAll(listOf("Moonlit Garden", "Han Seol, Park Min", "The Night Bloom")))
    }

    @Test
    fun viewerShowsTheEpisodePages() {
        val host = AppHost().launch().launch("kakaowebtoon://viewer/100101").settle(8000)
        val pages = views(host.activity.window.decorView).filterIsInstance<android.widget.ImageView>()
            .filter { it.isShown && it.drawable != null && it.drawable.intrinsicHeight > 100 }
        assertTrue(dump(host), pages.isNotEmpty())
    }
}
