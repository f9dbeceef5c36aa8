/*
 * Checks that with no active network the offline sheet's exit button ends the process through
 * ExitActivity. The exit is caught by a SecurityManager installed just for the click and removed
 * in a finally. The test then checks the exit status, that the exit came from
 * ExitActivity.onCreate, and that Koin's global context is gone. leave() restores Koin, so closing
 * the host can still end the app.
 */
package jobs

import android.net.ConnectivityManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.ExitActivity
import com.obnevik.kakaowebtoon.app.init.KoinInitializer
import host.AppHost
import host.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission

/** Leaving the app: the no-connection sheet's exit button ends the process through ExitActivity. */
@RunWith(AppRunner::class)
class ExitJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    /** Lets everything but the process's end, which it records and refuses (it would end the test's JVM). */
    private class ExitTrap : SecurityManager() {
        // Stays null until something asks to exit.
        var status: Int? = null
        // Empty overrides allow every other check, so installing the trap changes nothing else.
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(status: Int) {
            this.status = status
            // The throw stops the exit; the exception unwinds to the settle call below, where
            // runCatching keeps it.
            throw SecurityException("exit $status")
        }
    }

    @After
    fun leave() {
        host.close()
        // On a device the process is gone; the host still ends the app (Application.onTerminate), which needs its Koin.
        if (GlobalContext.getOrNull() == null) KoinInitializer().create(app).updateKoinContext(app)
    }

    private fun sheet() = (host.activity as FragmentActivity).supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<DialogFragment>().firstOrNull { it.tag == "showOfflinePopup" && it.dialog?.isShowing == true }

    @Test
    fun offlineSheetsExitButtonEndsTheProcess() {
        // No active network, so the app starts in its no-connection state.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        host.launch().settleUntil(60000) { sheet() != null }
        // The sheet's cancelButton is its exit button.
        val exit = sheet()?.dialog?.window?.decorView?.findViewById<TextView>(host.id("cancelButton")) ?: error("no offline sheet\n${host.describe()}")
        assertEquals(app.getString(R.string.offline_no_connection_popup_exit_button), exit.text.toString())
        val trap = ExitTrap()
        val saved = System.getSecurityManager()
        System.setSecurityManager(trap)
        val thrown = try {
            exit.performClick()
            runCatching { host.settle(1000) }.exceptionOrNull()
        } finally {
            System.setSecurityManager(saved)
        }
        // The app asked to exit with status 2.
        assertEquals(2, trap.status)
        // The stack trace shows that ExitActivity's onCreate made the exit call.
        assertTrue(thrown?.stackTraceToString(), "${ExitActivity::class.java.name}.onCreate" in thrown?.stackTraceToString().orEmpty())
        // Koin had already been stopped before the exit, which is why leave() rebuilds it.
        assertNull(GlobalContext.getOrNull())
    }
}
