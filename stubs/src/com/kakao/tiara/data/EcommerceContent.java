/*
 * Stand-in for com.kakao.tiara.data.EcommerceContent (Tiara tracker, not served here): the builder keeps the values set.
 */
package com.kakao.tiara.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One product line: each setter keeps its string under the setter's name, and a repeated call
 * replaces the earlier value; build() passes the builder's own map, so a builder reused after
 * build() keeps changing the earlier EcommerceContent.
 */
public class EcommerceContent {
    final Map<String, Object> values;

    EcommerceContent(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder orderNo(String orderNo) {
            values.put("orderNo", orderNo);
            return this;
        }

        public Builder id(String id) {
            values.put("id", id);
            return this;
        }

        public Builder name(String name) {
            values.put("name", name);
            return this;
        }

        public Builder category(String category) {
            values.put("category", category);
            return this;
        }

        public Builder categoryId(String categoryId) {
            values.put("categoryId", categoryId);
            return this;
        }

        public Builder provider(String provider) {
            values.put("provider", provider);
            return this;
        }

        public Builder providerId(String providerId) {
            values.put("providerId", providerId);
            return this;
        }

        public Builder price(String price) {
            values.put("price", price);
            return this;
        }

        public Builder quantity(String quantity) {
            values.put("quantity", quantity);
            return this;
        }

        public Builder priceAmt(String priceAmt) {
            values.put("priceAmt", priceAmt);
            return this;
        }

        public Builder affiliate(String affiliate) {
            values.put("affiliate", affiliate);
            return this;
        }

        public Builder affiliateId(String affiliateId) {
            values.put("affiliateId", affiliateId);
            return this;
        }

        public Builder coupon(String coupon) {
            values.put("coupon", coupon);
            return this;
        }

        public Builder couponId(String couponId) {
            values.put("couponId", couponId);
            return this;
        }

        public Builder promotion(String promotion) {
            values.put("promotion", promotion);
            return this;
        }

        public Builder promotionId(String promotionId) {
            values.put("promotionId", promotionId);
            return this;
        }

        public EcommerceContent build() {
            return new EcommerceContent(values);
        }
    }
}
