/*
 * Declares Retrofit calls for rating content and recommending episodes, with one parallel set of
 * paths each for webtoon, entry-webtoon and leaguetoon. Score reads return ScoreApiData, while
 * score submissions and recommendation changes answer with a string map. Each call returns an
 * RxJava Single of the raw Response, so the caller checks the status itself.
 */
package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.data.ScoreApiData

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A recommendation is toggled by the HTTP verb on one path: POST sets it and DELETE clears it. A
 * score goes out as a query parameter, so sendWebtoonScoreData(7L, 5) posts to
 * /vote/webtoon/7/score?score=5 with no body. The int is sent unchecked, which leaves any range
 * rule to the server. All paths start with a slash and so resolve from the host root.
 */
interface VoteApi {

    // 웹툰 평점 조회
    @GET("/vote/webtoon/{contentId}/score")
    fun getWebtoonScoreData(@Path("contentId") contentId: Long): Single<Response<ScoreApiData>>

    // 웹툰 평점 등록
    @POST("/vote/webtoon/{contentId}/score")
    fun sendWebtoonScoreData(@Path("contentId") contentId: Long, @Query("score") score: Int): Single<Response<Map<String, String>>>

    // 공모전 평점 조회
    @GET("/vote/entry-webtoon/{contentId}/score")
    fun getEntryWebtoonScoreData(@Path("contentId") contentId: Long): Single<Response<ScoreApiData>>

    // 공모전 평점 등록
    @POST("/vote/entry-webtoon/{contentId}/score")
    fun sendEntryWebtoonScoreData(@Path("contentId") contentId: Long, @Query("score") score: Int): Single<Response<Map<String, String>>>

    // 리그 평점 조회
    @GET("/vote/leaguetoon/{contentId}/score")
    fun getLeaguetoonScoreData(@Path("contentId") contentId: Long): Single<Response<ScoreApiData>>

    // 리그 평점 등록
    @POST("/vote/leaguetoon/{contentId}/score")
    fun sendLeaguetoonScoreData(@Path("contentId") contentId: Long,
                                @Query("score") score: Int): Single<Response<Map<String, String>>>

    // 웹툰 회차 추천 등록
    @POST("/vote/webtoon/episode/{episodeId}/recommend")
    fun recommendWebtoonEpisode(@Path("episodeId") episodeId: Long): Single<Response<Map<String, String>>>

    // 웹툰 회차 추천 해제
    @DELETE("/vote/webtoon/episode/{episodeId}/recommend")
    fun removeRecommendWebtoonEpisode(@Path("episodeId") episodeId: Long): Single<Response<Map<String, String>>>

    // 공모전 회차 추천 등록
    @POST("/vote/entry-webtoon/episode/{episodeId}/recommend")
    fun recommendEntryWebtoonEpisode(@Path("episodeId") episodeId: Long): Single<Response<Map<String, String>>>

    // 공모전 회차 추천 해제
    @DELETE("/vote/entry-webtoon/episode/{episodeId}/recommend")
    fun removeRecommendEntryWebtoonEpisode(@Path("episodeId") episodeId: Long): Single<Response<Map<String, String>>>

    // 리그 회차 추천 등록
    @POST("/vote/leaguetoon/episode/{episodeId}/recommend")
    fun recommendLeaguetoonEpisode(@Path("episodeId") episodeId: Long): Single<Response<Map<String, String>>>

    // 리그 회차 추천 해제
    @DELETE("/vote/leaguetoon/episode/{episodeId}/recommend")
    fun removeRecommendLeaguetoonEpisode(@Path("episodeId") episodeId: Long): Single<Response<Map<String, String>>>
}
