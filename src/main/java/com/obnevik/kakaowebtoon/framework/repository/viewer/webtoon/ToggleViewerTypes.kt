/*
 * Builds a new list in which each episode carries the viewer type chosen by toggleViewerType.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.constants.ViewerType

internal fun ViewerWebtoonRepository.toggleViewerTypes(list: List<ViewerWebtoonViewData>, type: ViewerType) : List<ViewerWebtoonViewData> {
    return list.map {
        // Entries that are not episodes keep their identity and position.
        if (it is ViewerWebtoonViewData.Episode) it.copy(currentViewerType = toggleViewerType(type, it)) else it
    }
}
