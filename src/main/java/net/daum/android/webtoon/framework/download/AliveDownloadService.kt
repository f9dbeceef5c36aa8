/*
 * Queues alive-content downloads, hands each one to the system DownloadManager, polls its state,
 * then moves and unzips the finished archive into app-internal storage. Start intents are handled
 * on a private HandlerThread. addDownload checks space, the downloads provider and the network,
 * then appends to downloadQue, and startDownload enqueues the queue head. downloadChecker then
 * re-posts itself every PROGRESS_DELAY_TIME ms and reports outcomes and progress as RxBus
 * AliveDownloadEvents. When a download finishes, fails, times out or vanishes, the checker drops
 * the queue head and starts the next one, or stops the service once the queue is empty.
 */
package net.daum.android.webtoon.framework.download

import android.app.DownloadManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.ResultReceiver
import android.util.Log

import androidx.core.content.ContextCompat

import io.reactivex.Single

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.zip.ZipFile

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.network.NetworkManager
import net.daum.android.webtoon.framework.util.StorageUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/**
 * Started-only service. After construction, the queue, the map and the flags are only read and
 * written by work running on the HandlerThread made in onCreate.
 */
class AliveDownloadService : Service() {
    /**
     * One queued request. Being a data class, two requests with all fields equal are one element
     * in the LinkedHashSet queue, so an identical start intent is not queued twice. addDownload
     * leaves downloadId at -1; the live DownloadManager id is tracked in currentDownloadId and
     * downloadKeyMap instead.
     */
    data class AliveDownloadInfo(
        val aliveId : Long = -1,
        val webtoonId : Long = -1,
        val downloadId: Long = -1,
        val title : String= "",
        val downloadUrl : String = "",
        val fileSize : Long = -1,
        val version : Long = -1
    )

    companion object {
        /**
         * Gates the verbose logging; several Log.e calls sit outside this check and always log.
         */
        private const val DEBUG = true
        const val TAG = "AliveDownloadService"
        /**
         * Poll interval of downloadChecker in milliseconds, and also the amount added to
         * pendingTime per counted pending or paused poll.
         */
        const val PROGRESS_DELAY_TIME = 500
        /**
         * Milliseconds of accumulated pending or paused time after which the job is cancelled;
         * with 500 ms steps that is 20 counted polls after the skipped first one.
         */
        const val TIME_OUT = 10 * 1000

        /**
         * Intent actions handled by onStartCommand; any other action is ignored.
         */
        const val INTENT_ACTION_DOWNLOAD_START = "intent.action.download.start"
        const val INTENT_ACTION_DOWNLOAD_CHECK = "intent.action.download.check"
        const val INTENT_ACTION_DOWNLOAD_RUNNING_CHECK = "intent.action.download.running.check"

        /**
         * Reply codes for INTENT_ACTION_DOWNLOAD_CHECK. RESULT_ALIVE_DOWNLOADING is also sent when
         * the content is already installed for the asked version.
         */
        const val RESULT_ALIVE_DOWNLOADING = -1
        const val RESULT_ALIVE_NOT_DOWNLOADING = 0

        /**
         * Reply codes for INTENT_ACTION_DOWNLOAD_RUNNING_CHECK. They share the values -1 and 0
         * with the pair above, so a receiver tells them apart only by which action it sent.
         */
        const val RESULT_ALIVE_SERVICE_RUNNING = -1
        const val RESULT_ALIVE_NOT_SERVICE_RUNNING = 0
    }

    /**
     * Resolved in onCreate; nothing may touch it before then.
     */
    private lateinit var downloadManager: DownloadManager

    /**
     * Set once the current download reaches a final state: cancelled, failed, timed out, or file
     * processing done. Together with isFileProcessing it decides in the checker's finally block
     * whether to advance the queue.
     */
    private var isComplete = false
    /**
     * True while the background move-and-unzip runs. It keeps the checker polling and stops a
     * second processing pass from starting on the next SUCCESSFUL poll.
     */
    private var isFileProcessing = false
    /**
     * True from startDownload until the checker drops the finished head; addDownload only starts a
     * download when this is false.
     */
    private var isDownloading = false

