/*
 * Declares the Retrofit calls for the notice and FAQ boards. List calls page with page and
 * pageSize queries, and view calls put the article id in the path. Each returns the raw Response,
 * so ApiHelper.checkResponse can read the status.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api

import io.reactivex.Single
import net.daum.android.webtoon.framework.domain.BbsArticle
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The notice and FAQ boards. A list answer and a single article both come as a BbsArticle.
 */
interface BbsApi {

    @GET("/bbs/notice")
    fun getNoticeList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<Response<BbsArticle>>

    /**
     * This sends the same request as getNoticeList; which notices count as latest depends only on
     * the page and pageSize the caller passes.
     */
    @GET("/bbs/notice")
    fun getLatestNotice(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<Response<BbsArticle>>

    @GET("/bbs/notice/{articleId}")
    fun getNoticeView(@Path("articleId") articleId: Long): Single<Response<BbsArticle>>

    @GET("/bbs/faq")
    fun getFaqList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<Response<BbsArticle>>

    @GET("/bbs/faq/{articleId}")
    fun getFaqView(@Path("articleId") articleId: Long): Single<Response<BbsArticle>>
}
