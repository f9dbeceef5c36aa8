/*
 * Fetches contest episode viewer data and recommendation results from the network through
 * interactors. It switches each response onto the computation scheduler and maps it there. A
 * successful viewer response becomes a flat list: one EpisodeInfo, then one EpisodeImage per image
 * for scroll viewers, then GoToTop, then Participation. Any API failure becomes a WebtoonException
 * error on the returned Single. Nothing is stored, so the save and remove calls do nothing.
 */
package net.daum.android.webtoon.framework.repository.contest.viewer

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.ContestViewerApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.MediaType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ContestViewerInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.VoteInteractor
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class ContestViewerRemoteDataSource : ContestViewerDataSource {

    override fun saveDatas(repoKey: String, datas: List<ContestViewerViewData>) {
        // Nothing
    }

    override fun removeDatas(repoKey: String) {
        // Nothing
    }

    /**
     * The extras value is used as the episode ID for the viewer request.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Long): Single<List<ContestViewerViewData>> {
        return ContestViewerInteractor().getViewerData(extras).observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess<ContestViewerApiData> -> {
                        Single.just(convertApiDataToViewData(it.result))
                    }
                    is ApiResponse.ApiFailure -> Single.create { emitter ->
                        emitter.onError(
                            WebtoonException("ContestViewerRemoteDataSource getViewerData error")
                        )
                    }
                }
            }
    }

    /**
     * On success, the Single emits the message entry of the response map. A failed call or a null
     * result map becomes a WebtoonException error.
     */
    override fun recommendSend(episodeId:Long): Single<String> {
        return VoteInteractor()
            .recommendEpisode(episodeId, ContentType.Contest)
            .observeOn(WebtoonScheduler.getInstance().computation()).flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess<Map<String, String>> -> {
                        val result = it.result
                        if (result != null) {
                            Single.just(result["message"])
                        } else {
                            Single.create { emitter ->
                                emitter.onError(
                                    WebtoonException("recommendSend error")
                                )
                            }
                        }
                    }
                    is ApiResponse.ApiFailure -> Single.create { emitter ->
                        emitter.onError(
                            WebtoonException("ContestViewerRemoteDataSource recommendSend error")
                        )
                    }
                }
            }
    }

    /**
     * Mirrors recommendSend, but calls the remove endpoint, and its error messages name
     * recommendCancel.
     */
    override fun recommendCancel(episodeId:Long): Single<String> {
        return VoteInteractor()
            .removeRecommendEpisode(episodeId, ContentType.Contest)
            .observeOn(WebtoonScheduler.getInstance().computation()).flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess<Map<String, String>> -> {
                        val result = it.result
                        if (result != null) {
                            Single.just(result["message"])
                        } else {
                            Single.create { emitter ->
                                emitter.onError(
                                    WebtoonException("recommendCancel error")
                                )
                            }
                        }
                    }
                    is ApiResponse.ApiFailure -> Single.create { emitter ->
                        emitter.onError(
                            WebtoonException("ContestViewerRemoteDataSource recommendCancel error")
                        )
                    }
                }
            }
    }

    /**
     * A null payload yields an empty list rather than an error. Otherwise the EpisodeInfo always
     * comes first and the GoToTop and Participation items always come last.
     */
    private fun convertApiDataToViewData(apiDatas: ContestViewerApiData?)
            : List<ContestViewerViewData>{
        val resultViewDatas = mutableListOf<ContestViewerViewData>()
        if (apiDatas ==  null) {
            return resultViewDatas
        }
        val viewerType = convertViewerType(apiDatas.viewerType)
        resultViewDatas.add(
            ContestViewerViewData.EpisodeInfo(
                apiDatas.id,
                apiDatas.title,
                apiDatas.nextId,
                apiDatas.previousId,
                apiDatas.contentSize,
                apiDatas.position,
                viewerType,
                apiDatas.webtoon?.id ?: -1L,
                apiDatas.webtoon?.title,
                apiDatas.webtoon?.thumbnailImage,
                shareUrl = apiDatas.shareUrl
            )
        )

        // Only scroll viewers get image items; for chat, left, right, multi or unknown types, only
        // the info, GoToTop and Participation items are produced.
        when (viewerType) {
            ViewerType.scroll -> {
                apiDatas.viewerScroll?.images?.let { images ->
                    images.forEachIndexed { index, image ->
                        resultViewDatas.add(
                            ContestViewerViewData.EpisodeImage(
                                "${apiDatas.id}_${index}",
                                image.url,
                                image.width,
                                image.height,
                                convertMediaType(image.mediaType)
                            )
                        )
                    }
                }
            }
            else -> {
            }
        }
        // The size taken at this point counts the info item plus every image. With 3 images the
        // value is 4, which is also the index GoToTop itself takes in the list.
        resultViewDatas.add(ContestViewerViewData.GoToTop(resultViewDatas.size))
        resultViewDatas.add(
            ContestViewerViewData.Participation(
                apiDatas.recommended,
                apiDatas.recommendCount,
                apiDatas.webtoon?.score ?: 0F,
                apiDatas.webtoon?.userScore ?: 0
            )
        )
        return resultViewDatas
    }

    /**
     * The match is exact and case-sensitive, so a value such as "Scroll", an unlisted value or
     * null all give ViewerType.unknown.
     */
    private fun convertViewerType(viewerType: String?): ViewerType {
        viewerType ?: return ViewerType.unknown
        return when (viewerType) {
            "chat" -> ViewerType.chat
            "scroll" -> ViewerType.scroll
            "left" -> ViewerType.left
            "right" -> ViewerType.right
            "multi" -> ViewerType.multi
            else -> ViewerType.unknown
        }
    }

    /**
     * As with the viewer type, any unlisted or null media type gives MediaType.unknown.
     */
    private fun convertMediaType(mediaType: String?): MediaType {
        mediaType ?: return MediaType.unknown
        return when (mediaType) {
            "gif" -> MediaType.gif
            "image" -> MediaType.image
            "movie" -> MediaType.movie
            "sound" -> MediaType.sound
            else -> MediaType.unknown
        }
    }
}