    /**
     * Guards startDownloadChecker so that a second call does not start another polling chain.
     */
    private var isProgressCheckerRunning = false
    /**
     * Milliseconds spent pending or paused. Each counted poll adds PROGRESS_DELAY_TIME, and it
     * resets to 0 on a RUNNING poll or a new download.
     */
    private var pendingTime = 0

    /**
     * Insertion-ordered queue. Its first element is the download in progress and stays in the set
     * until the checker removes it, so size counts the active download too.
     */
    @Volatile
    private var downloadQue = LinkedHashSet<AliveDownloadInfo>()
    /**
     * Maps a DownloadManager id to the request it was enqueued for; the entry is removed when that
     * job's checker run ends.
     */
    private var downloadKeyMap = HashMap<Long, AliveDownloadInfo>()

    /**
     * Id of the DownloadManager job being polled; -1 before the first enqueue.
     */
    private var currentDownloadId: Long = -1
    /**
     * Lets the checker ignore the first pending or paused poll of each download without counting
     * it toward TIME_OUT.
     */
    private var isFirstPending = true

    /**
     * Runs the onStartCommand work and the onDestroy cleanup on the HandlerThread.
     */
    private var serviceHandler: Handler? = null

    /**
     * Returning null makes the service start-only. Callers reach it through intents and get
     * answers through a ResultReceiver.
     */
    override fun onBind(intent: Intent?): IBinder? {
        if(DEBUG) {
            Log.e(TAG, "onBind()")
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()

        if(DEBUG) {
            Log.e(TAG, "onCreate()")
        }

        // One background thread serves both serviceHandler and handler, so intent handling,
        // polling and result posts run one at a time in posting order.
        val thread = HandlerThread(TAG)
        thread.start()
        serviceHandler = Handler(thread.looper)
        // Replaces the field-initializer Handler, so the checker and the result posts go to the
        // HandlerThread rather than the thread that constructed the service.
        handler = Handler(thread.looper)

        val filter = IntentFilter()
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

        // Obtained from the application context rather than the service context.
        downloadManager = AppContextHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * Returns at once and posts the real handling to serviceHandler, so a null intent or an
     * unknown action just does nothing on the worker thread.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Log.e(TAG, "onStartCommand()")

        serviceHandler?.post {
            intent?.let {
                val action: String? = intent.action
                intent.apply {
                    when (action) {
                        INTENT_ACTION_DOWNLOAD_START -> {
                            if (DEBUG) Logger.error("action : INTENT_ACTION_DOWNLOAD_START")
                            // downloadUrl must be present, because the !! throws on the worker
                            // thread if it is missing. The other extras fall back to -1 or an
                            // empty title.
                            addDownload(
                                getLongExtra("aliveId" , -1),
                                getLongExtra("webtoonId", -1),
                                getStringExtra("title") ?: "",
                                getStringExtra("downloadUrl")!!,
                                getLongExtra("fileSize", -1),
                                getLongExtra("version", -1))
                        }


                        // Replies through the supplied receiver whether aliveId is queued or
                        // already installed at aliveVersion; resultReceiver must be present.
                        INTENT_ACTION_DOWNLOAD_CHECK -> {
                            if (DEBUG) Logger.error("action : INTENT_ACTION_DOWNLOAD_CHECK")
                            val aliveId = getLongExtra("aliveId" , -1)
                            val aliveVersion = getLongExtra("aliveVersion", -1)

                            val receiver: ResultReceiver = getParcelableExtra("resultReceiver")!!
                            isDownloading(aliveId, aliveVersion, receiver)
                        }
                        INTENT_ACTION_DOWNLOAD_RUNNING_CHECK -> {
                            if (DEBUG) Logger.error("action : INTENT_ACTION_DOWNLOAD_RUNNING_CHECK")
                            val receiver: ResultReceiver = getParcelableExtra("resultReceiver")!!
                            // Answers running whenever any request, including the active one, is
                            // still in the queue.
                            if(downloadQue.size > 0) {
                                receiver.send(RESULT_ALIVE_SERVICE_RUNNING, null)
                            } else {
                                receiver.send(RESULT_ALIVE_NOT_SERVICE_RUNNING, null)
                            }
                        }
                    }
                }
            }
        }

        // With START_NOT_STICKY the system does not restart the service if the process is killed,
        // and the in-memory queue is lost.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        if(DEBUG) {
            Log.e(TAG, "onDestroy()")
        }

        // Posted so the clearing runs on the worker thread. quitSafely below still delivers
        // messages that are already due, such as this one, but delayed checker polls that are not
        // yet due are dropped.
        serviceHandler?.post {
            downloadQue.clear()
            downloadKeyMap.clear()

            stopDownloadChecker()
        }
        serviceHandler?.looper?.quitSafely()
        destroyAliveDownloadService()
    }

