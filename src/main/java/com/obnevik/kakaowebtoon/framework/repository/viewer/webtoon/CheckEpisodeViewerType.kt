/*
 * Walks the view data list once, keeping its order and size, and swaps each changeable Episode for
 * a copy carrying the viewer type saved for its content.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.constants.ViewerType

// Applies the locally saved viewer type to episodes that allow changing it
suspend fun ViewerWebtoonRepository.checkEpisodeViewerType(
    it: List<ViewerWebtoonViewData>,
    meta: Meta
): List<Model> {
    val result: MutableList<Model> = ArrayList()
    it.forEach {
        if (it is ViewerWebtoonViewData.Episode) {
            val viewerType = localDataSource.getLocalSettingViewerType(it.contentId)
            // The saved setting is read for every Episode, but an UNKNOWN result counts as no
            // saved choice, so that item is added unchanged.
            if (it.isViewerTypeChangeable && viewerType != ViewerType.UNKNOWN) {
                result.add(it.copy(
                    currentViewerType = viewerType
                ))
            } else result.add(it)
        } else result.add(it)
    }
    return result
}
