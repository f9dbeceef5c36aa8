/*
 * Declares the cabinet endpoints under the mobile data root as annotated methods. Each method
 * names an HTTP verb and a path relative to rootUrl, and each @Path parameter fills the
 * {placeholder} of the same name. The Gson converter reads responses into Model wrappers. Every
 * request passes through the logging, authentication and transaction-token interceptors in the
 * listed order. Webtoon and leaguetoon variants use the same paths and differ only by the
 * type=leaguetoon query parameter.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The order of the interceptors array is the order in which the implementing class adds them to
 * its RestTemplate.
 */
@Rest(converters = GsonHttpMessageConverter.class, 
	  interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpRequestInterceptor.class}, 
	  rootUrl = "https://m.service.example/data/android")
public interface CabinetRestClient extends RestClientSupport {
    @Get("/my/v114/get_cabinet/{webtoonId}")
    Model<Cabinet> findByWebtoonId(@Path long webtoonId);

    @Get("/my/v114/get_cabinet/{leaguetoonId}?type=leaguetoon")
    Model<Cabinet> findByLeaguetoonId(@Path long leaguetoonId);    
    
    // Posts the same URL as pushRemove, push_on_off=off for the given webtoon.
    @Post("/my/v114/cabinet_push_on_off?id={webtoonId}&push_on_off=off")
    Model<String> create(@Path long webtoonId);
    
    @Post("/my/v114/cabinet_push_on_off?id={leaguetoonId}&push_on_off=off&type=leaguetoon")
    Model<String> createByLeaguetoonId(@Path int leaguetoonId);

    @Post("/my/v114/remove_cabinet?id={webtoonId}")
    Model<String> remove(@Path long webtoonId);
    
    @Post("/my/v114/remove_cabinet?id={leaguetoonId}&type=leaguetoon")
    Model<String> removeByLeaguetoonId(@Path int leaguetoonId);

    @Post("/my/v114/remove_cabinet?isAll=true")
    Model<String> removeAll();

    @Post("/my/v114/cabinet_push_on_off?id={webtoonId}&push_on_off=on")
    Model<String> pushCreate(@Path long webtoonId);

    @Post("/my/v114/cabinet_push_on_off?id={webtoonId}&push_on_off=off")
    Model<String> pushRemove(@Path long webtoonId);

    // The page number and size are fixed in the path at page 1 and size 500, and no parameter lets
    // a caller ask for another page.
    @Post("/my/v116/cabinet/webtoon?page_no=1&page_size=500")
    Model<My> findMyCabinets();

    @Post("/my/v114/cabinet_push_on_off?id={leaguetoonId}&push_on_off=on&type=leaguetoon")
    Model<String> leaguetoonPushCreate(@Path long leaguetoonId);

    @Post("/my/v114/cabinet_push_on_off?id={leaguetoonId}&push_on_off=off&type=leaguetoon")
    Model<String> leaguetoonPushRemove(@Path long leaguetoonId);
}
