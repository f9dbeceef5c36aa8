/*
 * Declares one GET that substitutes a key into a fixed path and returns the response body as raw
 * text. Only a string converter is registered, so nothing is parsed.
 */
package net.daum.android.webtoon.dao;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.StringHttpMessageConverter;

@Rest(converters = {
    StringHttpMessageConverter.class
})
public interface DurlRestClient
    extends RestClientSupport
{

    @Get("http://durl.me/{key}")
    public String get(@Path String key);

}
