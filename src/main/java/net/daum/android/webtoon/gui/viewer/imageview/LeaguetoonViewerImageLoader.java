/*
 * Lazily created process-wide ImageLoader used by LeaguetoonPcImageView, held in its own static
 * field apart from ViewerImageLoader's.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LeaguetoonViewerImageLoader extends ImageLoader {

    private volatile static LeaguetoonViewerImageLoader instance;

    /** Returns singleton class instance */
    public static LeaguetoonViewerImageLoader getInstance() {
        if (instance == null) {
            // Double-checked locking on ImageLoader.class, the same lock ViewerImageLoader uses;
            // volatile lets threads that skip the lock see the finished instance.
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new LeaguetoonViewerImageLoader();
                }
            }
        }
        return instance;
    }
}
