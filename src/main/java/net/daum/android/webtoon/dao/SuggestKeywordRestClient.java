/*
 * Declares the keyword suggestion lookup, a GET whose q parameter comes from the searchKeyword
 * argument. Responses are decoded with Gson. Requests pass through the authentication interceptor
 * only, without the logging interceptor that other clients here add.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SuggestKeyword;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(
        rootUrl = "http://mobile.comics.example/data/android/webtoon",
        converters = GsonHttpMessageConverter.class,
        interceptors = {DaumAuthenticationHttpRequestInterceptor.class})
public interface SuggestKeywordRestClient extends RestClientSupport {

    // For example, searchKeyword "abc" requests .../webtoon/v114/suggest?q=abc, with the value
    // expanded into the placeholder by name.
    @Get("/v114/suggest?q={searchKeyword}")
    ModelList<SuggestKeyword> findAllBySearchKeyword(@Path String searchKeyword);
}
