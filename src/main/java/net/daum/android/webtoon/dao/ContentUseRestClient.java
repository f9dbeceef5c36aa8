/*
 * Declares a single POST that reports content use by type and related id and returns the raw
 * response as a String. The interface does not extend RestClientSupport, so it declares
 * getRestTemplate itself and offers no setter.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;

import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = GsonHttpMessageConverter.class, 
	  interceptors = DaumAuthenticationHttpRequestInterceptor.class, 
	  rootUrl = "https://m.service.example/data/android")
public interface ContentUseRestClient {
    RestTemplate getRestTemplate();
    @Post("/content_use?content_type={contentType}&related_content_id={relatedContentId}")
    String create(@Path String contentType, @Path long relatedContentId);
}
