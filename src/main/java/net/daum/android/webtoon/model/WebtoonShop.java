/*
 * Holds the webtoon shop's version, URL and new flag, and fetches them through a static injected
 * client whose response nests the item under a channel object.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.WebtoonShopRestClient;

/**
 * 웹툰숍 관련 정보를 담은 모델
 *
 */
public class WebtoonShop implements Serializable {

    private static final long serialVersionUID = 4478363989478242450L;

    public int version;

    public String url;

    public String isNew;

    @RestClient
    protected static WebtoonShopRestClient webtoonShopRestClient;

    /**
     * Unwraps container.channel.item; a null container or channel raises NullPointerException,
     * which like any other runtime failure is rethrown as WebtoonException.
     */
    public static WebtoonShop findShop() throws WebtoonException {
        try {
            WebtoonShopJsonParsingContainer container = webtoonShopRestClient.findShop();
            return container.channel.item;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    /**
     * These holders mirror the response's nesting, a channel holding the item.
     */
    public static class WebtoonShopJsonParsingContainerChannel implements Serializable {
        private static final long serialVersionUID = 782730999290453545L;

        public WebtoonShop item;
    }

    public static class WebtoonShopJsonParsingContainer implements Serializable {
        private static final long serialVersionUID = 9079250887449107938L;

        public WebtoonShopJsonParsingContainerChannel channel;
    }
}
