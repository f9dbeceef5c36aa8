/*
 * Stand-in for com.kakao.tiara.data.TrafficSource (Tiara tracker, not served here): the builder keeps the values set.
 */
package com.kakao.tiara.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps source, channel, object and message id in one map, which build() hands over uncopied.
 */
public class TrafficSource {
    final Map<String, Object> values;

    TrafficSource(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder source(String source) {
            values.put("source", source);
            return this;
        }

        public Builder channel(String channel) {
            values.put("channel", channel);
            return this;
        }

        public Builder object(String object) {
            values.put("object", object);
            return this;
        }

        public Builder messageId(String messageId) {
            values.put("messageId", messageId);
            return this;
        }

        public TrafficSource build() {
            return new TrafficSource(values);
        }
    }
}
