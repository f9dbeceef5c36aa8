/*
 * Queues image downloads for the webtoon viewer and for a general file cache, runs at most five at
 * once, and reports each result to callbacks or a listener on the UI dispatcher. The request
 * methods wrap URLs in DownloadJob values, append them to downloadQueue under queueMutex and call
 * startDownload, which keeps calling nextDownload while slots are free. nextDownload moves a job
 * into downloadingQueue, increments downloadingCount and launches the controller on downloadScope.
 * The controller's onSuccess and onError hooks decrement the count, retry or finish the job, and
 * call startDownload again to fill the freed slot. A job equal to one already downloading is not
 * started again; its callbacks are merged into the running job.
 */
package com.obnevik.kakaowebtoon.framework.download

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.jalvania.coroutines.KDispatcher
import com.jalvania.coroutines.addExceptionHandler
import com.jalvania.data.io.FileUtils
import com.jalvania.data.io.IOUtils
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.qualifier.named

object WebtoonDownloadManager {

    private const val TAG = "WebtoonDownloadManager"
    private const val DEBUG = false

    const val EPISODE_FILE_NAME_PREFIX = "episode_image_"

    /**
     * Upper bound on jobs in flight; startDownload and nextDownload both compare downloadingCount
     * against it.
     */
    private const val MAX_DOWNLOAD_COUNT = 5

    private const val PATH_VIEW_CACHE = "media_cache"
    private const val PATH_DOWNLOAD_TEMP = "temp"

    /**
     * A 403 response is treated as an expired URL: the controller sets the job's retries to zero
     * so retryDownload declines it, and sendRxEvent may post an expiry event for viewer jobs.
     */
    const val CODE_URL_EXPIRED = 403

    interface DownloadStateListener {
        /**
         * 다운로드 시작 알림
         * @param url 다운로드 Url
         */
        fun onDownloadStart(url: String)

        /**
         * 다운로드 성공 알림
         * @param url 다운로드 Url
         */
        fun onDownloadComplete(url: String)

        /**
         * 다운로드 에러 알림
         * @param url 다운로드 Url
         * @param error 다운로드 에러
         */
        fun onDownloadError(url: String, error: Throwable)
    }

    sealed class DownloadJob(val url: String) {
        /**
         * Post-decremented in retryDownload: 3 allows retries at 3, 2 and 1, so a job gets up to
         * four attempts. The value 3 also marks a first attempt in nextDownload.
         */
        var retryAvailableCount: Int = 3

        /**
         * Stays null until a callback is added; postCallback invokes every entry, then
         * clearCallback resets it to null.
         */
        var callbackList: MutableList<((filePath: String?, error: Exception?) -> Unit)>? = null
        open val downloadListener: DownloadStateListener? = null

        open val fileName: String = url
        open val episodeKey: String
            get() = ""

        open val downloadPath: String
            get() = ""
        open fun debugString(): String = fileName

