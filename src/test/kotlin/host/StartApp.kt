package host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command runs this (it is no test: `mvn test` leaves it out): starts the app from its launcher,
 * or with the link in `start.link`, taps the comma-separated ids or texts in `start.taps`, then writes what the screen
 * shows to target/screen.txt and a picture of it to target/screen.png.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val host = AppHost().launch(System.getProperty("start.link")?.takeIf(String::isNotBlank))
        System.getProperty("start.taps").orEmpty().split(',').map(String::trim).filter(String::isNotEmpty).forEach { host.tap(it) }
        File("target/screen.txt").writeText(host.describe())
        host.screenshot(File("target/screen.png"))
    }
}
