/*
 * Holds one webtoon episode as served by the backend, with a few fields also stored locally
 * through ORMLite, and derives display facts from its raw fields. isUp compares the creation date
 * string with today, and getShareUrl prefers the server's short link over a built one. getImages
 * keeps only image and movie entries, and setMultiBackgroundImageBitmap fills a transient bitmap
 * from the background image URL. The share URL pattern is a static value that the constructor sets
 * again on every instantiation, so getShareUrl relies on at least one Episode having been
 * constructed.
 */
package net.daum.android.webtoon.model;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.util.HostEnvironmentUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Only id (the primary key), episode, title, thumbnailImage and webtoon are table columns; the
 * foreign ones are refreshed automatically when a row is read, and every other field lives only in
 * memory or Java serialization.
 */
@DatabaseTable
public class Episode implements Serializable {

    private static final transient String dateFormatYYYYMMDD = "yyyyMMdd";

    @DatabaseField(id = true)
    public long id;
    public long articleId;
    @DatabaseField
    public int episode;
    public boolean isExpandable = false;
    public boolean isTopRecommend;
    public boolean isPaid;
    @DatabaseField
    public String title;
    public String shortTitle;
    public String simpleUrl;

    public MultiType multiType;
    public Image multiBackgroundImage;
    /**
     * Declared transient because Bitmap is not Serializable, so it is empty after deserialization
     * until setMultiBackgroundImageBitmap runs again.
     */
    public transient Bitmap multiBackgroundImageBitmap;
    public Image multiBgm;
    public ArrayList<ViewerPage> viewerPages;
    public ArrayList<Chatting> chattings;

    public Image episodeImage;
    public long nextEpisodeId;
    public long prevEpisodeId;
    public String dateCreated;
    public CommentList commentList;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public Image thumbnailImage;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public Webtoon webtoon;
    public boolean isEpisodeLink = false;

    /**
     * True only when dateCreated is non-blank and begins with today's date as yyyyMMdd in the
     * device's default time zone; the Korean locale does not change these digits, and any
     * exception ends in false.
     */
    public boolean isUp() {
        boolean isUp = false;
        try {
            FastDateFormat fdf = FastDateFormat.getInstance(dateFormatYYYYMMDD, Locale.KOREA);
            String nowYYYYMMDD = fdf.format(new Date());
            if (StringUtils.isNotBlank(dateCreated) && dateCreated.startsWith(nowYYYYMMDD)) {
                isUp = true;
            }
        } catch (Exception e) {
            // DO NOTHING
        }
        return isUp;
    }

    /**
     * Static and shared by all instances, so the last constructed Episode decides the pattern for
     * every getShareUrl call.
     */
    public static transient String SHARE_URL_PATTERN;

    public Episode() {
        // Resolved per instance so the current environment type is used
        SHARE_URL_PATTERN = HostEnvironmentUtils.getUrlByEnvironmentType(
                WebtoonApplication.envirionmentType,
                "http://m.webtoon.example/link/app_viewer/%d",
                "http://stage.webtoon.dev.example/link/app_viewer/%d",
                "http://test.webtoon.dev.example/link/app_viewer/%d",
                "http://webtoon.dev.example/link/app_viewer/%d"
        );
    }

    /**
     * A non-blank simpleUrl wins; otherwise the pattern's %d is replaced by id, so id 123 yields a
     * URL ending in /app_viewer/123.
     */
    public String getShareUrl() {
        if (StringUtils.isNotBlank(simpleUrl)) {
            return simpleUrl;
        }
        return String.format(Locale.KOREAN, SHARE_URL_PATTERN, id);
    }

    public static final transient String MEDIA_TYPE_IMAGE = "image";
    public static final transient String MEDIA_TYPE_MOVIE = "movie";
    private static final long serialVersionUID = 3874954363344448042L;

    public enum MultiType {
        multi,
        chatting
    }

    /**
     * Builds a new list on each call, dropping null entries and any whose mediaType is neither
     * "image" nor "movie"; a null images field yields an empty list, never null.
     */
    public ArrayList<Image> getImages() {
        ArrayList<Image> filteredImages = new ArrayList<>();
        if (images != null) {
            for (Image image : images) {
                if (image != null && (MEDIA_TYPE_IMAGE.equals(image.mediaType) || MEDIA_TYPE_MOVIE.equals(image.mediaType))) {
                    filteredImages.add(image);
                }
            }
        }
        return filteredImages;
    }
    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }
    public void setViewerPages(ArrayList<ViewerPage> viewerPages) {
        this.viewerPages = viewerPages;
    }
    public void setChattings(ArrayList<Chatting> chattings) {
        this.chattings = chattings;
    }

    public ArrayList<ViewerPage> getViewerPages() {
        return viewerPages;
    }
    public ArrayList<Chatting> getChattings() {
        return chattings;
    }

    public ArrayList<Image> images;
    public VoteTarget voteTarget;
    public VoteTarget shareVoteTarget;
    public String serviceStatus;
    public String serviceType;
    public String previewEndDate;
    public String encryptUseYn;
    public String specialSearchString;
    public String specialSearchUrl;
    public boolean isRecentlySeen;

    public String getFullTitle() {
        return webtoon.title + " " + title;
    }

    public int price;
    public Episode payWebtoonEpisode;
    /**
     * Neighbour ids of zero or below mean there is no neighbour in that direction.
     */
    public boolean hasPrev() {
        return prevEpisodeId > 0;
    }
    public boolean hasNext() {
        return nextEpisodeId > 0;
    }
    /**
     * Checks the price of the linked payWebtoonEpisode, not this episode's own price field.
     */
    public boolean hasPrice() {
        return payWebtoonEpisode != null && payWebtoonEpisode.price > 0;
    }
    /**
     * loadImageSync blocks the calling thread until the loader returns; with no background image
     * the bitmap keeps its previous value.
     */
    public void setMultiBackgroundImageBitmap() {
        if (multiBackgroundImage != null) {
            multiBackgroundImageBitmap = ImageLoader.getInstance().loadImageSync(multiBackgroundImage.url);
        }
    }

}
