/*
 * Declares the coupon endpoints: registering a coupon number, fetching the user's new coupon and
 * loading coupon help data. Gson reads the responses, mostly into Model wrappers. Requests pass
 * through the logging, authentication and transaction-token interceptors in that order.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Coupon;
import net.daum.android.webtoon.model.Model;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class}, 
	  interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpRequestInterceptor.class}, 
	  rootUrl = "https://m.service.example/data/android")
public interface CouponRestClient extends RestClientSupport {

    @Post("/my/v114/use_coupon?no={couponNumber}")
    Model<String> registCoupon(@Path String couponNumber);
    
    // Names a full URL on another host instead of a path under rootUrl, and returns the container
    // type directly without a Model wrapper.
    @Get("https://www.service.example/xml/cartoon/coupon_notice.json")
    Coupon.TemporaryJsonParsingContainer findCouponHelpUrl();

    @Get("/my/120/coupon_update")
    Model<Coupon> findMyNewCoupon();
    
    // Unlike registCoupon, this method registers by GET on the v120 path.
    @Get("/my/v120/regist_coupon?no={couponNumber}")
    Model<String> registEventCoupon(@Path String couponNumber);
}
