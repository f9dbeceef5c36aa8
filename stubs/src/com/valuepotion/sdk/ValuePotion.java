/*
 * Stand-in for com.valuepotion.sdk.ValuePotion (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 * Ads and tracking are an outside service: every ad request is answered with adNotFound() on the main
 * thread, events are dropped, and no push message is taken as the SDK's own.
 */
package com.valuepotion.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valuepotion.sdk.ad.AdRequestOptions;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Both init() and getInstance() return one shared instance, and init ignores its arguments.
 * requestAd() loads nothing: when the options carry a listener, it posts adNotFound() to the main
 * looper, so the callback comes later on the main thread. Video colors record only which ones were
 * set, never their values.
 */
public class ValuePotion {
    private static final ValuePotion INSTANCE = new ValuePotion();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final EnumSet<VideoPlayerColor> customColors = EnumSet.noneOf(VideoPlayerColor.class);

    private ValuePotion() {
    }

    public static ValuePotion init(Context context, String clientId, String secretKey) {
        return INSTANCE;
    }

    public static ValuePotion getInstance() {
        return INSTANCE;
    }

    public static void setUserId(String userId) {
    }

    public static void setUserBirth(String birth) {
    }

    public static void setUserGender(String gender) {
    }

    /** True when the message was the SDK's own (never, here). */
    public static boolean treatPushMessage(Context context, Bundle extras) {
        return false;
    }

    public void requestAd(AdRequestOptions options) {
        AdListener listener = options.getListener();
        if (listener != null) {
            main.post(listener::adNotFound);
        }
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void setListener(ValuePotionListener listener) {
    }

    public void setInterstitialPlacement(Activity activity, String placement) {
    }

    public synchronized boolean isVideoPlayerColorCustom(VideoPlayerColor color) {
        return customColors.contains(color);
    }

    public synchronized void setVideoPlayerColor(VideoPlayerColor color, int value) {
        customColors.add(color);
    }

    public void setVideoPlayerDimension(VideoPlayerDimension dimension, int value) {
    }

    public void setVideoPlayerDrawable(VideoPlayerDrawable drawable, Drawable value) {
    }

    public void setVideoPlayerLayout(int layout) {
    }

    public void trackEvent(String category, String action, String label, double value) {
    }

    public void trackPurchaseEvent(String name, double revenue, String currency, String orderId, String productId) {
    }

    public interface ValuePotionListener {
        void onCachedInterstitial(ValuePotion valuePotion, String placementName);

        void onFailedToCacheInterstitial(ValuePotion valuePotion, String placementName, String reason);

        void onReadyToOpenInterstitial(ValuePotion valuePotion, String placementName);

        void onFailedToOpenInterstitial(ValuePotion valuePotion, String placementName, String reason);

        void onClosedInterstitial(ValuePotion valuePotion, String placementName);

        void onRequestedOpen(ValuePotion valuePotion, String placementName, String openUrl);

        void onRequestedPurchase(ValuePotion valuePotion, String placementName, VPPurchase purchase);

        void onRequestedReward(ValuePotion valuePotion, String placementName, ArrayList<VPReward> rewards);

        void onCompleteConversion(ValuePotion valuePotion, String placementName);
    }
}