    /**
     * Validates one request and queues it. Free external space must be at least three times
     * fileSize, so a 100 MB archive needs 300 MB. Each rejection posts its own error event and
     * stops the service only when nothing else is queued. An accepted request starts downloading
     * only when it becomes the sole queue entry and nothing is active.
     */
    private fun addDownload(aliveId: Long, webtoonId: Long, title: String, downloadUrl: String, fileSize: Long, version: Long) {
        // An installed copy whose version marker does not match is wiped from both the download
        // folder and the internal folder before the request is checked.
        if(StorageUtils.isExistDownloadCompleteFile(aliveId) && !StorageUtils.isExistDownloadVersionFile(aliveId, version)) {
            clearDownloadTempFiles(aliveId)
            clearDownloadFiles(aliveId)
        }

        // Check Space
        if(StorageUtils.isExternalStorageAvailable() && StorageUtils.getAvailableExternalStorageSize() >= fileSize * 3) {

            //
            // 다운로드 매니져를 사용할수 없는 경우
            //
            if(!packageManager.getApplicationInfo("com.android.providers.downloads", 0).enabled) {
                // Reached when the system downloads provider app is disabled; nothing is queued.
                if(DEBUG) Log.e(TAG, "addDownload() 다운로드 매니저를 사용할 수 없습니다.")
                RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.DOWNLOADMANAGER_ERROR, aliveId, webtoonId, -1, "다운로드 매니저를 사용할 수 없습니다" , null))

                // Stops the service only when no other download is pending, so a rejected extra
                // request does not end an active one.
                if(downloadQue.size == 0) {
                    destroyAliveDownloadService()
                }

                return
            }

