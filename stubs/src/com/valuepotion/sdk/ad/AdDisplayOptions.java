/*
 * Stand-in for com.valuepotion.sdk.ad.AdDisplayOptions (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk.ad;

import com.valuepotion.sdk.VPAdView;

public class AdDisplayOptions {
    AdDisplayOptions() {
    }

    public static class Builder {
        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder videoListener(VPAdView.VideoListener listener) {
            return this;
        }

        public AdDisplayOptions build() {
            return new AdDisplayOptions();
        }
    }
}
