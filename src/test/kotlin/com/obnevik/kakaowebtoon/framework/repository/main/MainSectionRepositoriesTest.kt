/*
 * Checks the main tab's schedule and ranking repositories end to end against fake API singletons.
 * Each test fills the schedule or ranking field, takes the repository from Koin and asks for rows.
 * The fake APIs read those fields when they are called, so a field must be set before its request.
 * Company info rows are filtered out before comparing, so only the card grid and its padding are
 * checked.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.ok
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingRepository
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.api.MainScheduleApi
import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.ranking.MainRankingApiData
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleApiData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/** The main tab's schedule and ranking sections, from the sections answer to the grid rows. */
@RunWith(RobolectricTestRunner::class)
class MainSectionRepositoriesTest {

    /**
     * Read by the fake APIs at call time, not when the graph starts, so each test can set its own
     * answer after start() has run.
     */
    private var schedule = emptyList<MainScheduleApiData>()
    private var ranking = emptyList<MainRankingApiData>()

    @Before
    fun start() = startAppGraph(module {
        single<MainScheduleApi> { fakeApi { _, _ -> ok(schedule) } }
        // Only getTopRanking gets the ranking list; every other MainApi method gets null from the
        // lambda.
        single<MainApi> { fakeApi { name, _ -> if (name == "getTopRanking") ok(ranking) else null } }
    })

    @After
    fun stop() = stopAppGraph()

    /**
     * A null order leaves sorting null, so the card has no "popular" value at all.
     */
    private fun scheduleCard(key: String, order: Int?) =
        MainScheduleApiData.Card(key = key, sorting = order?.let { mapOf("popular" to it) })

    @Test
    fun scheduleCardsOfAllGroupsAreSortedByTheOptionAndTheLastRowIsPadded() = runBlocking {
        schedule = listOf(
            MainScheduleApiData(
                placement = "mon",
                cardGroups = arrayListOf(
                    MainScheduleApiData.CardGroup(arrayListOf(scheduleCard("a", 3), scheduleCard("b", 1))),
                    MainScheduleApiData.CardGroup(arrayListOf(scheduleCard("c", 2), scheduleCard("d", null)))
                )
            )
        )
        val repo = KoinJavaComponent.get<MainScheduleRepository>(MainScheduleRepository::class.java)

        // Worked case: the sort values are d none, b 1, c 2 and a 3. The expected order puts the
        // card without a value first, then the rest ascending. Ids are the placement joined to the
        // key. Four cards in three columns leave one card on the second row, so two empty rows
        // fill it.
        val rows = repo.getScheduleList(repo.getRepoKey("mon"), true, "mon", "popular", 3)
            .filterNot { it is MainScheduleViewData.ScheduleCompanyInfo }
        assertEquals(
            listOf("mon_d", "mon_b", "mon_c", "mon_a", "empty_0", "empty_1"),
            rows.map {
                // Any other row type shows as its text, so an unexpected row fails with a readable
                // list.
                when (it) {
                    is MainScheduleViewData.ScheduleNormalData -> it.itemId
                    is MainScheduleViewData.ScheduleEmptyData -> it.itemId
                    else -> it.toString()
                }
            }
        )
        // Two columns take the big cells.
        val big = repo.getScheduleList(repo.getRepoKey("mon"), true, "mon", "popular", 2)
        assertEquals(4, big.count { it is MainScheduleViewData.ScheduleBigData })
    }

    @Test
    fun rankingTakesOneWideTwoBigAndNormalCardsRankedByPosition() = runBlocking {
        // Five cards with content ids 1 to 5; only card 2 carries an additional label.
        val cards = (1..5).map { n ->
            MainRankingApiData.Card(
                key = "k$n",
                content = MainRankingApiData.Content(id = n.toLong()),
                additional = if (n == 2) Additional(label = "2", subLabel = "UP") else null
            )
        }
        ranking = listOf(MainRankingApiData(placement = "rank", cardGroups = listOf(MainRankingApiData.CardGroup(cards = cards))))
        val repo = KoinJavaComponent.get<MainRankingRepository>(MainRankingRepository::class.java)

        val rows = repo.loadMainRankingListWithOptimized(repo.getRepoKey("rank"), true, 3, "rank")
            .filterNot { it is MainRankingViewData.RankingCompanyInfo }

        // With three columns the rows are the header, card 1 as the wide row, cards 2 and 3 as big
        // rows, cards 4 and 5 as normal rows, then one empty row after the two normal ones.
        assertEquals(
            listOf(
                MainRankingViewData.RankingHeaderData::class, MainRankingViewData.RankingLongWideData::class,
                MainRankingViewData.RankingBigData::class, MainRankingViewData.RankingBigData::class,
                MainRankingViewData.RankingNormalData::class, MainRankingViewData.RankingNormalData::class,
                MainRankingViewData.RankingEmptyData::class
            ),
            rows.map { it::class }
        )
        // The wide row is not collected here, so the section indexes start at 2 and follow the
        // cards' positions.
        assertEquals(listOf(2, 3, 4, 5), rows.mapNotNull { (it as? MainRankingViewData.RankingNormalData)?.sectionIndex ?: (it as? MainRankingViewData.RankingBigData)?.sectionIndex })
        // The rank badge of a big card sits below it.
        val second = rows[2] as MainRankingViewData.RankingBigData
        // Card 2 sits at position 2 and also has label "2", so this check does not tell which of
        // the two gives rankNum.
        assertEquals(2, (second.bottomBadgeTypeList?.single() as BadgeType.Ranking).rankNum)
    }
}
