/*
 * Holds one webtoon episode as a data object, with its neighbor links, recommendation and license
 * flags, viewer settings and attached webtoon, product and advertisement objects, and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor are
 * a matched pair: the first writes every field in a fixed order and the second reads them back in
 * that same order. Android rebuilds instances through CREATOR. The nested WebtoonAdvertisement
 * follows the same pattern and is written inside its episode's parcel. A few helpers derive a
 * share link, an adult flag and neighbor checks from the stored fields.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import net.daum.android.webtoon.framework.constant.ViewerType;

/**
 * Cloneable is implemented so that clone below can rely on Object.clone for a field-by-field copy.
 */
public class WebtoonEpisode implements Parcelable, Cloneable {

    private static final boolean DEBUG = false;

    private long id;
    private String title;
    private int episode;
    private boolean latest;
    private int seasonId;
    /**
     * Ids of the neighbor episodes. hasNext and hasPrev treat zero or any negative value as no
     * neighbor, so a new instance, where both default to 0, has neither.
     */
    private long nextId;
    private long previousId;
    private int contentSize;
    private int position;
    private String simpleUrl;
    private boolean updated;
    private int recommendCount;
    private boolean recommended;
    private int ageGrade;
    private boolean license;
    private String licenseEndDate;
    private boolean availableTicket;
    private boolean availableEventCash;
    private String thumbnailImage;
    private String bgm;
    /**
     * Goes into the parcel with writeSerializable, unlike the object fields after it, which use
     * writeParcelable.
     */
    private ViewerType viewerType;
    private Webtoon webtoon;
    private Product product;
    private WebtoonAdvertisement webtoonAdvertisement;
    private ViewerChat viewerChat;
    private ViewerMulti viewerMulti;
    private ViewerScroll viewerScroll;

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either case falls through to
     * the built link. For example, with simpleUrl null and id 1234, the result is the format
     * string with %d replaced by 1234. Locale.KOREAN only fixes how %d is rendered.
     */
    public String getShareUrl() {
        if (!TextUtils.isEmpty(simpleUrl)) {
            return simpleUrl;
        } else {
            return String.format(Locale.KOREAN, "http://m.webtoon.example/link/app_viewer/%d", id);
        }
    }

    /**
     * Uses the attached webtoon's age grade, not this episode's own ageGrade field, so webtoon
     * must be set or the call throws a NullPointerException. The result is true only when that
     * grade equals exactly 19.
     */
    public boolean isAdult() {
        return (webtoon.getAgeGrade() == 19);
    }

    /**
     * For example, nextId 0 gives false and nextId 57 gives true.
     */
    public boolean hasNext() {
        return nextId > 0;
    }

    public boolean hasPrev() {
        return previousId > 0;
    }

