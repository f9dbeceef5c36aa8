/*
 * Builds five tabs, each holding one content type and two sub tabs, and checks the index
 * findMainTabPosition returns for a link's host and optional sub tab. A known sub tab picks its
 * tab; otherwise the host's content type does, and a miss gives -1.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData.MainContentViewData
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData.MainContentViewData.MainContentSubTabInfo
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentType
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Which main tab a link (host and sub tab) selects.
 */
class FindMainTabPositionTest {

    /**
     * Fills the title fields with the type name. Only the type takes part in the lookup.
     */
    private fun subTab(type: MainSubTabType) =
        MainContentSubTabInfo(type, type.name, null, 0, null, type.name, type.name, false, false)

    /**
     * The index passed in matches the tab's position in the list.
     */
    private fun tab(index: Int, type: MainContentType, vararg subTabs: MainSubTabType) =
        MainContentViewData(index, "ko", "tab$index", "tab$index", type, subTabs.map { subTab(it) })

    private val tabs = listOf(
        tab(0, MainContentType.KakaoWebtoon, MainSubTabType.MainRecommend, MainSubTabType.MainGidamoo),
        tab(1, MainContentType.ChannelWebtoon, MainSubTabType.ScheduleNew, MainSubTabType.ScheduleMon),
        tab(2, MainContentType.Rank, MainSubTabType.RankAllTop, MainSubTabType.GidamooPlus),
        tab(3, MainContentType.Gift, MainSubTabType.GiftEvent, MainSubTabType.GiftTicket),
        tab(4, MainContentType.MyPage, MainSubTabType.MyRecent, MainSubTabType.MyLike),
    )

    @Test
    fun hostSelectsTheTabOfItsContentType() {
        // Each host maps to one content type: "main" to KakaoWebtoon, "original-novel" to
        // ChannelWebtoon, "ranking" to Rank, "gift" to Gift and "my-page" to MyPage.
        assertEquals(0, findMainTabPosition(tabs, "main", null))
        assertEquals(1, findMainTabPosition(tabs, "original-novel", null))
        assertEquals(2, findMainTabPosition(tabs, "ranking", null))
        assertEquals(3, findMainTabPosition(tabs, "gift", null))
        assertEquals(4, findMainTabPosition(tabs, "my-page", null))
    }

    @Test
    fun subTabSelectsTheTabThatHoldsIt() {
        // A day of the schedule in a "main" link, a wait-for-free tab under the ranking.
        assertEquals(1, findMainTabPosition(tabs, "main", MainSubTabType.ScheduleMon))
        // The sub tab outranks the host: GidamooPlus sits under the Rank tab at index 2.
        assertEquals(2, findMainTabPosition(tabs, "my-page", MainSubTabType.GidamooPlus))
        // A sub tab no tab holds falls back to the host.
        assertEquals(4, findMainTabPosition(tabs, "my-page", MainSubTabType.MyDownload))
    }

    @Test
    fun unknownLinksSelectNothing() {
        // "content" maps to no tab type.
        assertEquals(-1, findMainTabPosition(tabs, "content", null))
        // "gift" has a type, but the first two tabs do not hold it.
        assertEquals(-1, findMainTabPosition(tabs.take(2), "gift", null))
        // A null tab list gives -1.
        assertEquals(-1, findMainTabPosition(null, "main", null))
    }
}
