/*
 * Implements GaiaArticleRestClient by appending each query path to rootUrl and filling its
 * placeholders from a map. The shared RestTemplate has Gson as its only converter and no
 * interceptors. List replies use a ParameterizedTypeReference so the element type survives for
 * Gson, and the single-article reply uses a plain Class.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.HashMap;

import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.model.GaiaViewArticle;
import net.daum.android.webtoon.model.ModelList;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class GaiaArticleRestClient_
    implements GaiaArticleRestClient
{
    private RestTemplate restTemplate;

    private String rootUrl;

    /**
     * No interceptors are installed, so these requests go out without the chain that the coupon
     * and league clients add.
     */
    public GaiaArticleRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://bbs.cartoon.media.daum.net/gaia/do/json/cartoon";
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Placeholders are matched by name, so the order of the put calls does not matter. For
     * example, bbsId "abc" and page 2 produce list?bbsId=abc&pageIndex=2. The int is boxed and
     * written with its decimal form.
     */
    public ModelList<GaiaArticle> findAllByBbsId(String bbsId, int page) {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("page", page);
        urlVariables.put("bbsId", bbsId);
        final ResponseEntity<ModelList<GaiaArticle>> go = restTemplate.exchange(rootUrl+"/v114/list?bbsId={bbsId}&pageIndex={page}", HttpMethod.GET, httpHeaders, new ParameterizedTypeReference<ModelList<GaiaArticle>>() {}, urlVariables);
        return go.getBody();
    }

    /**
     * Only bbsId varies here; pageIndex and countPerPage are written into the template itself.
     */
    public ModelList<GaiaArticle> findLatestByBbsId(String bbsId) {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("bbsId", bbsId);
        final ResponseEntity<ModelList<GaiaArticle>> go = restTemplate.exchange(rootUrl+"/v114/list?bbsId={bbsId}&pageIndex=1&countPerPage=1", HttpMethod.GET, httpHeaders, new ParameterizedTypeReference<ModelList<GaiaArticle>>() {}, urlVariables);
        return go.getBody();
    }

    /**
     * articleId is a long, so an id larger than an int can hold, such as 9876543210, is written in
     * full. GaiaViewArticle is not generic, so a Class token is enough.
     */
    public GaiaViewArticle findArticleByBbsIdAndArticleId(String bbsId, long articleId) {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("articleId", articleId);
        urlVariables.put("bbsId", bbsId);
        final ResponseEntity<GaiaViewArticle> go = restTemplate.exchange(rootUrl+"/v114/read?articleId={articleId}&bbsId={bbsId}&pageIndex=1", HttpMethod.GET, httpHeaders, GaiaViewArticle.class, urlVariables);
        return go.getBody();
    }

}
