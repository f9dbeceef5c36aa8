/*
 * Saves one downloaded image's ids, region, language, size and paths to the local DB. Any
 * exception, including a failed cast for a non-image file, is reported to Crashlytics rather than
 * thrown.
 */
package com.obnevik.kakaowebtoon.framework.download

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile
import com.obnevik.kakaowebtoon.env.common.KWRegion
import java.io.File

internal suspend fun recordDownloadedFile(
    downloadTask: DownloadTaskData,
    downloadFile: DownloadMediaFile,
    targetFile: File
) {
    try {
        LocalDBManager.insertEpisodeMediaFile(
            DbMediaFile(
                contentId = downloadTask.contentId,
                episodeId = downloadTask.episodeId,
                region = KWRegion.region,
                imageHeight = (downloadFile as DownloadMediaFile.ImageMediaFile).height,
                imageWidth = downloadFile.width,
                filePath = targetFile.path,
                folderPath = targetFile.parent ?: "",
                language = KWRegion.getMainLanguage()
            )
        )
    } catch (e: Exception) {
        // The caller continues as if the record had been written.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

}
