/*
 * Realm entity for one episode of one content, created through a builder that fixes the
 * identifying fields and lets optional fields be set by chained calls. The id combines contentId,
 * episodeId and the content type name, so each episode of each content type maps to a single id.
 * The builder stamps lastUpdated with the current time unless overridden; position starts at 0,
 * and the other optional fields keep Java defaults (0, false, null) until set. ContentType is also
 * the type that ContentShowHistory.Builder takes.
 */
package net.daum.android.webtoon.framework.repository.common.local.entity;

import io.realm.RealmObject;

@SuppressWarnings("all")
public class EpisodeShowHistory extends RealmObject {
    public enum Field {
        id, contentId, episodeId, contentType, contentTitle, episodeTitle, thumbnailUrl, position, lastUpdated
    }

    /**
     * Constants are stored as their name() strings, so renaming one changes the stored contentType
     * and the id of entries built afterwards, while existing rows keep the old text.
     */
    public enum ContentType {
        WEBTOON,
        LEAGUETOON,

        Contest
    }

    /**
     * Example: contentId 12, episodeId 345 and LEAGUETOON give "12|345|LEAGUETOON".
     */
    private static final String KEY_FORMAT = "%d|%d|%s";

    public String id;

    public long contentId;

    public long episodeId;

    public String contentType;

    public String contentTitle;

    public String episodeTitle;

    public String thumbnailUrl;

    /**
     * Starts at 0 here and in the Builder, so an entry built without setPosition stores 0.
     */
    public int position = 0;

    public long lastUpdated;

    public int totalSize;

    public boolean isLicense;
    public String endDate;

    public boolean isAdult = false;

    public EpisodeShowHistory() {
    }

    public EpisodeShowHistory(Builder builder) {
        id = builder.id;
        contentId = builder.contentId;
        episodeId = builder.episodeId;
        contentType = builder.contentType;
        contentTitle = builder.contentTitle;
        episodeTitle = builder.episodeTitle;
        thumbnailUrl = builder.thumbnailUrl;
        position = builder.position;
        lastUpdated = builder.lastUpdated;
        totalSize = builder.totalSize;
        isLicense = builder.isLicense;
        endDate = builder.endDate;
        isAdult = builder.isAdult;
    }

    public static class Builder {
        private final String id;
        private final long contentId;
        private final long episodeId;
        private final String contentType;
        private final String contentTitle;
        private final String episodeTitle;
        private final String thumbnailUrl;
        private int position = 0;
        private long lastUpdated;
        private int totalSize;
        private boolean isLicense;
        private String endDate;
        private boolean isAdult;

        /**
         * Unlike ContentShowHistory.Builder, isAdult is not a constructor argument and stays false
         * unless setIsAdult is called; contentType must be non-null because its name() is read
         * twice.
         */
        public Builder(long contentId, long episodeId, ContentType contentType, String contentTitle, String episodeTitle, String thumbnailUrl) {
            this.id = String.format(KEY_FORMAT, contentId, episodeId, contentType.name());
            this.contentId = contentId;
            this.episodeId = episodeId;
            this.contentType = contentType.name();
            this.contentTitle = contentTitle;
            this.episodeTitle = episodeTitle;
            this.thumbnailUrl = thumbnailUrl;
            this.lastUpdated = System.currentTimeMillis();
        }

        /**
         * Each setter returns this so calls chain before build(); build copies the current values
         * into a new entity on each call, so one builder can produce several.
         */
        public Builder setLastUpdated(long lastUpdated) {
            this.lastUpdated = lastUpdated;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setTotalSize(int totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder setLicense(boolean license) {
            isLicense = license;
            return this;

        }

        public Builder setEndDate(String endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setIsAdult(boolean isAdult) {
            this.isAdult = isAdult;
            return this;
        }

        public EpisodeShowHistory build() {
            return new EpisodeShowHistory(this);
        }
    }
}
