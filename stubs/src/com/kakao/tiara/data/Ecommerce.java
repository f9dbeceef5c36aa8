/*
 * Stand-in for com.kakao.tiara.data.Ecommerce (Tiara tracker, not served here): the builder keeps the values set.
 */
package com.kakao.tiara.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters store strings under their own names; build() wraps the builder's map itself, so later
 * setter calls still change the built Ecommerce.
 */
public class Ecommerce {
    final Map<String, Object> values;

    Ecommerce(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder orderNo(String orderNo) {
            values.put("orderNo", orderNo);
            return this;
        }

        public Builder payment(String payment) {
            values.put("payment", payment);
            return this;
        }

        public Builder priceAmt(String priceAmt) {
            values.put("priceAmt", priceAmt);
            return this;
        }

        public Builder couponAmt(String couponAmt) {
            values.put("couponAmt", couponAmt);
            return this;
        }

        public Builder feeAmt(String feeAmt) {
            values.put("feeAmt", feeAmt);
            return this;
        }

        public Builder shipAmt(String shipAmt) {
            values.put("shipAmt", shipAmt);
            return this;
        }

        public Builder totalAmt(String totalAmt) {
            values.put("totalAmt", totalAmt);
            return this;
        }

        public Builder currency(String currency) {
            values.put("currency", currency);
            return this;
        }

        public Ecommerce build() {
            return new Ecommerce(values);
        }
    }
}
