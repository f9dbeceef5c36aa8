/*
 * Implements UserRestClient with a RestTemplate that is configured once in the constructor and
 * used by find(). The default converters are replaced by Gson alone. Two interceptors are added,
 * logging and then authentication, which matches the order declared on the interface. find() sends
 * a bodiless GET to the fixed user-info URL and returns the reply body as Model<User>.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.User;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Class for {@link net.daum.android.webtoon.dao.UserRestClient}.
 */
public final class UserRestClient_
    implements UserRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public UserRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = ("https://m.comics.example/data/android");
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // Interceptors are called in list order, so on each request this one runs before the
        // authentication interceptor.
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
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
    public Model<User> find() {
        ResponseEntity<Model<User>> responseEntity = restTemplate.exchange((rootUrl +"/my/v114/user_info"), HttpMethod.GET, null, new ParameterizedTypeReference<Model<User>>() { });
        // This is null when the reply has no body, so callers need to check it before reading the
        // User.
        Model<User> result = responseEntity.getBody();
        return result;
    }

}
