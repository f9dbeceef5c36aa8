/*
 * Declares one POST to the click host that reports a content view, with every value sent as a
 * query parameter and platform fixed to android. The void return gives callers no response data.
 * Only authentication and a transaction-token response interceptor are attached, and no logging
 * interceptor is.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpResponseInterceptor;

import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = GsonHttpMessageConverter.class, interceptors = {DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpResponseInterceptor.class}, rootUrl = "https://click.service.example")
public interface ClickRestClient extends RestClientSupport {
    @Post("/v2/content_view?content_type={contentType}&content_id={contentId}&platform=android&age={age}&gender={gender}&uuid={uuid}&version={version}")
    void contentView(@Path String contentType, @Path long contentId, @Path int age, @Path String gender, @Path String uuid, @Path String version);
}
