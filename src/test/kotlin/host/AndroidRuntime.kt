package host

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * What the Android runtime does before an application starts and a plain JVM does not: it installs a default
 * uncaught-exception handler (the application wraps it). Surefire registers this listener for every test run.
 */
class AndroidRuntime : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                error.printStackTrace()
            }
        }
    }
}
