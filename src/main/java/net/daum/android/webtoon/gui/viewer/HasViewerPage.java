/*
 * Contract for objects that load and unload a ViewerPage and report when page loading completes.
 */
package net.daum.android.webtoon.gui.viewer;

import net.daum.android.webtoon.model.ViewerPage;

public interface HasViewerPage {

    void load();

    void unload();

    boolean pageLoadingCompleted();

    ViewerPage getViewerPage();

    enum LoadingStatus {
        none,
        onLoading,
        onComplete
    }
}
