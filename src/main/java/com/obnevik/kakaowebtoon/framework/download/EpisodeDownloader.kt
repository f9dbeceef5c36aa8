/*
 * Runs episode downloads one at a time. Tasks wait in downloadTaskQueue, and a signal on
 * downloadTaskChannel wakes a single collector started in init. The collector takes the first
 * task, runs it in its own job, waits for that job to end and then signals itself to look for the
 * next task. Each task goes through fileDownload, which streams every file over OkHttp into a
 * temporary folder, moves it into the downloaded folder, posts throttled progress events and
 * writes the episode's final status to LocalDBManager. Alive episodes arrive as a zip that is
 * unpacked in place and marked with version and complete.daum files, which checkCompleteAlive
 * reads later. clear() empties the queue and cancels the running job.
 */
package com.obnevik.kakaowebtoon.framework.download

import android.os.SystemClock
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.io.FileUtils
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import java.io.File
import java.io.IOException
import java.util.concurrent.LinkedBlockingDeque
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.qualifier.named

object EpisodeDownloader {

    const val ALIVE_FILE_SUFFIX = ".zip"
    const val ALIVE_THUMB_FILENAME = "alive_thumbnail.gif"
    const val CONTENT_THUMB_FILENAME = "content_thumbnail.webp"
    const val DEBUG = false
    const val EPISODE_THUMB_FILENAME = "episode_thumbnail.webp"
    const val TAG = "EpisodeDownloader"
    const val TITLE_IMAGE_FILENAME = "title_image.webp"

    /**
     * Job of the running task; startDownload sets and clears it so that clear() can cancel it.
     */
    internal var currentTaskJob: Job? =null
    /**
     * Task taken off the queue and now running. The collector only starts a new task while this is
     * null, and it resets this after each task ends.
     */
    internal var nowDownloadingTask: DownloadTaskData? = null

    /**
     * Wake-up signal for the collector. The payload carries nothing, so extra signals are
     * harmless: each one just re-checks the queue.
     */
    internal val downloadTaskChannel = Channel<Unit>(Channel.BUFFERED)
    /**
     * Pending tasks in FIFO order; a task leaves this deque as soon as the collector polls it.
     */
    internal val downloadTaskQueue = LinkedBlockingDeque<DownloadTaskData>()
    /**
     * SupervisorJob keeps a failed download job from cancelling the scope, so the collector
     * launched in init stays alive.
     */
    internal val downloadScope = CoroutineScope(KDispatcher.download + SupervisorJob())

    /**
     * Held around each task run, together with the one-at-a-time collect, so that two downloads
     * never overlap.
     */
    internal val mutex = Mutex()

    init {
        // collect handles one signal at a time and startDownload waits for the task's job, so
        // tasks run strictly in sequence. The trySend after each task re-triggers the loop, so
        // queued tasks drain without new outside signals. With three tasks queued and one signal,
        // that signal runs the first task, its trySend runs the second, and so on until the queue
        // is empty.
        downloadScope.launch {
            downloadTaskChannel.receiveAsFlow().collect {
                if (downloadTaskQueue.isNotEmpty() && nowDownloadingTask == null) {
                    downloadTaskQueue.pollFirst()?.let {
                        mutex.withLock {
                            startDownload(it)
                            nowDownloadingTask = null
                            // trySend never suspends; on the buffered channel it can only fail
                            // when signals are already pending.
                            downloadTaskChannel.trySend(Unit)
                        }
                    }
                }
            }
        }
    }

    /**
     * downloadTask 처리
     */
    suspend fun sendDownloadTask(
        downloaderInfo: DownloaderInfo
    ) : Boolean = withContext(KDispatcher.download) {
        // Runs the queuing work on the download dispatcher and hands its Boolean result back to
        // the caller.
        sendDownloadTaskWork(downloaderInfo)
    }

