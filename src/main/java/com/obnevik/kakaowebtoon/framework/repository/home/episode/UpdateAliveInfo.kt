/*
 * Returns a new list in which each AliveInfo item is replaced by a copy marked as downloaded.
 * Every other item passes through unchanged, and the size and order of the list are kept.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus

internal fun updateAliveInfo(list: List<HomeEpisodeViewData>, meta: Meta): List<Model> {
    return list.map {
        when (it) {
            is HomeEpisodeViewData.AliveInfo -> {
                // Both fields are set together, so the completion flag and the status always agree
                // on the copy.
                it.copy(
                    isDownloadCompleted = true,
                    downloadStatus = AliveDownloadStatus.COMPLETED
                )
            }
            else -> it
        }
    }
}
