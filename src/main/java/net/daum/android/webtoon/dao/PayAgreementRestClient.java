/*
 * Declares the payment-agreement endpoints for the annotation processor. The base URL stops at
 * /data, and both calls are POSTs routed through the logging, authentication and transaction-token
 * interceptors.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.PayAgreement;

import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://api.comics.example/data", converters = {GsonHttpMessageConverter.class}, interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpRequestInterceptor.class})
public interface PayAgreementRestClient extends RestClientSupport {

    // Reads the agreement state as a Model<Boolean> through a POST with no parameters.
    @Post("/my/pay_agreement")
    public Model<Boolean> findPayAgreement();
    
    // The @Path parameter isAgree fills the {isAgree} placeholder, which is sent as the isAgreed
    // query parameter.
    @Post("/my/modify_pay_agreement?isAgreed={isAgree}")
    Model<PayAgreement> modyfyPayAgreement(@Path String isAgree);
}
