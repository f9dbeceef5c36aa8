/*
 * Returns a list of the same size and order in which each filter item takes the given show type.
 * Every other item is left as it was.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType

internal fun updateEpisodeShowType(
    list: List<HomeEpisodeViewData>,
    meta: Meta,
    showType: HomeEpisodeShowType
): List<Model> {
    return list.map {
        when (it) {
            is HomeEpisodeViewData.FilterInfo -> it.copy(showType = showType)
            else -> it
        }
    }
}
