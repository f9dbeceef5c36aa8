/*
 * Implements TransactionTokenRestClient with one RestTemplate that is set up in the constructor.
 * Gson is its only message converter, and the authentication request interceptor and the
 * transaction-token response interceptor are added in that order, which is the order in which the
 * template calls them. Both methods append a fixed path to rootUrl, send a GET with no body and
 * return the Gson-built body. Swapping the template with setRestTemplate drops this setup for all
 * later calls.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpResponseInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.TransactionToken;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Class for {@link net.daum.android.webtoon.dao.TransactionTokenRestClient}.
 */
public final class TransactionTokenRestClient_
    implements TransactionTokenRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public TransactionTokenRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = ("https://m.comics.example/data/android/vote");
        // Once the defaults are cleared, only Gson can read a reply, so a reply with a media type
        // that Gson does not accept makes exchange throw a RestClientException.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        restTemplate.getInterceptors().add(new TransactionTokenHttpResponseInterceptor());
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
    public Model<TransactionToken> get() {
        // The anonymous ParameterizedTypeReference subclass keeps the full generic type, so Gson
        // builds a real TransactionToken inside the Model rather than a generic map.
        ResponseEntity<Model<TransactionToken>> responseEntity = restTemplate.exchange((rootUrl +"/v114/get_by_user/4/0"), HttpMethod.GET, null, new ParameterizedTypeReference<Model<TransactionToken>>() { });
        Model<TransactionToken> result = responseEntity.getBody();
        return result;
    }

    @Override
    public Model<String> getShareCountCookie() {
        // This works the same way as get(). The captured type is Model<String>, so the payload is
        // read as plain text within the wrapper.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange((rootUrl +"/v114/issue"), HttpMethod.GET, null, new ParameterizedTypeReference<Model<String>>() { });
        Model<String> result = responseEntity.getBody();
        return result;
    }

}
