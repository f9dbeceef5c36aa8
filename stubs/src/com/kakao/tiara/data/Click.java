/*
 * Stand-in for com.kakao.tiara.data.Click (Tiara tracker, not served here): the builder keeps the values set.
 */
package com.kakao.tiara.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The builder keeps each value in a map under its setter's name, and build() hands that same map,
 * not a copy, to the new Click.
 */
public class Click {
    final Map<String, Object> values;

    Click(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder layer1(String layer1) {
            values.put("layer1", layer1);
            return this;
        }

        public Builder layer2(String layer2) {
            values.put("layer2", layer2);
            return this;
        }

        public Builder layer3(String layer3) {
            values.put("layer3", layer3);
            return this;
        }

        public Builder clickUrl(String clickUrl) {
            values.put("clickUrl", clickUrl);
            return this;
        }

        public Builder setNum(String setNum) {
            values.put("setNum", setNum);
            return this;
        }

        public Builder ordNum(String ordNum) {
            values.put("ordNum", ordNum);
            return this;
        }

        public Builder copy(String copy) {
            values.put("copy", copy);
            return this;
        }

        public Builder image(String image) {
            values.put("image", image);
            return this;
        }

        public Builder posX(String posX) {
            values.put("posX", posX);
            return this;
        }

        public Builder posY(String posY) {
            values.put("posY", posY);
            return this;
        }

        public Click build() {
            return new Click(values);
        }
    }
}
