/*
 * Contract for objects that load and unload an Image and report when loading completes.
 */
package net.daum.android.webtoon.gui.viewer;

import net.daum.android.webtoon.model.Image;

public interface HasImage {

    void load();

    void unload();

    enum LoadingStatus {
        none,
        onLoading,
        onComplete
    }

    boolean imageLoadingCompleted();

    Image getImage();

}
