/*
 * Describes one episode of a webtoon together with its parent EntryWebtoon and a ViewerScroll, and
 * carries it between Android components as a Parcelable. Navigation to neighbouring episodes
 * depends on nextId and previousId, where a positive id means that neighbour exists. The share
 * link prefers the stored simpleUrl and otherwise builds one from the episode id. Setters exist
 * only for the id, the neighbour ids and the recommendation state, so those are the values callers
 * change in place; clone gives a separate shallow copy.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import net.daum.android.webtoon.framework.constant.ViewerType;

public class EntryWebtoonEpisode implements Parcelable, Cloneable {

    private long id;
    private String title;
    private int episode;
    private boolean latest;
    private long nextId;
    private long previousId;
    private int contentSize;
    private int position;
    private String simpleUrl;
    private boolean updated;
    private int recommendCount;
    private boolean recommended;
    private String thumbnailImage;
    private ViewerType viewerType;
    private EntryWebtoon entryWebtoon;
    private ViewerScroll viewerScroll;
    private String displayDate;

    /**
     * Android finds this static field to rebuild episodes from a Parcel; each call goes through
     * the protected Parcel constructor.
     */
    public static final Creator<EntryWebtoonEpisode> CREATOR = new Creator<EntryWebtoonEpisode>() {
        @Override
        public EntryWebtoonEpisode createFromParcel(Parcel in) {
            return new EntryWebtoonEpisode(in);
        }

        @Override
        public EntryWebtoonEpisode[] newArray(int size) {
            return new EntryWebtoonEpisode[size];
        }
    };

    /**
     * A null or empty simpleUrl falls back to a link formatted from id; with id 42 the last path
     * segment is "42". The Korean locale only governs how %d renders the number.
     */
    public String getShareUrl() {
        if (!TextUtils.isEmpty(simpleUrl)) return simpleUrl;
        return String.format(Locale.KOREAN, "http://m.webtoon.daum.net/link/app_entry_viewer/%d", id);
    }

    /**
     * Zero or any negative id counts as no next episode, so an unset nextId of 0 reads as absent.
     */
    public boolean hasNext() {
        return nextId > 0;
    }

    /**
     * Same rule as hasNext, applied to previousId.
     */
    public boolean hasPrev() {
        return previousId > 0;
    }

    /**
     * Dereferences entryWebtoon directly, so it throws NullPointerException when the episode has
     * no parent webtoon.
     */
    public String getEntryWebtoonTitle() {
        return entryWebtoon.getTitle();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getEpisode() {
        return episode;
    }

    public boolean isLatest() {
        return latest;
    }

    public long getNextId() {
        return nextId;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
    }

    public long getPreviousId() {
        return previousId;
    }

    public void setPreviousId(long previousId) {
        this.previousId = previousId;
    }

    public int getContentSize() {
        return contentSize;
    }

    public int getPosition() {
        return position;
    }

    public String getSimpleUrl() {
        return simpleUrl;
    }

    public boolean isUpdated() {
        return updated;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public ViewerType getViewerType() {
        return viewerType;
    }

    public EntryWebtoon getEntryWebtoon() {
        return entryWebtoon;
    }

    public ViewerScroll getViewerScroll() {
        return viewerScroll;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    @Override
    public String toString() {
        // The nested entryWebtoon and viewerScroll are rendered through their own toString
        // methods.
        return "WebtoonEpisode{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", episode=" + episode +
                ", latest=" + latest +
                ", nextId=" + nextId +
                ", previousId=" + previousId +
                ", contentSize=" + contentSize +
                ", position=" + position +
                ", simpleUrl='" + simpleUrl + '\'' +
                ", updated=" + updated +
                ", recommendCount=" + recommendCount +
                ", recommended=" + recommended +
                ", thumbnailImage='" + thumbnailImage + '\'' +
                ", viewerType=" + viewerType +
                ", entryWebtoon=" + entryWebtoon +
                ", viewerScroll=" + viewerScroll +
                ", displayDate=" + displayDate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire layout; the Parcel constructor reads the same fields in
     * the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(episode);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (latest ? 1 : 0));
        dest.writeLong(nextId);
        dest.writeLong(previousId);
        dest.writeInt(contentSize);
        dest.writeInt(position);
        dest.writeString(simpleUrl);
        dest.writeByte((byte) (updated ? 1 : 0));
        dest.writeInt(recommendCount);
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeString(thumbnailImage);
        dest.writeSerializable(viewerType);
        // Nested Parcelables are written with the same flags passed to this call.
        dest.writeParcelable(entryWebtoon, flags);
        dest.writeParcelable(viewerScroll, flags);
        dest.writeString(displayDate);
    }

    public EntryWebtoonEpisode() {
    }

    /**
     * Any change to the field order here must be mirrored in writeToParcel, or every later field
     * is read from the wrong position.
     */
    protected EntryWebtoonEpisode(Parcel in) {
        id = in.readLong();
        title = in.readString();
        episode = in.readInt();
        latest = in.readByte() != 0;
        nextId = in.readLong();
        previousId = in.readLong();
        contentSize = in.readInt();
        position = in.readInt();
        simpleUrl = in.readString();
        updated = in.readByte() != 0;
        recommendCount = in.readInt();
        recommended = in.readByte() != 0;
        thumbnailImage = in.readString();
        viewerType = (ViewerType) in.readSerializable();
        // The class loader of each nested type is passed so readParcelable can find that type's
        // CREATOR.
        entryWebtoon = in.readParcelable(EntryWebtoon.class.getClassLoader());
        viewerScroll = in.readParcelable(ViewerScroll.class.getClassLoader());
        displayDate = in.readString();
    }

    @Override
    public EntryWebtoonEpisode clone() {
        EntryWebtoonEpisode episode = null;
        try {
            episode = (EntryWebtoonEpisode) super.clone();
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable, super.clone does not throw here; if it ever
            // did, the exception is reported to Crashlytics and the method returns null.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return episode;
    }
}
