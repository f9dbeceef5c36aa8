/*
 * Loads league-toon viewer data, recommendations and scores from the remote interactors and turns
 * each response into view data or an error. Every call switches to the computation scheduler with
 * observeOn. Each one then unwraps an ApiResponse: success with a result emits a value, while
 * failure or a null result emits a WebtoonException with a fixed message. Save and remove do
 * nothing, so nothing is kept between calls. Episode responses are flattened into one ordered list
 * of viewer items.
 */
package net.daum.android.webtoon.framework.repository.viewer.leaguetoon

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.ViewerLeaguetoonApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.repository.common.remote.interactor.LeagueViewerInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.VoteInteractor
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData.EpisodeAdvertisement
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData.EpisodeImage
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData.EpisodeInfo
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData.GoToTop
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData.Participation
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData.ScoreData
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class ViewerLeaguetoonRemoteDataSource : ViewerLeaguetoonDataSource {
    /**
     * Remote data is never cached here, so the repoKey and the list are ignored.
     */
    override fun saveDatas(repoKey: String, datas: List<ViewerLeaguetoonViewData>) {
        //no ops
    }

    override fun removeDatas(repoKey: String) {
        //no ops
    }

    /**
     * Only extras reaches the interactor; repoKey, page and pageSize do not affect the request.
     */
    override fun getData(
        repoKey: String,
        page: Int,
        pageSize: Int,
        extras: Long
    ): Single<List<ViewerLeaguetoonViewData>> {
        // The flatMap below and the list conversion run on the computation scheduler, not on the
        // thread that emitted the response.
        return LeagueViewerInteractor().getViewerData(extras)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result))
                    is ApiResponse.ApiFailure -> Single.create<List<ViewerLeaguetoonViewData>> {
                        it.onError(WebtoonException("ViewerLeaguetoonRemoteDataSource getViewerData error"))
                    }
                }
            }
    }

    /**
     * Emits the "message" entry of the result map; a null map becomes an error.
     */
    override fun recommendSend(episodeId: Long): Single<String> {
        return VoteInteractor().recommendEpisode(episodeId, ContentType.LEAGUETOON)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess -> {
                        it.result?.let {
                            Single.just(it["message"])
                        } ?: Single.create<String> {
                            it.onError(WebtoonException("recommendSend error"))
                        }
                    }
                    is ApiResponse.ApiFailure -> Single.create<String> {
                        it.onError(WebtoonException("ViewerLeaguetoonRemoteDataSource recommendSend error"))
                    }
                }
            }
    }

    /**
     * The emitted ScoreData pairs the caller's contentId with the score and userScore from the
     * response.
     */
    override fun getScoreData(contentId: Long, contentType: ContentType): Single<ScoreData> {
        return VoteInteractor().getScoreData(contentId, contentType)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess -> {
                        it.result?.let {
                            Single.just(ScoreData(contentId, it.score, it.userScore))
                        } ?: Single.create<ScoreData> {
                            it.onError(WebtoonException("getScoreData error"))
                        }
                    }
                    is ApiResponse.ApiFailure -> Single.create<ScoreData> {
                        it.onError(WebtoonException("ViewerLeaguetoonRemoteDataSource getScoreData error"))
                    }
                }
            }
    }

    /**
     * Sends the user's score and builds ScoreData from the returned map; userScore is not filled
     * from this response.
     */
    override fun sendScoreData(
        contentId: Long, contentType: ContentType, score: Int
    ): Single<ScoreData> {
        return VoteInteractor().sendScoreData(contentId, contentType, score)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess -> {
                        // A missing "score" entry gives 0f rather than an error; "message" is
                        // passed through as returned.
                        it.result?.let { map ->
                            Single.just(
                                ScoreData(
                                    contentId,
                                    map["score"]?.toFloat() ?: 0f,
                                    message = map["message"]
                                )
                            )
                        } ?: Single.create<ScoreData> {
                            it.onError(WebtoonException("getScoreData error"))
                        }
                    }
                    is ApiResponse.ApiFailure -> Single.create<ScoreData?> {
                        it.onError(WebtoonException("ViewerLeaguetoonRemoteDataSource getScoreData error"))
                    }
                }
            }
    }

    /**
     * A null response gives an empty list. Otherwise the order is: EpisodeInfo, one EpisodeImage
     * per image, GoToTop, an optional advertisement, then Participation. For example, 3 images and
     * an ad give 7 items.
     */
    private fun convertApiDataToViewData(apiDatas: ViewerLeaguetoonApiData?): List<ViewerLeaguetoonViewData> {
        return mutableListOf<ViewerLeaguetoonViewData>().apply {
            // Everything below depends on apiDatas, so all items are skipped together when it is
            // null.
            if (apiDatas != null) {
                add(
                    EpisodeInfo(
                        episodeId = apiDatas.id,
                        episodeTitle = apiDatas.title,
                        nextEpisodeId = apiDatas.nextId,
                        prevEpisodeId = apiDatas.previousId,
                        totalCountInWebtoon = apiDatas.contentSize,
                        positionInWebtoon = apiDatas.position,
                        leaguetoonId = apiDatas.leaguetoon?.id ?: 0,
                        leaguetoonTitle = apiDatas.leaguetoon?.title,
                        leaguetoonImageUrl = apiDatas.leaguetoon?.thumbnailImage,
                        shareUrl = apiDatas.getShareUrl(),
                        isMobileImage = apiDatas.viewerLeaguetoon?.mobileImage ?: false
                    )
                )

                // With no viewerLeaguetoon or no images, no image items are added, and GoToTop
                // directly follows EpisodeInfo.
                apiDatas.viewerLeaguetoon?.let {
                    it.images?.forEachIndexed { i, image ->
                        add(
                            EpisodeImage(
                                imageId = "${apiDatas.id}_$i",
                                imageUrl = image.url,
                                imageWidth = image.width,
                                imageHeight = image.height
                            )
                        )
                    }
                }

                // size is read before the add, so position equals the index GoToTop will have;
                // with 3 images it is 4.
                add(GoToTop(position = size))

                apiDatas.leaguetoonAdvertisement?.let {
                    add(
                        EpisodeAdvertisement(
                            title = it.title,
                            subtitle = it.subtitle,
                            imageUrl = it.image,
                            linkUrl = it.url,
                            isMomentType = "moment" == it.type && apiDatas.viewerLeaguetoon?.mobileImage ?: false,
                            postfixADKey = "${apiDatas.leaguetoon?.id}_${apiDatas.id}"
                        )
                    )
                }

                // Participation is always the last item, and missing score values default to 0f
                // and 0.
                add(
                    Participation(
                        isRecommended = apiDatas.recommended,
                        recommendCount = apiDatas.recommendCount,
                        score = apiDatas.leaguetoon?.score ?: 0f,
                        userScore = apiDatas.leaguetoon?.userScore ?: 0
                    )
                )
            }
        }
    }

}
