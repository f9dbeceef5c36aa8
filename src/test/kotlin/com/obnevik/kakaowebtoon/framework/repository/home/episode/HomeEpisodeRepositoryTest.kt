/*
 * Merges a fake server episode list with a fake device history and checks the rows in NEWEST
 * order. The server sends episode 1 FREE (read on the server), episode 2 RENTAL and episode 3 PAY,
 * with episode 1 as `first`. The device reports episode 2 as read, 50 percent progressed and
 * downloaded. The notice API throws, and the list still loads. The repository runs with the real
 * remote data source, the local fake and a file cache.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.data.cache.FileCacheImpl
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.ok
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData.EpisodeInfo
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel.SortType
import com.obnevik.kakaowebtoon.serverapi.api.HomeEpisodeApi
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeEpisodeApiData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** A title's episode list: the server's episodes merged with what the device read or downloaded, in the chosen order. */
@RunWith(RobolectricTestRunner::class)
class HomeEpisodeRepositoryTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * read is true only for id 1, so episode 1 is the only one the server marks as read.
     */
    private fun apiEpisode(id: Long, useType: String) = HomeEpisodeApiData.EpisodeInfo(id = id, contentId = 3, useType = useType, read = id == 1L)

    /**
     * Only the history call returns data. The sort setting answers 0, and the write calls answer 0
     * or 0L.
     */
    private val local = object : HomeEpisodeLocalDataSourceInterface {
        override suspend fun getEpisodeHistoryListExceptAlive(contentId: Long) = listOf(
            EpisodeInfo(episodeId = "2", read = true, readProgress = 50, downloadStatus = EpisodeDownloadStatus.DOWNLOAD_FINISHED)
        )
        override suspend fun getAliveInfo(aliveId: Long): HomeEpisodeViewData.AliveInfo = throw UnsupportedOperationException()
        override fun updateEpisodeDownloadStatus(episodeId: Long, region: String, downloadStatus: DownloadStatus) = 0
        override suspend fun insertDownloadContentWithEpisode(dbDownloadEpisode: DbDownloadEpisode) = 0L
        override suspend fun getContentSettingSortType(contentId: String) = 0
        override suspend fun setContentSettingSortType(contentId: Long, region: String, mainLanguage: String, episodeShowType: Int, sortType: Int) = 0
    }

    @After
    fun stop() = stopAppGraph()

    @Test
    fun localHistoryIsMergedIntoTheServerListAndNewestReversesOnlyTheEpisodes() = runBlocking {
        val answer = HomeEpisodeApiData(
            episodes = listOf(apiEpisode(1, "FREE"), apiEpisode(2, "RENTAL"), apiEpisode(3, "PAY")),
            first = apiEpisode(1, "FREE")
        )
        startAppGraph(module {
            single<HomeEpisodeApi> { fakeApi { _, _ -> ok(answer) } }
            // The notice call fails: the list comes without a notice row.
            single<NewsApi> { fakeApi { _, _ -> throw IllegalStateException("no notice") } }
        })
        val repo = HomeEpisodeRepository(HomeEpisodeRemoteDataSource(), local, HomeEpisodeCacheDataSource(FileCacheImpl(folder.newFolder(), 1)))

        // The episodes are requested in NEWEST order with the content id "3".
        val rows = repo.getEpisodeListWithNotice(repo.getRepoKey("3"), true, "3", SortType.NEWEST)

        // The filter row stays first and GoTop stays last. Only the episodes between them are
        // reordered.
        assertEquals(
            listOf(HomeEpisodeViewData.FilterInfo::class, EpisodeInfo::class, EpisodeInfo::class, EpisodeInfo::class, HomeEpisodeViewData.GoTop::class),
            rows.map { it::class }
        )
        val filter = rows[0] as HomeEpisodeViewData.FilterInfo
        // The total is the number of episodes received, 3, and the filter row carries the chosen
        // sort.
        assertEquals(listOf(3, SortType.NEWEST), listOf(filter.episodeTotalCount, filter.sortType))
        val episodes = rows.filterIsInstance<EpisodeInfo>()
        // The server sent 1, 2, 3, and NEWEST reverses them to 3, 2, 1.
        assertEquals(listOf("3", "2", "1"), episodes.map { it.episodeId })
        assertEquals(listOf(EpisodeUseType.PAY, EpisodeUseType.RENTAL, EpisodeUseType.FREE), episodes.map { it.useType })
        // Only episode 1 matches `first`, and it is now the last episode row.
        assertEquals(listOf(false, false, true), episodes.map { it.isFirstEpisode })
        // Read on either side counts; progress and download state come from the device.
        assertEquals(listOf(false, true, true), episodes.map { it.read })
        assertEquals(50, episodes[1].readProgress)
        assertEquals(EpisodeDownloadStatus.DOWNLOAD_FINISHED, episodes[1].downloadStatus)
        // Episode 3 has no device record and shows NOT_PURCHASED.
        assertEquals(EpisodeDownloadStatus.NOT_PURCHASED, episodes[0].downloadStatus)
    }
}
