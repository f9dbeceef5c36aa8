/*
 * Describes a purchasable product and builds settlement URLs for buying it. Static finders ask the
 * product REST client which products cover a set of episodes and whether an order for a product is
 * valid. Runtime failures from those calls are wrapped in WebtoonException. The settlement URL
 * pattern is a static field that each constructor call reassigns for the current environment type,
 * and the URL methods read it.
 */
package net.daum.android.webtoon.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.ProductRestClient;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.android.webtoon.util.LoginFormUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 구매 상품 정보
 */
public class Product implements Serializable {

    private static final long serialVersionUID = -8188578073132388016L;

    private static final transient Logger logger = LoggerFactory.getLogger(Product.class);
    @RestClient
    protected static ProductRestClient productRestClient;
    public boolean valid;
    public int id;
    public int productHistoryId;
    public String biProductId;
    public String name;
    public int price;
    public int rsRate;
    public int priceId;
    public int period;
    public String productType;
    public String startDate;
    public String endDate;
    public String orderEndDate;

    public Episode webtoonEpisode;
    public Item item;

    public static final transient String PRODUCT_TYPE_PACKAGE = "pack";// 작품 이용권
    public static final transient String PRODUCT_TYPE_CONTENT = "content";// 에피소드
    public static final transient String PRODUCT_TYPE_PREVIEW = "preview";// 표지 이용권
    public String previewEndDate;

    public String getSettlementUrlForViewer(String returnUrl) {
        // Fills the login redirect pattern with three values: the web login cookie string, the
        // encoded settlement URL and the encoded returnUrl. returnUrl goes into the settlement URL
        // unencoded, then is encoded once as part of that whole URL.
        String loginUrlPattern = HostEnvironmentUtils.getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);

        return String.format(loginUrlPattern, LoginFormUtils.getLoginCookieStringForWeb(),
                Uri.encode(String.format(Locale.KOREAN, CONTENT_SETTLEMENT_URL, returnUrl, "")), Uri.encode(returnUrl));
    }

    public String getSettlementUrlForView(String returnUrl) {
        // Returns the settlement URL with returnUrl placed, unencoded, into its redirect_url
        // placeholder.
        return String.format(Locale.KOREAN, CONTENT_SETTLEMENT_URL, returnUrl, "", Uri.encode(returnUrl));
    }

    /**
     * Assigned by the constructor and read by both settlement URL methods.
     */
    public transient static String CONTENT_SETTLEMENT_URL;
    public transient static String PACKAGE_SETTLEMENT_URL;

    public Product() {
        String addressPattern = "http://m.webtoon.daum.net/m/order/v130/order?redirect_url=%s";

        String addressDevPattern = "http://stage.webtoon.dev.daum.net/m/order/v130/order?redirect_url=%s";
        String addressQaPattern = "http://test.webtoon.dev.daum.net/m/order/v130/order?redirect_url=%s";
        String addressLocalPattern = "http://webtoon.dev.daum.net/m/order/v130/order?redirect_url=%s";
        // Each construction overwrites the shared pattern, so it follows the environment type in
        // effect at the latest construction.
        CONTENT_SETTLEMENT_URL = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType, addressPattern,
                addressDevPattern, addressQaPattern, addressLocalPattern);

    }

    public static ArrayList<Product> findAllByEpisodeId(HashSet<Episode> selectedEpisodeSet) throws WebtoonException {
        try {
            // Turns the episode ids into a comma-separated string. For example, episodes 11 and 12
            // give "11,12" or "12,11", since HashSet order is not fixed.
            String episodeIds = StringUtils.join(CollectionUtils.collect(selectedEpisodeSet, new Transformer() {
                @Override
                public Object transform(Object input) {
                    return ((Episode) input).id;
                }
            }), ",");

            // The response does not pass through ModelList.findAllForAll, so its data list is
            // returned as received. A null response fails on field access and becomes
            // WebtoonException.
            ModelList<Product> productModelList = productRestClient.findByEpisodeId(episodeIds, "webtoon");
            return productModelList.data;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    public static Boolean isValidOrderByProductId(long productId) throws WebtoonException {
        try {
            // Returns the boxed payload as is, so a null payload comes back as null rather than
            // failing.
            Model<Boolean> valid = productRestClient.isValidOrderByProductId(productId);
            return valid.data;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