            //
            // 네트워크 연결이 안된경우
            //
            if(!NetworkManager.getInstance().isNetworkConnected()) {
                if(DEBUG) Logger.error("네트워크가 연결되지 않았습니다.")
                RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.NETWORK_ERROR, aliveId, webtoonId, -1, "네트워크가 연결되지 않았습니다." , null))

                if(downloadQue.size == 0) {
                    destroyAliveDownloadService()
                }
                return
            }

            // Identical requests collapse here because the set uses data-class equality.
            downloadQue.add(AliveDownloadInfo(aliveId, webtoonId, -1, title, downloadUrl, fileSize, version))
            // Starts only when the new entry is the only one and nothing is active. Otherwise the
            // checker reaches this entry when the earlier entries finish.
            if(downloadQue.size == 1 && !isDownloading) {
                startDownload()
            }
        } else {
            if(DEBUG) Log.e(TAG, "addDownload() 저장 공간이 충분하지 않습니다.")
            // Shortfall shown to the user: for fileSize 100 MB and 250 MB free, (100 × 3) − 250 =
            // 50 MB.
            val fileSizeString = StorageUtils.getStringFileSize((fileSize * 3) - StorageUtils.getAvailableExternalStorageSize())
            RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.STORAGE_ERROR, aliveId, webtoonId, -1, "저장 공간이 충분하지 않습니다." , fileSizeString))

            if(downloadQue.size == 0) {
                destroyAliveDownloadService()
            }
        }
    }

    /**
     * Enqueues the queue head with DownloadManager. The head is not removed here, which is how
     * isDownloading and the running check still see it. Does nothing on an empty queue.
     */
    private fun startDownload() {
        downloadQue.firstOrNull()?.let { info ->
            isDownloading = true

            // Uses the first external files dir. The same base is used by clearDownloadTempFiles
            // and, as the source path, by processDownloadFiles.
            val downloadDir = ContextCompat.getExternalFilesDirs(AppContextHolder.getContext(), Environment.DIRECTORY_DOWNLOADS)[0]
            val saveFile = File(downloadDir.toString() + "/alive/" + info.aliveId + "/")

            if (DEBUG) Log.e(TAG, "startDownload() save external path : ${saveFile.path}")
            // Starts each attempt from empty internal and temporary folders, so leftovers from an
            // earlier attempt are not moved or unzipped.
            clearDownloadFiles(info.aliveId)
            clearDownloadTempFiles(info.aliveId)

            if (!saveFile.exists()) {
                saveFile.mkdirs()
            }

            val file = File(saveFile, "/alive/${info.aliveId}/${info.aliveId}.zip")
            // The target is alive/<aliveId>/<aliveId>.zip under the external downloads files dir,
            // which is the location processDownloadFiles later moves from.
            val request = DownloadManager.Request(Uri.parse(info.downloadUrl))
                .setTitle(info.title)
                .setDescription("다운로드 중")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalFilesDir(AppContextHolder.getContext(), Environment.DIRECTORY_DOWNLOADS, "/alive/${info.aliveId}/${info.aliveId}.zip")
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

            // enqueue returns the job id that the checker polls; the map entry lets the checker
            // find which request the id belongs to.
            currentDownloadId = downloadManager.enqueue(request)
            downloadKeyMap[currentDownloadId] = info
            // Runs the first poll synchronously before returning.
            startDownloadChecker()
        }
    }

    /**
     * Removes the job from DownloadManager. The checker is stopped here only if the queue is
     * empty; otherwise the checker's finally block advances.
     */
    private fun cancelDownload(downloadId: Long) {
        if (downloadId != -1L) {
            if (DEBUG) Log.e(TAG, "cancelDownload()")
            downloadManager.remove(downloadId)

            if (downloadQue.size == 0) {
                stopDownloadChecker()
            }
        }
    }

    /**
     * Every path that gives up while the queue is empty ends here.
     */
    private fun destroyAliveDownloadService() {
        if(DEBUG) {
            Log.e(TAG, "destroyAliveDownloadService()")
        }

        stopSelf()
    }

    // Move, Unzip
    @Throws(IOException::class)
    private fun processDownloadFiles(aliveId: Long, version: Long): AliveFileStatus {
        // Moves <aliveId>.zip from the external download folder to filesDir/alive/<aliveId>,
        // unzips it there, then writes the version and complete marker files. On a failed move it
        // clears the temp folder and returns MOVE_ERROR. On a failed unzip it clears the internal
        // folder and returns EXTRACT_ERROR. Otherwise it returns COMPLETE. An IOException from
        // marker creation propagates to the Single's error handler.
        if(DEBUG) {
            Log.e(TAG, "processDownloadFiles()")
        }
        // Empties the internal target first so that old extracted files do not mix with the new
        // ones.
        clearDownloadFiles(aliveId)

        val sourceFilePath = ContextCompat.getExternalFilesDirs(AppContextHolder.getContext(), Environment.DIRECTORY_DOWNLOADS)[0].toString() + "/alive/" + aliveId
        val targetFilePath = AppContextHolder.getContext().filesDir.toString() + "/alive/" + aliveId
        val targetFileName = "$aliveId.zip"

        if (StorageUtils.move(sourceFilePath, targetFilePath, targetFileName)) {
            // Extract Zip
            if (extract(targetFilePath, targetFileName)) {
                // The version marker is written first, so the complete marker is created only
                // after the version marker write has not thrown.
                createVersionFile(targetFilePath, version)
                createCompleteFile(targetFilePath)
                return AliveFileStatus.COMPLETE
            } else {
                clearDownloadFiles(aliveId)
                return AliveFileStatus.EXTRACT_ERROR
            }
        } else {
            clearDownloadTempFiles(aliveId)
            return AliveFileStatus.MOVE_ERROR
        }
    }

    /**
     * Deletes the internal extracted copy under filesDir/alive/<aliveId>, including its marker
     * files.
     */
    private fun clearDownloadFiles(aliveId: Long) {
        if(DEBUG) {
            Log.e(TAG, "clearDownloadFiles()")
        }

        val targetFilePath = AppContextHolder.getContext().filesDir.toString() + "/alive/" + aliveId
        StorageUtils.deleteDir(targetFilePath)
    }

    /**
     * Deletes the DownloadManager target folder for aliveId on external storage.
     */
    private fun clearDownloadTempFiles(aliveId: Long) {
        if(DEBUG) {
            Log.e(TAG, "cleatDownloadTempFiles()")
        }

        val downloadDir = ContextCompat.getExternalFilesDirs(AppContextHolder.getContext(), Environment.DIRECTORY_DOWNLOADS)[0]
        val saveFilePath = downloadDir.toString() + "/alive/" + aliveId
        StorageUtils.deleteDir(saveFilePath)
    }

    /**
     * Unzips fileName into zipFilePath, creating directories as needed. Returns true only after
     * every entry is written. A missing file or any IOException, including an entry rejected by
     * resolveEntryFile, is logged and gives false. The archive is deleted in finally whether or
     * not extraction succeeded.
     */
    private fun extract(zipFilePath: String, fileName: String): Boolean {
        if(DEBUG) {
            Log.e(TAG, "extract(), Path : $zipFilePath")
        }

        val zipFile = File("$zipFilePath/$fileName")
        try {
            val baseDir = File(zipFilePath)
            ZipFile(zipFile).use { zip ->
                zip.entries().asSequence().forEach { entry ->
                    if (!entry.isDirectory) {
                        val outFile = resolveEntryFile(baseDir, entry.name)
                        // A file entry may come before its directory entry, so parents are created
                        // for each file.
                        outFile.parentFile?.mkdirs()
                        zip.getInputStream(entry).use { input ->
                            outFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    } else {
                        resolveEntryFile(baseDir, entry.name).mkdirs()
                    }
                }
            }
            return true
        } catch (fileNotFoundEx: FileNotFoundException) {
            Log.e(TAG, "FileNotFoundException : ${fileNotFoundEx.message}")
        } catch (ioEx: IOException) {
            Log.e(TAG, "IOException : ${ioEx.message}")
        } finally {
            zipFile.delete()
        }

        return false
    }

    /**
     * Maps an entry name to a file under baseDir and throws if its canonical path leaves baseDir.
     * With base /f/alive/5, "a/b.png" resolves inside, while "../6/x" becomes /f/alive/6/x and
     * throws. The appended separator also rejects a sibling such as /f/alive/55.
     */
    @Throws(IOException::class)
    private fun resolveEntryFile(baseDir: File, entryName: String): File {
        val basePath = baseDir.canonicalPath
        val target = File(baseDir, entryName)
        val targetPath = target.canonicalPath
        if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
            throw IOException("Entry is outside of the target dir: $entryName")
        }
        return target
    }

    /**
     * Empty marker file that StorageUtils.isExistDownloadCompleteFile checks for.
     */
    @Throws(IOException::class)
    private fun createCompleteFile(targetPath: String) {
        if(DEBUG) {
            Log.e(TAG, "createCompleteFile() targetPath : $targetPath")
        }
        val completeFile = File("$targetPath/complete.daum")
        completeFile.createNewFile()
    }

    /**
     * Writes an empty <version>.daum marker. Version -1 means unknown, and no marker is written
     * for it.
     */
    @Throws(IOException::class)
    private fun createVersionFile(targetPath: String, version: Long) {
        if (DEBUG) {
            Log.e(TAG, "createVersionFile() version : $version")
            Log.e(TAG, "createVersionFile() targetPath : $targetPath")
        }
        if (version == -1L) {
            return
        }
        val versionFile = File("$targetPath/$version.daum")
        versionFile.createNewFile()
    }

    /**
     * True when DownloadManager still has a row for the id; a removed job has no row. The cursor
     * is closed on both paths.
     */
    private fun isValidDownloadId(downloadId: Long): Boolean {
        val query = DownloadManager.Query().apply {
            setFilterById(downloadId)
        }

        downloadManager.query(query).let {
            return if (!it.moveToFirst()) {
                it.close()
                false
            } else {
                it.close()
                true
            }
        }
    }

    /**
     * A queue entry with the same aliveId answers downloading, whatever its version. Otherwise
     * installed files matching aliveVersion also answer downloading, and anything else answers not
     * downloading. This point is reached only when no queued item matched, and an empty queue then
     * stops the service.
     */
    private fun isDownloading(aliveId: Long, aliveVersion: Long, resultReceiver: ResultReceiver) {
        if(DEBUG) {
            Logger.error(TAG, "isDownloading")
        }
        for (item in downloadQue) {
            if (item.aliveId == aliveId) {
                resultReceiver.send(RESULT_ALIVE_DOWNLOADING, null)
                return
            }
        }

        if (!StorageUtils.isExistDownloadCompleteAndVersionFile(aliveId, aliveVersion)) {
            resultReceiver.send(RESULT_ALIVE_NOT_DOWNLOADING, null)
        } else {
            resultReceiver.send(RESULT_ALIVE_DOWNLOADING, null)
        }

        if(downloadQue.size == 0) {
            if(DEBUG) {
                Logger.error(TAG, "현재 큐에 다운로드중인 키들이 없으므로 서비스 Stop")
            }
            destroyAliveDownloadService()
        }
    }

    /**
     * One poll of the current DownloadManager job. Every exit, including the early returns, goes
     * through finally. If the download reached a final state and no processing is running, the
     * head is dropped and the next download starts or the service stops. Otherwise the poll
     * re-posts itself after PROGRESS_DELAY_TIME.
     */
    private val downloadChecker = object : Runnable {
        override fun run() {
            var cursor: Cursor? = null

            try {
                // With no map entry, for example after onDestroy cleared the map, events carry
                // aliveId -1 and a null webtoonId.
                val info = downloadKeyMap[currentDownloadId]
                val aliveId = info?.aliveId ?: -1
                val webtoonId = info?.webtoonId
                val version = info?.version ?: -1

                // The job is gone from DownloadManager, for example removed from the system
                // download list. It is marked final and reported as cancelled; the query below
                // then finds no row and returns, and finally advances the queue.
                if(!isValidDownloadId(currentDownloadId)) {
                    Log.e(TAG, "downloadChecker : 다운로드가 Cancel 되었습니다.")
                    isComplete = true
                    isFileProcessing = false
                    RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.CANCELED, aliveId, webtoonId, -1, "다운로드가 취소되었습니다." , null))
                    clearDownloadFiles(aliveId)
                    downloadManager.remove(currentDownloadId)
                }

                val query = DownloadManager.Query()
                query.setFilterById(currentDownloadId)
                cursor = downloadManager.query(query)
                // No row: with the flags set above, finally moves on to the next download.
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    return
                }

                val columnStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                val status = cursor.getInt(columnStatus)
                var message = ""
                // COLUMN_REASON holds an error code for FAILED and a pause code for PAUSED; only
                // those branches use it.
                val i = cursor.getInt(columnReason)

                when(status) {
                    DownloadManager.STATUS_FAILED -> {
                        Log.e(TAG, "downloadChecker : STATUS_FAILED")
                        isComplete = true
                        isFileProcessing = false
                        // Maps the reason to its constant name for the event; an unlisted code
                        // gives an empty message.
                        message = when(i) {
                            DownloadManager.ERROR_CANNOT_RESUME -> "ERROR_CANNOT_RESUME"
                            DownloadManager.ERROR_DEVICE_NOT_FOUND -> "ERROR_DEVICE_NOT_FOUND"
                            DownloadManager.ERROR_FILE_ALREADY_EXISTS -> "ERROR_FILE_ALREADY_EXISTS"
                            DownloadManager.ERROR_FILE_ERROR -> "ERROR_FILE_ERROR"
                            DownloadManager.ERROR_HTTP_DATA_ERROR -> "ERROR_HTTP_DATA_ERROR"
                            DownloadManager.ERROR_INSUFFICIENT_SPACE -> "ERROR_INSUFFICIENT_SPACE"
                            DownloadManager.ERROR_TOO_MANY_REDIRECTS -> "ERROR_TOO_MANY_REDIRECTS"
                            DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> "ERROR_UNHANDLED_HTTP_CODE"
                            DownloadManager.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
                            else -> ""
                        }

                        clearDownloadFiles(aliveId)
                        RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.FAILED, aliveId, webtoonId, -1, message , null))
                    }

                    // Timing example: the first pending poll is skipped, then each poll adds 500
                    // ms, so the 20th counted poll reaches 10000 and cancels the job, about ten
                    // seconds after the skipped poll. pendingTime resets only on RUNNING, so
                    // separate stalls add up.
                    DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> {
                        Log.e(TAG, "downloadChecker : STATUS_PENDING or STATUS_PAUSED")

                        //
                        // 처음 대기 상태는 한 번 넘긴다
                        //
                        if (isFirstPending) {
                            // isFirstPending is reset only when a download starts, so only the
                            // first stall of a download gets this grace poll.
                            isFirstPending = false
                            return
                        }

                        pendingTime += PROGRESS_DELAY_TIME
                        Log.e(TAG, "downloadChecker pendingTime : $pendingTime")
                        if (pendingTime >= TIME_OUT) {
                                isComplete = true
                                isFileProcessing = false

                                // The queue still holds the head here, so cancelDownload leaves
                                // the checker alone and finally does the advancing.
                                cancelDownload(currentDownloadId)

                                when(status) {
                                    DownloadManager.STATUS_PENDING -> {
                                        Log.e(TAG, "downloadChecker : STATUS_PENDING")
                                        RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.PENDING, aliveId, webtoonId, -1, "" , null))
                                    }
                                    DownloadManager.STATUS_PAUSED -> {
                                        Log.e(TAG, "downloadChecker : STATUS_PAUSED")
                                        message = when(i) {
                                            DownloadManager.PAUSED_QUEUED_FOR_WIFI -> "PAUSED_QUEUED_FOR_WIFI"
                                            DownloadManager.PAUSED_UNKNOWN -> "PAUSED_UNKNOWN"
                                            DownloadManager.PAUSED_WAITING_FOR_NETWORK -> "PAUSED_WAITING_FOR_NETWORK"
                                            DownloadManager.PAUSED_WAITING_TO_RETRY -> "PAUSED_WAITING_TO_RETRY"
                                            else -> ""
                                        }
                                        RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.PAUSED, aliveId, webtoonId, -1, message , null))
                                    }
                                    else -> {
                                        // Nothing
                                    }
                                }
                        }
                    }
                    // The first SUCCESSFUL poll starts processing once; later polls while it runs
                    // only post FILE_PROCESSING events.
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        if (!isFileProcessing) {
                            if (!isComplete && !isFileProcessing) {
                                isFileProcessing = true

                                //
                                // 이미 완료된 파일이라면 무시
                                //
                                if (!StorageUtils.isExistDownloadCompleteFile(aliveId)) {
                                    // Move and unzip run on the io scheduler. Both outcomes hop
                                    // back through handler, so the flags change only on the worker
                                    // thread, where the next poll reads them.
                                    Single.fromCallable {
                                        processDownloadFiles(aliveId, version)
                                    }
                                        .subscribeOn(WebtoonScheduler.getInstance().io())
                                        .observeOn(WebtoonScheduler.getInstance().computation())
                                        .subscribe({ status ->
                                            handler.post {
                                                // Any status other than COMPLETE also has its
                                                // internal folder cleared.
                                                if (status == AliveFileStatus.COMPLETE) {
                                                    RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.COMPLETED, aliveId, webtoonId, -1, "", null))
                                                } else {
                                                    if (status == AliveFileStatus.MOVE_ERROR) {
                                                        RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.FILE_MOVE_ERROR, aliveId, webtoonId, -1, "", null))
                                                    } else {
                                                        RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.FILE_EXTRACT_ERROR, aliveId, webtoonId, -1, "", null))
                                                    }
                                                    clearDownloadFiles(aliveId)
                                                }

                                                // Set on the service thread once processing returns.
                                                // The next scheduled poll then sees isComplete without
                                                // isFileProcessing and advances the queue.
                                                isComplete = true
                                                isFileProcessing = false
                                                Log.e(TAG, "downloadChecker : FILE_PROCESS COMPLETE")
                                            }
                                        }, { error ->
                                            handler.post {
                                                // Errors thrown while processing, such as a failed
                                                // marker write, are reported as extract errors.
                                                Log.e(TAG, "downloadChecker : FILE_PROCESS ERROR : ${error.message}")
                                                RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.FILE_EXTRACT_ERROR, aliveId, webtoonId, -1, "", null))
                                                clearDownloadFiles(aliveId)
                                                isComplete = true
                                                isFileProcessing = false
                                            }
                                        })
                                }
                            }
                        } else {
                            Log.e(TAG, "downloadChecker : FILE_PROCESSING")
                            RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.FILE_PROCESSING, aliveId, webtoonId, -1, "", null))
                        }
                    }

                    DownloadManager.STATUS_RUNNING -> {
                        Log.e(TAG, "downloadChecker : STATUS_RUNNING")

                        // Progress means the stall counter starts over.
                        pendingTime = 0

                        val bytesTotal = cursor.getDouble(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        // The percentage rounds down, so 250 of 1000 bytes gives 25. The total can
                        // be -1 or 0 before the size is known, hence the check below.
                        val progress  = ((cursor.getDouble(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / bytesTotal) * 100).toInt()


                        if (bytesTotal > 0) {
                            RxBus.getInstance().post(RxEvent.AliveDownloadEvent(AliveDownloadStatus.PROGRESSED, aliveId, webtoonId, progress, "", null))
                        }
                    }

                    else -> {
                        // NOTHING
                    }
                }
            } finally {
                // Runs after every return above as well as after normal completion.
                cursor?.close()

                if (DEBUG) {
                    Log.e(TAG, "isComplete : $isComplete, isFileProcessing : $isFileProcessing")
                }

                // Final and not processing: clean up this job and move the queue along.
                if(isComplete && !isFileProcessing) {
                    isDownloading = false
                    downloadKeyMap.remove(currentDownloadId)

                    stopDownloadChecker()
                    // If onDestroy already emptied the queue, nothing more is done.
                    val firstItem = downloadQue.firstOrNull() ?: return
                    downloadQue.remove(firstItem)

                    if (downloadQue.size > 0) {
                        startDownload()
                    } else {
                        destroyAliveDownloadService()
                    }

                } else {
                    // Progress Checker를 Continue한다.
                    handler.postDelayed(this, PROGRESS_DELAY_TIME.toLong())
                }
            }
        }
    }

    /**
     * Constructed on the thread that creates the service, then replaced in onCreate by a handler
     * on the HandlerThread. The checker and the processing callbacks use whichever handler is set
     * at that time.
     */
    var handler = Handler()
    /**
     * Resets the per-download state and runs the first poll directly on the calling thread; later
     * polls come through handler. The running flag is set only after that first poll returns.
     */
    private fun startDownloadChecker() {
        if(DEBUG) {
            Log.e(TAG, "startDownloadChecker()")
        }
        if (!isProgressCheckerRunning) {
            isComplete = false
            isFileProcessing = false

            isFirstPending = true
            pendingTime = 0

            // This first poll may already finish the download and, through its finally block,
            // start the next one.
            downloadChecker.run()
            isProgressCheckerRunning = true
        }
    }

    /**
     * Removes any scheduled poll so the chain stops; a poll that is already executing still
     * completes its finally block.
     */
    private fun stopDownloadChecker() {
        if(DEBUG) {
            Log.e(TAG, "stopProgressChecker()")
        }

        handler.removeCallbacks(downloadChecker)
        isProgressCheckerRunning = false
    }
}
