/*
 * Declares one argument-free GET for user info under the android data root, read by Gson into
 * Model<User>. Each call runs through the logging interceptor first and then the authentication
 * request interceptor.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.User;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Http request module for {@link net.daum.android.webtoon.model.User}.
 */
@Rest(
    rootUrl = "https://m.comics.example/data/android",
    converters = {GsonHttpMessageConverter.class},
    interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class}
)
public interface UserRestClient extends RestClientSupport {

    // There are no placeholders, so the URL is always the root plus this path.
    @Get("/my/v114/user_info")
    public Model<User> find();

}
