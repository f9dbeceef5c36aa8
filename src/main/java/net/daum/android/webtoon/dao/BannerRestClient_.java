/*
 * Implements BannerRestClient on a RestTemplate configured with Gson as the only converter and
 * LoggingRequestInterceptor as the only interceptor. findWeekdayListBanners sends a GET with no
 * entity to an absolute URL and returns the parsed body. rootUrl is stored but unused by that
 * call. setRestTemplate replaces the whole template, including the logging interceptor installed
 * here.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;

import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Banner.TemporaryJsonParsingContainer;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class BannerRestClient_ implements BannerRestClient {

    private RestTemplate restTemplate;
    private String rootUrl;

    public BannerRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://mobile.comics.example";
        // Removes RestTemplate's default converters, so bodies are read only through the Gson
        // converter added next.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh interceptor list is installed before LoggingRequestInterceptor is added, so it
        // is the only interceptor on this template.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public TemporaryJsonParsingContainer findWeekdayListBanners() {
        // No request entity, so the GET carries no body and no extra headers.
        HttpEntity<Object> httpEntity = null;
        ResponseEntity<Banner.TemporaryJsonParsingContainer> response = restTemplate.exchange("http://mobile.comics.example/xml/cartoon/android_weekdaylist_banner.json", HttpMethod.GET, httpEntity, Banner.TemporaryJsonParsingContainer.class);
        // Null when the response has no body.
        return response.getBody();
    }
}
