/*
 * Hands out one lazily created, process-wide ProgressImageLoader, an ImageLoader subclass that
 * adds no behavior of its own.
 */
package net.daum.android.webtoon.common.imageloader;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ProgressImageLoader extends ImageLoader {

    private static volatile ProgressImageLoader instance = null;

    public static ProgressImageLoader getInstance() {
        // Double-checked locking: volatile makes the unlocked first read see a fully built
        // instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ProgressImageLoader();
                }
            }
        }
        return instance;
    }
}
