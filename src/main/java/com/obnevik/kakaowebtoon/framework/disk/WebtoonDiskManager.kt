/*
 * Frees storage in four steps that cleanDisk runs in order, skipping each remaining step once the
 * worker reports it is stopped. The steps delete episodes that the local database reserves for
 * removal, cut the media cache in half when it exceeds its size limit, keep only the newest
 * viewer-cache episodes, and wipe the temp folder. The two cache loops also poll worker.isStopped
 * and leave early by throwing and catching InterruptedException.
 */
package com.obnevik.kakaowebtoon.framework.disk

import android.content.Context
import com.jalvania.data.io.FileUtils
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbReserveDeleteInfo
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import java.io.File
import java.io.IOException

object WebtoonDiskManager {
    /**
     * When true, the stop checks in cleanDisk, cleanViewCache and cleanViewerCache are ignored.
     */
    private const val DEBUG = false
    /**
     * Number of newest viewer-cache episode folders that cleanViewerCache keeps.
     */
    private const val EPISODE_MAX_COUNT = 4
    private const val TAG = "WebtoonDiskManager"
    /**
     * Size limit for the media cache in bytes: 500 × 1024 × 1024, which is 500 MiB.
     */
    private const val VIEW_CACHE_MAX_SIZE = 524288000L

    fun cleanWorkerStart(context: Context) {
        DiskCleanWorker.start(context)
    }

    fun cleanWorkerStop(context: Context) {
        DiskCleanWorker.stop(context)
    }

    /**
     * isStopped is checked before each step, so a cancel takes effect between steps. Only the two
     * cache steps also check inside their loops, so the reserved-episode and temp steps run to the
     * end once begun.
     */
    internal suspend fun cleanDisk(worker: DiskCleanWorker) {
        if (DEBUG || !worker.isStopped) {
            cleanReserveDeleteDownloadedEpisodes()
        }
        if (DEBUG || !worker.isStopped) {
            cleanViewCache(worker.applicationContext, worker)
        }
        if (DEBUG || !worker.isStopped) {
            cleanViewerCache(worker.applicationContext, worker)
        }
        if (DEBUG || !worker.isStopped) {
            cleanTempPath(worker.applicationContext)
        }
    }

    private suspend fun cleanReserveDeleteDownloadedEpisodes() {
        // The reserved list is read before anything is deleted. The user-folder purge that follows
        // runs only when a user is logged in.
        val reserveDeleteInfoList = LocalDBManager.selectReserveDeleteDownloadedEpisodes()

        // Keep only the logged-in user's download folder, remove the others
        LocalDBManager.getLoginUser()?.uid?.let { uid ->
            val contentDownloadUserIdPath = Math.abs(uid.hashCode()).toString()
            // User folders are named by the absolute hash of the uid; for example, a hash of -42
            // gives the folder "42".
            val contentDownloadPath = File(EpisodeFileHelper.getContentDownloadPath())

            if (contentDownloadPath.exists() && contentDownloadPath.isDirectory) {
                val userFileList = contentDownloadPath.listFiles()
                userFileList?.let { userFiles ->
                    for (filePath in userFiles) {
                        if (contentDownloadUserIdPath != filePath.name) {
                            FileUtils.deleteAll(filePath.absolutePath)
                        }
                    }
                }
            }
        }

        val removeSuccessPathList = arrayListOf<String>()
        val removeFailureDeleteDownloadedEpisodeList = arrayListOf<DbReserveDeleteInfo>()
        val removeSuccessDeleteDownloadedEpisodeList = arrayListOf<Long>()

        // A folder that is found counts as removed as soon as it is found. A missing folder is
        // treated the same way for the database, so its row is cleared too.
        reserveDeleteInfoList.forEach { item ->
            val filePath = EpisodeFileHelper.getEpisodeDownloadedPath(item.contentId, item.episodeId, item.userId)
            val downloadChapterFile = File(filePath)

            if (downloadChapterFile.exists() && downloadChapterFile.isDirectory) {
                val chapterPath = downloadChapterFile.absolutePath
                removeSuccessPathList.add(chapterPath)
                removeSuccessDeleteDownloadedEpisodeList.add(item.episodeId)
                FileUtils.deleteAll(downloadChapterFile.path)

                @Suppress("ReplaceSizeCheckWithIsNotEmpty")
                try {
                    if (DEBUG) {
                        throw InterruptedException()
                    }

                    // The episode folder sits inside a content folder, and that content folder's
                    // parent is removed below once it has no entries left.
                    val contentThumbnailFolder = downloadChapterFile.parentFile?.parentFile

                    val deleteFile = downloadChapterFile.parentFile
                    // deleteRecursively returns true once the folder is gone, also when it was
                    // already absent, so the parent check still runs.
                    if (downloadChapterFile.deleteRecursively()) {
                        // The content folder is removed when empty or only the thumbnail is left
                        val fileListSize = deleteFile?.listFiles()?.size ?: 0
                        val isDeleteEmptyDirectory = when (fileListSize) {
                            0 -> {
                                true
                            }
                            1 -> {
                                deleteFile?.listFiles()?.get(0)?.name == "content_thumbnail.webp"
                            }
                            else -> {
                                false
                            }
                        }

                        // The grandparent is removed only after the content folder itself was
                        // deleted and the grandparent then lists no entries.
                        if (isDeleteEmptyDirectory && deleteFile?.delete() == true) {
                            contentThumbnailFolder?.listFiles()?.let { thumbnailFiles ->
                                if (thumbnailFiles.size == 0) {
                                    contentThumbnailFolder.delete()
                                }
                            }
                        }
                    }
                } catch (e: InterruptedException) {
                    Logger.e("cleanReserveDeleteDownloadedEpisodes >>> stop!", tag = TAG)
                    // Moves on to the next reserved item; the database updates below still run.
                    return@forEach
                } catch (e: IOException) {
                    Logger.e("cleanReserveDeleteDownloadedEpisodes >>> IOException! $e", tag = TAG)
                    Logger.recordException(IOException("cleanReserveDeleteDownloadedEpisodes", e))
                }
            } else {
                removeFailureDeleteDownloadedEpisodeList.add(item)
                removeSuccessDeleteDownloadedEpisodeList.add(item.episodeId)
            }
        }

        // Both deletions use the same episode-id list, which holds the ids of found and missing
        // folders alike.
        LocalDBManager.deleteEpisodeMediaFiles(removeSuccessDeleteDownloadedEpisodeList, KWRegion.getMainLanguage())
        LocalDBManager.deleteReservedDownloadedEpisode(removeSuccessDeleteDownloadedEpisodeList)
    }

