package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentType
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType

/**
 * The main tab a link selects: the tab that holds [subTabType], else the first tab of the link
 * host's content type; -1 when neither is there. Hosts: "main" (the home tab), "original-webtoon"
 * and "original-novel" (the schedule), "ranking", "gift", "my-page". Each sub tab type belongs to
 * one content type, so a schedule day in a "main" link finds the schedule tab.
 */
internal fun findMainTabPosition(
    viewDataList: List<ConfigViewData.MainContentViewData>?,
    mainTab: String?,
    subTabType: MainSubTabType?,
): Int {
    val list = viewDataList ?: return -1
    if (subTabType != null) {
        val index = list.indexOfFirst { data -> data.subTabInfo?.any { it.subTabType == subTabType } == true }
        if (index >= 0) return index
    }
    val contentType = when (mainTab) {
        "main" -> MainContentType.KakaoWebtoon
        "original-webtoon", "original-novel" -> MainContentType.ChannelWebtoon
        "ranking" -> MainContentType.Rank
        "gift" -> MainContentType.Gift
        "my-page" -> MainContentType.MyPage
        else -> return -1
    }
    return list.indexOfFirst { it.contentType == contentType }
}
