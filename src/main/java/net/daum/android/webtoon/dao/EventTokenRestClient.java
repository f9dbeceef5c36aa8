/*
 * Declares a single GET, relative to the root, that returns the response body as plain text.
 */
package net.daum.android.webtoon.dao;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.StringHttpMessageConverter;

@Rest(converters = {
    StringHttpMessageConverter.class
}, rootUrl = "http://m.webtoon.daum.net/data/android/event")
public interface EventTokenRestClient
    extends RestClientSupport
{

    // The path is joined to the root, so the request goes to the root followed by /v114/get_token.
    @Get("/v114/get_token")
    public String get();

}
