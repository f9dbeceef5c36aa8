/*
 * Declares Retrofit endpoints around reading an episode: episode info and media, episode lists,
 * reviews, best comments, passes, read and preview records, advertisements, page novels, compact
 * contents, recommendations and links. Every method is a suspend function returning a Response, so
 * cancelling the calling coroutine cancels its HTTP call. Non-2xx statuses come back as values
 * with a null body. Request bodies are serialized by the converter configured on the Retrofit
 * instance, and Long path values are written with toString.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentApiData
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerCompactContentApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeLinksApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeListApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodePassApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeResourcesApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeReviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerMostSimilarRecommendationApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerMyReviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerPageNovelApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerReadEpisodeApiData
import com.obnevik.kakaowebtoon.serverapi.request.ViewerEpisodeBody
import com.obnevik.kakaowebtoon.serverapi.request.ViewerMyReviewBody

import kotlinx.serialization.json.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface ViewerApi {

    @GET("episode/v2/episodes/{episodeId}")
    suspend fun getEpisodeInfo(
        @Path("episodeId") episodeId: Long,
    ): Response<ApiResult<ViewerEpisodeApiData>?>


    /**
     * Despite the get prefix this is a POST: the ViewerEpisodeBody is serialized as the request
     * body, and the episode ID goes in the path.
     */
    @POST("episode/v1/views/viewer/episodes/{episodeId}/media-resources")
    suspend fun getEpisodeMedia(
        @Path("episodeId") episodeId: Long,
        @Body body: ViewerEpisodeBody
    ): Response<ApiResult<ViewerEpisodeResourcesApiData>?>


    /**
     * Both the list and the ApiResult may be null. For example, webtoonId=5, offset=0 and limit=30
     * produce contents/5/episodes?offset=0&limit=30&sort= followed by the sort string.
     */
    @GET("episode/v2/views/viewer/contents/{contentId}/episodes")
    suspend fun getWebtoonInfo(
        @Path("contentId") webtoonId: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String
    ): Response<ApiResult<MutableList<ViewerEpisodeListApiData>?>?>

    @GET("popularity/v1/reviews/episode/{episodeId}")
    suspend fun getEpisodeReview(
        @Path("episodeId") episodeId: Long,
    ): Response<ApiResult<ViewerEpisodeReviewApiData>?>


    @GET("popularity/v1/my-review")
    suspend fun getMyReview(
        @Query("episodeId") episodeId: Long,
    ): Response<ApiResult<ViewerMyReviewApiData>?>

    @PUT("popularity/v1/reviews")
    suspend fun putMyReviews(
        @Body body: ViewerMyReviewBody
    ): Response<ApiResult<ViewerMyReviewApiData>?>

    /**
     * The data is typed nullable inside ApiResult, so a successful response may still carry no
     * comment data.
     */
    @GET("comment/v1/comments/best-comments")
    suspend fun getBestComments(
        @Query("episodeId") episodeId: Long
    ): Response<ApiResult<CommentApiData?>?>

    /**
     * The episode ID goes in the path, and the caller-built JsonObject forms the entire request
     * body.
     */
    @POST("ticket/v3/episodes/{episodeId}/pass")
    suspend fun postEpisodePassV3(
        @Path("episodeId") episodeId : Long,
        @Body jsonObject: JsonObject
    ): Response<ApiResult<ViewerEpisodePassApiData>?>

    /**
     * For example, contentId=12, episodeId=345 and firstEpisodeViewRead=true post to
     * read-episodes/contents/12/episodes/345?firstEpisodeViewRead=true, with the Boolean written
     * as text and no body declared.
     */
    @POST("episode/v1/read-episodes/contents/{contentId}/episodes/{episodeId}")
    suspend fun postReadEpisode(
        @Path("contentId") contentId: Long,
        @Path("episodeId") episodeId: Long,
        @Query("firstEpisodeViewRead") firstEpisodeViewRead: Boolean
    ): Response<ApiResult<ViewerReadEpisodeApiData?>?>

    /**
     * Same path shape as postReadEpisode but under preview-episodes and without the query flag;
     * both return the same nullable read-episode data.
     */
    @POST("episode/v1/preview-episodes/contents/{contentId}/episodes/{episodeId}")
    suspend fun previewEpisode(
        @Path("contentId") contentId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<ApiResult<ViewerReadEpisodeApiData?>?>

    @GET("section/v1/view/advertisements/viewer")
    suspend fun getAdvertisements(
        @Query("contentId") contentId: Long,
    ): Response<ApiResult<List<Advertisement>>?>

    /**
     * Sends contentId as a query parameter, while getCompactContents passes it in the path; in
     * both, the data inside ApiResult is nullable.
     */
    @GET("decorator/v1/view/connections/page-novel")
    suspend fun getPageNovel(@Query("contentId") contentId: Long): Response<ApiResult<ViewerPageNovelApiData?>?>

    @GET("decorator/v2/decorator/compact-contents/{contentId}")
    suspend fun getCompactContents(@Path("contentId") contentId: Long): Response<ApiResult<ViewerCompactContentApiData?>?>

    @GET("decorator/v1/view/recommendations/ai-most-similar-content")
    suspend fun getRecommendations(
        @Query("contentId") contentId: Long,
    ): Response<ApiResult<ViewerMostSimilarRecommendationApiData>?>

    @GET("episode/v1/views/viewer/episodes/{episodeId}/links")
    suspend fun getEpisodeLinks(
        @Path("episodeId") episodeId: Long,
    ): Response<ApiResult<ViewerEpisodeLinksApiData>?>

}
