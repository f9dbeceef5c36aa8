/*
 * Pairs content and episode ids with a data source key.
 */
package com.obnevik.kakaowebtoon.framework.download

data class DownloadReadyData(
    val contentId: Long,
    val episodeId: Long,
    val dataSourceKey: String
)
