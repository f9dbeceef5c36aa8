/*
 * Builds the directory and file paths used for downloaded, viewer-cache, temporary and "alive"
 * episode images, checks whether an episode's images are all on disk, and deletes them. All paths
 * come from getEpisodePath, which joins a base directory (the app files or cache dir), a type
 * segment, an optional user hash, the content id and an optional episode id. Completeness checks
 * compare an expected count with the files found in that directory. Content-level deletes first
 * call LocalDBManager to reserve the DB rows for deletion, then remove directories with
 * FileUtils.deleteAll.
 */
package com.obnevik.kakaowebtoon.framework.download

import android.net.Uri
import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.io.FileUtils
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import java.io.File
import kotlin.math.absoluteValue
import kotlinx.coroutines.withContext

object EpisodeFileHelper {
    private const val TAG = "EpisodeFileHelper"

    /**
     * An episodeId of -1 leaves out the episode segment, giving the content-level directory that
     * the content deletes remove. A null or empty userId leaves out the user segment. Example:
     * base "/f", userId "abc", contentId 7, episodeId 3 gives "/f/content/<abs hash of
     * "abc">/7/3/". The result always ends with "/".
     */
    private fun getEpisodePath(
        contentId: Long,
        episodeId: Long = -1,
        baseFilePath: String,
        userId: String? = null,
        isAliveContent: Boolean = false
    ): String {
        val contentType = if (isAliveContent) "alive" else "content"
        val sb = StringBuilder()
        sb.append(baseFilePath)         // 기본 파일경로
        sb.append("/")
        sb.append(contentType)          // 라이브 타입인지 일반 콘텐츠 타입인지
        sb.append("/")
        if (!userId.isNullOrEmpty()) {
            sb.append(userId.hashCode().absoluteValue)  // 사용자 id해쉬값
            sb.append("/")
        }
        sb.append(contentId)            // 콘텐츠 아이디
        sb.append("/")
        if (episodeId != -1L) {
            sb.append(episodeId)        // 에피소드 아이디
            sb.append("/")
        }
        return sb.toString()
    }

    /**
     * This is the same "content" root that getEpisodePath builds under the files dir for non-alive
     * content.
     */
    fun getContentDownloadPath(): String {
        return FileUtils.getFilePath(KoinHelper.resContext) + "/content"
    }

    //콘텐츠 에피소드 다운로드 경로
    fun getEpisodeDownloadedPath(contentId: Long, episodeId: Long = -1, userId: String?): String {
        return getEpisodePath(contentId, episodeId, FileUtils.getFilePath(KoinHelper.resContext), userId)
    }

    //콘텐츠 에피소드 컷 다운로드 경로
    fun getEpisodeDownloadedFilePath(contentId: Long, episodeId: Long, imageUrl: String, userId: String?): String {
        // The file name depends only on the ids and the URL, so the same image URL always maps to
        // the same file.
        val fileName = createEpisodeFileName(contentId, episodeId, imageUrl)
        return getEpisodeDownloadedPath(contentId, episodeId, userId) +"/"+ fileName
    }

    //에피소드 보기 캐시 경로
    fun getEpisodeDownloadCachePath(contentId: Long, episodeId: Long): String {
        return getEpisodePath(contentId, episodeId, FileUtils.getCachePath(KoinHelper.resContext))
    }

    //에피소드 보기 캐시 파일 경로
    fun getViewerCacheFilePath(contentId: Long, episodeId: Long, imageUrl: String): String {
        val fileName = createEpisodeFileName(contentId, episodeId, imageUrl)
        return getEpisodeDownloadCachePath(contentId, episodeId) +"/"+ fileName
    }

    //에피소드 다운로드시 temp 경로
    fun getEpisodeDownloadTempPath(contentId: Long, episodeId: Long): String {
        // Temp paths sit under cache "/temp" and have no user segment.
        return getEpisodePath(contentId, episodeId, FileUtils.getCachePath(KoinHelper.resContext) + "/temp")
    }
    fun getContentDownloadTempPath(contentId: Long): String {
        return getEpisodePath(contentId, baseFilePath = FileUtils.getCachePath(KoinHelper.resContext) + "/temp")
    }

    //라이브 컨텐츠 경로
    fun getAliveEpisodeDownloadPath(contentId: Long, episodeId: Long = -1): String {
        // Alive paths have no user segment, so deleting one affects every user's copy.
        return getEpisodePath(contentId, episodeId, FileUtils.getFilePath(KoinHelper.resContext), isAliveContent = true)
    }

