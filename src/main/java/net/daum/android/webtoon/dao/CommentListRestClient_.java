/*
 * Implements CommentListRestClient on a RestTemplate whose only converter is
 * GsonHttpTextMessageConverter and whose only interceptor is authentication. It maps the six
 * lookup arguments onto named URL placeholders and returns the deserialized body.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.convertor.GsonHttpTextMessageConverter;
import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.ModelWithResult;
import net.daum.android.webtoon.model.Result;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

public final class CommentListRestClient_
    implements CommentListRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public CommentListRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "https://comment.service.example/hestia/api/v1/comment/";
        // Clearing the defaults leaves GsonHttpTextMessageConverter as the only reader, so the
        // response must be something that converter accepts.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpTextMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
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
    public ModelWithResult<Result, CommentList> findAll(CommentList.ArticleType articleType, long articleId, int page, int pageSize, boolean isBest, CommentList.CommentListSortType sortType) {
        // Each value is expanded via toString. An enum gives its constant name unless it overrides
        // toString, and isBest becomes true or false. For example, page 2, pageSize 30 and isBest
        // false yield page=2&pageSize=30&isBest=false.
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("articleType", articleType);
        uriVariables.put("sortType", sortType);
        uriVariables.put("articleId", articleId);
        uriVariables.put("pageSize", pageSize);
        uriVariables.put("page", page);
        uriVariables.put("isBest", isBest);
        // Sends a GET with no entity. The ParameterizedTypeReference keeps both generic arguments
        // of ModelWithResult, so Result and CommentList are built as their own types.
        ResponseEntity<ModelWithResult<Result, CommentList>> responseEntity = restTemplate.exchange(rootUrl.concat("/{articleType}/{articleId}?page={page}&pageSize={pageSize}&isBest={isBest}&sortType={sortType}"), HttpMethod.GET, null, new ParameterizedTypeReference<ModelWithResult<Result, CommentList>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

}
