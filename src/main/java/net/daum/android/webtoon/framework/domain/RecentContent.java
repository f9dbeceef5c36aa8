/*
 * Captures one entry of a recently viewed list and passes it between components as a Parcel. The
 * entry is built from either a content-level or an episode-level show-history record. Both history
 * constructors rewrite the stored type "ENTRYWEBTOON" to the name of ContentType.Contest and copy
 * every other type unchanged. The fields are public and mutable, and equals and hashCode cover all
 * thirteen of them, so two entries that differ only in lastUpdated are unequal.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import net.daum.android.webtoon.framework.constant.ContentType;
import net.daum.android.webtoon.framework.repository.common.local.entity.ContentShowHistory;
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory;

public class RecentContent implements Parcelable {

    public String  contentShowHistoryId;
    public long    contentId;
    public long    episodeId;
    public String  contentType;
    public String  contentTitle;
    public String  episodeTitle;
    public String  thumbnailUrl;
    /**
     * Starts at 0 and stays 0 for entries built from a ContentShowHistory, because that
     * constructor copies no position.
     */
    public int     position = 0;
    public long    lastUpdated;
    public int     totalSize;
    public boolean isLicense;
    public String  endDate;
    public boolean isAdult  = false;

    /**
     * Fills the content-level fields, including contentShowHistoryId. position, totalSize,
     * isLicense and endDate keep their defaults of 0, 0, false and null.
     */
    public RecentContent(ContentShowHistory item) {
        contentShowHistoryId = item.id;
        contentId = item.contentId;
        episodeId = item.episodeId;
        // The constant is on the left of equals, so a null contentType falls to the else branch
        // and is copied as null instead of throwing.
        if ("ENTRYWEBTOON".equals(item.contentType)) {
            contentType = ContentType.Contest.name();
        } else {
            contentType = item.contentType;
        }
        contentTitle = item.contentTitle;
        episodeTitle = item.episodeTitle;
        thumbnailUrl = item.thumbnailUrl;
        lastUpdated = item.lastUpdated;
        isAdult = item.isAdult;
    }

    /**
     * Fills the episode-level fields, including position, totalSize, isLicense and endDate, but
     * not contentShowHistoryId, which stays null.
     */
    public RecentContent(EpisodeShowHistory item) {
        contentId = item.contentId;
        episodeId = item.episodeId;
        contentType = item.contentType;
        if ("ENTRYWEBTOON".equals(item.contentType)) {
            contentType = ContentType.Contest.name();
        } else {
            contentType = item.contentType;
        }
        contentTitle = item.contentTitle;
        episodeTitle = item.episodeTitle;
        thumbnailUrl = item.thumbnailUrl;
        position = item.position;
        lastUpdated = item.lastUpdated;
        totalSize = item.totalSize;
        isLicense = item.isLicense;
        endDate = item.endDate;
        isAdult = item.isAdult;
    }

    /**
     * Reads the thirteen fields in the order writeToParcel writes them, with each boolean true
     * when its byte is not 0.
     */
    public RecentContent(Parcel in) {
        this.contentShowHistoryId = in.readString();
        this.contentId = in.readLong();
        this.episodeId = in.readLong();
        this.contentType = in.readString();
        this.contentTitle = in.readString();
        this.episodeTitle = in.readString();
        this.thumbnailUrl = in.readString();
        this.position = in.readInt();
        this.lastUpdated = in.readLong();
        this.totalSize = in.readInt();
        this.isLicense = in.readByte() != 0;
        this.endDate = in.readString();
        this.isAdult = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Only objects of exactly this class can match; primitive fields are compared with == and
        // Strings with Objects.equals, so two nulls match.
        if (o == null || RecentContent.class != o.getClass())
            return false;

        RecentContent that = (RecentContent) o;
        return contentId == that.contentId &&
                episodeId == that.episodeId &&
                position == that.position &&
                lastUpdated == that.lastUpdated &&
                totalSize == that.totalSize &&
                isLicense == that.isLicense &&
                isAdult == that.isAdult &&
                Objects.equals(contentShowHistoryId, that.contentShowHistoryId) &&
                Objects.equals(contentType, that.contentType) &&
                Objects.equals(contentTitle, that.contentTitle) &&
                Objects.equals(episodeTitle, that.episodeTitle) &&
                Objects.equals(thumbnailUrl, that.thumbnailUrl) &&
                Objects.equals(endDate, that.endDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields equals compares, so equal entries share a hash code, as
        // HashSet and HashMap keys need.
        return Objects
                .hash(contentShowHistoryId, contentId, episodeId, contentType, contentTitle,
                      episodeTitle,
                      thumbnailUrl, position, lastUpdated, totalSize, isLicense, endDate, isAdult);
    }

    @Override
    public String toString() {
        return "RecentContent{" +
                "contentShowHistoryId='" + contentShowHistoryId + '\'' +
                ", contentId=" + contentId +
                ", episodeId=" + episodeId +
                ", contentType='" + contentType + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", position=" + position +
                ", lastUpdated=" + lastUpdated +
                ", totalSize=" + totalSize +
                ", isLicense=" + isLicense +
                ", endDate='" + endDate + '\'' +
                ", isAdult=" + isAdult +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: a new field must go at the same
        // position in both.
        dest.writeString(this.contentShowHistoryId);
        dest.writeLong(this.contentId);
        dest.writeLong(this.episodeId);
        dest.writeString(this.contentType);
        dest.writeString(this.contentTitle);
        dest.writeString(this.episodeTitle);
        dest.writeString(this.thumbnailUrl);
        dest.writeInt(this.position);
        dest.writeLong(this.lastUpdated);
        dest.writeInt(this.totalSize);
        dest.writeByte(this.isLicense ? (byte) 1 : (byte) 0);
        dest.writeString(this.endDate);
        dest.writeByte(this.isAdult ? (byte) 1 : (byte) 0);
    }

    public static final Creator<RecentContent> CREATOR = new Creator<RecentContent>() {
        @Override
        public RecentContent createFromParcel(Parcel source) {
            return new RecentContent(source);
        }

        @Override
        public RecentContent[] newArray(int size) {
            return new RecentContent[size];
        }
    };
}
