// Stand-in for the AdFit SDK's view of a shown ad as the trackers see it
// (com.kakao.adfit.core.AdCreative): its size, whether it is attached and viewable, and a listener
// told when that changes.
package com.kakao.adfit.core;

public interface AdCreative {

    interface Listener {
        void onAttachedChanged();

        void onSizeChanged();

        void refreshValidityState();

        void onEndUpdated();

        void onStartUpdated();
    }

    String getName();

    int getWidth();

    int getHeight();

    boolean isAttached();

    default boolean isViewable() {
        return isAttached() && getWidth() > 0 && getHeight() > 0;
    }

    /** How long the ad has been viewable, in milliseconds. */
    default long getElapsedMillis() {
        return 0L;
    }

    /** The part of the ad on screen, 0..1. */
    default float getRatio() {
        return isViewable() ? 1f : 0f;
    }

    default String getCampaignId() {
        return null;
    }

    default Listener getListener() {
        return null;
    }

    default void setListener(Listener listener) {
    }
}
