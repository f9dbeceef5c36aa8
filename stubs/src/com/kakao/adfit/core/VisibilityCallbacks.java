// Stand-in for the AdFit SDK's view state callbacks (com.kakao.adfit.core.VisibilityCallbacks): a
// view reports its window, visibility and layout state and tells a listener when they change.
package com.kakao.adfit.core;

import android.content.Context;

import com.kakao.adfit.core.viewability.ViewabilityTracker;

public interface VisibilityCallbacks extends ViewDelegate {

    interface Listener {
        void onAttachedChanged();

        void onLayoutChanged();

        void onViewVisibilityChanged();

        void onWindowFocusChanged();

        void onWindowVisibilityChanged();
    }

    boolean hasFocus();

    boolean isWindowVisible();

    boolean isViewVisible();

    ViewabilityTracker createViewabilityTracker();

    Context getContext();

    void setListener(Listener listener);

    @Override
    default boolean isViewable() {
        return isAttached() && isWindowVisible() && isViewVisible() && getWidth() > 0 && getHeight() > 0;
    }

    /**
     * A tracker's listener hears the view's changes: attaching as such, layout as a size change, and
     * the rest as a change of validity.
     */
    @Override
    default void setListener(AdCreative.Listener listener) {
        if (listener == null) {
            setListener((Listener) null);
            return;
        }
        setListener(new Listener() {
            @Override
            public void onAttachedChanged() {
                listener.onAttachedChanged();
            }

            @Override
            public void onLayoutChanged() {
                listener.onSizeChanged();
            }

            @Override
            public void onViewVisibilityChanged() {
                listener.refreshValidityState();
            }

            @Override
            public void onWindowFocusChanged() {
                listener.refreshValidityState();
            }

            @Override
            public void onWindowVisibilityChanged() {
                listener.refreshValidityState();
            }
        });
    }
}