        override fun equals(other: Any?): Boolean {
            return if (other is DownloadJob) {
                when (other) {
                    is Viewer -> fileName == other.fileName
                    is FileCache -> fileName == other.fileName
                }
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return when (this) {
                is Viewer -> this.hashCode()
                is FileCache -> this.hashCode()
            }
        }

        data class Viewer(val contentId: Long, val episodeId: Long, val downloadUrl: String) : DownloadJob(downloadUrl) {

            private var _fileName: String = url

            init {
                // Replaces the url default with a name that EpisodeFileHelper builds from both ids
                // and the url.
                _fileName = EpisodeFileHelper.createEpisodeFileName(contentId, episodeId, url)
            }

            override val fileName: String
                get() = _fileName

            /**
             * For example, contentId 12 and episodeId 34 give "12E34"; sendRxEvent uses this key
             * to post at most one expiry event per episode.
             */
            override val episodeKey: String
                get() = "${contentId}E${episodeId}"

            override val downloadPath: String
                get() = if (isInTestMode) {
                    val testPath = "/test/$fileName"
                    testPath
                } else {
                    EpisodeFileHelper.getEpisodeDownloadCachePath(contentId, episodeId) + fileName
                }

            override fun debugString(): String {
                return "[$contentId][$episodeId](${retryAvailableCount})$fileName"
            }
        }

        data class FileCache(val downloadUrl: String, override val downloadListener: DownloadStateListener? = null) : DownloadJob(downloadUrl) {

            private var _fileName: String = url

            init {
                // A URL whose path ends in /img/b.png yields "b.png"; a URL without path segments
                // is used whole as the name.
                _fileName = Uri.parse(url).lastPathSegment ?: url
            }

            override val fileName: String
                get() = _fileName

            override val episodeKey: String // for eventSendHistory
                get() = _fileName

            override val downloadPath: String
                get() = if (isInTestMode) {
                    val testPath = "/test/$fileName"
                    testPath
                } else {
                    // For example, "b.png" becomes the app cache directory plus
                    // "/media_cache/b.png".
                    val path = getCachePath() + "/" + PATH_VIEW_CACHE + "/" + fileName
                    path
                }

            override fun debugString(): String {
                return "FileCache[$fileName]"
            }
        }

        /**
         * Null callbacks are ignored, so a job may finish with callbackList still null.
         */
        fun addCallback(callback: ((filePath: String?, error: Exception?) -> Unit)?) {
            if (callback == null) {
                return
            }
            if (callbackList == null) {
                callbackList = ArrayList()
            }
            callbackList?.add(callback)
        }

        /**
         * Used by addDownloadingJob to fold a duplicate request's callbacks into the job already
         * running.
         */
        fun addAllCallback(callbacks: List<((filePath: String?, error: Exception?) -> Unit)>?) {
            if (callbacks.isNullOrEmpty()) {
                return
            }
            if (callbackList == null) {
                callbackList = ArrayList()
            }
            callbackList?.addAll(callbacks)
        }

        fun clearCallback() {
            callbackList?.clear()
            callbackList = null
        }

        fun getDownloadFile(): File {
            return File(downloadPath)
        }

        fun getExistsFilePath(): String? {
            val file = getDownloadFile()
            // A zero-length file counts as absent, the same rule the controller uses before
            // skipping a download.
            return if (file.exists() && file.length() != 0L) {
                file.path
            } else {
                null
            }
        }
    }

    /**
     * The manager relies on onSuccess or onError to decrement downloadingCount and start queued
     * jobs, so an implementation that calls neither leaves a slot occupied.
     */
    interface DownloadController {
        suspend fun fileDownload(job: DownloadJob, onSuccess: suspend () -> Unit, onError: suspend (Throwable) -> Unit)
    }

