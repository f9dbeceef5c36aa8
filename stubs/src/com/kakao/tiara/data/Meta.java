/*
 * Stand-in for com.kakao.tiara.data.Meta (Tiara tracker, not served here): the builder keeps the values set.
 */
package com.kakao.tiara.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Every setter puts its value in one map keyed by its own name; all take strings except
 * ecommerceYn, which is stored as a Boolean. build() shares the map with the new Meta instead of
 * copying it.
 */
public class Meta {
    final Map<String, Object> values;

    Meta(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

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

        public Builder providerType(String providerType) {
            values.put("providerType", providerType);
            return this;
        }

        public Builder author(String author) {
            values.put("author", author);
            return this;
        }

        public Builder authorId(String authorId) {
            values.put("authorId", authorId);
            return this;
        }

        public Builder series(String series) {
            values.put("series", series);
            return this;
        }

        public Builder seriesId(String seriesId) {
            values.put("seriesId", seriesId);
            return this;
        }

        public Builder tags(String tags) {
            values.put("tags", tags);
            return this;
        }

        public Builder image(String image) {
            values.put("image", image);
            return this;
        }

        public Builder plink(String plink) {
            values.put("plink", plink);
            return this;
        }

        public Builder contentType(String contentType) {
            values.put("contentType", contentType);
            return this;
        }

        public Builder ecommerceYn(boolean ecommerceYn) {
            values.put("ecommerceYn", ecommerceYn);
            return this;
        }

        public Meta build() {
            return new Meta(values);
        }
    }
}
