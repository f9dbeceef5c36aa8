/*
 * Declares three GET calls against a board service, with identifiers filled into query strings and
 * Gson decoding the replies. Two calls return a ModelList of articles, and one returns a single
 * article view.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.model.GaiaViewArticle;
import net.daum.android.webtoon.model.ModelList;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {
    GsonHttpMessageConverter.class
}, rootUrl = "http://bbs.cartoon.media.daum.net/gaia/do/json/cartoon")
public interface GaiaArticleRestClient
    extends RestClientSupport
{

    // page fills pageIndex directly, so the caller chooses the page number.
    @Get("/v114/list?bbsId={bbsId}&pageIndex={page}")
    public ModelList<GaiaArticle> findAllByBbsId(@Path String bbsId, @Path int page);

    // Fixes pageIndex=1 and countPerPage=1, asking for the first page with one entry on it.
    @Get("/v114/list?bbsId={bbsId}&pageIndex=1&countPerPage=1")
    public ModelList<GaiaArticle> findLatestByBbsId(@Path String bbsId);

    // pageIndex is fixed at 1 for this call as well.
    @Get("/v114/read?articleId={articleId}&bbsId={bbsId}&pageIndex=1")
    public GaiaViewArticle findArticleByBbsIdAndArticleId(@Path String bbsId, @Path long articleId);

}
