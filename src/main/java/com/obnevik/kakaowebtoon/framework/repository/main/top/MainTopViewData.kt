package com.obnevik.kakaowebtoon.framework.repository.main.top

/**
 * Only TopLongWide and TopNormal carry a content id; other types return 0L.
 */
fun MainTopViewData.getSafeContentId() = when (this) {
    is MainTopViewData.TopLongWide -> contentId
    is MainTopViewData.TopNormal -> contentId
    else -> 0L
}

/**
 * Types without a link, or a null link, return "".
 */
fun MainTopViewData.getSafeLinkUrl() = when (this) {
    is MainTopViewData.TopLongWide -> linkUrl
    is MainTopViewData.TopBig -> linkUrl
    is MainTopViewData.TopNormal -> linkUrl
    else -> ""
} ?: ""
