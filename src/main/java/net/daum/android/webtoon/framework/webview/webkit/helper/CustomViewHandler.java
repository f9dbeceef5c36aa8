/*
 * Shows a full-screen custom view from a WebView over a container, and removes it later.
 * onShowCustomView wraps the view in a FullscreenHolder, adds it to the container, hides the
 * WebView and saves the activity, container, WebView and callback. onHideCustomView uses that
 * saved state to undo each step. The customView field marks whether a view is up, so only one is
 * shown at a time. What hideCustomView does depends on the API level.
 */
package net.daum.android.webtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.jalvania.webview.webkit.FullscreenHolder;

public class CustomViewHandler {
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Activity activity;
    private ViewGroup container;
    private WebView webView;
    private FullscreenHolder fullscreenHolder;

    /**
     * @param activity    activity
     * @param container   container to show custom view
     * @param webView     web view
     * @param view        custom view
     * @param callback    custom view callback
     */
    public void onShowCustomView(@Nullable Activity activity, ViewGroup container, WebView webView, View view, WebChromeClient.CustomViewCallback callback) {
        // With no activity, nothing is attached and the callback is not notified.
        if (activity == null) {
            return;
        }

        // Only one custom view at a time. A second request tells its own callback to hide, and
        // the new view is not attached.
        if (isCustomViewShowing()) {
            if (callback != null) callback.onCustomViewHidden();
            return;
        }

        // keep screen on
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The view goes into the holder and the holder into the container, and both fill their
        // parent.
        fullscreenHolder = new FullscreenHolder(activity);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullscreenHolder.addView(view, lp);

        container.addView(fullscreenHolder, lp);

        customView = view;
        // INVISIBLE, unlike GONE, keeps the WebView's layout space while the custom view covers
        // it.
        webView.setVisibility(View.INVISIBLE);

        // onHideCustomView takes no arguments, so it needs these saved references to undo the
        // show.
        customViewCallback = callback;
        this.activity = activity;
        this.container = container;
        this.webView = webView;
    }

    public void onHideCustomView() {
        if (customView == null) {
            return;
        }

        webView.setVisibility(View.VISIBLE);

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The holder leaves the container before the custom view leaves the holder. Clearing
        // customView makes isCustomViewShowing return false.
        container.removeView(fullscreenHolder);
        fullscreenHolder.removeView(customView);
        fullscreenHolder = null;
        customView = null;

        activity = null;
        container = null;
        webView = null;

        // Before KitKat the callback is notified and dropped here. From KitKat on it stays set
        // until hideCustomView or the next show replaces it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            clearCustomViewCallback();
        }
    }

    /**
     * Before KitKat this does the full teardown. From KitKat on it only notifies and clears the
     * callback, and the views stay attached until onHideCustomView runs.
     */
    public void hideCustomView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            onHideCustomView();
        } else {
            clearCustomViewCallback();
        }
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Exceptions of the two caught types are reported to Crashlytics. The field is cleared in
     * every case, so a second call does nothing.
     */
    private void clearCustomViewCallback() {
        if (customViewCallback != null) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (IllegalArgumentException | NullPointerException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        customViewCallback = null;
    }
}