    private val _controller = object : DownloadController {
        override suspend fun fileDownload(job: DownloadJob, onSuccess: suspend () -> Unit, onError: suspend (Throwable) -> Unit) {
            SystemClock.elapsedRealtime()
            try {
                val file = job.getDownloadFile()
                // A non-empty file already at downloadPath counts as success without any network
                // call.
                if (file.exists() && file.length() != 0L) {
                    onSuccess()
                    return
                }

                // The temp name is unique per call, so concurrent downloads of the same fileName
                // write to different files.
                val tempFile = File(createTempFilePath(job.fileName))
                file.parentFile?.let { FileUtils.mkdirs(it) }
                tempFile.parentFile?.let { FileUtils.mkdirs(it) }

                val downloadClient = KoinHelper.getObj(OkHttpClient::class.java, named("DOWNLOAD_CLIENT")) as OkHttpClient
                // execute blocks the calling thread; this runs inside the downloadScope launch
                // from nextDownload.
                val res = downloadClient.newCall(Request.Builder().url(job.url).build()).execute()
                // use closes the response on every path, including when onSuccess or onError
                // throws.
                res.use {
                    val body = res.body
                    if (res.isSuccessful && body != null) {
                        // The body is copied to the temp file and then moved onto the final path,
                        // so downloadPath only receives a file after the copy finishes.
                        FileUtils.createNewFile(tempFile)
                        IOUtils.copy(body.byteStream(), tempFile.outputStream())
                        FileUtils.fileMoveTo(tempFile, file)
                        onSuccess()
                    } else {
                        if (res.code == CODE_URL_EXPIRED) {
                            // With zero left, retryDownload tests 0 > 0, returns false, and the
                            // error goes straight to the callbacks.
                            job.retryAvailableCount = 0
                            sendRxEvent(job)
                            onError(WebtoonException(res.code, "url expired ${job.debugString()} > ${res.message}(${res.code})"))
                        } else {
                            onError(WebtoonException(res.code, "fileDownload error ${job.debugString()} > ${res.message}(${res.code})"))
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, from the network, the copy or the move, goes to onError and may
                // be retried.
                onError(e)
            }
        }
    }

    /**
     * A non-null testController replaces the HTTP implementation for every later download.
     */
    val controller: DownloadController
        get() = testController ?: _controller

    var testController: DownloadController? = null
    var isInTestMode = false

    /**
     * Guards downloadQueue and downloadingQueue, and the slot check in nextDownload.
     */
    internal val queueMutex = Mutex()
    /**
     * Queueing work runs here; the SupervisorJob keeps one failed child from cancelling the
     * others, and the handler only logs.
     */
    private val poolScope = CoroutineScope(KDispatcher.default + addExceptionHandler(SupervisorJob()) {
        Logger.e(it, "poolScope exception handler", tag = TAG)
    })
    private val downloadScope = CoroutineScope(KDispatcher.download + addExceptionHandler(SupervisorJob()) {
        Logger.e(it, "downloadScope exception handler", tag = TAG)
    })

    /**
     * Pending jobs; retries are pushed to the front with addFirst, so they run before newer
     * requests.
     */
    internal val downloadQueue = LinkedList<DownloadJob>()
    /**
     * Jobs in flight, searched by addDownloadingJob to spot duplicates.
     */
    private val downloadingQueue = ArrayList<DownloadJob>()
    /**
     * Incremented in nextDownload under queueMutex and decremented in the controller's hooks.
     */
    internal val downloadingCount = AtomicInteger()

    /**
     * Read on every requestDownload call; when true, requests fail at once and nothing is queued.
     */
    private val playerDeviceBlackList: Boolean
        get() = UiUtils.playerDeviceBlackList()

    /**
     * Episode keys that have already had an expiry event; guarded with synchronized because
     * controllers run concurrently.
     */
    internal val eventSendHistory = HashSet<String>()

    /**
     * Enqueues one Viewer job per URL, without callbacks, under a single lock, then starts as many
     * as the slots allow.
     */
    fun requestViewerDownload(contentId: Long, episodeId: Long, urlList: List<String>) {
        poolScope.launch {
            queueMutex.withLock {
                urlList.forEach { url ->
                    downloadQueue.add(DownloadJob.Viewer(contentId, episodeId, url))
                }
            }
            startDownload()
        }
    }

    fun requestViewerDownload(contentId: Long, episodeId: Long, url: String, callback: (String?, Exception?) -> Unit) {
        // A downloaded episode's image is a local path, which viewerDownloadTask answers from the file.
        poolScope.launch { viewerDownloadTask(url, contentId, episodeId, callback) }
    }

    /**
     * The blacklist error is delivered synchronously on the caller's thread, not on the UI
     * dispatcher.
     */
    fun requestDownload(url: String?, callback: ((filePath: String?, error: Exception?) -> Unit)) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (playerDeviceBlackList) {
            callback.invoke(null, WebtoonException("playerDeviceBlackList"))
            return
        }
        poolScope.launch {
            val job = DownloadJob.FileCache(url)
            job.addCallback(callback)
            queueMutex.withLock {
                downloadQueue.add(job)
            }
            startDownload()
        }
    }

    fun requestDownload(url: String?, listener: DownloadStateListener? = null) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (playerDeviceBlackList) {
            // The error carries an empty url string, not the requested one.
            listener?.onDownloadError("", WebtoonException("playerDeviceBlackList"))
            return
        }
        poolScope.launch {
            queueMutex.withLock {
                downloadQueue.add(DownloadJob.FileCache(url, listener))
            }
            startDownload()
        }
    }

    internal suspend fun startDownload() {
        // Each nextDownload call starts one job, merges a duplicate, or returns; the loop stops
        // when the queue empties or all slots are taken.
        while (downloadQueue.isNotEmpty() && downloadingCount.get() < MAX_DOWNLOAD_COUNT) {
            nextDownload()
        }
    }

    internal suspend fun nextDownload() {
        // Checked again inside the lock because other coroutines may have taken the last slot in
        // between.
        if (downloadingCount.get() >= MAX_DOWNLOAD_COUNT) {
            return
        }
        val taskJob = queueMutex.withLock {
            if (downloadingCount.get() >= MAX_DOWNLOAD_COUNT) {
                return@withLock null
            }
            // poll returns null on an empty queue and addDownloadingJob returns null for a
            // duplicate; in both cases the count is unchanged and nextDownload returns.
            addDownloadingJob(downloadQueue.poll())?.also { downloadingCount.incrementAndGet() }
        } ?: return

        taskJob.downloadListener?.let { listener ->
            // retryAvailableCount == 3 은 처음 들어온 요청
            if (taskJob.retryAvailableCount == 3) {
                withContext(KDispatcher.ui) {
                    listener.onDownloadStart(taskJob.downloadPath)
                }
            }
        }

        downloadScope.launch {
            controller.fileDownload(taskJob,
                onSuccess = {
                    downloadingCount.decrementAndGet()
                    removeDownloadingJob(taskJob)
                    startDownload()
                },
                onError = { e ->
                    downloadingCount.decrementAndGet()
                    logE("fileDownload failed ${taskJob.debugString()} : $e")
                    if (!retryDownload(taskJob)) {
                        removeDownloadingJob(taskJob, e)
                    }
                    startDownload()
                })
        }
    }

    private var cachePath: String? = null

    /**
     * The path is looked up once through the Koin Context and then cached.
     */
    private fun getCachePath(): String {
        var path = cachePath
        if (path == null) {
            val context = KoinHelper.getObj(Context::class.java) as Context
            path = FileUtils.getCachePath(context)
            cachePath = path
        }
        return path
    }

    private val filePathLock = Mutex()
    private suspend fun createTempFilePath(fileName: String): String {
        filePathLock.withLock {
            // Elapsed nanoseconds plus the fileName hash, generated under filePathLock so that no
            // two calls build the same name.
            return getCachePath() + "/" + PATH_DOWNLOAD_TEMP + "/" + "temp_${SystemClock.elapsedRealtimeNanos()}${fileName.hashCode()}"
        }
    }

    /**
     * Returns the job to start, or null when it is null or equal to a running job. In that case
     * only its callbackList is merged; its downloadListener is not.
     */
    private fun addDownloadingJob(downloadJob: DownloadJob?): DownloadJob? {
        downloadJob ?: return null
        val job = downloadingQueue.find { it == downloadJob }
        return if (job == null) {
            downloadingQueue.add(downloadJob)
            downloadJob
        } else {
            job.addAllCallback(downloadJob.callbackList)
            null
        }
    }

    /**
     * Removes under the lock first, then runs the callbacks on the UI dispatcher.
     */
    internal suspend fun removeDownloadingJob(downloadJob: DownloadJob, t: Throwable? = null) {
        queueMutex.withLock {
            downloadingQueue.remove(downloadJob)
        }

        withContext(KDispatcher.ui) {
            postCallback(downloadJob, t)
        }
    }

    /**
     * On success each callback gets downloadPath; on error it gets null and the throwable, or null
     * when that throwable is not an Exception.
     */
    internal fun postCallback(downloadJob: DownloadJob, t: Throwable? = null) {
        downloadJob.callbackList?.forEach { callback ->
            if (t == null) {
                callback.invoke(downloadJob.downloadPath, null)
            } else {
                callback.invoke(null, t as? Exception)
            }
        }

        downloadJob.downloadListener?.let { listener ->
            if (t == null) {
                listener.onDownloadComplete(downloadJob.downloadPath)
            } else {
                listener.onDownloadError(downloadJob.downloadPath, t)
            }
        }

        // Clearing afterwards keeps a retried or reused job from invoking the same callbacks
        // twice.
        downloadJob.clearCallback()
    }

    private fun sendRxEvent(downloadJob: DownloadJob) {
        // add returns false for a key already present, so only the first expired Viewer job of an
        // episode posts the event.
        if (downloadJob is DownloadJob.Viewer && synchronized(eventSendHistory) { eventSendHistory.add(downloadJob.episodeKey) }) {
            // 뷰어인 경우에만 발송하되, 동일작품 다운로드 스킵처리, retry 최초 1회만 이벤트 발송
            EventBus.post(KWEvent.ViewerImageUrlExpired(downloadJob.contentId, downloadJob.episodeId))
        }
    }

    internal suspend fun retryDownload(downloadJob: DownloadJob): Boolean {
        // With count 1: 1 > 0 holds, count becomes 0, and the job is requeued. On the next failure
        // 0 > 0 fails and false is returned.
        if (downloadJob.retryAvailableCount-- > 0) {
            // 재시도 작업은 큐 맨 앞에 추가
            queueMutex.withLock {
                downloadingQueue.remove(downloadJob)
                downloadQueue.addFirst(downloadJob)
            }
            return true
        }
        return false
    }

    private fun logE(log: String) {
        // In test mode the message is printed to stdout; otherwise it is logged at info level,
        // despite the method name.
        if (isInTestMode) {
            println("$TAG / $log")
        } else {
            Logger.i(log, tag = TAG)
        }
    }
}
