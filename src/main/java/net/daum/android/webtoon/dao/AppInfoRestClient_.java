/*
 * Implements AppInfoRestClient on a RestTemplate whose only message converter is Gson, with no
 * interceptors added. Each finder sends a GET with no request entity to an absolute JSON URL. It
 * returns the response body parsed into AppInfo.TemporaryJsonParsingContainer. rootUrl is stored
 * but never read, because both URLs are absolute. Any replacement template passed to
 * setRestTemplate is used as is, so it needs a converter that can read JSON into that container.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import net.daum.android.webtoon.model.AppInfo;
import net.daum.android.webtoon.model.AppInfo.TemporaryJsonParsingContainer;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class AppInfoRestClient_ implements AppInfoRestClient {

    private RestTemplate restTemplate;
    private String rootUrl;

    public AppInfoRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://mobile.comics.example";
        // Clearing the defaults leaves Gson as the only converter, so a response that is not JSON
        // cannot be read into the container.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public TemporaryJsonParsingContainer findAppVersion() {
        // A null entity sends the GET with no body and no extra headers.
        HttpEntity<Object> httpEntity = null;
        ResponseEntity<AppInfo.TemporaryJsonParsingContainer> response = restTemplate.exchange("http://mobile.comics.example/xml/cartoon/android_version.json", HttpMethod.GET, httpEntity, AppInfo.TemporaryJsonParsingContainer.class);
        // Null when the server returns no body.
        return response.getBody();
    }

    public TemporaryJsonParsingContainer findProgressImageInfo() {
        HttpEntity<Object> httpEntity = null;
        // Same request shape as findAppVersion, only with the loading-image URL.
        ResponseEntity<AppInfo.TemporaryJsonParsingContainer> response = restTemplate.exchange("http://mobile.comics.example/xml/cartoon/android_loading_image.json", HttpMethod.GET, httpEntity, AppInfo.TemporaryJsonParsingContainer.class);
        return response.getBody();
    }
}
