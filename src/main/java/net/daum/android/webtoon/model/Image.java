/*
 * Describes an image or movie asset with size and display fields, a few of them stored by ORMLite,
 * and builds URLs from its url field. A movie's video id is the text after "vid=" in url, and it
 * is formatted into both the thumbnail URL and the playback URL. The scale helpers convert heights
 * between the original width and a target width.
 */
package net.daum.android.webtoon.model;

import android.graphics.drawable.Drawable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import net.daum.android.webtoon.util.ThumnailUrlUtils;

import org.apache.commons.lang3.StringUtils;

@DatabaseTable
public class Image implements Serializable {

	private static final long serialVersionUID = 4481037044477693577L;

	public static final String MEDIA_TYPE_IMAGE = "image";
	public static final String MEDIA_TYPE_MOVIE = "movie";

    public static final String MEDIA_URL_FORMAT = "http://rt.flvs.example:8080/RTES/Redirect?playLoc=webtoon&vid=%s";
    public static final String URL_FORMAT_BY_MEDIA_TYPE = "http://flvs.example/viewer/MovieThumb.do?vid=%s";
    public static final String VIDEO_ID_DELIMITER = "vid=";

	@DatabaseField(id = true)
	public long id;
	public String name;
	@DatabaseField
	public String url;
	public String encryptKey;
	public String keyEncryptKey;
	public long size;
	public int width;
	public int height;
	public int imageOrder;

	public String mediaType;
	public boolean isMobileImage;
	public transient Drawable onDrawableImage;
	public transient Drawable offDrawableImage;

	/**
	 * Ratio of the target width to the stored width; with width 800, a scaleWidth of 400 gives
	 * 0.5, so getScaleHeight turns height 1200 into 600 and getOriginalHeight(400, 600) gives back
	 * 1200, with casts cutting off any fraction.
	 */
	private float getScaleFactor(int scaleWidth) {
		return (float)scaleWidth / this.width;
	}

	public int getScaleHeight(int scaleWidth) {
		return (int) (height * getScaleFactor(scaleWidth));
	}

	public int getOriginalHeight(int scaleWidth, int scaleHeight) {
		return (int) (scaleHeight / getScaleFactor(scaleWidth));
	}

	public String getUrlByMediaType() {
        if (MEDIA_TYPE_IMAGE.equals(mediaType)) {
            return url;
        } else if (MEDIA_TYPE_MOVIE.equals(mediaType)) {
            return String.format(URL_FORMAT_BY_MEDIA_TYPE, getVideoId());
        }
        return null;
	}

    public String getMovieUrl() {
        if (MEDIA_TYPE_MOVIE.equals(mediaType)) {
            return String.format(MEDIA_URL_FORMAT, getVideoId());
        }
        return null;
    }

    /**
     * Splits at most once on "vid=", so "...?vid=abc&x=1" gives "abc&x=1"; a url without "vid="
     * yields a one-element array, the index error is caught, and null is returned.
     */
    public String getVideoId() {
        String videoId = null;
        try {
            String[] splitedArray = url.split(VIDEO_ID_DELIMITER, 2);
            videoId = splitedArray[1];
        } catch (ArrayIndexOutOfBoundsException exception) {
            // DO NOTHING
        }
        return videoId;
    }

	public String getThumbnailUrl(ThumnailUrlUtils.Size size) {
		return getThumbnailUrl(url, size);
	}

    private static final String URL_PATTERN_ATTACH = "/attach/";
	private static final String URL_PATTERN_IMAGE = "/image/";
	/**
	 * StringUtils.replace returns null for a null url, so the null check passes null through
	 * without calling ThumnailUrlUtils.
	 */
	private static String getThumbnailUrl(String url, ThumnailUrlUtils.Size size) {
		url = StringUtils.replace(url, URL_PATTERN_ATTACH, URL_PATTERN_IMAGE);
		if (url != null) {
			url = ThumnailUrlUtils.getThumbnailUrl(url, size);
		}
		return url;
	}


    public String getUrl() {
        return url;
    }
}
