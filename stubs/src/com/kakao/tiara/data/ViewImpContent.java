/*
 * Stand-in for com.kakao.tiara.data.ViewImpContent (Tiara tracker, not served here): the builder keeps the values set.
 */
package com.kakao.tiara.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each impression field as a string under its setter's name; build() passes along the
 * builder's own map, not a copy.
 */
public class ViewImpContent {
    final Map<String, Object> values;

    ViewImpContent(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder impId(String impId) {
            values.put("impId", impId);
            return this;
        }

        public Builder impProvider(String impProvider) {
            values.put("impProvider", impProvider);
            return this;
        }

        public Builder impType(String impType) {
            values.put("impType", impType);
            return this;
        }

        public Builder impOrdNum(String impOrdNum) {
            values.put("impOrdNum", impOrdNum);
            return this;
        }

        public Builder impExtraInfo(String impExtraInfo) {
            values.put("impExtraInfo", impExtraInfo);
            return this;
        }

        public Builder id(String id) {
            values.put("id", id);
            return this;
        }

        public Builder type(String type) {
            values.put("type", type);
            return this;
        }

        public Builder name(String name) {
            values.put("name", name);
            return this;
        }

        public ViewImpContent build() {
            return new ViewImpContent(values);
        }
    }
}
