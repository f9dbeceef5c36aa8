package jobs

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import host.AppHost
import host.AppRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.net.URL

/**
 * The device list (job 13 with 18): settings → device management lists the devices the signed-in user registered
 * on the stand-in server (this one, by its sign-in), and removing one there removes it on the server.
 */
@RunWith(AppRunner::class)
class DeviceJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    @After
    fun leave() = host.close()

    private fun devices() = URL(AppRunner.serverUrl + "/auth/v1/auth/user/device?access_token=access-10001").readText()

    private fun popup() = (host.activity as FragmentActivity).supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().firstOrNull()

    @Test
    fun settingsListTheUsersDevicesAndRemoveOne() {
        host.launch()
        val repo = KoinHelper.getObj(LoginRepository::class.java)
        runBlocking { repo.callAuthFinishApi(repo.callLoginApi(LoginManager.LoginMethod.OAUTH_KAKAO.value, "local-test-token")!!) }
        assertTrue(devices(), "\"robolectric\"" in devices())

        host.settle(500).launch("kakaowebtoon://more/setting").settleUntil { "기기 관리" in texts() }
        host.tap("기기 관리").settleUntil { "robolectric" in texts() }
        assertTrue(host.describe(), "robolectric" in host.texts())

        host.tap("firstDeviceBtn").settleUntil { popup() != null }
        popup()!!.dialog!!.window!!.decorView.findViewById<View>(app.resources.getIdentifier("confirmButton", "id", app.packageName)).performClick()
        host.settleUntil { "robolectric" !in devices() }
        assertFalse(devices(), "robolectric" in devices())
    }
}
