/*
 * Implements the shop lookup with a RestTemplate that reads JSON only through Gson and logs each
 * request. Unlike the other clients shown, it installs no authentication interceptor.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;

import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class WebtoonShopRestClient_
    implements WebtoonShopRestClient
{

    private RestTemplate restTemplate = new RestTemplate();
    private String rootUrl = "http://m.webtoon.daum.net";

    public WebtoonShopRestClient_(Context context) {
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A new list replaces any existing interceptors, so only the logging interceptor runs.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public net.daum.android.webtoon.model.WebtoonShop.WebtoonShopJsonParsingContainer findShop() {
        // A plain Class is enough here because the container type has no generic parameters. The
        // absolute address is requested directly, and a 4xx or 5xx status throws under the default
        // error handler.
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange("http://webtoon.daum.net/xml/cartoon/webtoon_shop.json", HttpMethod.GET, null, net.daum.android.webtoon.model.WebtoonShop.WebtoonShopJsonParsingContainer.class);
        return (net.daum.android.webtoon.model.WebtoonShop.WebtoonShopJsonParsingContainer) _responseEntity.getBody();
    }
}
