/*
 * Returns a list mapped in the same order, where episode items whose data source key matches get
 * the given download status.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus

internal fun updateDownloadState(
    list: List<HomeEpisodeViewData>,
    meta: Meta,
    dataSourceKey: String,
    status: EpisodeDownloadStatus
): List<Model> {
    return list.map {
        when (it) {
            is HomeEpisodeViewData.EpisodeInfo -> {
                // The match is exact string equality. If several episodes share the key, all of
                // them get the status; if none match, the contents stay the same.
                if (it.dataSourceKey == dataSourceKey) it.copy(downloadStatus = status)
                else it
            }
            else -> it
        }
    }
}
