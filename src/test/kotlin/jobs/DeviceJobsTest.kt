package jobs

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import host.AppHost
import host.AppRunner
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.URL

/**
 * The device list: settings → device management lists the devices the signed-in user registered
 * on the stand-in server (this one, by its sign-in), removing one there removes it on the server, and registering
 * this device there adds it again.
 */
@RunWith(AppRunner::class)
class DeviceJobsTest {
    private val host = AppHost()

    @After
    fun leave() = host.close()

    private fun devices() = URL(AppRunner.serverUrl + "/auth/v1/auth/user/device?access_token=access-10001").readText()

    private fun popup() = (host.activity as FragmentActivity).supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().firstOrNull()

    @Test
    fun settingsListTheUsersDevicesRemoveOneAndRegisterThisOne() {
        host.launch().signIn()
        assertTrue(devices(), "\"robolectric\"" in devices())

        host.launch("kakaowebtoon://more/setting").settleUntil { "기기 관리" in texts() }
        host.tap("기기 관리").settleUntil { "robolectric" in texts() }
        assertTrue(host.describe(), "robolectric" in host.texts())

        host.tap("firstDeviceBtn").settleUntil { popup() != null }
        popup()!!.dialog!!.window!!.decorView.findViewById<View>(host.id("confirmButton")).performClick()
        host.settleUntil { "robolectric" !in devices() }
        assertFalse(devices(), "robolectric" in devices())

        host.settle(1000).tap("registerButton").settleUntil { popup() != null }
        popup()!!.dialog!!.window!!.decorView.findViewById<View>(host.id("confirmButton")).performClick()
        host.settleUntil { "robolectric" in devices() }
        assertTrue(devices(), "robolectric" in devices())
    }
}
