/*
 * Stand-in for com.valuepotion.sdk.ad.AdRequestOptions (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk.ad;

import android.content.Context;

import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;

public class AdRequestOptions {
    private final AdListener listener;

    AdRequestOptions(Builder builder) {
        listener = builder.listener;
    }

    /** The listener that is told about the request's outcome. */
    public AdListener getListener() {
        return listener;
    }

    public static class Builder {
        private final AdListener listener;

        public Builder(Context context, String placement, AdDimension dimension, AdListener listener) {
            this.listener = listener;
        }

        public Builder numberToRequest(int number) {
            return this;
        }

        public Builder callbackBeforeCachingAssets(boolean beforeCaching) {
            return this;
        }

        public AdRequestOptions build() {
            return new AdRequestOptions(this);
        }
    }
}
