package host

import localserver.Main
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Robolectric as the app's host, with the stand-in server: before the app starts, the server is started in this JVM
 * with the example data (or the folder in the system property `start.data`) and the app's host setting points at it.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        serverUrl
    }

    companion object {
        val serverUrl: String by lazy {
            val data = File(System.getProperty("start.data") ?: "../stubs/server/example").absoluteFile.normalize()
            Main.start(data.toPath(), 0, null, null).also { System.setProperty("kakaowebtoon.host", it) }
        }
    }
}
