/*
 * Holds a webtoon's home-screen data (keyword, home content items, notices, first episode and a
 * sort string) on top of the fields inherited from EntryWebtoonInfo, and carries it across Android
 * Parcel boundaries. Each type here implements Parcelable with a writeToParcel method and a Parcel
 * constructor that must write and read the same fields in the same sequence. The outer class
 * handles the parent's fields first through super, then its own, and hands each nested value to
 * that value's own parceling. HomeContent has a contentType string plus one slot each for event,
 * image, quotation and video payloads. Callers cannot set most fields: in the shown code, values
 * arrive only through the Parcel constructors, except HomeContent.contentType.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The parcel layout is the parent's fields followed by the five fields below, so any change to the
 * parent's write or read order shifts every value read here.
 */
public class EntryWebtoonHomeInfo extends EntryWebtoonInfo {

    private Keyword keyword;
    /**
     * Null unless filled by the Parcel constructor; a null list survives a round trip as null,
     * because writeTypedList records a -1 count and createTypedArrayList turns that back into
     * null.
     */
    private ArrayList<HomeContent> homeContents;
    private ArrayList<EntryWebtoonNotice> webtoonNotices;
    private EntryWebtoonEpisode firstEpisode;
    /**
     * Nothing here checks this against SORT_ASC or SORT_DESC; any string, or null, is stored and
     * parceled as is.
     */
    private String sort;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this object and what writeToParcel emits later.
     */
    public ArrayList<HomeContent> getHomeContents() {
        return homeContents;
    }

    public Keyword getKeyword() {
        return keyword;
    }

    public ArrayList<EntryWebtoonNotice> getWebtoonNotices() {
        return webtoonNotices;
    }

    public EntryWebtoonEpisode getFirstEpisode() {
        return firstEpisode;
    }

    public String getSort() {
        return sort;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, so the output expands each HomeContent,
        // its payloads and each notice in turn.
        return "WebtoonHomeInfo{" +
                "keyword=" + keyword +
                ", homeContents=" + homeContents +
                ", webtoonNotices=" + webtoonNotices +
                ", firstEpisode=" + firstEpisode +
                ", sort='" + sort + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that no special objects such as file descriptors are flattened by
        // this class's own writes.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must go first, because the Parcel constructor calls super(in) before
        // reading anything of its own; swapping either side misaligns every later read.
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name before its data, or a null marker, so a
        // missing keyword reads back as null rather than failing.
        dest.writeParcelable(this.keyword, flags);
        // Typed lists store a count and then each element's writeToParcel output, with no class
        // names, which is why the reader must supply HomeContent.CREATOR to rebuild the elements.
        dest.writeTypedList(this.homeContents);
        dest.writeTypedList(this.webtoonNotices);
        dest.writeParcelable(this.firstEpisode, flags);
        dest.writeString(this.sort);
    }

    /**
     * Leaves every field, including the lists, null.
     */
    public EntryWebtoonHomeInfo() {
    }

