/*
 * Sends and reads episode recommendations and content scores through one VoteApi. Each of the four
 * methods picks an endpoint family from the ContentType: Contest goes to the entry-webtoon calls,
 * LEAGUETOON goes to the leaguetoon calls, and every other type goes to the plain webtoon calls.
 * The chosen call is then wrapped by ApiHelper.checkResponse.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.VoteApi
import net.daum.android.webtoon.core.remote.data.ScoreApiData
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class VoteInteractor {
    /**
     * This is looked up once, when the interactor is built, and every method reuses it.
     */
    private val api: VoteApi = RemoteApiManager.getInstance().getApi(VoteApi::class.java, true)

    fun recommendEpisode(episodeId: Long, contentType: ContentType): Single<ApiResponse<Map<String, String>>> {
        return ApiHelper.checkResponse {
            // A new ContentType that needs its own endpoints must be added to all four when
            // blocks; otherwise it falls into else and reaches the webtoon endpoints. For example,
            // LEAGUETOON with episodeId 42 calls recommendLeaguetoonEpisode(42).
            when (contentType) {
                ContentType.Contest -> api.recommendEntryWebtoonEpisode(episodeId)
                ContentType.LEAGUETOON -> api.recommendLeaguetoonEpisode(episodeId)
                else -> api.recommendWebtoonEpisode(episodeId)
            }
        }
    }

    fun removeRecommendEpisode(episodeId: Long, contentType: ContentType): Single<ApiResponse<Map<String, String>>> {
        return ApiHelper.checkResponse {
            when (contentType) {
                ContentType.Contest -> api.removeRecommendEntryWebtoonEpisode(episodeId)
                ContentType.LEAGUETOON -> api.removeRecommendLeaguetoonEpisode(episodeId)
                else -> api.removeRecommendWebtoonEpisode(episodeId)
            }
        }
    }

    fun getScoreData(contentId: Long, contentType: ContentType): Single<ApiResponse<ScoreApiData>> {
        return ApiHelper.checkResponse {
            when (contentType) {
                ContentType.Contest -> api.getEntryWebtoonScoreData(contentId)
                ContentType.LEAGUETOON -> api.getLeaguetoonScoreData(contentId)
                else -> api.getWebtoonScoreData(contentId)
            }
        }
    }

    /**
     * The score is forwarded unchanged, and no range check is made here.
     */
    fun sendScoreData(contentId: Long, contentType: ContentType, score: Int): Single<ApiResponse<Map<String, String>>> {
        return ApiHelper.checkResponse {
            when (contentType) {
                ContentType.Contest -> api.sendEntryWebtoonScoreData(contentId, score)
                ContentType.LEAGUETOON -> api.sendLeaguetoonScoreData(contentId, score)
                else -> api.sendWebtoonScoreData(contentId, score)
            }
        }
    }
}
