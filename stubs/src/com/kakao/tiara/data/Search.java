/*
 * Stand-in for com.kakao.tiara.data.Search (Tiara tracker, not served here): the builder keeps the values set.
 */
package com.kakao.tiara.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the search term and type in a map that build() shares.
 */
public class Search {
    final Map<String, Object> values;

    Search(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder searchTerm(String searchTerm) {
            values.put("searchTerm", searchTerm);
            return this;
        }

        public Builder searchType(String searchType) {
            values.put("searchType", searchType);
            return this;
        }

        public Search build() {
            return new Search(values);
        }
    }
}
