/*
 * Builds the offline viewer list for a downloaded episode. It loads the episode record and its
 * media file rows from the local database in the main language, running both queries at once, then
 * waits for both. It emits one image item for each file that still exists on disk, then adds an
 * optional video at the top or bottom.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWRegion
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun episodeMediaDatas(episodeId: Long): List<ViewerWebtoonViewData> = coroutineScope {
    val episodeInfoDeferred = async {
        // The !! throws if no downloaded episode row exists, and inside coroutineScope that
        // failure also cancels the sibling media query.
        LocalDBManager.selectDownloadedEpisodeCompact(episodeId, KWRegion.getMainLanguage())!!
    }
    val mediaFilesDeferred = async {
        LocalDBManager.selectEpisodeMediaFiles(episodeId, KWRegion.getMainLanguage())
    }

    val episodeInfo = episodeInfoDeferred.await()
    val mediaFiles = mediaFilesDeferred.await()
    mutableListOf<ViewerWebtoonViewData>().apply {
        // The index counts every row, including skipped ones, so if file 1 of 3 is missing for
        // episode 42 the ids are "42_0" and "42_2".
        mediaFiles.forEachIndexed { index, mediaFile ->
            if (File(mediaFile.filePath).exists()) {
                add(
                    ViewerWebtoonViewData.EpisodeImage(
                        episodeId = episodeInfo.episodeId,
                        contentId = episodeInfo.contentId,
                        imageId = "${episodeInfo.episodeId}_$index",
                        imageWidth = mediaFile.imageWidth,
                        imageHeight = mediaFile.imageHeight,
                        aid = episodeInfo.aid ?: "",
                        zid = episodeInfo.zid ?: "",
                        url = mediaFile.filePath
                    )
                )
            }
        }

        // A video is added only when both its source and its location are non-empty; the key may
        // still be null.
        if (episodeInfo.externalVideoFrom.isNullOrEmpty().not() &&
            episodeInfo.externalVideoLocation.isNullOrEmpty().not()
        ) {
            val videoData = ViewerWebtoonViewData.EpisodeVideo(
                videoTypeName = episodeInfo.externalVideoFrom,
                videoKey = episodeInfo.externalVideoKey,
                videoLocation = episodeInfo.externalVideoLocation
            )

            // Locations other than TOP or BOTTOM add nothing; for TOP the offset item goes to
            // index 0 and the video to index 1, ahead of all images.
            when (episodeInfo.externalVideoLocation) {
                "TOP" -> {
                    add(
                        0,
                        ViewerWebtoonViewData.VerticalTopOffset((episodeInfo.episodeId).toString())
                    ) //top 후 비디오 추가
                    add(1, videoData)
                }
                "BOTTOM" -> add(videoData) //하단 넣기
                else -> null
            }
        }
    }.toList()
}
