package host

import localserver.Main
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.io.File
import java.lang.reflect.Method
import java.net.URL

/**
 * Robolectric as the app's host, with the stand-in server: before the app starts, the server is started in this JVM
 * with the example data (or the folder in the system property `start.data`) and the app's host setting points at it.
 * As on a device, the manifest's content providers (androidx.startup's, which runs the app's initializers) are
 * created before the application's onCreate; Robolectric does that only when asked.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        installContentProviders((sandbox as AndroidSandbox).testEnvironment.also { environment = it }, true)
        System.setProperty("kakaowebtoon.host", serverUrl)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * The app's process ends with the test: androidx.startup forgets the initializers it ran and Koin, which they
     * start, is stopped, so the next test's app starts as a new process does; the host setting goes with it.
     */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        System.clearProperty("kakaowebtoon.host")
        environment?.let { installContentProviders(it, false) } // the sandbox is shared with tests of other runners
        val loader = bootstrappedMethod.declaringClass.classLoader
        loader.loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val context = loader.loadClass("org.koin.core.context.GlobalContext")
        context.getMethod("stopKoin").invoke(context.getField("INSTANCE").get(null))
        // The double-tap guard's last tap (an uptime) goes too: the next test's clock starts again near zero.
        loader.loadClass("com.obnevik.kakaowebtoon.util.UiUtils").getDeclaredField("mLastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // So does the count of the app's activities (its task state), whether or not the test closed them.
        loader.loadClass("com.obnevik.kakaowebtoon.app.TaskStateManager").let { it.getMethod("reset").invoke(it.getField("INSTANCE").get(null)) }
    }

    private var environment: Any? = null

    private fun installContentProviders(environment: Any, install: Boolean) {
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, install)
    }

    companion object {
        /** One server for the whole run (the sandbox loads this class again, so its address is kept in a property). */
        val serverUrl: String
            get() = System.getProperty("host.server") ?: run {
                val data = File(System.getProperty("start.data") ?: "../stubs/server/example").absoluteFile.normalize()
                Main.start(data.toPath(), 0, null, null).also { System.setProperty("host.server", it) }
            }
    }
}

/** The stand-in server's answer to a GET of [path] (no leading slash) by a signed-in [user] (the example user 10001). */
fun server(path: String, user: String = "10001"): String = URL(AppRunner.serverUrl + "/" + path).openConnection().apply {
    setRequestProperty("authorization", "Bearer access-$user")
}.getInputStream().reader().readText()