    /**
     * Like isAdult, this needs webtoon to be non-null.
     */
    public String getWebtoonTitle() {
        return webtoon.getTitle();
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

    public int getSeasonId() {
        return seasonId;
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

    public int getAgeGrade() {
        return ageGrade;
    }

    public void setAgeGrade(int ageGrade) {
        this.ageGrade = ageGrade;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isLicense() {
        return license;
    }

    public String getLicenseEndDate() {
        return licenseEndDate;
    }

    public boolean isAvailableTicket() {
        return availableTicket;
    }

    public boolean isAvailableEventCash() {
        return availableEventCash;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getBgm() {
        return bgm;
    }

    public ViewerType getViewerType() {
        return viewerType;
    }

    public Webtoon getWebtoon() {
        return webtoon;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ViewerChat getViewerChat() {
        return viewerChat;
    }

    public ViewerMulti getViewerMulti() {
        return viewerMulti;
    }

    public ViewerScroll getViewerScroll() {
        return viewerScroll;
    }

    public WebtoonAdvertisement getWebtoonAdvertisement() {
        return webtoonAdvertisement;
    }

    @Override
    public String toString() {
        // Nested objects are printed through their own toString, so logging an episode also prints
        // its webtoon, product, viewer objects and advertisement.
        return "WebtoonEpisode{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", episode=" + episode +
                ", latest=" + latest +
                ", seasonId=" + seasonId +
                ", nextId=" + nextId +
                ", previousId=" + previousId +
                ", contentSize=" + contentSize +
                ", position=" + position +
                ", simpleUrl='" + simpleUrl + '\'' +
                ", updated=" + updated +
                ", recommendCount=" + recommendCount +
                ", recommended=" + recommended +
                ", ageGrade=" + ageGrade +
                ", license=" + license +
                ", licenseEndDate='" + licenseEndDate + '\'' +
                ", availableTicket=" + availableTicket +
                ", availableEventCash=" + availableEventCash +
                ", thumbnailImage='" + thumbnailImage + '\'' +
                ", bgm='" + bgm + '\'' +
                ", viewerType=" + viewerType +
                ", webtoon=" + webtoon +
                ", product=" + product +
                ", viewerChat=" + viewerChat +
                ", viewerMulti=" + viewerMulti +
                ", viewerScroll=" + viewerScroll +
                ", webtoonAdvertisement=" + webtoonAdvertisement +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in WebtoonEpisode(Parcel) field for
        // field. Adding, removing or reordering a field on only one side shifts every later read
        // and corrupts the rebuilt episode.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.episode);
        // Parcel has no boolean writer in this pattern, so each flag is stored as a byte of 1 or
        // 0. The constructor turns it back with != 0.
        dest.writeByte(this.latest ? (byte) 1 : (byte) 0);
        dest.writeInt(this.seasonId);
        dest.writeLong(this.nextId);
        dest.writeLong(this.previousId);
        dest.writeInt(this.contentSize);
        dest.writeInt(this.position);
        dest.writeString(this.simpleUrl);
        dest.writeByte(this.updated ? (byte) 1 : (byte) 0);
        dest.writeInt(this.recommendCount);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ageGrade);
        dest.writeByte(this.license ? (byte) 1 : (byte) 0);
        dest.writeString(this.licenseEndDate);
        dest.writeByte(this.availableTicket ? (byte) 1 : (byte) 0);
        dest.writeByte(this.availableEventCash ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnailImage);
        dest.writeString(this.bgm);
        dest.writeSerializable(this.viewerType);
        // Each nested object writes its own fields in turn, and the flags are passed through
        // unchanged. A null field is also handled by writeParcelable, and readParcelable gives it
        // back as null.
        dest.writeParcelable(this.webtoon, flags);
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.webtoonAdvertisement, flags);
        dest.writeParcelable(this.viewerChat, flags);
        dest.writeParcelable(this.viewerMulti, flags);
        dest.writeParcelable(this.viewerScroll, flags);
    }

    /**
     * No-argument constructor. It leaves every field at its Java default, such as 0, false or
     * null.
     */
    public WebtoonEpisode() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Only CREATOR and subclasses call
     * it, since it is protected.
     */
    protected WebtoonEpisode(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.episode = in.readInt();
        this.latest = in.readByte() != 0;
        this.seasonId = in.readInt();
        this.nextId = in.readLong();
        this.previousId = in.readLong();
        this.contentSize = in.readInt();
        this.position = in.readInt();
        this.simpleUrl = in.readString();
        this.updated = in.readByte() != 0;
        this.recommendCount = in.readInt();
        this.recommended = in.readByte() != 0;
        this.ageGrade = in.readInt();
        this.license = in.readByte() != 0;
        this.licenseEndDate = in.readString();
        this.availableTicket = in.readByte() != 0;
        this.availableEventCash = in.readByte() != 0;
        this.thumbnailImage = in.readString();
        this.bgm = in.readString();
        // The cast matches the writeSerializable call. A parcel whose bytes at this point came
        // from a different layout would fail here or in the reads after it.
        this.viewerType = (ViewerType) in.readSerializable();
        // Each nested type's own class loader is passed so the parcel can find that type's CREATOR
        // when it unmarshals the object.
        this.webtoon = in.readParcelable(Webtoon.class.getClassLoader());
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.webtoonAdvertisement = in.readParcelable(WebtoonAdvertisement.class.getClassLoader());
        this.viewerChat = in.readParcelable(ViewerChat.class.getClassLoader());
        this.viewerMulti = in.readParcelable(ViewerMulti.class.getClassLoader());
        this.viewerScroll = in.readParcelable(ViewerScroll.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to rebuild episodes from a parcel or to
     * allocate typed arrays of them.
     */
    public static final Creator<WebtoonEpisode> CREATOR = new Creator<WebtoonEpisode>() {
        @Override
        public WebtoonEpisode createFromParcel(Parcel source) {
            return new WebtoonEpisode(source);
        }

        @Override
        public WebtoonEpisode[] newArray(int size) {
            return new WebtoonEpisode[size];
        }
    };

    @Override
    public WebtoonEpisode clone() {
        try {
            return (WebtoonEpisode) super.clone();
        } catch (CloneNotSupportedException e) {
            // The catch only runs if Object.clone throws. The exception is then reported to
            // Crashlytics and not rethrown, so the method returns null and callers must allow for
            // that.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Advertisement data attached to an episode. It is parcelled as its own Parcelable inside the
     * episode's parcel, after product.
     */
    public static class WebtoonAdvertisement implements Parcelable {

        /**
         * Named values for the type field, one for each ad kind.
         */
        public static String AD_TYPE_DEFAULT_BANNER = "default_banner";
        public static String AD_TYPE_MOMENT = "moment";
        public static String AD_TYPE_EVENT_BANNER = "event_banner";
        public static String AD_TYPE_NO_AD = "no_ad";

        private String image;
        private String url;
        private String title;
        private String subtitle;
        /**
         * Kept as a plain int, so it defaults to 0 when no value is set.
         */
        private int eventBannerId;
        private String type;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getEventBannerId() {
            return eventBannerId;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "WebtoonAdvertisement{" +
                    "image='" + image + '\'' +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", eventBannerId=" + eventBannerId +
                    ", type='" + type + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These writes pair with the reads in WebtoonAdvertisement(Parcel), and the order must
            // stay identical on both sides: four strings, the int banner id, then type.
            dest.writeString(this.image);
            dest.writeString(this.url);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeInt(this.eventBannerId);
            dest.writeString(this.type);
        }

        /**
         * Empty constructor that leaves every field null or 0.
         */
        public WebtoonAdvertisement() {
        }

        /**
         * Mirrors writeToParcel above in the same order.
         */
        protected WebtoonAdvertisement(Parcel in) {
            this.image = in.readString();
            this.url = in.readString();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.eventBannerId = in.readInt();
            this.type = in.readString();
        }

        /**
         * Used both directly by Android and by the readParcelable call in the episode's parcel
         * constructor.
         */
        public static final Creator<WebtoonAdvertisement> CREATOR = new Creator<WebtoonAdvertisement>() {
            @Override
            public WebtoonAdvertisement createFromParcel(Parcel source) {
                return new WebtoonAdvertisement(source);
            }

            @Override
            public WebtoonAdvertisement[] newArray(int size) {
                return new WebtoonAdvertisement[size];
            }
        };
    }
}
