/*
 * Runs WebtoonDownloadManager in test mode with a fake DownloadController in place of the real
 * file download, counting how many downloads are attempted. Listener callbacks arrive through the
 * main looper, so each test polls by idling that looper until the expected callbacks are in. After
 * each test the controller and test mode are reset, because both live on the shared manager
 * object.
 */
package com.obnevik.kakaowebtoon.framework.download

import android.os.Looper
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager.DownloadJob
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The download queue's states: a failing file is retried three times before its one error; a request for a file in flight waits for that download. */
@RunWith(RobolectricTestRunner::class)
class WebtoonDownloadManagerTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own counter.
     */
    private val attempts = AtomicInteger()

    @Before
    fun testMode() {
        WebtoonDownloadManager.isInTestMode = true
    }

    @After
    fun reset() {
        WebtoonDownloadManager.testController = null
        WebtoonDownloadManager.isInTestMode = false
    }

    /**
     * Idles the main looper and sleeps 10 ms between checks, giving up silently after 300 tries,
     * about 3 seconds, and leaving the outcome to the assertions that follow.
     */
    private fun awaitMain(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun aFailingDownloadStartsOnceIsTriedFourTimesAndEndsInOneError() {
        WebtoonDownloadManager.testController = object : WebtoonDownloadManager.DownloadController {
            override suspend fun fileDownload(job: DownloadJob, onSuccess: suspend () -> Unit, onError: suspend (Throwable) -> Unit) {
                attempts.incrementAndGet()
                // Every attempt fails at once, so the only way to reach four attempts is through
                // the manager's own retries.
                onError(IllegalStateException("offline"))
            }
        }
        val events = mutableListOf<String>()
        WebtoonDownloadManager.requestDownload("http://cdn.test/img/fail.png", object : WebtoonDownloadManager.DownloadStateListener {
            override fun onDownloadStart(url: String) { events += "start" }
            override fun onDownloadComplete(url: String) { events += "complete" }
            override fun onDownloadError(url: String, error: Throwable) { events += "error ${error.message}" }
        })

        awaitMain { events.size >= 2 }
        assertEquals(listOf("start", "error offline"), events)
        // One first try plus three retries gives four.
        assertEquals(4, attempts.get())
    }

    @Test
    fun aSecondRequestForAFileInFlightGetsTheSameResult() {
        val gate = CountDownLatch(1)
        WebtoonDownloadManager.testController = object : WebtoonDownloadManager.DownloadController {
            override suspend fun fileDownload(job: DownloadJob, onSuccess: suspend () -> Unit, onError: suspend (Throwable) -> Unit) {
                attempts.incrementAndGet()
                // The first download is held open, so the second request arrives while it is still
                // in flight.
                gate.await()
                onSuccess()
            }
        }
        val paths = mutableListOf<String?>()
        repeat(2) { WebtoonDownloadManager.requestDownload("http://cdn.test/img/a.png") { path, _ -> paths += path } }
        // The pause gives both requests time to reach the manager before the download is released.
        Thread.sleep(300)
        gate.countDown()

        awaitMain { paths.size >= 2 }
        // Both listeners receive the same path, /test/ followed by the file name from the URL.
        assertEquals(listOf("/test/a.png", "/test/a.png"), paths)
        // Only one download ran for both requests.
        assertEquals(1, attempts.get())
    }
}