    // 다운로드할 파일 목록을 만든다
    internal suspend fun getFileList(
        downloaderInfo: DownloaderInfo
    ) : List<DownloadMediaFile> = withContext(KDispatcher.download) {
        getFileListWork(downloaderInfo)
    }

    suspend fun downloadStop(
        contentId: Long,
        episodeId: Long
    ) : Boolean = withContext(KDispatcher.download) {
        // Stops the given episode through downloadStopWork on the download dispatcher.
        downloadStopWork(contentId, episodeId)
    }

    fun getDownloadList(): List<DownloadTaskData> {
        // Returns a copy of the pending tasks; the running task has already been polled off and is
        // not included.
        return downloadTaskQueue.toList()
    }

    fun clear() {
        // The queue is emptied before cancelling, so when the cancelled job's join returns in
        // startDownload, the collector's follow-up signal finds nothing left to run.
        downloadTaskQueue.clear()
        currentTaskJob?.cancel()
    }

    internal suspend fun startDownload(
        downloadTaskData: DownloadTaskData
    ) {
        Logger.d("startDownload ${downloadTaskQueue.size}", tag = TAG)
        // Set before launching, so any signal handled meanwhile sees that a task is running.
        nowDownloadingTask = downloadTaskData
        currentTaskJob = taskStart(downloadTaskData)
        // Suspends until the task's job completes or is cancelled; this wait is what keeps tasks
        // sequential.
        currentTaskJob?.join()
        currentTaskJob = null
    }

    private suspend fun taskStart(
        downloadTaskData: DownloadTaskData
    ): Job {
        return downloadScope.launch {
            // The account is read when the task starts, not when it was queued; the downloaded
            // path depends on it. A failure is posted as DOWNLOAD_FAILED there.
            TaskStartRunner(downloadTaskData)()
        }
    }