    /**
     * Protected so a subclass can continue the same chain by calling super(in), as this
     * constructor does with its parent.
     */
    protected EntryWebtoonHomeInfo(Parcel in) {
        super(in);
        this.keyword = in.readParcelable(Keyword.class.getClassLoader());
        // For example, a list of two items was written as the count 2 and then two HomeContent
        // records, so this call reads the count and runs CREATOR twice; a count of -1 yields null.
        this.homeContents = in.createTypedArrayList(HomeContent.CREATOR);
        this.webtoonNotices = in.createTypedArrayList(EntryWebtoonNotice.CREATOR);
        this.firstEpisode = in.readParcelable(WebtoonEpisode.class.getClassLoader());
        // Read last because it was written last; a new field has to be added at the same position
        // here and in writeToParcel.
        this.sort = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray lets Parcel allocate typed arrays of this class.
     */
    public static final Parcelable.Creator<EntryWebtoonHomeInfo> CREATOR = new Parcelable.Creator<EntryWebtoonHomeInfo>() {
        @Override
        public EntryWebtoonHomeInfo createFromParcel(Parcel source) {
            return new EntryWebtoonHomeInfo(source);
        }

        @Override
        public EntryWebtoonHomeInfo[] newArray(int size) {
            return new EntryWebtoonHomeInfo[size];
        }
    };

    /**
     * Strings whose names pair them with the contentType, indicatorColor and sort values this
     * class carries; the shown code uses none of them for checking or branching.
     */
    public static final String CONTENT_TYPE_EVENT = "event";
    public static final String CONTENT_TYPE_IMAGE = "image";
    public static final String CONTENT_TYPE_QUOTATION = "quotation";
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String INDICATOR_COLOR_WHITE = "white";
    public static final String INDICATOR_COLOR_BLACK = "black";
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    /**
     * A name and category pair, parceled as two strings.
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Name first, then category type; the Parcel constructor reads in this same order.
            dest.writeString(this.name);
            dest.writeString(this.categoryType);
        }

        public Keyword() {
        }

        protected Keyword(Parcel in) {
            this.name = in.readString();
            this.categoryType = in.readString();
        }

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
     * One home-screen item: contentType says which kind it is, and the four payload fields each
     * have room for one kind, all kept and parceled whether filled or null.
     */
    public static class HomeContent implements Parcelable {
        private String contentType;
        private EventContent event;
        private ImageContent image;
        private String indicatorColor;
        private QuotationContent quotation;
        private VideoContent video;

        /**
         * The only setter in the shown code; changing the type string does not clear or fill any
         * payload slot, so the string and the filled slot can disagree.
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
            // Write order is contentType, indicatorColor, then the payloads, which differs from
            // the declaration order; the Parcel constructor follows this write order, not the
            // field order.
            dest.writeString(this.contentType);
            dest.writeString(this.indicatorColor);
            // Each payload slot is written even when empty, so an item holding only a video still
            // writes three null markers first.
            dest.writeParcelable(this.event, flags);
            dest.writeParcelable(this.image, flags);
            dest.writeParcelable(this.quotation, flags);
            dest.writeParcelable(this.video, flags);
        }

        public HomeContent() {
        }

        protected HomeContent(Parcel in) {
            this.contentType = in.readString();
            this.indicatorColor = in.readString();
            // If this read and the one for image were swapped, the stored EventContent class name
            // would be read back into the image field and fail with a ClassCastException.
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
     * An event item: two strings and two Image values, with the images handed to Image's own
     * parceling.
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
            // Written with writeParcelable, so each image carries its class name or a null marker;
            // the constructor reads logo first, then thumbnail, using Image's class loader.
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
     * An image item made of a background image and a thumbnail, both possibly null.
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
            // Background before thumbnail; the constructor must read them in this order because
            // both are the same type and a swap would exchange them without error.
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
     * A quotation item held entirely as five strings, with no nested Parcelable values.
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
            // All five strings go in declaration order; writeString accepts null and readString
            // returns it as null, so an empty field survives the round trip.
            dest.writeString(this.backgroundColor);
            dest.writeString(this.link);
            dest.writeString(this.source);
            dest.writeString(this.text);
            dest.writeString(this.type);
        }

        public QuotationContent() {
        }

        protected QuotationContent(Parcel in) {
            // Every field here is a String, so reading in the wrong order would not fail but would
            // quietly move values between fields.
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
     * A video item: description, logo and thumbnail images, and time and url kept as raw strings
     * with no parsing.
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
            // Strings and images are interleaved in this order, and the constructor mirrors it:
            // description, logo, thumbnail, time, url.
            dest.writeString(this.description);
            dest.writeParcelable(this.logoImage, flags);
            dest.writeParcelable(this.thumbnailImage, flags);
            dest.writeString(this.time);
            dest.writeString(this.url);
        }

        public VideoContent() {
        }

        protected VideoContent(Parcel in) {
            this.description = in.readString();
            // Image's class loader lets readParcelable resolve the class name written before each
            // image.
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
     * A notice with title, content and a creation date held as a raw string; nothing here parses
     * or orders by the date.
     */
    public static class EntryWebtoonNotice implements Parcelable {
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
            // Title, content, date, matching the Parcel constructor; these records travel inside
            // the outer class's webtoonNotices typed list.
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.dateCreated);
        }

        public EntryWebtoonNotice() {
        }

        protected EntryWebtoonNotice(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.dateCreated = in.readString();
        }

        /**
         * The outer class passes this CREATOR to createTypedArrayList, so it must rebuild exactly
         * what writeToParcel produced for each notice.
         */
        public static final Parcelable.Creator<EntryWebtoonNotice> CREATOR = new Parcelable.Creator<EntryWebtoonNotice>() {
            @Override
            public EntryWebtoonNotice createFromParcel(Parcel source) {
                return new EntryWebtoonNotice(source);
            }

            @Override
            public EntryWebtoonNotice[] newArray(int size) {
                return new EntryWebtoonNotice[size];
            }
        };
    }
}
