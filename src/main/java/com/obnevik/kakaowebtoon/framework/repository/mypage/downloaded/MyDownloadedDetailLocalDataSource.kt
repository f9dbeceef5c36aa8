/*
 * Builds the downloaded-episode rows for one work from local DB records, checking each record
 * against the files on disk. getDownloadedEpisodeDataList splits records into alive items, which
 * are prepended to the result, and regular episode items, which are appended with an expiry or
 * release-date label and a color. Records whose files fail the check are gathered during the loop
 * and handed to LocalDBManager for reserved deletion afterwards. Free episodes get an expiry a
 * thousand years ahead in place of their stored one. The other two methods read from or delete in
 * LocalDBManager using KWRegion's main language.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForEpisode
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.canExpiredType
import com.obnevik.kakaowebtoon.framework.constants.toUseType
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import java.util.Calendar
import java.util.Date

class MyDownloadedDetailLocalDataSource: MyDownloadedDetailLocalDataSourceInterface {
    override suspend fun getDownloadedEpisodeDataList(contentId: Long, userId: String): List<MyDownloadedDetailViewData> {
        // Rows to return; alive items go to the front and episode items to the back.
        val resultItems = ArrayList<MyDownloadedDetailViewData>()
        // Episode ids whose DB record has no matching files, removed in one batch after the loop.
        val errorItems = ArrayList<Long>()
        val downloadedEpisodes = LocalDBManager.selectDownloadedEpisodes(contentId = contentId, language = KWRegion.getMainLanguage())
        downloadedEpisodes.forEach { info ->
            var useDate = info.expireDate
            val useType = info.useType.toUseType()
            // 무료 회차(기한이 없다) 유료 회차(대여 소장 기한 있다).
            if (useType == EpisodeUseType.FREE) {
                val calendar = KWDate.getNowCalendar()
                calendar.add(Calendar.YEAR, 1000)
                // truncated to whole seconds
                useDate = Date(calendar.time.time / 1000 * 1000)
            }
            // An alive record that fails the completeness check lands in the else branch, where
            // !info.isAlive is false, so it is queued for deletion.
            if (info.isAlive && EpisodeDownloader.checkCompleteAlive(info.contentId, info.episodeId)) {
                val localFilePath = EpisodeFileHelper.getAliveEpisodeDownloadPath(info.contentId, info.episodeId) + "alive_thumbnail.gif"
                val result = MyDownloadedAliveViewData(
                    id = info.episodeId,
                    contentId = contentId,
                    aliveId = info.episodeId,
                    contentTitle = info.contentTitle,
                    title = info.episodeTitle,
                    contentImageUrl = localFilePath,
                    serialStartDateTime = info.serialStartDateTime,
                    expireDate = useDate,
                    episodeNumber = info.episodeNumber,
                    useType = useType,
                    language = info.language,
                    isAdult = info.adult
                )
                // Inserting at index 0 puts alive items ahead of episodes, and reverses the DB
                // order among several alive items.
                resultItems.add(0, result)
            } else {
                // Only non-alive records whose files pass the per-user check become rows.
                if (!info.isAlive && EpisodeFileHelper.checkEpisodeDownloadFiles(info.contentId, info.episodeId, userId)) {
                    val releaseTime = info.serialStartDateTime
                    val isExpired = KWDate.isPastDay(useDate)

                    //남은시간
                    val restTimeStr = KoinHelper.getResContext().resources.run {
                        // First match wins: expired label, then remaining time for expirable types
                        // with a date, then the release date, else an empty string.
                        when {
                            isExpired -> getString(R.string.library_tab_download_expired)
                            useDate != null && useType.canExpiredType() -> {
                                // The remaining time is computed from useDate converted to the
                                // server string format.
                                null.toRemainTimeForEpisode(KoinHelper.getResContext(), KWDate.getDateToServerString(useDate))
                            }
                            releaseTime != null -> KWDate.getDateShortFormat().format(releaseTime)
                            else -> ""
                        }
                    }

                    //text 색상
                    val restTextColor = KoinHelper.getResContext().resources.run {
                        when {
                            // Red marks expired rows and grey08 all others, matching the label
                            // choice above.
                            isExpired -> colorFromId(R.color.red)
                            else -> colorFromId(R.color.grey08)
                        }
                    }
                    // The thumbnail lives in the user-specific download directory, unlike the
                    // alive gif above.
                    val localFilePath = EpisodeFileHelper.getEpisodeDownloadedPath(info.contentId, info.episodeId, userId) + "episode_thumbnail.webp"

                    val result = MyDownloadedEpisodeViewData(
                        id = info.episodeId,
                        contentId = contentId,
                        episodeId = info.episodeId,
                        title = info.episodeTitle,
                        contentTitle = info.contentTitle,
                        contentImageUrl = localFilePath,
                        episodeNumber = info.episodeNumber,
                        useType = useType,
                        language = info.language,
                        isAdult = info.adult,
                        isExpired = isExpired,
                        descriptionDate = restTimeStr,
                        descriptionDateColor = restTextColor
                    )
                    resultItems.add(result)
                } else {
                    // db file 정보와 실제 file 정보가 동일하지 않음(실패)
                    errorItems.add(info.episodeId)
                }
            }
        }
        // Runs only when a mismatch was found, sending every failed id in one call.
        if (errorItems.isNotEmpty()) {
            LocalDBManager.reserveDeleteDownloadedEpisodeList(errorItems, KWRegion.getMainLanguage())
        }
        // Returns a read-only copy of the collected rows.
        return resultItems.toList()
    }

    override suspend fun deleteEpisodeList(episodeIdList: List<Long>, region: String): Int {
        return LocalDBManager.reserveDeleteDownloadedEpisodeList(episodeIdList, KWRegion.getMainLanguage())
    }

    override suspend fun getDownloadedAliveData(aliveId: Long): List<MyDownloadedAliveViewData> =
        LocalDBManager.selectDownloadedEpisode(episodeId = aliveId, language = KWRegion.getMainLanguage())!!.let {
            MyDownloadedAliveViewData(
                id = aliveId,
                contentId = it.contentId,
                aliveId = aliveId,
                title = it.episodeTitle,
                contentImageUrl = it.contentEpisodeImageUrl,
                serialStartDateTime = it.serialStartDateTime,
                useType = it.useType.toUseType(),
                expireDate = it.expireDate,
                episodeNumber = it.episodeNumber,
                isAdult = it.adult,
                language = it.language
            )
        }.let { listOf(it) }
}
