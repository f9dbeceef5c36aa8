/*
 * Declares two argument-free GET requests against the vote data root, each read by Gson into a
 * Model wrapper: get() yields a TransactionToken and getShareCountCookie() yields a String. Every
 * call goes through the authentication request interceptor and the transaction-token response
 * interceptor.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpResponseInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.TransactionToken;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Http request module for transaction token.
 */
@Rest(
    rootUrl = "https://m.comics.example/data/android/vote",
    converters = {GsonHttpMessageConverter.class},
    interceptors = {DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpResponseInterceptor.class}
)
public interface TransactionTokenRestClient extends RestClientSupport {

    // Both path values are fixed in the template, so get() takes no arguments.
    @Get("/v114/get_by_user/4/0")
    public Model<TransactionToken> get();

    /**
     * 쿠키용 토큰 발행을 요청한다.
     */
    @Get("/v114/issue")
    public Model<String> getShareCountCookie();

}
