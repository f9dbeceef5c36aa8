/*
 * Declares the Retrofit endpoints for reading, writing, voting on and deleting comments. Each
 * returns an RxJava Single of a Retrofit Response, so a non-2xx HTTP status reaches the caller as
 * a Response instead of an error. Path values are filled by name, so their order in the method
 * signature does not matter.
 */
package net.daum.android.webtoon.core.remote.api;

import io.reactivex.Single;

import net.daum.android.webtoon.core.remote.data.CommentApiData;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommentApi {

    /**
     * The query string is fixed: page 1, pageSize 0, best comments only, sorted by Recommend, so
     * callers pass only the article id and type.
     */
    @GET("/comments/{articleType}/{articleId}?page=1&pageSize=0&isBest=true&sortType=Recommend")
    Single<Response<CommentApiData>> getBestCommentData(@Path("articleId") long articleId,
                                      @Path("articleType") String articleType);

    @GET("/comments/{articleType}/{articleId}")
    Single<Response<CommentApiData>> getCommentListData(@Path("articleId") long articleId,
                                      @Path("articleType") String articleType,
                                      @Query("page") int page,
                                      @Query("pageSize") int pageSize,
                                      @Query("sortType") String sortType);

    @GET("/comments/reply/{commentId}")
    Single<Response<CommentApiData>> getCommentReplyData(@Path("commentId") long commentId,
                                       @Query("page") int page,
                                       @Query("pageSize") int pageSize);

    /**
     * Content and the spoiler flag travel as query parameters, not in a request body.
     */
    @POST("/comments/{articleType}/{articleId}")
    Single<Response<Void>> writeCommentData(@Path("articleId") long articleId,
                                  @Path("articleType") String articleType,
                                  @Query("content") String content,
                                  @Query("spoiler") boolean isSpoiler);

    /**
     * Uses the same POST path as writeCommentData; the parentCommentId query parameter is what
     * makes the new comment a reply.
     */
    @POST("/comments/{articleType}/{articleId}")
    Single<Response<Void>> writeChildCommentData(@Path("articleId") long articleId,
                                       @Path("articleType") String articleType,
                                       @Query("parentCommentId") long parentCommentId,
                                       @Query("content") String content);

    /**
     * Recommend and Disagree are literal path segments, so these two calls differ only in that
     * segment.
     */
    @PUT("/comments/Recommend/{commentId}")
    Single<Response<Void>> recommendComment(@Path("commentId") long commentId);

    @PUT("/comments/Disagree/{commentId}")
    Single<Response<Void>> disagreeComment(@Path("commentId") long commentId);

    @DELETE("/comments/{commentId}")
    Single<Response<Void>> removeComment(@Path("commentId") long commentId);
}
