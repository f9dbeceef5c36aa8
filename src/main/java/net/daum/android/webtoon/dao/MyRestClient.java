/*
 * Declares the two "my" endpoints for the annotation processor, which produces MyRestClient_.
 * Requests pass through the logging, authentication and transaction-token interceptors, and Gson
 * decodes each reply into a Model<My>.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://api.comics.example/data/android", converters = {
        GsonHttpMessageConverter.class
}, interceptors = {
        LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class,
        TransactionTokenHttpRequestInterceptor.class
})
public interface MyRestClient extends RestClientSupport {
    // A GET with no parameters; the versioned path segment is part of the fixed URL.
    @Get("/my/v130/index")
    public Model<My> findMyData();

    // Fetched with a POST that carries no parameters, yet it decodes into the same Model<My> type
    // as findMyData.
    @Post("/my/v120/coupon_box")
    public Model<My> findMyCouponData();

}
