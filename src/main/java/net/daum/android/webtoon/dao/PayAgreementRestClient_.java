/*
 * Carries out the two payment-agreement POSTs with a RestTemplate built in the constructor and
 * read back through getRestTemplate(), so a template passed to setRestTemplate takes over later
 * calls. Each request sends an empty map as its body and builds its URL by concatenating rootUrl
 * with a path template. The Gson-decoded reply is then cast to the declared Model type.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.PayAgreement;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class PayAgreementRestClient_
        implements PayAgreementRestClient
{
    private RestTemplate restTemplate;
    private String rootUrl;

    public PayAgreementRestClient_(Context context)
    {
        // This base ends at /data rather than /data/android, so the paths are appended directly to
        // it.
        rootUrl = "https://api.comics.example/data";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();           
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        // The interceptors run in insertion order: logging, authentication, then transaction
        // token.
        restTemplate.getInterceptors().add(new TransactionTokenHttpRequestInterceptor());
    }

    @Override
    public RestTemplate getRestTemplate()
    {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate)
    {
        this.restTemplate = restTemplate;
    }

    @Override
    public Model<Boolean> findPayAgreement()
    {
        MultiValueMap _voidParams = new LinkedMultiValueMap();
        HttpEntity requestEntity = new HttpEntity(_voidParams);
        // The URL has no placeholders, so the empty Object[] is passed as the variable list and
        // nothing is expanded.
        Object result = getRestTemplate().exchange(rootUrl.concat("/my/pay_agreement"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Model<Boolean>>() {
        }, new Object[0]).getBody();
        return (Model<Boolean>)result;
    }

    @Override
    public Model<PayAgreement> modyfyPayAgreement(String isAgree)
    {
        MultiValueMap _voidParams = new LinkedMultiValueMap();
        HttpEntity requestEntity = new HttpEntity(_voidParams);
        Map urlParams = new HashMap();
        // The key must match {isAgree}; passing "true" yields ?isAgreed=true.
        urlParams.put("isAgree", isAgree);
        Object result = getRestTemplate().exchange(rootUrl.concat("/my/modify_pay_agreement?isAgreed={isAgree}"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Model<PayAgreement>>() {
        }, urlParams).getBody();
        // A null body from an empty response is returned as null.
        return (Model<PayAgreement>)result;
    }
}