    internal suspend fun fileDownload(
        data: DownloadTaskData,
        userId: String?
    ) {
        // The client is looked up from Koin by the DOWNLOAD_CLIENT qualifier on every call.
        val client = KoinHelper.getObj(OkHttpClient::class.java, named("DOWNLOAD_CLIENT"))
        try {
            val byteArray = ByteArray(DEFAULT_BUFFER_SIZE)
            // Summed across all files of the task and compared with data.totalSize. For example,
            // files of 600 and 400 bytes against a total of 1000 end at a ratio of 1.0.
            var transferredByteSize = 0L
            var byteCount = 0

            var downloadTemp: String = getEpisodeDownloadPath(data.contentId, data.episodeId, data.isAliveContent)
            var isContentImageDownloaded = false
            FileUtils.mkdirs(downloadTemp)
            // Final folder for the episode's files. For alive content this is the same path
            // getEpisodeDownloadPath returns, so the temp and final folders coincide.
            val downloadPath: String = if (data.isAliveContent) {
                EpisodeFileHelper.getAliveEpisodeDownloadPath(data.contentId, data.episodeId)
            } else {
                EpisodeFileHelper.getEpisodeDownloadedPath(data.contentId, data.episodeId, userId)
            }
            Logger.d("fileDownload $downloadTemp", tag = TAG)
            var throttle = 0L
            // throttle starts at 0, so this first call always posts a 0% event.
            throttle = sendProgress(data, throttle, transferredByteSize)
            var zipFileName: String? = null
            data.files.forEach { file ->
                val fileName: String = file.fileName

                // Pair of (fetch this file?, temp folder). The content thumbnail and title image
                // are stored per content, so they are fetched into the content temp folder only
                // when the stored copy is missing or empty. Every other file goes to the episode
                // path.
                val downTempInfo = when {
                    (fileName == CONTENT_THUMB_FILENAME || fileName == TITLE_IMAGE_FILENAME) -> {
                        val contentPath: String =
                            EpisodeFileHelper.getEpisodeDownloadedPath(data.contentId, userId = userId)
                        val targetFile = File(contentPath, fileName)

                        if (!targetFile.exists() || targetFile.length() == 0L) {
                            isContentImageDownloaded = true
                            true to EpisodeFileHelper.getContentDownloadTempPath(data.contentId).apply {
                                FileUtils.mkdirs(this)
                            }
                        } else {
                            false to ""
                        }
                    }
                    else -> {
                        true to getEpisodeDownloadPath(data.contentId, data.episodeId, data.isAliveContent)
                    }
                }
                // Skipped content images add nothing to transferredByteSize.
                if (!downTempInfo.first) return@forEach
                downloadTemp = downTempInfo.second
                FileUtils.mkdirs(downloadTemp)

                // If several zip files are listed, the last one becomes the archive to extract.
                if (data.isAliveContent && fileName.endsWith(ALIVE_FILE_SUFFIX)) {
                    zipFileName = fileName
                }
                val downloadFile = File(downloadTemp, fileName)
                // execute blocks this coroutine's thread until the response headers arrive; the
                // Firebase wrapper records the call for performance monitoring.
                val call = FirebasePerfOkHttpClient.execute(
                    client.newCall(
                        Request.Builder().url(file.url).build()
                    )
                )
                // A non-success response or missing body aborts the whole task; the IOException is
                // caught below, which marks the episode as failed before it is rethrown.
                if (!call.isSuccessful || call.body == null) {
                    call.body?.close()
                    throw IOException("download error ${call.message}(${call.code})")
                }
                FileUtils.createNewFile(downloadFile)
                call.body?.byteStream()?.use {
                    downloadFile.outputStream().use { output ->
                        byteCount = it.read(byteArray)
                        // Copies in DEFAULT_BUFFER_SIZE chunks until read returns -1. sendProgress
                        // runs after every chunk, but it posts at most every 200 ms.
                        while (byteCount >= 0) {
                            output.write(byteArray, 0, byteCount)
                            transferredByteSize += byteCount.toLong()
                            byteCount = it.read(byteArray)
                            throttle = sendProgress(data, throttle, transferredByteSize)
                        }
                    }
                }
                val targetFile = File(downloadPath, fileName)
                targetFile.parentFile?.let { FileUtils.mkdirs(it) }
                // Image pages are moved into the downloaded folder and, only if the move
                // succeeded, recorded in the DB by a separate coroutine that this loop does not
                // wait for. Episode thumbnails move only for non-alive content. Other files, such
                // as the content images or the alive zip, stay where they were written.
                when (file) {
                    is DownloadMediaFile.ImageMediaFile -> {
                        // file 에 write 해놓은 것을 가지고, db 에 기록한다.
                        if (FileUtils.fileMoveTo(downloadFile, targetFile)) {
                            downloadScope.launch {
                                recordDownloadedFile(data, file, targetFile)
                            }
                        }
                    }
                    is DownloadMediaFile.EpisodeThumbnailMediaFile -> {
                        if (!data.isAliveContent) {
                            FileUtils.fileMoveTo(downloadFile, targetFile)
                        }
                    }
                    else -> {}
                }
            }

            // content, title 이미지 처리
            if (isContentImageDownloaded) {
                // 1. content temp 폴더의 이미지를 content 다운로드 폴더로 이동한다
                moveContentImageFile(EpisodeFileHelper.getContentDownloadTempPath(data.contentId),  data, userId)
            }

            // 2. episode 다운로드 temp 파일 삭제
            deleteEpisodeTempFolder(data)

            // If the bytes received differ from totalSize, for example 900 of 1000 bytes giving
            // 0.9, neither branch below writes a status.
            val progress: Float = transferredByteSize.toFloat() / data.totalSize.toFloat()
            // Alive content is marked complete only after its zip is unpacked. downloadTemp here
            // is the folder of the last file that was fetched.
            if (data.isAliveContent && progress >= 1f) {
                // 3. The file is being processed.
                extractAliveContents(data, downloadTemp, zipFileName)
            } else if (progress >= 1f) {
                // 3. Mark the episode as downloaded
                LocalDBManager.updateEpisodeDownloadStatus(
                    data.episodeId, KWRegion.getMainLanguage(), DownloadStatus.DOWNLOAD_COMPLETE
                )
            }
            // Posts 100% even when the ratio ended below 1.
            finalSendProgress(data)

        } catch (e: IOException) {
            // Marks the episode as failed; TaskStartRunner posts the failure event.
            Logger.d("fileDownload error = $e", tag = TAG)
            LocalDBManager.updateEpisodeDownloadStatus(
                data.episodeId, KWRegion.getMainLanguage(), DownloadStatus.DOWNLOAD_FAIL
            )
            // Rethrowing ends the task's job with the failure. Non-IO exceptions, such as
            // cancellation from yield, bypass this handler and leave the DB status unchanged.
            throw e
        }
    }

