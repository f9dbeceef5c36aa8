package host

import android.os.Environment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/**
 * The README's start command runs this (it is no test: `mvn test` leaves it out): starts the app from its launcher,
 * or with the link in `start.link`, does the comma-separated steps in `start.taps` (an id, text or content description
 * to tap; `@X:Y` a point to touch; `ID=TEXT` to type; `enter`, `back`, `scroll` or `scroll:ID` (a finger drags up),
 * `restart`, `offline`, `push:KEY=VALUE;...`, `notification`), then writes what the screen shows to target/screen.txt
 * and a picture of it to target/screen.png; on Robolectric's default screen, or the one `start.screen` names (its
 * qualifiers, such as w360dp-h740dp).
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        System.getProperty("start.screen")?.let(RuntimeEnvironment::setQualifiers)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000) // free space, as a phone has
        val host = AppHost().launch(System.getProperty("start.link")?.takeIf(String::isNotBlank))
        for (step in System.getProperty("start.taps").orEmpty().split(',').map(String::trim).filter(String::isNotEmpty)) when {
            step == "back" -> host.back()
            step == "enter" -> host.enter()
            step == "restart" -> host.apply { close() }.launch()
            step == "offline" -> offline().also { host.settle() }
            step == "notification" -> host.notification()
            step == "scroll" -> host.scroll()
            step.startsWith("scroll:") -> host.scroll(step.removePrefix("scroll:"))
            step.startsWith("push:") -> host.push(step.removePrefix("push:").split(';').associate { it.substringBefore('=') to it.substringAfter('=') })
            step.startsWith("@") -> step.drop(1).split(':').map(String::toFloat).let { (x, y) -> host.touch(x, y) }
            '=' in step -> host.type(step.substringBefore('='), step.substringAfter('='))
            else -> host.tap(step)
        }
        File("target/screen.txt").writeText(host.describe())
        host.screenshot(File("target/screen.png"))
    }
}
