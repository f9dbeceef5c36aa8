package net.daum.mf.browser;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings every BrowserView made afterwards starts with.
 */
public final class BrowserSettingsManager {
    private static final BrowserSettingsManager INSTANCE = new BrowserSettingsManager();

    private boolean javaScriptEnabled;
    private WebSettings.PluginState pluginState = WebSettings.PluginState.OFF;

    private BrowserSettingsManager() {
    }

    public static BrowserSettingsManager getInstance() {
        return INSTANCE;
    }

    /** Lets desktop developer tools inspect the app's WebViews. */
    public void setDebugEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Plugins are no longer supported by the platform WebView; the value is only kept.
     */
    public void setPluginState(WebSettings.PluginState state) {
        pluginState = state;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
    }

    void apply(WebSettings settings) {
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(true);
        if (BrowserCacheManager.getInstance().isCacheDisabled()) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }
}
