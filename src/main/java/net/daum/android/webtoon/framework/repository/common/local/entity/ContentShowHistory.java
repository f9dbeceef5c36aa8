/*
 * Realm entity holding one content entry with its episode id, content type name, titles,
 * thumbnail, timestamp and adult flag. The Builder derives the id from contentId and the content
 * type name, so there is one id per content and type pair, whichever episode is stored. The
 * constants of Field match the nine persisted field names one for one.
 */
package net.daum.android.webtoon.framework.repository.common.local.entity;

import io.realm.RealmObject;

/**
 * ID, 연재/리그 구분자
 */
@SuppressWarnings("all")
public class ContentShowHistory extends RealmObject
{
    public enum Field
    {
        id, contentId, episodeId, contentType, contentTitle, episodeTitle, thumbnailUrl, lastUpdated, isAdult
    }

    /**
     * contentId and type name joined by "|": contentId 123 with WEBTOON gives "123|WEBTOON";
     * episodeId is left out, so entries built for different episodes of one content share an id.
     */
    private static final String KEY_FORMAT = "%d|%s";

    public String id;

    public Long contentId;

    public Long episodeId;

    public String contentType;

    public String contentTitle;

    public String episodeTitle;

    public String thumbnailUrl;

    public Long lastUpdated;

    /**
     * Boxed fields may be null; isAdult starts as false for objects made through the no-argument
     * constructor.
     */
    public Boolean isAdult = false;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public ContentShowHistory()
    {
    }

    public ContentShowHistory(Builder builder)
    {
        id = builder.id;
        contentId = builder.contentId;
        episodeId = builder.episodeId;
        contentType = builder.contentType;
        contentTitle = builder.contentTitle;
        episodeTitle = builder.episodeTitle;
        thumbnailUrl = builder.thumbnailUrl;
        lastUpdated = builder.lastUpdated;
        isAdult = builder.isAdult;
    }

    public static class Builder
    {
        private final String id;
        private final long contentId;
        private final long episodeId;
        private final String contentType;
        private final String contentTitle;
        private final String episodeTitle;
        private final String thumbnailUrl;
        private long lastUpdated;
        private boolean isAdult;

        /**
         * contentType must be non-null, since its name() feeds both the id and the stored type;
         * lastUpdated starts as the current wall-clock time in milliseconds until setLastUpdated
         * overrides it.
         */
        public Builder(long contentId, long episodeId, EpisodeShowHistory.ContentType contentType, String contentTitle, String episodeTitle, String thumbnailUrl, boolean isAdult)
        {
            this.id = String.format(KEY_FORMAT, contentId, contentType.name());
            this.contentId = contentId;
            this.episodeId = episodeId;
            this.contentType = contentType.name();
            this.contentTitle = contentTitle;
            this.episodeTitle = episodeTitle;
            this.thumbnailUrl = thumbnailUrl;
            this.lastUpdated = System.currentTimeMillis();
            this.isAdult = isAdult;
        }

        public Builder setLastUpdated(long lastUpdated) {
            this.lastUpdated = lastUpdated;
            return this;
        }

        public ContentShowHistory build()
        {
            return new ContentShowHistory(this);
        }
    }
}
