/*
 * Fetches and submits content scores through VoteInteractor, turning each ApiResponse into a
 * ViewerScoreViewData on the computation scheduler. A success carrying a result becomes the view
 * data, while a null result or an ApiFailure becomes a WebtoonException error. After a submit, the
 * built data is passed to the viewer repository for the content type, keyed by episode id, and
 * that call's result is what subscribers receive.
 */
package net.daum.android.webtoon.framework.repository.viewer.common

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.repository.common.remote.interactor.VoteInteractor
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerRepository
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonRepository
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class ViewerScoreRepository {

    /**
     * A new VoteInteractor is made per call, and the server's score and userScore are copied
     * unchanged into the view data.
     */
    fun getScoreData(contentId: Long, contentType: ContentType): Single<ViewerScoreViewData> {
        return VoteInteractor().getScoreData(contentId, contentType)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { scoreApiData ->
                    when (scoreApiData) {
                        is ApiResponse.ApiSuccess -> {
                            // An ApiSuccess whose result is null is still treated as an error.
                            scoreApiData.result?.let {
                                Single.just(ViewerScoreViewData(contentId, it.score, it.userScore))
                            } ?: Single.create { it.onError(WebtoonException("getScoreData error")) }
                        }
                        is ApiResponse.ApiFailure -> {
                            // The failure's details are not kept, so callers see only this fixed
                            // message.
                            Single.create { it.onError(WebtoonException("ViewerWebtoonRemoteDataSource getScoreData error")) }
                        }
                    }
                }
    }

    /**
     * userScore is the submitted score, not a server value, and score falls back to 0f when the
     * response map has no entry for it.
     */
    fun sendScoreData(contentId: Long, contentType: ContentType, score: Int, episodeId: Long): Single<ViewerScoreViewData> {
        return VoteInteractor().sendScoreData(contentId, contentType, score)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { scoreApiData ->
                    when (scoreApiData) {
                        is ApiResponse.ApiSuccess -> {
                            scoreApiData.result?.let {
                                val data: ViewerScoreViewData = ViewerScoreViewData(
                                        contentId = contentId,
                                        score = it["score"]?.toFloat() ?: 0f,
                                        userScore = score,
                                        message = it["message"]
                                )
                                Single.just(data)
                            } ?: Single.error(WebtoonException("getScoreData error"))
                        }
                        is ApiResponse.ApiFailure -> {
                            Single.error(WebtoonException("ViewerWebtoonRemoteDataSource getScoreData error"))
                        }
                    }
                }.flatMap { viewModel ->
                    // Store the score in the repository matching the content type
                    when(contentType) {
                        // LEAGUETOON and Contest get their own repositories, and every other type,
                        // including any added ContentType, goes to ViewerWebtoonRepository.
                        ContentType.LEAGUETOON ->
                            ViewerLeaguetoonRepository.getInstance().saveScoreData(episodeId, viewModel)
                        ContentType.Contest ->
                            ContestViewerRepository.getInstance().saveScoreData(episodeId, viewModel)
                        else ->
                            ViewerWebtoonRepository.getInstance().saveScoreData(episodeId, viewModel)
                    }
                }

    }


    companion object: SingletonHolder<ViewerScoreRepository>(::ViewerScoreRepository)
}
