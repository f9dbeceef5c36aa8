package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.model.Meta
import com.jalvania.model.Model

/**
 * history list data 안의 현재 history 를 찾아 현재 위치(position) 를 추가한다..
 *
 * @param list history list
 * @param historyPosition position of history
 * @return new list
 */
internal suspend fun updateEpisodeHistory(
        list: List<ViewerWebtoonViewData>,
        meta: Meta,
        historyPosition: Int
): List<Model> {
    // Every EpisodeHistory item gets the same position and isCurrent = true; all other items keep
    // their original order and values.
    return list.map { item ->
        when (item) {
            is ViewerWebtoonViewData.EpisodeHistory -> {
                item.copy(historyPosition = historyPosition, isViewedEpisode = true)
            }
            else -> item
        }
    }
}
