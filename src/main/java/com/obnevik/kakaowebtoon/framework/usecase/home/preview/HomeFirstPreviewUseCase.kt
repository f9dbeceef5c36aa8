/*
 * Loads the first-preview item list for a content id and combines it with webtoon home info and
 * preview badge info fetched concurrently from two other repositories. The private merge step
 * picks out the first advertisement and promotion video from the webtoon info and enriches the
 * header with badges, title and video fields. It then lays the items out in a fixed order. The
 * public methods wrap this work, or a first-read report, in cold flows of view states, and turn
 * any upstream exception into a failure state built from its error code, type and message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.preview

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoPromotionVideoViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRepository
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewRepository
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.preview.HomeFirstPreviewViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class HomeFirstPreviewUseCase(
    private val repo: HomeFirstPreviewRepository,
    private val homeInfoRepo: HomeInfoRepository,
    private val homeWebtoonRepo: HomeWebtoonRepository
) :
    BaseUseCase<HomeFirstPreviewViewData>() {
    // Builds the list in order: advertisement, header, episode images, footer, episode message.
    private suspend fun mergeFirstPreviewItemList(
        firstPreviewData: List<HomeFirstPreviewViewData>,
        contentId: String,
        forceLoad: Boolean = false
    ): List<HomeFirstPreviewViewData> {
        // Both repository keys are resolved before the coroutine scope opens, so each async block
        // below only captures the ready-made key.
        val homeWebtoonRepoKey = homeWebtoonRepo.getRepoKey(contentId)
        val homeInfoRepoKey = homeInfoRepo.getRepoKey(contentId)
        return coroutineScope {

            val outputList = mutableListOf<HomeFirstPreviewViewData>()

            // The two fetches run in parallel; inside coroutineScope, if either one throws, the
            // other is cancelled and the exception reaches the caller's flow catch. The webtoon
            // home info call always passes false for its second argument, whatever forceLoad is.
            val listAsync = async {
                homeWebtoonRepo.getWebtoonHomeInfo(
                    homeWebtoonRepoKey,
                    false,
                    contentId
                )
            }

            val infoAsync = async {
                homeInfoRepo.getFirstPreviewBadgeInfo(
                    homeInfoRepoKey,
                    forceLoad,
                    contentId = contentId
                )
            }

            var advertisement: HomeFirstPreviewViewData.HomeFirstAdvertisement? = null
            var promotionInfo: HomeInfoPromotionVideoViewData? = null
            val webtoonList = listAsync.await()
            val firstPreviewBadgeInfo = infoAsync.await()

            // Only the first Advertisement and the first PromotionInfo are kept; the null checks
            // make later duplicates be ignored.
            webtoonList.forEach {
                if (it is HomeWebtoonViewData.Advertisement && advertisement == null) {
                    advertisement =
                        HomeFirstPreviewViewData.HomeFirstAdvertisement(
                            it.itemId,
                            it.externalAd,
                            it.backgroundColor,
                            it.titleColor,
                            it.subtitle,
                            it.title,
                            it.thumbnailImage,
                            it.url,
                            it.status,
                            it.defaultAdBackgroundColor,
                            it.defaultAdTitleColor,
                            it.defaultAdSubtitle,
                            it.defaultAdTitle,
                            it.defaultAdThumbnailImage,
                            it.defaultAdUrl,
                            it.cardGroupId,
                            contentId
                        )
                } else if (it is HomeWebtoonViewData.PromotionInfo && promotionInfo == null) {
                    promotionInfo = HomeInfoPromotionVideoViewData(
                        it.title,
                        it.subtitle,
                        it.verticalVideo,
                        it.horizontalVideo,
                        it.thumbnailImage
                    )
                }
            }

            advertisement?.also {
                outputList.add(it)
            }

            val imageList = mutableListOf<HomeFirstPreviewViewData.EpisodeImage>()
            var bottomButton: HomeFirstPreviewViewData.FooterInfo? = null
            var headerInfo: HomeFirstPreviewViewData.HeaderInfo? = null
            var episodeMessage: HomeFirstPreviewViewData.EpisodeMessage? = null

            // Headers, footers and episode messages are each overwritten, so the last one in the
            // input wins; episode images keep their input order. Example: input [image a, header
            // h, footer f, image b] with one advertisement ad gives [ad, enriched h, a, b, f].
            firstPreviewData.forEach {
                if (it is HomeFirstPreviewViewData.HeaderInfo) {

                    // The badge list is copied into a new mutable list, so appending the
                    // description badge leaves the badge info's own list unchanged. A null list
                    // becomes empty.
                    val badgeList =
                        (firstPreviewBadgeInfo.previewBadgeList ?: listOf()).toMutableList()
                    val description = it.bmDescription
                    // A null or empty description adds no badge; otherwise a text badge with white
                    // text on black is appended after the fetched badges.
                    if (description?.isNotEmpty() == true) {
                        val bgColor = R.color.black
                        val textColor = R.color.white
                        badgeList.add(BadgeType.Text(description, textColor, bgColor))
                    }

                    // The title always comes from the badge info. The video fields are null when
                    // no promotion was found, and the thumbnail falls back to the header's own
                    // image.
                    headerInfo =
                        it.copy(
                            badgeTypeList = badgeList,
                            title = firstPreviewBadgeInfo.title,
                            verticalVideo = promotionInfo?.verticalVideo,
                            horizontalVideo = promotionInfo?.horizontalVideo,
                            thumbnailImage = promotionInfo?.thumbnailImage ?: it.thumbnailImage
                        )
                } else if (it is HomeFirstPreviewViewData.EpisodeImage) {
                    imageList.add(it)
                } else if (it is HomeFirstPreviewViewData.EpisodeMessage) {
                    episodeMessage = it
                } else if (it is HomeFirstPreviewViewData.FooterInfo) {
                    bottomButton = it
                }
            }
            headerInfo?.also {
                outputList.add(it)
            }
            outputList.addAll(imageList)
            bottomButton?.also {
                outputList.add(it)
            }
            episodeMessage?.also {
                outputList.add(it)
            }
            outputList
        }
    }


    /**
     * A collector first receives UI_DATA_LOADING from onStart, then either UI_DATA_CHANGED with
     * the merged list or UI_DATA_LOAD_FAILURE. Nothing runs until the flow is collected, apart
     * from the repo key lookup.
     */
    suspend fun loadFirstPreview(
        contentId: String,
        forceLoad: Boolean
    ): Flow<HomeFirstPreviewViewState> {
        // The key is computed when this method is called, not when the flow is collected, so
        // repeated collections reuse it.
        val repoKey = repo.getRepoKey(contentId)
        return flow {
            val result =
                mergeFirstPreviewItemList(
                    repo.getFirstPreviewDataList(repoKey, forceLoad, contentId),
                    contentId,
                    forceLoad
                )
            emit(
                HomeFirstPreviewViewState(
                    HomeFirstPreviewViewState.UiState.UI_DATA_CHANGED,
                    firstPreviewList = result
                )
            )
        }.catch {
            // Here the error message is passed through as is and may be null, unlike the other two
            // methods, which fall back to "error".
            emit(
                HomeFirstPreviewViewState(
                    HomeFirstPreviewViewState.UiState.UI_DATA_LOAD_FAILURE,
                    HomeFirstPreviewViewState.ErrorInfo(it.errorCode, it.errorType, it.message)
                )
            )
        }.onStart {
            emit(
                HomeFirstPreviewViewState(
                    HomeFirstPreviewViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }

    /**
     * There is no loading state here, and the merge uses its default forceLoad of false. On
     * success the state is UI_SYNOPSIS_CLICK instead of UI_DATA_CHANGED.
     */
    suspend fun loadDataByShowFlag(contentId: String): Flow<HomeFirstPreviewViewState> {
        val repoKey = repo.getRepoKey(contentId)
        return flow {
            val result =
                mergeFirstPreviewItemList(
                    repo.getDataByShowFlag(repoKey, contentId),
                    contentId
                )
            emit(
                HomeFirstPreviewViewState(
                    HomeFirstPreviewViewState.UiState.UI_SYNOPSIS_CLICK,
                    firstPreviewList = result
                )
            )
        }.catch {
            emit(
                HomeFirstPreviewViewState(
                    HomeFirstPreviewViewState.UiState.UI_DATA_LOAD_FAILURE,
                    HomeFirstPreviewViewState.ErrorInfo(it.errorCode, it.errorType, it.message ?: "error")
                )
            )
        }
    }

    /**
     * The success state is emitted only after sendFirstReadEpisode returns. An exception from the
     * call skips that emit and yields the failure state instead.
     */
    suspend fun sendFirstReadEpisode(episodeId: Long, contentId: Long): Flow<HomeFirstPreviewViewState> =
        flow {
            repo.sendFirstReadEpisode(episodeId, contentId)
            emit(
                HomeFirstPreviewViewState(
                    HomeFirstPreviewViewState.UiState.UI_DATA_SEND_FIRST_READ_EPISODE
                )
            )
        }.catch {
            emit(
                HomeFirstPreviewViewState(
                    HomeFirstPreviewViewState.UiState.UI_DATA_SEND_FIRST_READ_EPISODE_FAILURE,
                    HomeFirstPreviewViewState.ErrorInfo(it.errorCode, it.errorType, it.message ?: "error")
                )
            )
        }
}
