/*
 * Pairs one fetched board article with a listUrl, and loads it by board id and article id through
 * the injected GaiaArticleRestClient. Runtime failures from the client are rethrown as
 * WebtoonException, and whatever object the client returns is passed back without change.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.GaiaArticleRestClient;
import net.daum.android.webtoon.dao.RestClient;

public class GaiaViewArticle implements Serializable {
    private static final long serialVersionUID = 2470852493406125523L;

    @RestClient
    protected static GaiaArticleRestClient gaiaArticleRestClient;

    public GaiaArticle article;
    public String listUrl;

    public static GaiaViewArticle findArticleByBbsIdAndArticleId(String bbsId, long articleId) throws WebtoonException {
        try {
            return gaiaArticleRestClient.findArticleByBbsIdAndArticleId(bbsId, articleId);
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
