/*
 * Implements EventRestClient: each method sends a header-less GET to a fixed absolute URL and lets
 * Gson decode the reply into its container class. All four methods share one RestTemplate that has
 * Gson as its only converter and no interceptors. rootUrl is stored but never read, since no
 * method builds its URL from it.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import net.daum.android.webtoon.model.Event;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class EventRestClient_
    implements EventRestClient
{
    /**
     * Shared by all four methods. setRestTemplate replaces it wholesale, including its converters.
     */
    private RestTemplate restTemplate;

    private String rootUrl;

    /**
     * Clearing the converter list before adding Gson means any non-JSON reply fails to convert
     * instead of reaching another converter.
     */
    public EventRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://m.webtoon.daum.net";
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * The container class is not generic, so a plain Class token is enough for Gson; the same
     * holds in the other three methods.
     */
    public Event.TemporaryJsonParsingContainer findEvent() {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        final ResponseEntity<Event.TemporaryJsonParsingContainer> go = restTemplate.exchange("http://m.webtoon.daum.net/xml/cartoon/android_event_117.json", HttpMethod.GET, httpHeaders, Event.TemporaryJsonParsingContainer.class);
        return go.getBody();
    }

    /**
     * Same request shape as findEvent; only the URL and the result container differ.
     */
    public Event.EventBannerJsonParsingContainer findLeftBanners() {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        final ResponseEntity<Event.EventBannerJsonParsingContainer> go = restTemplate.exchange("http://m.webtoon.daum.net/xml/cartoon/android_banner.json", HttpMethod.GET, httpHeaders, Event.EventBannerJsonParsingContainer.class);
        return go.getBody();
    }

    /**
     * A null entity means no body and no custom headers, because this template has no interceptors
     * to add any.
     */
    public Event.SettlementBannerJsonParsingContainer findSettlementBanners() {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        final ResponseEntity<Event.SettlementBannerJsonParsingContainer> go = restTemplate.exchange("http://m.webtoon.daum.net/xml/cartoon/settlement_mobile_banner.json", HttpMethod.GET, httpHeaders, Event.SettlementBannerJsonParsingContainer.class);
        return go.getBody();
    }

    /**
     * Returns null if the server sends an empty body, because getBody is passed straight through.
     */
    public Event.ViewerBannerJsonParsingContainer findViewerBanners() {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        final ResponseEntity<Event.ViewerBannerJsonParsingContainer> go = restTemplate.exchange("http://m.webtoon.daum.net/xml/cartoon/android_viewer_banner.json", HttpMethod.GET, httpHeaders, Event.ViewerBannerJsonParsingContainer.class);
        return go.getBody();
    }

}
