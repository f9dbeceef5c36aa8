/*
 * Holds the data for one webtoon's home screen on top of the fields WebtoonInfo carries. That data
 * is a keyword, a list of home contents, notices, seasons, ticket state, a first episode and a
 * sort value, and the class moves it between Android components as a Parcel. Each nested type is a
 * small Parcelable record whose writeToParcel and Parcel constructor handle the same fields in the
 * same order. The outer writeToParcel nests these records with writeParcelable and writeTypedList,
 * and the outer Parcel constructor reads them back through their CREATORs or class loaders. The
 * parent's data comes first in the stream on both sides, so the super calls must stay at the
 * start. Nulls survive the round trip, because strings, nested objects and lists are written with
 * null markers and read back as null.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Extends WebtoonInfo, so its Parcel format is the parent's format followed by the fields below.
 * The parent's write and read must consume the same bytes for the reads here to line up.
 */
public class WebtoonHomeInfo extends WebtoonInfo {
    /**
     * HomeContent keeps contentType as a plain String and does no check against these values, so a
     * value outside them is stored and parcelled unchanged.
     */
    public static final String CONTENT_TYPE_IMAGE = "image";
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CONTENT_TYPE_EVENT = "event";
    public static final String CONTENT_TYPE_QUOTATION = "quotation";

    /**
     * indicatorColor in HomeContent is also a plain String with no check against these two values.
     */
    public static final String INDICATOR_COLOR_BLACK = "black";
    public static final String INDICATOR_COLOR_WHITE = "white";

    /**
     * sort is stored as given and is not compared with these values anywhere in this class.
     */
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    private static final boolean DEBUG = false;

    /**
     * Null when absent: writeParcelable writes a null marker and readParcelable returns null for
     * it.
     */
    private Keyword keyword;
    /**
     * The three lists may be null. writeTypedList writes a length of -1 for null, and
     * createTypedArrayList turns that back into null, while an empty list comes back as an empty
     * list.
     */
    private ArrayList<HomeContent> homeContents;
    private ArrayList<WebtoonNotice> webtoonNotices;
    private ArrayList<Season> seasons;
    /**
     * ticketCount and availableTicket are the only fields with setters here. Within this class,
     * every other field is assigned only by the Parcel constructor.
     */
    private int ticketCount;
    private boolean availableTicket;
    /**
     * Each flag is parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean availableEventCash;
    private TicketInfo ticket;
    /**
     * Read back with WebtoonEpisode's class loader, so the class name written with the object must
     * be one that loader can resolve.
     */
    private WebtoonEpisode firstWebtoonEpisode;
    private String sort;

    /**
     * Returns the live list, not a copy, so a caller that adds or removes items changes this
     * object and what it later writes to a Parcel.
     */
    public ArrayList<HomeContent> getHomeContents() {
        return homeContents;
    }

    public Keyword getKeyword() {
        return keyword;
    }

    public ArrayList<WebtoonNotice> getWebtoonNotices() {
        return webtoonNotices;
    }

