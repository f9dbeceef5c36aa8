/*
 * Turns repository data for the viewer's page-end screen into cold flows of
 * ViewerPageEndViewState. Each method gets a repo key from the episode id and builds a flow from
 * repository calls. onStart emits a loading state first, and catch turns an upstream exception
 * into a failure state instead of rethrowing it. End data feeds the review, best-comment and
 * next-episode sections. Advertisements and the banner list load in parallel and are merged in a
 * fixed order, and the review methods read end data again so even a failure reports the current
 * review.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.AdModuleType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndViewState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class ViewerPageEndUseCase(private val repo: ViewerWebtoonRepository) :
    BaseUseCase<ViewerWebtoonViewData>() {

    /**
     * getRepoKey runs inside the flow here, so its failure also becomes UI_DATA_LOAD_FAILURE. A
     * collector sees LOADING, then review, best comment and next episode in that order, each
     * carrying the first matching item or null when the list has none.
     */
    suspend fun dataLoad(episodeId: Long) = flow {
            val repoKey = repo.getRepoKey(episodeId.toString())
            // Review
            val endDataList = repo.getViewerEndData(repoKey, episodeId,false)
            val reviewData = endDataList.filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>()
                .firstOrNull()
            emit(
                ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_DATA_REVIEW,
                    myReviewData = reviewData
                )
            )
            // BestComment
            val bestComments =
                endDataList.filterIsInstance<ViewerWebtoonViewData.BestComment>()
                    .firstOrNull()

            emit(
                ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_DATA_BEST_COMMENT,
                    bestCommentData = bestComments
                )
            )
            // NextEpisodeData
            val nextEpisodeDatas =
                endDataList.filterIsInstance<ViewerWebtoonViewData.NextEpisode>()
                    .firstOrNull()

            emit(
                ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_DATA_NEXT_EP,
                    nextEpData = nextEpisodeDatas
                )
            )

        }.catch { e ->
            emit(
                ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = ViewerPageEndViewState.ErrorInfo(400, e.message ?: "error")
                )
            )
        }
        .onStart {
            // onStart sits after catch, so LOADING is emitted before anything upstream. Any
            // failure, whatever its cause, gets code 400, and its message falls back to "error"
            // when it is null.
            emit(ViewerPageEndViewState(ViewerPageEndViewState.UiState.UI_DATA_LOADING))
        }


    /**
     * The repo key is resolved when this function is called, outside the flow. A failure there is
     * thrown to the caller and never becomes a failure state.
     */
    suspend fun advertisementAndGiadmooBannerDataLoad(episodeId: Long, contentId: Long) : Flow<ViewerPageEndViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            // coroutineScope lets both requests run at once. If either one fails, the other is
            // cancelled and the exception reaches catch, so the collector gets a single failure
            // state and no partial list.
            coroutineScope {
                val adDeferred = async {
                    //광고영역(네트워크)
                    repo.getAdvertisements(repoKey, contentId,episodeId,false)
                }

                val gidamooBannerDeferred =
                    async {
                        //기다무 + 배너
                        val episode= repo.getEpisode(repoKey, false, episodeId)
                        // Only episodes with isGidamooPlus get a banner list. Any other episode
                        // contributes an empty list, so the result holds only advertisements.
                        if(episode.isGidamooPlus){
                            repo.getGidamooBanner(episode)
                        }else{
                            emptyList()
                        }

                    }

                // Items of any other type in the advertisement result are dropped.
                val advertisements = adDeferred.await().filterIsInstance<ViewerWebtoonViewData.EpisodeAdvertisement>()

                val banners = gidamooBannerDeferred.await()

                val resultList = ArrayList<ViewerWebtoonViewData>()

                // Ordering rule: non-big-moment ads come first, then banners, then big-moment ads
                // last. For example, ads [A(big moment), B] and banners [G] give [B, G, A].
                resultList.addAll(advertisements.filter { ad -> ad.moduleType != AdModuleType.AD_BIG_MOMENT })
                resultList.addAll(banners)
                resultList.addAll(advertisements.filter { ad -> ad.moduleType == AdModuleType.AD_BIG_MOMENT })

                emit(ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_DATA_ADVERTISEMENT_AND_GIDAMOO_BANNER,
                    advertisementAndGidamooBannerData = resultList)
                )
            }
        }.catch { e ->
            emit(ViewerPageEndViewState(
                ViewerPageEndViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = ViewerPageEndViewState.ErrorInfo(400, e.message ?: "error")))
        }
            .onStart {
                emit(ViewerPageEndViewState(ViewerPageEndViewState.UiState.UI_DATA_LOADING))
            }
    }

    /**
     * After the update, end data is read again so the emitted review shows the repository's state.
     * As in the advertisement load, the key is resolved eagerly, outside catch.
     */
    suspend fun updateMyReviews(contentId: Long,episodeId: Long, likeCount: Int): Flow<ViewerPageEndViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            repo.updateMyReview(repoKey, episodeId, contentId, likeCount)
            val selData = repo.getViewerEndData(repoKey, episodeId,false)
            val reviewData = selData.filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>()
                .firstOrNull()

            emit(
                ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_REVIEW_UPDATED,
                    myReviewData = reviewData
                )
            )

        }
            .catch { e ->
                val selData = repo.getViewerEndData(repoKey, episodeId,false)
                val reviewData = selData.filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>()
                    .firstOrNull()

                emit(ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_REVIEW_FAILURE,
                    myReviewData = reviewData))
            }
            .onStart {
                emit(ViewerPageEndViewState(ViewerPageEndViewState.UiState.UI_REVIEW_LOADING))
            }
    }

    /**
     * A successful read reuses UI_REVIEW_UPDATED, so collectors handle a fresh fetch and an update
     * the same way. The review comes from getReview, but the fallback in catch reads
     * getViewerEndData.
     */
    suspend fun getMyReviews(episodeId: Long): Flow<ViewerPageEndViewState> {
        val repoKey =repo.getRepoKey(episodeId.toString())
        return flow {
            val dt = repo.getReview(repoKey, episodeId,true)
            val reviewData = dt.filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>()
                .firstOrNull()

            emit(
                ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_REVIEW_UPDATED,
                    myReviewData = reviewData
                )
            )

        }
            .catch { e ->
                val selData = repo.getViewerEndData(repoKey, episodeId,false)
                val reviewData = selData.filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>()
                    .firstOrNull()

                emit(ViewerPageEndViewState(
                    ViewerPageEndViewState.UiState.UI_REVIEW_FAILURE,
                    myReviewData = reviewData))
            }
            .onStart {
                emit(ViewerPageEndViewState(ViewerPageEndViewState.UiState.UI_REVIEW_LOADING))
            }
    }
}
