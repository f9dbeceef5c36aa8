package net.daum.android.webtoon.framework.webview.webkit;

import android.webkit.WebStorage;

/**
 * Answers the web view's requests for more Web SQL database or application cache space. No page
 * is given more than it already has: the quota updater always receives the current quota.
 */
public class WebStorageSizeManager {
    private static final WebStorageSizeManager INSTANCE = new WebStorageSizeManager();

    public static WebStorageSizeManager getInstance() {
        return INSTANCE;
    }

    private WebStorageSizeManager() {
    }

    @SuppressWarnings("deprecation")
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (quotaUpdater != null) {
            quotaUpdater.updateQuota(currentQuota);
        }
    }

    @SuppressWarnings("deprecation")
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (quotaUpdater != null) {
            quotaUpdater.updateQuota(quota);
        }
    }
}
