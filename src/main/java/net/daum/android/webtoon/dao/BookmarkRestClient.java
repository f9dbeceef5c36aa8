/*
 * Declares the bookmark calls: create, which bookmarks a page of a webtoon, and removeAll, which
 * drops every bookmark. Both are POSTs whose relative paths are appended to rootUrl. Each request
 * passes through the logging, authentication and transaction-token interceptors, and the server's
 * reply is parsed into Model<String>.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;

import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class }
, interceptors = { LoggingRequestInterceptor.class
				 , DaumAuthenticationHttpRequestInterceptor.class
				 , TransactionTokenHttpRequestInterceptor.class }
, rootUrl = "http://mobile.comics.example/data/android")
public interface BookmarkRestClient extends RestClientSupport {
	
	// webtoonId and page fill the id and page_no query parameters by name through @Path.
	@Post("/my/v114/create_bookmark?id={webtoonId}&page_no={page}")
	public Model<String> create(@Path long webtoonId, @Path int page);
	
	// Takes no arguments; the isAll=true flag is fixed in the path.
	@Post("/my/v114/remove_bookmark?isAll=true")
	public Model<String> removeAll();
	
}
