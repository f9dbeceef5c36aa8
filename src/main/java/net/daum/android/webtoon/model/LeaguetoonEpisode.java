/*
 * Models one episode of a league comic as an ORMLite table keyed by id. Its parent Leaguetoon and
 * its Image are foreign fields, refreshed automatically when the episode is loaded. The other
 * fields hold viewer data: neighbouring episode ids, images, vote target, ranking entry and
 * comments. Like Leaguetoon, it keeps a static share URL pattern that each construction reassigns.
 */
package net.daum.android.webtoon.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.util.HostEnvironmentUtils;

@DatabaseTable
public class LeaguetoonEpisode implements Serializable {

    private static final long serialVersionUID = -4088338254188498502L;

    @DatabaseField
    public String title;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public Leaguetoon leaguetoon;

    @DatabaseField
    public int episode;

    @DatabaseField(id = true)
    public long id;
    /**
     * Zero or a negative value means there is no neighbour; hasPrev and hasNext test for values
     * above zero.
     */
    public long prevEpisodeId;
    public long nextEpisodeId;
    public String dateCreated;

    public LeaguetoonComment leaguetoonComment;
    /**
     * Non-static inner class, so each instance is tied to an enclosing LeaguetoonEpisode.
     */
    public class LeaguetoonComment {
        public int articleId;
    }

    public boolean isMobileImage;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public Image image;

    public List<LeaguetoonEpisodeImage> leaguetoonEpisodeImages;

    public ArrayList<Image> images;

    public VoteTarget voteTarget;

    public LeagueRankingToon leagueRankingToon;

    public CommentList commentList;

    public transient static String SHARE_URL_PATTERN;

    public LeaguetoonEpisode() {
        String addressPattern = "http://m.webtoon.daum.net/link/app_league_viewer/%d";

        String addressDevPattern = "http://stage.webtoon.dev.daum.net/link/app_league_viewer/%d";
        String addressQaPattern = "http://test.webtoon.dev.daum.net/link/app_league_viewer/%d";
        String addressLocalPattern = "http://webtoon.dev.daum.net/link/app_league_viewer/%d";
        // This pattern uses %d, so the long id is formatted as a decimal number. As in Leaguetoon,
        // the most recently constructed instance sets the pattern for all instances.
        SHARE_URL_PATTERN = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType, addressPattern,
                addressDevPattern, addressQaPattern, addressLocalPattern);
    }

    public ArrayList<Image> getImages() {
        // Returns a new list that is never null. Null entries and media types other than "image"
        // or "movie" are dropped; for example, an item with mediaType "gif" is left out.
        ArrayList<Image> filteredImages = new ArrayList<Image>();
        if (images != null) {
            for (Image image : images) {
                if (image != null && ( "image".equals(image.mediaType) || "movie".equals(image.mediaType))) {
                    filteredImages.add(image);
                }
            }
        }
        return filteredImages;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    /**
     * 공유 URL
     *
     * @return
     */
    public String getShareUrl() {
        return String.format(Locale.KOREAN, SHARE_URL_PATTERN, this.id);
    }

    public boolean hasPrev() {
        return prevEpisodeId > 0l;
    }

    public boolean hasNext() {
        return nextEpisodeId > 0l;
    }

    public String getFullTitle() {
        // leaguetoon must be set. The result is the comic title, a space, then the episode title.
        return this.leaguetoon.title + " " + this.title;
    }
}
