/*
 * Holds what one episode download needs: its ids, optional titles, media files, total size,
 * optional file version and data source key.
 */
package com.obnevik.kakaowebtoon.framework.download

// Download task data structure
data class DownloadTaskData(
    val contentId: Long,
    val episodeId: Long,
    val contentTitle: String?,
    val episodeTitle: String?,
    val files: List<DownloadMediaFile>,
    val totalSize: Long,
    val fileVersion: Long?,
    val isAliveContent: Boolean,
    val dataSourceKey: String,
) {
    /**
     * Shows only the file count and leaves out titles, file version and the alive flag to keep the
     * output short.
     */
    override fun toString(): String {
        return "DownloadTaskData(contentId=$contentId, episodeId=$episodeId, files=${files.size}, totalSize=$totalSize, dataSourceKey='$dataSourceKey')"
    }
}
