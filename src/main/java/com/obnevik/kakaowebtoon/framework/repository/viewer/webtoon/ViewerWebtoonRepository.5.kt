package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.data.repository.ModelRepository
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.login.LoginManager

/**
 * Every getter here loads through getItemList under the caller's repoKey, keeps only the single
 * view-data type it asks for, and logs any exception and returns an empty list, so a failed load
 * looks the same to callers as having no items.
 */
class ViewerWebtoonRepository constructor(
    private val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface
) : ModelRepository<ViewerWebtoonViewData, Meta>() {

    suspend fun getAdvertisements(
        repoKey: String,
        contentId: Long,
        episodeId: Long,
        adForceLoad: Boolean
    ): List<ViewerWebtoonViewData> {
        return try {
            getItemList(
                repoKey = repoKey,
                forceLoad = adForceLoad,
                dataSource = { listOf(ViewerWebtoonViewData.EpisodeAdvertisement::class.java) },
                loader = { remoteDataSource.getAdvertisements(contentId, episodeId) }
            ).filterIsInstance<ViewerWebtoonViewData.EpisodeAdvertisement>()
        } catch (e: Exception) {
            Logger.e("getAdvertisements: $e")
            emptyList()
        }
    }

    suspend fun getBestComments(
        forceLoad: Boolean,
        repoKey: String,
        episodeId: Long
    ): List<ViewerWebtoonViewData> {
        return try {
            getItemList(
                repoKey = repoKey,
                forceLoad = forceLoad,
                dataSource = { listOf(ViewerWebtoonViewData.BestComment::class.java) },
                loader = { remoteDataSource.getBestComments(episodeId) }
            ).filterIsInstance<ViewerWebtoonViewData.BestComment>()
        } catch (e: Exception) {
            Logger.e("getBestComments: $e")
            emptyList()
        }
    }

    /**
     * forceLoad defaults to false, so callers that omit it load without forcing.
     */
    suspend fun getReview(
        repoKey: String,
        episodeId: Long,
        forceLoad: Boolean = false
    ): List<ViewerWebtoonViewData> {
        return try {
            // The login state is checked once, before the load starts
            val loader: suspend () -> List<Model> =
                if (LoginManager.isLogin())
                    { { arrayListOf(remoteDataSource.getReviewWithMyReview(episodeId)) } }
                else
                    { { arrayListOf(remoteDataSource.getReview(episodeId)) } }
            // The remote review calls return one model, so each loader wraps it in a one-element
            // list. After the filter, the result holds at most the EpisodeThumbUp entries, and is
            // empty if the load yields none.
            getItemList(
                repoKey = repoKey,
                forceLoad = forceLoad,
                dataSource = { listOf(ViewerWebtoonViewData.EpisodeThumbUp::class.java) },
                loader = loader
            ).filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>()
        } catch (e: Exception) {
            Logger.e("getReview: $e")
            emptyList()
        }
    }

    internal suspend fun getRecommendations(
        repoKey: String,
        contentId: Long,
        forceLoad: Boolean = false
    ): List<ViewerWebtoonViewData> {
        return try {
            getItemList(
                repoKey = repoKey,
                forceLoad = forceLoad,
                dataSource = { listOf(ViewerWebtoonViewData.MostSimilarRecommendation::class.java) },
                loader = { remoteDataSource.getRecommendations(contentId) }
            ).filterIsInstance<ViewerWebtoonViewData.MostSimilarRecommendation>()
        } catch (e: Exception) {
            Logger.e("getRecommendations: $e")
            emptyList()
        }
    }
}
