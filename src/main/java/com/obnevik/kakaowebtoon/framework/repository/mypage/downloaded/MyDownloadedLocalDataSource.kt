/*
 * Reads and cleans up downloaded content using the local database and the episode files on disk.
 * Each call to getDownloadedData first asks the database to reserve old episodes for deletion. It
 * then builds one content row per downloaded title and can sort those rows by storage size. The
 * delete, clear and alive-removal methods catch every exception and return a neutral value
 * instead: false, 0 or an empty list.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.jalvania.data.io.FileUtils
import com.jalvania.extensions.image2xTo1x
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.toFileSizeUntilPoint1
import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import java.util.Calendar

class MyDownloadedLocalDataSource : MyDownloadedLocalDataSourceInterface {

    /**
     * Asks the database to reserve deletion of episodes older than the cutoff. The user's
     * auto-delete preference is passed along with the cutoff, and the returned count is ignored by
     * the only caller.
     */
    private suspend fun autoDeleteDownloadedEpisodes(): Int {
        // The cutoff is now minus ten calendar days. For example, a call made on the 20th reserves
        // episodes dated before the 10th.
        val autoDeleteDate =
            KWDate.getNowCalendar().apply { add(Calendar.DATE, -10) }.time
        return LocalDBManager.reserveDeleteDownloadedEpisodesByDate(
            CommonPref.get().autoDelete,
            autoDeleteDate
        )
    }

    /**
     * Any exception, including one from the auto-delete step, makes this method return an empty
     * list.
     */
    override suspend fun getDownloadedData(sortType: MyDownloadSortType): List<MyDownloadedViewData> {
        return try {
            val userId = LoginManager.getUserId()
            var downloadedEpisodeCount = 0
            autoDeleteDownloadedEpisodes()
            val list = LocalDBManager.selectDownloadedEpisodeContentInfoAll(KWRegion.getMainLanguage())
                .map {
                    var path =
                        EpisodeFileHelper.getEpisodeDownloadedPath(it.contentId, userId = userId)
                    // Alive-only content whose folder for this user is missing falls back to the
                    // folder built with an empty userId.
                    if (it.isOnlyAlive > 0 && FileUtils.checkPath(path).not()) {
                        path =
                            EpisodeFileHelper.getEpisodeDownloadedPath(it.contentId, userId = "")
                    }
                    // The file names are appended straight onto path, so they point inside the
                    // folder only if path ends with a separator.
                    val contentImagePath = "${path}content_thumbnail.webp"
                    val titleImagePath = "${path}title_image.webp"
                    // This one measured size feeds both the STORAGE sort and the formatted size
                    // label.
                    val filesSize = FileUtils.getPathStorageSize(path)
                    MyDownloadedContentViewData(
                        it.contentId,
                        it.contentId,
                        it.title,
                        contentImagePath,
                        titleImagePath,
                        it.bgImageUrl.image2xTo1x(),
                        it.bgColor,
                        it.language ?: "Unknown",
                        it.episodeCount,
                        it.adult,
                        isAdultBadgeVisible = it.adult && BadgeHelper.isDisplayAdultBadge(),
                        downloadFileSize = filesSize,
                        displayDownloadSize = filesSize.toFileSizeUntilPoint1()
                    ).also { _ -> downloadedEpisodeCount += it.episodeCount }
                }

            // STORAGE sorts the largest content first; for example, sizes 5, 20 and 10 come out as
            // 20, 10, 5. Every other sort type keeps the database order.
            when (sortType) {
                MyDownloadSortType.STORAGE ->
                    list.sortedByDescending { content ->
                        content.downloadFileSize
                    }
                else -> list
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    override suspend fun deleteDownloadContents(
        contentIds: List<Long>,
        userId: String
    ): Boolean {
        // If the helper throws, the method reports failure as false.
        return try {
            EpisodeFileHelper.deleteContentList(contentIds, userId)
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun reserveClearDownloadedEpisodes(): Int {
        // The method returns 0 when an exception occurs. A caller cannot tell that case apart from
        // nothing being reserved.
        return try {
            LocalDBManager.reserveClearDownloadedEpisodes()
        } catch (e: Exception) {
            0
        }
    }

    override suspend fun removeAliveDownloadedEpisodes(): Int {
        return try {
            val downloadedAliveEpisodes = LocalDBManager.selectAliveDownloadedEpisodes(
                KWRegion.getMainLanguage()
            )
            // The files are deleted before the database rows are marked. If a file deletion throws
            // partway through, no rows are updated and the method returns 0.
            downloadedAliveEpisodes.forEach {
                EpisodeFileHelper.deleteAliveContent(it.contentId, it.episodeId)
            }
            // The returned count comes from this database update, which is keyed by the episode
            // ids just deleted.
            LocalDBManager.updateDeleteReserveAliveEpisodes(
                downloadedAliveEpisodes.map { it.episodeId },
                KWRegion.getMainLanguage()
            )
        } catch (e: Exception) {
            0
        }
    }
}
