/*
 * Holds one purchase record with its product, episode and item details, and exposes its validity
 * flag as a boolean.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 구매 기록 정보
 */
public class ProductOrder implements Serializable {

    private static final long serialVersionUID = -5680035265566835362L;

    private static final transient Logger logger = LoggerFactory.getLogger(ProductOrder.class);
    public ArrayList<Product> products;
    public int id;
    public int productHistoryId;
    public String biProductId;
    public long episodeId;
    public String name;
    public int price;
    public int rsRate;
    public int priceId;
    public int period;
    public String productType;
    public String startDate;
    public String endDate;
    public String dateOrdered;
    public String valid;

    public Product product;
    public Episode webtoonEpisode;
    public Item item;

    public boolean isValid() {
        // valid is a string here, and only the exact value "true" counts; "TRUE", "false" or null
        // all give false.
        return "true".equals(valid);
    }

}
