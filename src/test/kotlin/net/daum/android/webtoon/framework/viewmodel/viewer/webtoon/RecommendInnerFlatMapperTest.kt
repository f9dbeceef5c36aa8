/*
 * Checks that when sending or cancelling a recommendation fails, the inner flat mappers emit an
 * episode update with the participation count back at its cached 10, and end with a
 * RecommendFailure that carries the exception's message. holder() builds a ViewerWebtoonRepository
 * through reflection on its one-argument constructor and gives it a fake remote source whose
 * ticket and recommend calls throw WebtoonException("offline"). It then caches an episode info and
 * a participation of 10 under key "k". Each test feeds the mapper the stream from
 * blockingRecommendChange for episode 1, with -1 for a cancel or +1 for a send, and collects every
 * result.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.Single
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonDataSource
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecommendInnerFlatMapperTest {

    /**
     * Set only by holder(), so each test must call holder() before using it.
     */
    private lateinit var repository: ViewerWebtoonRepository

    /** A remote source whose recommend calls throw, with a cached episode recommended 10 times. */
    private fun holder(): ViewerCommonActionProcessorHolder {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
        val remote = object : ViewerWebtoonDataSource {
            override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Long) = Single.just(listOf<ViewerWebtoonViewData>())
            override fun removeDatas(repoKey: String) {}
            override fun saveDatas(repoKey: String, datas: List<ViewerWebtoonViewData>) {}
            // These throw at call time rather than returning a failing Single; the tests expect
            // the thrown message "offline" to reach RecommendFailure.
            override fun ticketUse(episodeId: Long): Single<ViewerWebtoonViewData.TicketUseResult> = throw WebtoonException("offline")
            override fun recommendSend(episodeId: Long): Single<String> = throw WebtoonException("offline")
            override fun recommendCancel(episodeId: Long): Single<String> = throw WebtoonException("offline")
            override fun getAliveData(aliveId: Long) = Single.just(listOf<ViewerWebtoonViewData>())
        }
        repository = ViewerWebtoonRepository::class.java.getDeclaredConstructor(ViewerWebtoonDataSource::class.java)
                .apply { isAccessible = true }.newInstance(remote)
        // The participation of 10 is the count the tests expect to see again after the failed
        // change.
        repository.putMemmoryCache("k", listOf(ViewerWebtoonViewData.EpisodeInfo(), ViewerWebtoonViewData.Participation(true, 10)))
        return ViewerCommonActionProcessorHolder(repository)
    }

    /**
     * The cast and single() fail the test if the result is not an episode update, or if it holds
     * no participation or more than one.
     */
    private fun recommendCount(result: ViewerCommonResult) =
            (result as ViewerCommonResult.DataUpdatedEpisodeData).viewDatas.filterIsInstance<ViewerWebtoonViewData.Participation>().single().recommendCount

    @Test
    fun failedCancelRestoresTheCountAndKeepsTheMessage() {
        val holder = holder()
        val mapper = RecommendCancelInnerFlatMapper(RecommendCancelFlatMapper(RecommendCancelTransformer(holder)), "k", ViewerCommonAction.RecommendCancel(1L))
        // Observable.wrap adapts the mapper's ObservableSource so that toList().blockingGet()
        // gathers every result up to completion; a stream that never completes would block here.
        val results = Observable.wrap(mapper.apply(repository.blockingRecommendChange("k", 1L, -1))).toList().blockingGet()
        // The second-to-last result must show 10, not the 9 that the -1 would give, so the count
        // is expected to be restored after the failure.
        assertEquals(10, recommendCount(results[results.size - 2]))
        assertEquals(ViewerCommonResult.RecommendFailure("offline"), results.last())
    }

    @Test
    fun failedSendRestoresTheCountAndKeepsTheMessage() {
        val holder = holder()
        val mapper = RecommendSendInnerFlatMapper(RecommendSendFlatMapper(RecommendSendTransformer(holder)), "k", ViewerCommonAction.RecommendSend(1L))
        val results = Observable.wrap(mapper.apply(repository.blockingRecommendChange("k", 1L, 1))).toList().blockingGet()
        // Here +1 would give 11; the failure must bring the count back to 10.
        assertEquals(10, recommendCount(results[results.size - 2]))
        assertEquals(ViewerCommonResult.RecommendFailure("offline"), results.last())
    }
}