    /**
     * Alive episodes are written straight into their final folder; other episodes go to a temp
     * folder first.
     */
    private fun getEpisodeDownloadPath(contentId: Long, episodeId: Long, isAliveContent: Boolean): String {
        return if (isAliveContent) {
            EpisodeFileHelper.getAliveEpisodeDownloadPath(contentId, episodeId)
        } else {
            EpisodeFileHelper.getEpisodeDownloadTempPath(contentId, episodeId)
        }
    }

    private fun extractAliveContents(data: DownloadTaskData, downloadPath: String, aliveZipFileName: String?) {
        // Posts FILE_PROCESSING first, then exactly one of COMPLETED or FILE_EXTRACT_ERROR, so
        // listeners always see the extraction outcome.
        EventBus.post(KWEvent.AliveDownloadEvent(AliveDownloadStatus.FILE_PROCESSING, data.episodeId, data.contentId, -1, "", null, data.dataSourceKey))
        // A null fileVersion is passed as -1, which createVersionFile treats as having no version.
        when (processDownloadFiles(downloadPath, data.fileVersion ?: -1L, aliveZipFileName ?: "")) {
            AliveFileStatus.COMPLETE -> {
                LocalDBManager.updateEpisodeDownloadStatus(data.episodeId, KWRegion.getMainLanguage(), DownloadStatus.DOWNLOAD_COMPLETE)
                EventBus.post(KWEvent.AliveDownloadEvent(AliveDownloadStatus.COMPLETED, data.episodeId, data.contentId, -1, "", null, data.dataSourceKey))
                EventBus.post(KWEvent.MyDownloadedRefresh())
            }
            else -> {
                LocalDBManager.updateEpisodeDownloadStatus(data.episodeId, KWRegion.getMainLanguage(), DownloadStatus.DOWNLOAD_FAIL)
                EventBus.post(KWEvent.AliveDownloadEvent(AliveDownloadStatus.FILE_EXTRACT_ERROR, data.episodeId, data.contentId, -1, "", null, data.dataSourceKey))
                FileUtils.deleteAll(downloadPath)
            }
        }
    }