    /**
     * Keeps the URL's last path segment, or the whole URL if there is none, and then trims it to
     * start at its last underscore. Example: ".../img_0012.webp" with content 5 and episode 9
     * gives "episode_image_5E9_0012.webp". A segment with no underscore is kept whole.
     */
    fun createEpisodeFileName(contentId: Long, episodeId: Long, url: String): String {
        var fileName = Uri.parse(url).lastPathSegment ?: url
        val splitIndex = fileName.lastIndexOf('_')
        if (splitIndex != -1) {
            fileName = fileName.substring(splitIndex)
        }
        return "episode_image_${contentId}E${episodeId}${fileName}"
    }

    //에피소드가 모두 다운로드 되었는지 확인
    suspend fun checkEpisodeDownloadFiles(contentId: Long, episodeId: Long, userId: String?): Boolean {
        // The expected image count comes from the DB for this episode and the main language. A
        // count below 1 is reported as not downloaded.
        val picCount = LocalDBManager.selectEpisodeFileCount(episodeId, KWRegion.getMainLanguage())
        return if (picCount < 1) {
            false
        } else {
            val dir = File(getEpisodeDownloadedPath(contentId, episodeId, userId))
            val folderPath = dir.path
            // fileCount is used only in the log line.
            val fileCount = dir.listFiles()?.size
            Logger.e("checkEpisodeDownloadFiles $folderPath // $fileCount", tag = TAG)
            if (dir.exists()) {
                // The thumbnail is left out so that only cut images are counted. Any extra or
                // missing file makes the counts differ, which returns false.
                val downloadCount = dir.listFiles()?.filter { it.name != "episode_thumbnail.webp" }?.size ?: 0
                picCount == downloadCount
            } else false
        }
    }

    //캐싱이 되었는지 확인하여 boolean 값 return
    fun checkViewerCacheDownloadFiles(contentId: Long, episodeId: Long, totalCount: Int): Boolean {
        val dir = File(getEpisodeDownloadCachePath(contentId, episodeId))
        return if (dir.exists()) {
            // An empty directory never counts as cached, even when totalCount is 0.
            val downloadCount = dir.list()?.size ?: 0
            (downloadCount != 0) && (downloadCount == totalCount)
        } else false
    }

    //에피소드 파일 삭제
    internal fun deleteEpisode(contentId: Long, episodeId: Long, userId: String?): Boolean {
        return FileUtils.deleteAll(getEpisodeDownloadedPath(contentId, episodeId, userId))
    }

    //콘텐츠 파일 삭제
    private fun deleteContentFile(contentId: Long, userId: String?): Boolean {
        return FileUtils.deleteAll(getEpisodeDownloadedPath(contentId, userId = userId))
    }

    //에피소드 캐시 삭제(뷰어)
    fun deleteEpisodeCache(contentId: Long, episodeId: Long): Boolean {
        return FileUtils.deleteAll(getEpisodeDownloadCachePath(contentId, episodeId))
    }

    //에피소드 리스트 파일 삭제
    suspend fun deleteEpisodeList(contentId: Long, episodeIdList: List<Long>, userId: String?) {
        // Both deletions are called before the || is evaluated, so every episode's regular and
        // alive directories are removed even after an earlier success.
        withContext(KDispatcher.io) {
            var result = false
            episodeIdList.forEach {
                val deletedEpisode = deleteEpisode(contentId, it, userId)
                val deletedAlive = deleteAliveContent(contentId, it)
                result = result || deletedEpisode || deletedAlive
            }
            result
        }
    }

    //콘텐츠 리스트 파일 삭제
    suspend fun deleteContentList(contentIdList: List<Long>, userId: String?) : Boolean {
        // The DB rows are reserved for deletion before any files are removed.
        LocalDBManager.reserveDeleteDownloadedEpisodesByContentIdList(contentIdList, KWRegion.getMainLanguage())
        // Returns true if any deletion for any id reported success. An empty list returns false.
        return contentIdList.fold(false) { result, contentId ->
            val deletedContent = deleteContentFile(contentId, userId)
            val deletedAlive = deleteAliveContent(contentId)
            result || deletedContent || deletedAlive
        }
    }

    //콘텐츠 전체 파일 삭제
    suspend fun deleteContent(contentId: Long, userId: String?) : Boolean {
        LocalDBManager.reserveDeleteDownloadedEpisodesByContent(contentId, KWRegion.getMainLanguage())
        val deletedContent = deleteContentFile(contentId, userId)
        val deletedAlive = deleteAliveContent(contentId)
        return deletedContent || deletedAlive
    }

    //라이브 컨텐츠 파일 삭제
    fun deleteAliveContent(contentId: Long, episodeId: Long = -1): Boolean {
        return FileUtils.deleteAll(getAliveEpisodeDownloadPath(contentId, episodeId))
    }
}