    public ArrayList<Season> getSeasons() {
        return seasons;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    /**
     * No range check: a negative or zero count is stored as given and parcelled as a plain int.
     */
    public void setTicketCount(int count) {
        ticketCount = count;
    }

    public boolean isAvailableTicket() {
        return availableTicket;
    }

    public void setAvailableTicket(boolean isAvailable) {
        availableTicket = isAvailable;
    }

    public boolean isAvailableEventCash() {
        return availableEventCash;
    }

    /**
     * Null when no ticket object was set or parcelled.
     */
    public TicketInfo getTicket() {
        return ticket;
    }

    public WebtoonEpisode getFirstWebtoonEpisode() {
        return firstWebtoonEpisode;
    }

    public String getSort() {
        return sort;
    }

    /**
     * Two-string record: name is written before categoryType and read back in that same order.
     */
    public static class Keyword implements Parcelable {
        private String name;
        private String categoryType;

        public String getName() {
            return name;
        }

        public String getCategoryType() {
            return categoryType;
        }

        @Override
        public String toString() {
            return "Keyword{" +
                    "name='" + name + '\'' +
                    ", categoryType='" + categoryType + '\'' +
                    '}';
        }

        /**
         * Returns 0 because no file descriptors are written. The same holds for every type in this
         * file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.categoryType);
        }

        public Keyword() {
        }

        protected Keyword(Parcel in) {
            this.name = in.readString();
            this.categoryType = in.readString();
        }

        /**
         * Used by readParcelable and by Parcel when it rebuilds Keyword arrays. newArray only
         * allocates, leaving every slot null.
         */
        public static final Parcelable.Creator<Keyword> CREATOR = new Parcelable.Creator<Keyword>() {
            @Override
            public Keyword createFromParcel(Parcel source) {
                return new Keyword(source);
            }

            @Override
            public Keyword[] newArray(int size) {
                return new Keyword[size];
            }
        };
    }

    /**
     * All four payload objects are written and read regardless of contentType, so the ones that
     * are not set cost only a null marker each.
     */
    public static class HomeContent implements Parcelable {
        private String contentType;
        private EventContent event;
        private ImageContent image;
        private String indicatorColor;
        private QuotationContent quotation;
        private VideoContent video;

        /**
         * The only setter here: it changes contentType without touching the payloads, so
         * afterwards contentType and the filled payload can disagree.
         */
        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getContentType() {
            return contentType;
        }

        public EventContent getEvent() {
            return event;
        }

        public ImageContent getImage() {
            return image;
        }

        public String getIndicatorColor() {
            return indicatorColor;
        }

        public QuotationContent getQuotation() {
            return quotation;
        }

        public VideoContent getVideo() {
            return video;
        }

        @Override
        public String toString() {
            return "HomeContent{" +
                    "contentType='" + contentType + '\'' +
                    ", event=" + event +
                    ", image=" + image +
                    ", indicatorColor='" + indicatorColor + '\'' +
                    ", quotation=" + quotation +
                    ", video=" + video +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is contentType, indicatorColor, event, image, quotation, video, not the
            // field declaration order. The Parcel constructor follows this order, so both must
            // change together.
            dest.writeString(this.contentType);
            dest.writeString(this.indicatorColor);
            // Each nested object is written with its class name, which readParcelable later
            // resolves through the class loader it is given to find the CREATOR.
            dest.writeParcelable(this.event, flags);
            dest.writeParcelable(this.image, flags);
            dest.writeParcelable(this.quotation, flags);
            dest.writeParcelable(this.video, flags);
        }

        public HomeContent() {
        }

        protected HomeContent(Parcel in) {
            // Both strings are read first, matching writeToParcel, before the four nested objects.
            this.contentType = in.readString();
            this.indicatorColor = in.readString();
            // The class loader of the expected type resolves the written class name, and a null
            // written here reads back as null.
            this.event = in.readParcelable(EventContent.class.getClassLoader());
            this.image = in.readParcelable(ImageContent.class.getClassLoader());
            this.quotation = in.readParcelable(QuotationContent.class.getClassLoader());
            this.video = in.readParcelable(VideoContent.class.getClassLoader());
        }

        public static final Parcelable.Creator<HomeContent> CREATOR = new Parcelable.Creator<HomeContent>() {
            @Override
            public HomeContent createFromParcel(Parcel source) {
                return new HomeContent(source);
            }

            @Override
            public HomeContent[] newArray(int size) {
                return new HomeContent[size];
            }
        };
    }

    /**
     * Two strings followed by two Image objects, written and read in declaration order.
     */
    public static class EventContent implements Parcelable {
        private String description;
        private String link;
        private Image logoImage;
        private Image thumbnailImage;

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public Image getLogoImage() {
            return logoImage;
        }

        public Image getThumbnailImage() {
            return thumbnailImage;
        }

        @Override
        public String toString() {
            return "EventContent{" +
                    "description='" + description + '\'' +
                    ", link='" + link + '\'' +
                    ", logoImage=" + logoImage +
                    ", thumbnailImage=" + thumbnailImage +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeString(this.link);
            // logoImage precedes thumbnailImage on both sides. Both are Image, so swapping the
            // order on one side only would not fail but would silently exchange them.
            dest.writeParcelable(this.logoImage, flags);
            dest.writeParcelable(this.thumbnailImage, flags);
        }

        public EventContent() {
        }

        protected EventContent(Parcel in) {
            this.description = in.readString();
            this.link = in.readString();
            this.logoImage = in.readParcelable(Image.class.getClassLoader());
            this.thumbnailImage = in.readParcelable(Image.class.getClassLoader());
        }

        public static final Parcelable.Creator<EventContent> CREATOR = new Parcelable.Creator<EventContent>() {
            @Override
            public EventContent createFromParcel(Parcel source) {
                return new EventContent(source);
            }

            @Override
            public EventContent[] newArray(int size) {
                return new EventContent[size];
            }
        };
    }

    /**
     * Holds two Image objects, background before thumbnail.
     */
    public static class ImageContent implements Parcelable {
        private Image backgroundImage;
        private Image thumbnailImage;

        public Image getBackgroundImage() {
            return backgroundImage;
        }

        public Image getThumbnailImage() {
            return thumbnailImage;
        }

        @Override
        public String toString() {
            return "ImageContent{" +
                    "backgroundImage=" + backgroundImage +
                    ", thumbnailImage=" + thumbnailImage +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both fields share one type, so a mismatch between this order and the constructor's
            // would not throw but would swap background and thumbnail on read.
            dest.writeParcelable(this.backgroundImage, flags);
            dest.writeParcelable(this.thumbnailImage, flags);
        }

        public ImageContent() {
        }

        protected ImageContent(Parcel in) {
            this.backgroundImage = in.readParcelable(Image.class.getClassLoader());
            this.thumbnailImage = in.readParcelable(Image.class.getClassLoader());
        }

        public static final Parcelable.Creator<ImageContent> CREATOR = new Parcelable.Creator<ImageContent>() {
            @Override
            public ImageContent createFromParcel(Parcel source) {
                return new ImageContent(source);
            }

            @Override
            public ImageContent[] newArray(int size) {
                return new ImageContent[size];
            }
        };
    }

    /**
     * Five strings with no nested objects.
     */
    public static class QuotationContent implements Parcelable {
        private String backgroundColor;
        private String link;
        private String source;
        private String text;
        private String type;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getLink() {
            return link;
        }

        public String getSource() {
            return source;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "QuotationContent{" +
                    "backgroundColor='" + backgroundColor + '\'' +
                    ", link='" + link + '\'' +
                    ", source='" + source + '\'' +
                    ", text='" + text + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Every value here is a string, so reordering only one side would still parse but
            // would put values in the wrong fields, for example link and source exchanged.
            dest.writeString(this.backgroundColor);
            dest.writeString(this.link);
            dest.writeString(this.source);
            dest.writeString(this.text);
            dest.writeString(this.type);
        }

        public QuotationContent() {
        }

        protected QuotationContent(Parcel in) {
            this.backgroundColor = in.readString();
            this.link = in.readString();
            this.source = in.readString();
            this.text = in.readString();
            this.type = in.readString();
        }

        public static final Parcelable.Creator<QuotationContent> CREATOR = new Parcelable.Creator<QuotationContent>() {
            @Override
            public QuotationContent createFromParcel(Parcel source) {
                return new QuotationContent(source);
            }

            @Override
            public QuotationContent[] newArray(int size) {
                return new QuotationContent[size];
            }
        };
    }

    /**
     * Mixes strings and Image objects in one stream.
     */
    public static class VideoContent implements Parcelable {
        private String description;
        private Image logoImage;
        private Image thumbnailImage;
        private String time;
        private String url;

        public String getDescription() {
            return description;
        }

        public Image getLogoImage() {
            return logoImage;
        }

        public Image getThumbnailImage() {
            return thumbnailImage;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "VideoContent{" +
                    "description='" + description + '\'' +
                    ", logoImage=" + logoImage +
                    ", thumbnailImage=" + thumbnailImage +
                    ", time='" + time + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is description, logo, thumbnail, time, url. An extra or missing write
            // before time shifts time and url into the wrong reads, because nothing marks field
            // boundaries.
            dest.writeString(this.description);
            dest.writeParcelable(this.logoImage, flags);
            dest.writeParcelable(this.thumbnailImage, flags);
            dest.writeString(this.time);
            dest.writeString(this.url);
        }

        public VideoContent() {
        }

        /**
         * Mirrors the interleaved order of writeToParcel exactly, one read per write.
         */
        protected VideoContent(Parcel in) {
            this.description = in.readString();
            this.logoImage = in.readParcelable(Image.class.getClassLoader());
            this.thumbnailImage = in.readParcelable(Image.class.getClassLoader());
            this.time = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<VideoContent> CREATOR = new Parcelable.Creator<VideoContent>() {
            @Override
            public VideoContent createFromParcel(Parcel source) {
                return new VideoContent(source);
            }

            @Override
            public VideoContent[] newArray(int size) {
                return new VideoContent[size];
            }
        };
    }

    /**
     * dateCreated is kept as the string it arrived as, and nothing here parses it as a date.
     */
    public static class WebtoonNotice implements Parcelable {
        private String title;
        private String content;
        private String dateCreated;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        @Override
        public String toString() {
            return "WebtoonNotice{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", dateCreated='" + dateCreated + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.dateCreated);
        }

        public WebtoonNotice() {
        }

        protected WebtoonNotice(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.dateCreated = in.readString();
        }

        public static final Parcelable.Creator<WebtoonNotice> CREATOR = new Parcelable.Creator<WebtoonNotice>() {
            @Override
            public WebtoonNotice createFromParcel(Parcel source) {
                return new WebtoonNotice(source);
            }

            @Override
            public WebtoonNotice[] newArray(int size) {
                return new WebtoonNotice[size];
            }
        };
    }

    /**
     * endDate is a string and period is an int. period reads back as 0 when it was never set,
     * since an int field defaults to 0.
     */
    public static class TicketInfo implements Parcelable {
        private String endDate;
        private int period;

        public String getEndDate() {
            return endDate;
        }

        public int getPeriod() {
            return period;
        }

        @Override
        public String toString() {
            return "TicketInfo{" +
                    "endDate='" + endDate + '\'' +
                    ", period=" + period +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.endDate);
            // Written as a 4-byte int and read with readInt in the constructor below.
            dest.writeInt(this.period);
        }

        public TicketInfo() {
        }

        /**
         * Reads endDate then period, matching the write order.
         */
        protected TicketInfo(Parcel in) {
            this.endDate = in.readString();
            this.period = in.readInt();
        }

        public static final Parcelable.Creator<TicketInfo> CREATOR = new Parcelable.Creator<TicketInfo>() {
            @Override
            public TicketInfo createFromParcel(Parcel source) {
                return new TicketInfo(source);
            }

            @Override
            public TicketInfo[] newArray(int size) {
                return new TicketInfo[size];
            }
        };
    }

    /**
     * Nested objects print through their own toString, lists print as bracketed element lists, and
     * null fields print as "null".
     */
    @Override
    public String toString() {
        return "WebtoonHomeInfo{" +
                "keyword=" + keyword +
                ", homeContents=" + homeContents +
                ", webtoonNotices=" + webtoonNotices +
                ", seasons=" + seasons +
                ", ticketCount=" + ticketCount +
                ", availableTicket=" + availableTicket +
                ", availableEventCash=" + availableEventCash +
                ", ticket=" + ticket +
                ", firstWebtoonEpisode=" + firstWebtoonEpisode +
                ", sort='" + sort + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first so that the Parcel constructor's super(in) consumes exactly its
        // bytes before keyword is read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.keyword, flags);
        // writeTypedList writes the size and then each element's own fields without a class name,
        // so the read side must name the exact CREATOR. For example, two notices write 2 followed
        // by two WebtoonNotice bodies.
        dest.writeTypedList(this.homeContents);
        dest.writeTypedList(this.webtoonNotices);
        dest.writeTypedList(this.seasons);
        dest.writeInt(this.ticketCount);
        // Booleans go in as single bytes: true as 1, false as 0.
        dest.writeByte(this.availableTicket ? (byte) 1 : (byte) 0);
        dest.writeByte(this.availableEventCash ? (byte) 1 : (byte) 0);
        // A null ticket or episode is written as a null marker and read back as null.
        dest.writeParcelable(this.ticket, flags);
        dest.writeParcelable(this.firstWebtoonEpisode, flags);
        dest.writeString(this.sort);
    }

    /**
     * Leaves lists, nested objects and strings null, the count 0 and both flags false until they
     * are set or parcelled in.
     */
    public WebtoonHomeInfo() {
    }

    /**
     * Mirrors writeToParcel: parent data, then keyword, homeContents, webtoonNotices, seasons,
     * ticketCount, two flag bytes, ticket, firstWebtoonEpisode and sort. A new field must be added at the
     * same position on both sides.
     */
    protected WebtoonHomeInfo(Parcel in) {
        // Consumes the parent's portion of the stream, leaving the read position at keyword.
        super(in);
        this.keyword = in.readParcelable(Keyword.class.getClassLoader());
        // Reads the length first: -1 yields null, 0 yields an empty list, and 2 yields a list
        // built by calling HomeContent.CREATOR twice.
        this.homeContents = in.createTypedArrayList(HomeContent.CREATOR);
        this.webtoonNotices = in.createTypedArrayList(WebtoonNotice.CREATOR);
        // Season is WebtoonInfo's nested type, reached here by inheritance, so its CREATOR is
        // taken from there.
        this.seasons = in.createTypedArrayList(WebtoonInfo.Season.CREATOR);
        this.ticketCount = in.readInt();
        // Any nonzero byte reads as true, so only 0 gives false.
        this.availableTicket = in.readByte() != 0;
        this.availableEventCash = in.readByte() != 0;
        this.ticket = in.readParcelable(TicketInfo.class.getClassLoader());
        this.firstWebtoonEpisode = in.readParcelable(WebtoonEpisode.class.getClassLoader());
        this.sort = in.readString();
    }

    /**
     * Gives this subclass its own CREATOR, so a parcel written from a WebtoonHomeInfo is rebuilt
     * as one, with its extra fields, rather than as a plain WebtoonInfo.
     */
    public static final Parcelable.Creator<WebtoonHomeInfo> CREATOR = new Parcelable.Creator<WebtoonHomeInfo>() {
        @Override
        public WebtoonHomeInfo createFromParcel(Parcel source) {
            return new WebtoonHomeInfo(source);
        }

        @Override
        public WebtoonHomeInfo[] newArray(int size) {
            return new WebtoonHomeInfo[size];
        }
    };
}