    /**
     * Deletes the episode temp folder only when it is empty, so files whose move failed stay in
     * place. It then deletes the parent folder if that has become empty too.
     */
    private fun deleteEpisodeTempFolder(data: DownloadTaskData) {
        if (!data.isAliveContent) {
            val episodeTempFile =
                File(EpisodeFileHelper.getEpisodeDownloadTempPath(data.contentId, data.episodeId))
            if (episodeTempFile.exists()) {
                if (episodeTempFile.listFiles().isNullOrEmpty() && episodeTempFile.delete()) {
                    // episode temp 폴더 삭제 후 episode temp 상위 폴더가 비어 있다면 삭제한다
                    episodeTempFile.parentFile?.let {
                        if (it.exists() && it.listFiles().isNullOrEmpty()) {
                            it.delete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the content thumbnail and title image from the content temp folder into the content's
     * downloaded folder. Each file name is appended to its folder path as a plain string, so both
     * paths must end with a separator.
     */
    private fun moveContentImageFile(
        downloadPath: String, data: DownloadTaskData, userId: String?
    ) {
        val contentDownloadedPath: String = EpisodeFileHelper.getEpisodeDownloadedPath(
            data.contentId, userId = userId
        )
        val downloadDir = File(contentDownloadedPath)
        if (!downloadDir.exists()) {
            FileUtils.mkdirs(downloadDir)
        }
        // 1 웹툰 썸네일
        val contentThumbnailTempFile =
            File(downloadPath + CONTENT_THUMB_FILENAME)
        val contentThumbnailDownloadedFile =
            File(contentDownloadedPath + CONTENT_THUMB_FILENAME)
        FileUtils.fileMoveTo(contentThumbnailTempFile, contentThumbnailDownloadedFile)

        // 2 웹툰 title 썸네일
        val contentTitleTempFile = File(downloadPath + TITLE_IMAGE_FILENAME)
        val contentTitleDownloadedFile =
            File(contentDownloadedPath + TITLE_IMAGE_FILENAME)
        FileUtils.fileMoveTo(contentTitleTempFile, contentTitleDownloadedFile)
    }

    /**
     * Posts an event at most once per 200 ms of elapsed realtime, or at once when throttleTime is
     * 0, and returns the time of the last post for the caller to pass back. The percent is the
     * ratio times 100, capped at 100 and truncated to Int: 512 of 2048 bytes posts 25, and a zero
     * totalSize posts 0.
     */
    private suspend fun sendProgress(data: DownloadTaskData, throttleTime: Long, transferredSize: Long): Long {
        var newTime = throttleTime
        if (newTime == 0L || SystemClock.elapsedRealtime() - newTime > 200L) {
            val progress = (transferredSize.toFloat() / data.totalSize.toFloat())
            val status = if (progress >= 1f) EpisodeDownloadStatus.DOWNLOAD_FINISHED else EpisodeDownloadStatus.NOW_DOWNLOADING
            val event = KWEvent.EpisodeDownloadEvent(
                episodeDownloadStatus = status,
                episodeId = data.episodeId,
                contentId = data.contentId,
                contentTitle = data.contentTitle,
                episodeTitle = data.episodeTitle,
                progress = ((if (data.totalSize == 0L) 0f else progress)*100f).let {
                    if (it > 100) 100 else it.toInt()
                },
                dataSourceKey = data.dataSourceKey
            )
            // yield throws if the job was cancelled, so a clear() takes effect inside the read
            // loop.
            yield()
            EventBus.post(event)
            // Each event goes both to EventBus listeners and to WebtoonProgressWorkManager.
            WebtoonProgressWorkManager.start(KoinHelper.resContext, event)
            newTime = SystemClock.elapsedRealtime()
        }
        return newTime
    }

    /**
     * Last event of a task, always 100% and DOWNLOAD_FINISHED, sent without throttling.
     */
    private fun finalSendProgress(data: DownloadTaskData) {
        val event = KWEvent.EpisodeDownloadEvent(
            episodeDownloadStatus = EpisodeDownloadStatus.DOWNLOAD_FINISHED,
            episodeId = data.episodeId,
            contentId = data.contentId,
            contentTitle = data.contentTitle,
            episodeTitle = data.episodeTitle,
            progress = 100,
            dataSourceKey = data.dataSourceKey
        )
        EventBus.post(event)
        WebtoonProgressWorkManager.start(KoinHelper.resContext, event)
    }

    /**
     * Returns the NONE type's extension when the URL already ends in a known image extension, and
     * WEBP's otherwise. For example, "a.jpg" gets NONE's extension and "a" gets WEBP's.
     */
    internal fun getTypeSuffix(url: String): String {
        return if (url.endsWith(ImageManager.Type.WEBP.ext)
            || url.endsWith(ImageManager.Type.JPG.ext)
            || url.endsWith(ImageManager.Type.PNG.ext)
            || url.endsWith(ImageManager.Type.GIF.ext)
        ) {
            ImageManager.Type.NONE.ext
        } else {
            ImageManager.Type.WEBP.ext
        }
    }

    /**
     * On success, writes the version and completion marker files next to the unpacked files. On
     * failure, deletes the whole folder so that no partial episode remains.
     */
    private fun processDownloadFiles(downloadPath: String, version: Long, fileName: String): AliveFileStatus {

        val isCompleted = extract(downloadPath, fileName)
        return if (isCompleted) {
            createVersionFile(downloadPath, version)
            createCompleteFile(downloadPath)
            AliveFileStatus.COMPLETE
        } else {
            FileUtils.deleteAll(downloadPath)
            AliveFileStatus.EXTRACT_ERROR
        }
    }

    /**
     * Unpacks the archive into its own folder and skips macOS metadata entries. Any entry that
     * resolves outside the folder throws and fails the whole extraction. Only IOException turns
     * into false, and the archive is deleted in finally whether or not extraction worked.
     */
    private fun extract(zipFilePath: String, fileName: String): Boolean {
        val tempTargetPath = "$zipFilePath/$fileName"
        val zipFile: File = File(tempTargetPath)
        var completed = false
        try {
            ZipFile(zipFile).use {
                val rootPath = File(zipFilePath).canonicalPath
                it.entries().iterator().forEach { entryData ->
                    if (entryData.name.contains("__MACOSX")) return@forEach
                    if (entryData.name.contains(".DS_Store")) return@forEach
                    val entryFile = File(zipFilePath, entryData.name)
                    // Reject entries that would be written outside the target folder
                    val entryPath = entryFile.canonicalPath
                    // An entry named "../x" resolves to the parent of rootPath and is rejected; a
                    // path equal to rootPath itself is allowed.
                    if (entryPath != rootPath && !entryPath.startsWith(rootPath + File.separator)) {
                        throw IOException("invalid zip entry ${entryData.name}")
                    }
                    if (entryData.isDirectory) {
                        // Directory entries only create folders; file entries are copied to the
                        // path they resolve to.
                        entryFile.mkdirs()
                    } else {
                        it.getInputStream(entryData).use { input ->
                            entryFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                }
            }
            completed = true
        } catch (e: IOException) {
            completed = false
        } finally {
            zipFile.delete()
        }
        return completed
    }

    private fun createCompleteFile(targetPath: String) {
        // complete.daum marks a fully unpacked alive episode and is what checkCompleteAlive looks
        // for.
        File("${targetPath}/complete.daum").createNewFile()
    }

    /**
     * True only once processDownloadFiles has succeeded for this episode's alive folder.
     */
    fun checkCompleteAlive(contentId: Long, episodeId: Long): Boolean {
        val downloadPath = EpisodeFileHelper.getAliveEpisodeDownloadPath(contentId, episodeId)
        return File("${downloadPath}/complete.daum").exists()
    }

    private fun createVersionFile(targetPath: String, version: Long) {
        // -1 means no version was given, so nothing is written. A version of 3 gives "3.daum".
        if (version == -1L) return
        File("${targetPath}/$version.daum").createNewFile()
    }

    /**
     * Describes one episode for sendDownloadTask and getFileList: ids, titles, total byte size,
     * the image files and thumbnail URLs to fetch, the key passed through to events, and the alive
     * flag and version.
     */
    data class DownloaderInfo(
        val contentId: Long = 0,
        val episodeId: Long = 0,
        val totalSize: Long = 0,
        val contentTitle: String? = null,
        val episodeTitle: String? = null,
        val mediaFiles: List<DownloadInfo.Media.ImageFile>,
        val contentThumbnailUrl: String? = null,
        val episodeThumbnailUrl: String? = null,
        val titleImageUrl: String? = null,
        val dataSourceKey: String,
        val fileVersion: Long? = null,
        val isAliveContent: Boolean = false
    )
}
