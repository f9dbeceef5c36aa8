package net.daum.android.webtoon.util;

import android.graphics.drawable.Drawable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Image loading without the image loader's cache, for one-off images.
 */
public class ImageUtils {

    private static final Logger logger = LoggerFactory.getLogger(ImageUtils.class);

    private ImageUtils() {
    }

    /**
     * Blocks while it downloads, so call it off the main thread. Returns null when the address is
     * blank or the download or decoding fails.
     */
    public static Drawable loadImageFromWeb(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try (InputStream inputStream = new URL(url).openStream()) {
            return Drawable.createFromStream(inputStream, "src");
        } catch (Exception e) {
            logger.debug("이미지를 불러오지 못했습니다. {}", e.getMessage());
            return null;
        }
    }
}