    private fun cleanViewCache(context: Context, worker: DiskCleanWorker) {
        val viewCacheDirectory = File(FileUtils.getCachePath(context) + "/media_cache")

        if (viewCacheDirectory.exists() && viewCacheDirectory.isDirectory) {
            viewCacheDirectory.listFiles()?.toMutableList()?.let { tempFiles ->
                val files = tempFiles
                // Entries are sorted oldest first by lastModified; with zero or one entry there is
                // nothing to sort.
                val isReverse = 1 < files.size

                if (isReverse) {
                    files.sortBy {
                        it.lastModified()
                    }
                }

                try {
                    var dirSize = 0L
                    for (file in files) {
                        dirSize += file.length()
                    }

                    // Oldest files first, so the older half is deleted when the cache is too large
                    val oldFiles = (files.size / 2f).toInt()

                    // For example, 7 entries over the limit lose the 3 oldest, since 7 / 2 = 3.5
                    // truncates to 3. A single entry gives 0, which is raised to 1 below. Only one
                    // pass runs, so the cache can stay over the limit.
                    if (dirSize > VIEW_CACHE_MAX_SIZE) {
                        // A single entry over the limit is still deleted.
                        for (i in 0 until maxOf(oldFiles, 1)) {
                            // Checked before every deletion so a cancel stops the loop; entries
                            // already deleted stay deleted.
                            if (!DEBUG && worker.isStopped) {
                                throw InterruptedException()
                            }
                            files[i].deleteRecursively()
                        }
                    }
                } catch (e: InterruptedException) {
                    Logger.e("cleanViewCache >>> stop!", tag = TAG)
                } catch (e: IOException) {
                    Logger.e("cleanViewCache >>> IOException! $e", tag = TAG)
                    Logger.recordException(IOException("cleanViewCache", e))
                }
            }
        }
    }

    private fun cleanViewerCache(context: Context, worker: DiskCleanWorker) {
        val contentViewerCacheDirectory = File(FileUtils.getCachePath(context) + "/content")

        if (contentViewerCacheDirectory.exists() && contentViewerCacheDirectory.isDirectory) {
            val tempFiles = arrayListOf<File>()
            // Episode folders from all day folders are pooled, so the limit applies across days,
            // not per day.
            contentViewerCacheDirectory.listFiles()?.toMutableList()?.let { dayDirs ->
                dayDirs.forEach { dayDirPath ->
                    dayDirPath.listFiles()?.toMutableList()?.let { episodeDirList ->
                        tempFiles.addAll(episodeDirList)
                    }
                }

                val files = tempFiles
                val isReverse = 1 < tempFiles.size

                if (isReverse) {
                    // Newest first, so indexes 0 to 3 survive; with 10 episodes, the 6 oldest are
                    // deleted.
                    files.sortByDescending {
                        it.lastModified()
                    }
                }

                try {
                    // Newest episodes first; only the most recent ones are kept
                    for ((index, file) in files.withIndex()) {
                        if (!DEBUG && worker.isStopped) {
                            throw InterruptedException()
                        }

                        if (index >= EPISODE_MAX_COUNT) {
                            file.deleteRecursively()
                        }
                    }
                } catch (e: InterruptedException) {
                    Logger.e("cleanViewerCache >>> stop!", tag = TAG)
                } catch (e: IOException) {
                    Logger.e("cleanViewerCache >>> IOException! $e", tag = TAG)
                    Logger.recordException(IOException("cleanViewerCache", e))
                }

                // This runs even after a stop and removes day folders left empty. An entry that is
                // a plain file lists as null, counts as 0 and is deleted as well.
                dayDirs.forEach {
                    val fileListSize = it.listFiles()?.size ?: 0

                    val isDeleteEmptyDirectory =
                        when (fileListSize) {
                            0 -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }

                    if (isDeleteEmptyDirectory) {
                        it.delete()
                    }
                }
            }
        }
    }

    private fun cleanTempPath(context: Context) {
        // Removes the temp folder itself along with its contents, with no stop check inside.
        val tempPath = File(FileUtils.getCachePath(context) + "/temp")

        if (tempPath.exists() && tempPath.isDirectory) {
            tempPath.deleteRecursively()
        }
    }
}
