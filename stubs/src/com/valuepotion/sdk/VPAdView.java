/*
 * Stand-in for com.valuepotion.sdk.VPAdView (ValuePotion ad SDK, not served here; only the older version of the app uses it): an empty frame, since no ad ever loads here.
 */
package com.valuepotion.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valuepotion.sdk.ad.Ad;
import com.valuepotion.sdk.ad.AdDisplayOptions;

public class VPAdView extends FrameLayout {
    public VPAdView(Context context) {
        super(context);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public void load(Ad ad) {
    }

    public void load(Ad ad, Listener listener) {
    }

    public void load(Ad ad, AdDisplayOptions options, Listener listener) {
    }

    public void addCompanionAdView(VPAdView companion, AdDimension dimension, AdDisplayOptions options,
            Listener listener) {
    }

    public interface Listener {
        void onLoaded();

        void onClosed();
    }

    public interface VideoListener {
        boolean shouldStartPlaying(String placement, String campaignId, boolean isWifi, boolean isAutoPlay);

        ViewGroup.LayoutParams overrideLayoutParams();

        void onVideoStart(String placement, String campaignId);

        void onVideoEnd(String placement, String campaignId);

        void onVideoError(String placement, String campaignId, int errorCode);
    }
}
