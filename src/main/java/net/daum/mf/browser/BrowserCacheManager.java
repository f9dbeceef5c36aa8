package net.daum.mf.browser;

import android.content.Context;

import java.io.File;

/**
 * The WebView cache: its size on disk, and whether BrowserViews load without it.
 */
public final class BrowserCacheManager {
    private static final BrowserCacheManager INSTANCE = new BrowserCacheManager();

    private volatile boolean cacheDisabled;

    private BrowserCacheManager() {
    }

    public static BrowserCacheManager getInstance() {
        return INSTANCE;
    }

    /** Bytes in the app's cache directory, where the WebView keeps its HTTP cache. */
    public long getAllCacheSize(Context context) {
        return sizeOf(context.getCacheDir());
    }

    /** Applies to BrowserViews made afterwards. */
    public void setCacheDisabled(boolean disabled) {
        cacheDisabled = disabled;
    }

    boolean isCacheDisabled() {
        return cacheDisabled;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
