/*
 * Starts Koin with a fake TicketApi and a fake HomeApi. Each answers every call with the current
 * `ticket` or `webtoon` field. After Koin starts, the Robolectric application is handed to
 * KoinHelper. The tests call HomeWebtoonRemoteDataSource directly: getTicketInfo for the ticket
 * bar and getWebtoonInfoData for the info rows. @After clears the login flag and stops Koin.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import android.graphics.Color
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.ok
import com.obnevik.kakaowebtoon.serverapi.api.HomeApi
import com.obnevik.kakaowebtoon.serverapi.api.TicketApi
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeTicketApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeTicketApiData.WaitForFree
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeWebtoonApiData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A title's home: its info rows and the ticket bar (count by login state, one badge by priority). */
@RunWith(RobolectricTestRunner::class)
class HomeWebtoonRemoteDataSourceTest {

    /**
     * Both fields are read when each call is made, so a test can swap the answer before calling.
     */
    private var ticket = HomeTicketApiData()
    private var webtoon = HomeWebtoonApiData()

    @Before
    fun start() {
        startKoin {
            modules(module {
                single<TicketApi> { fakeApi { _, _ -> ok(ticket) } }
                single<HomeApi> { fakeApi { _, _ -> ok(webtoon) } }
            })
        }
        // This must run after startKoin, because it updates the context Koin has just created.
        KoinHelper.updateKoinContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        LoginManager.setIsLogin(false)
        stopKoin()
    }

    /**
     * single() requires exactly one row, and the cast requires that row to be a TicketInfo.
     */
    private fun ticketInfo(data: HomeTicketApiData) = runBlocking {
        ticket = data
        HomeWebtoonRemoteDataSource().getTicketInfo("3", false).single() as HomeWebtoonViewData.TicketInfo
    }

    @Test
    fun theTicketCountFollowsTheLoginAndOneBadgeIsShownByPriority() {
        val counts = HomeTicketApiData(ticketCount = 4, welcomeGiftTicketCount = 9)
        // While logged out, the bar shows the welcome-gift count (9). While logged in, it shows
        // ticketCount (4).
        assertEquals(9, ticketInfo(counts).ticketCount)
        LoginManager.setIsLogin(true)
        assertEquals(4, ticketInfo(counts).ticketCount)

        // This starts with every badge flag set. Each later entry drops the highest remaining
        // flag: waitForFreePlus gives TextWithGidamoo, allFree gives Text, the interval gives
        // Icon, freeEpisodeCount 2 alone gives Text, and no data gives null.
        val plus = HomeTicketApiData(waitForFreePlus = true, allFree = true, waitForFree = WaitForFree(interval = "PT3H"), freeEpisodeCount = 2)
        val badges = listOf(
            plus,
            plus.copy(waitForFreePlus = false),
            plus.copy(waitForFreePlus = false, allFree = false),
            plus.copy(waitForFreePlus = false, allFree = false, waitForFree = null),
            HomeTicketApiData()
        ).map { ticketInfo(it).badgeTypeList?.single()?.javaClass }
        // The last entry needs badgeTypeList to be null, because single() on an empty list would
        // throw.
        assertEquals(
            listOf(BadgeType.TextWithGidamoo::class.java, BadgeType.Text::class.java, BadgeType.Icon::class.java, BadgeType.Text::class.java, null),
            badges
        )
    }

    @Test
    fun theInfoRowComesFirstAndAPromotionFollowsWithItsVideos() = runBlocking {
        webtoon = HomeWebtoonApiData(
            id = 3, status = "SELLING",
            ipPromotionVideo = HomeWebtoonApiData.PromotionInfo(verticalVideo = "v/clip", horizontalVideo = "")
        )
        val rows = HomeWebtoonRemoteDataSource().getWebtoonInfoData("3", false)

        val info = rows[0] as HomeWebtoonViewData.WebtoonInfo
        // With no colour in the data, the background is Color.BLACK. isSelling follows the
        // "SELLING" status.
        assertEquals(listOf("3", Color.BLACK, true), listOf(info.webtoonId, info.backgroundColor, info.isSelling))
        val promotion = rows[1] as HomeWebtoonViewData.PromotionInfo
        // ".mp4" is appended to the vertical path, and the empty horizontal path becomes null.
        assertEquals(listOf("v/clip.mp4", null), listOf(promotion.verticalVideo, promotion.horizontalVideo))

        webtoon = HomeWebtoonApiData(id = 4)
        // Without promotion video data, only the info row is produced.
        assertEquals(1, HomeWebtoonRemoteDataSource().getWebtoonInfoData("4", false).size)
    }
}
