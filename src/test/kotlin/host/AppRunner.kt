package host

import localserver.Main
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.io.File
import java.lang.reflect.Method

/**
 * Robolectric as the app's host, with the stand-in server: before the app starts, the server is started in this JVM
 * with the example data (or the folder in the system property `start.data`) and the app's host setting points at it.
 * As on a device, the manifest's content providers (androidx.startup's, which runs the app's initializers) are
 * created before the application's onCreate; Robolectric does that only when asked.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        System.setProperty(HOST, serverUrl)
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /** The app's process ends with its test: its Koin graph and the host setting go, and the next test starts afresh. */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        try {
            val koin = bootstrappedMethod.declaringClass.classLoader.loadClass("org.koin.core.context.GlobalContext")
            koin.getMethod("stopKoin").invoke(koin.getField("INSTANCE").get(null))
        } finally {
            System.clearProperty(HOST)
            super.afterTest(method, bootstrappedMethod)
        }
    }

    companion object {
        private const val HOST = "kakaowebtoon.host"
        private const val SERVER = "host.server"

        /** One server for the whole run (the sandbox loads this class again, so the address is kept in a property). */
        val serverUrl: String
            get() = System.getProperty(SERVER) ?: run {
                val data = File(System.getProperty("start.data") ?: "../stubs/server/example").absoluteFile.normalize()
                Main.start(data.toPath(), 0, null, null).also { System.setProperty(SERVER, it) }
            }
    }
}
