/*
 * Declares a single paged comment lookup on the comment host, read through
 * GsonHttpTextMessageConverter into a ModelWithResult that pairs a Result with a CommentList.
 * Article type, article id, page, page size, the best-only flag and the sort order all go into the
 * URL. Only the authentication interceptor is attached.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.convertor.GsonHttpTextMessageConverter;
import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.ModelWithResult;
import net.daum.android.webtoon.model.Result;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;

@Rest(converters = GsonHttpTextMessageConverter.class, 
	  interceptors = DaumAuthenticationHttpRequestInterceptor.class, 
	  rootUrl = "https://comment.service.example/hestia/api/v1/comment/")
public interface CommentListRestClient extends RestClientSupport {
    @Get("/{articleType}/{articleId}?page={page}&pageSize={pageSize}&isBest={isBest}&sortType={sortType}")
    ModelWithResult<Result, CommentList> findAll(@Path CommentList.ArticleType articleType, @Path long articleId, @Path int page, @Path int pageSize, @Path boolean isBest, @Path CommentList.CommentListSortType sortType);
}
