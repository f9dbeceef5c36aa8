/*
 * Holds a categorised list of feature entries and the payload types they carry, all sent between
 * Android components through Parcel. A FeatureInfo owns a list of FeatureItem wrappers. Each
 * wrapper pairs an id and an order value with one Parcelable payload. The payload can be a
 * FeatureItemData subclass (DisplayTab, Version, SearchKeyword, DefaultAdvertisement) or any other
 * Parcelable, such as the standalone CouponBackground, AppInfo and DAInfo records or Image. Each
 * Parcelable here writes its fields in a fixed order, and its Parcel constructor reads them back
 * in that same order, so adding or reordering a field means changing both sides together.
 */
package net.daum.android.webtoon.framework.domain;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;

@Deprecated
public class FeatureInfo <T extends Parcelable> implements Parcelable {
    public static final String TYPE_NAME_APP_VERSION = "version";
    public static final String TYPE_NAME_VALUEPOTION_DEFAULT = "valuepotion-default";
    public static final String TYPE_NAME_PICK = "pick";
    public static final String TYPE_NAME_GIDAMOO = "gidamoo";
    public static final String TYPE_NAME_COMPLETE = "finish";
    public static final String TYPE_NAME_SERIES = "series";
    public static final String TYPE_NAME_CASH = "cash";

    private String category;
    /**
     * Stays null after the no-arg constructor, because no setter exists here. The Parcel
     * constructor always assigns a new list. shuffleItems checks for null before touching it.
     */
    private ArrayList<FeatureItem<T>> items;
    private String name;
    private String description;

    public String getCategory() {
        return category;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller and by shuffleItems
     * act on the same list.
     */
    public ArrayList<FeatureItem<T>> getItems() {
        return items;
    }

    /**
     * Reorders the items in place using Collections.shuffle's default random source and ignores
     * each item's order value. A null list is left as is. Any list reference obtained earlier from
     * getItems sees the new order.
     */
    public void shuffleItems() {
        if(items != null)
            Collections.shuffle(items);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "FeatureInfo{" +
                "category='" + category + '\'' +
                ", items=" + items +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells Parcel that no file descriptors are written by this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: category, items, name, description. writeList stores each FeatureItem together
        // with its class name, so readList can rebuild it.
        dest.writeString(this.category);
        dest.writeList(this.items);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    public FeatureInfo() {
    }

    /**
     * Reads in the order writeToParcel wrote. items is created before readList fills it, so after
     * unparcelling it is never null. A null list written by writeList comes back as an empty list.
     */
    protected FeatureInfo(Parcel in) {
        this.category = in.readString();
        this.items = new ArrayList<FeatureInfo.FeatureItem<T>>();
        // FeatureItem's class loader is used to resolve the class names stored with each list
        // element.
        in.readList(this.items, FeatureItem.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
    }

    /**
     * Declared on the raw FeatureInfo type, so the payload type parameter is not checked when an
     * instance is rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<FeatureInfo> CREATOR = new Parcelable.Creator<FeatureInfo>() {
        public FeatureInfo createFromParcel(Parcel source) {
            return new FeatureInfo(source);
        }

        public FeatureInfo[] newArray(int size) {
            return new FeatureInfo[size];
        }
    };

    /**
     * One list entry: an id, an order value and a payload of type T. Its Parcel form records the
     * payload's runtime class before the payload itself, so the reading side can pick a class
     * loader without knowing T.
     */
    public static class FeatureItem<T extends Parcelable> implements Parcelable {
        private long id;
        private T data;
        /**
         * Stored and carried through Parcel only; nothing in this file sorts by it.
         */
        private int order;

        public T getData() {
            return data;
        }

        public int getOrder() {
            return order;
        }

        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return "FeatureItem{" +
                    "id=" + id +
                    ", data=" + data +
                    ", order=" + order +
                    ", id=" + id +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout: id, the payload's Class written as a Serializable, the payload, then order.
            // data must be non-null here, because getClass is called on it.
            dest.writeLong(this.id);
            dest.writeSerializable(this.data.getClass());
            dest.writeParcelable(this.data, flags);
            dest.writeInt(this.order);
        }

        public FeatureItem() {
        }

        /**
         * Reads the stored Class first and uses that class's loader to read the payload. The cast
         * to Class<T> is unchecked, so a mismatch with T only surfaces later, where data is used.
         */
        protected FeatureItem(Parcel in) {
            this.id = in.readLong();
            Class<T> clazz = (Class<T>) in.readSerializable();
            this.data = in.readParcelable(clazz.getClassLoader());
            this.order = in.readInt();
        }

        /**
         * The Parcel read and write code looks up this field by name through the class name that
         * writeList stored for each item.
         */
        public static final Creator<FeatureItem> CREATOR = new Creator<FeatureItem>() {
            public FeatureItem createFromParcel(Parcel source) {
                return new FeatureItem(source);
            }

            public FeatureItem[] newArray(int size) {
                return new FeatureItem[size];
            }
        };
    }

    /**
     * Base for payloads that also implement WebtoonCommonInfo. It owns the type string and returns
     * neutral defaults (0, null or -1) for the interface getters; subclasses override these where
     * they hold real data. It does not implement Parcelable's own methods. Instead, each subclass
     * calls writeToParcel(Parcel) and readParcel(Parcel) first, so type always leads its Parcel
     * layout.
     */
    public static abstract class FeatureItemData implements WebtoonCommonInfo, Parcelable {
        private String type;

        public String getType() {
            return type;
        }

        @Override
        public long getContentId() {
            return 0;
        }

        @Override
        public String getArtistsName() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public int getAgeGrade() {
            return 0;
        }

        @Override
        public String getThumbnailImage() {
            return null;
        }

        /**
         * -1 is 0xFFFFFFFF, which as an ARGB colour int is opaque white. stringColorToInt returns
         * the same value for a null colour.
         */
        @Override
        public int getBackgroundColor() {
            return -1;
        }

        @Override
        public String getBackgroundImage() {
            return null;
        }

        /**
         * Expects a hex colour without the leading '#'. For example, "ff0000" becomes "#ff0000"
         * and parses to 0xFFFF0000 (opaque red). A null string yields -1. A string
         * Color.parseColor cannot read makes it throw IllegalArgumentException.
         */
        @Override
        public int stringColorToInt(String colorStr) {
            if (colorStr == null) {
                return -1;
            }
            return Color.parseColor("#"+colorStr);
        }

        @Override
        public String toString() {
            return "FeatureItemData{" +
                    "type='" + type + '\'' +
                    '}';
        }

        /**
         * This package-private helper is not the Parcelable override. Subclasses must call it
         * before writing their own fields, matching readParcel on the way back.
         */
        void writeToParcel(Parcel dest) {
            dest.writeString(this.type);
        }

        /**
         * Must be the first read in each subclass's Parcel constructor, so type is taken from the
         * same position it was written to.
         */
        void readParcel(Parcel in) {
            this.type = in.readString();
        }
    }


    /**
     * Display entry whose link field is expected to hold a numeric content id. It exposes subTitle
     * as the artist name through the common interface.
     */
    public static class DisplayTab extends FeatureItemData {
        private String link;
        private Image image;
        private String featureTitle;
        private String title;
        private String subTitle;
        private Image firstImage;
        private boolean isOutlink;

        /**
         * Parses link as a decimal long, so "1234" gives 1234. A null or non-numeric link makes
         * Long.parseLong throw NumberFormatException.
         */
        @Override
        public long getContentId() {
            return Long.parseLong(getLink());
        }

        @Override
        public String getArtistsName() {
            return getSubTitle();
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Image getImage() {
            return image;
        }

        public String getFeatureTitle() {
            return featureTitle;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public Image getFirstImage() {
            return firstImage;
        }

        public boolean isOutlink() {
            return isOutlink;
        }

        @Override
        public String toString() {
            return "DisplayTab{" +
                    "link='" + link + '\'' +
                    ", image=" + image +
                    ", featureTitle='" + featureTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", firstImage=" + firstImage +
                    ", isOutlink=" + isOutlink +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Layout after the base type string: link, image, featureTitle, title, subTitle,
         * firstImage, then isOutlink as one byte (1 or 0).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest);
            dest.writeString(this.link);
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.featureTitle);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeParcelable(this.firstImage, flags);
            dest.writeByte(isOutlink ? (byte) 1 : (byte) 0);
        }

        public DisplayTab() {
        }

        /**
         * Reads in write order. Both Image fields use Image's class loader, and any non-zero byte
         * reads back as true for isOutlink.
         */
        protected DisplayTab(Parcel in) {
            super.readParcel(in);
            this.link = in.readString();
            this.image = in.readParcelable(Image.class.getClassLoader());
            this.featureTitle = in.readString();
            this.title = in.readString();
            this.subTitle = in.readString();
            this.firstImage = in.readParcelable(Image.class.getClassLoader());
            this.isOutlink = in.readByte() != 0;
        }

        /**
         * Parcel's readParcelable looks up this field by name when it rebuilds a DisplayTab inside
         * a FeatureItem.
         */
        public static final Creator<DisplayTab> CREATOR = new Creator<DisplayTab>() {
            public DisplayTab createFromParcel(Parcel source) {
                return new DisplayTab(source);
            }

            public DisplayTab[] newArray(int size) {
                return new DisplayTab[size];
            }
        };
    }

    /**
     * Version payload carrying the current version string, a force-update flag and the forced
     * version string.
     */
    public static class Version extends FeatureItemData {
        private String version;
        private boolean forceUpdate;
        private String forceVersion;

        public String getVersion() {
            return version;
        }

        public String getForceVersion() {
            return forceVersion;
        }

        @Override
        public String toString() {
            return "Version{" +
                    "version='" + version + '\'' +
                    ", forceVersion='" + forceVersion + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout after type: version, forceUpdate as one byte, forceVersion. The Parcel
            // constructor must read these three in the same order.
            super.writeToParcel(dest);
            dest.writeString(this.version);
            dest.writeByte(forceUpdate ? (byte) 1 : (byte) 0);
            dest.writeString(this.forceVersion);
        }

        public Version() {
        }

        protected Version(Parcel in) {
            super.readParcel(in);
            this.version = in.readString();
            this.forceUpdate = in.readByte() != 0;
            this.forceVersion = in.readString();
        }

        public static final Creator<Version> CREATOR = new Creator<Version>() {
            public Version createFromParcel(Parcel source) {
                return new Version(source);
            }

            public Version[] newArray(int size) {
                return new Version[size];
            }
        };
    }

    /**
     * Payload holding two string lists, keywords and pictureStyles, on top of the base type.
     */
    public static class SearchKeyword extends FeatureItemData {
        private ArrayList<String> keywords;
        private ArrayList<String> pictureStyles;

        public ArrayList<String> getKeywords() {
            return keywords;
        }

        public ArrayList<String> getPictureStyles() {
            return pictureStyles;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeStringList writes a length of -1 for a null list, and createStringArrayList
            // then returns null. A null list therefore comes back as null, while an empty list
            // comes back empty.
            super.writeToParcel(dest);
            dest.writeStringList(this.keywords);
            dest.writeStringList(this.pictureStyles);
        }

        public SearchKeyword() {
        }

        protected SearchKeyword(Parcel in) {
            super.readParcel(in);
            this.keywords = in.createStringArrayList();
            this.pictureStyles = in.createStringArrayList();
        }

        public static final Creator<SearchKeyword> CREATOR = new Creator<SearchKeyword>() {
            public SearchKeyword createFromParcel(Parcel source) {
                return new SearchKeyword(source);
            }

            public SearchKeyword[] newArray(int size) {
                return new SearchKeyword[size];
            }
        };
    }

    /**
     * Advertisement payload with text fields, a link and an Image. Its getTitle replaces the base
     * class's null default. It has no no-arg constructor, so instances come from its Parcel
     * constructor.
     */
    public static class DefaultAdvertisement extends FeatureItemData implements Parcelable {
        private String title;
        private String subTitle;
        private String description;
        private String link;
        private Image image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout after type: title, subTitle, description, link, image. The Parcel constructor
            // reads these five in the same order.
            super.writeToParcel(dest);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.description);
            dest.writeString(this.link);
            dest.writeParcelable(this.image, flags);
        }

        protected DefaultAdvertisement(Parcel in) {
            super.readParcel(in);
            this.title = in.readString();
            this.subTitle = in.readString();
            this.description = in.readString();
            this.link = in.readString();
            this.image = in.readParcelable(Image.class.getClassLoader());
        }

        public static final Creator<DefaultAdvertisement> CREATOR = new Creator<DefaultAdvertisement>() {
            public DefaultAdvertisement createFromParcel(Parcel source) {
                return new DefaultAdvertisement(source);
            }

            public DefaultAdvertisement[] newArray(int size) {
                return new DefaultAdvertisement[size];
            }
        };
    }

    /**
     * Standalone record, not a FeatureItemData, so it carries no type string. It keeps the product
     * id and the background colour and image as raw strings. It has no no-arg constructor.
     */
    public static class CouponBackground implements Parcelable {
        private int couponProductId;
        private String backgroundColor;
        private String backgroundImage;

        public int getCouponProductId() {
            return couponProductId;
        }

        public void setCouponProductId(int couponProductId) {
            this.couponProductId = couponProductId;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout: couponProductId, backgroundColor, backgroundImage. The Parcel constructor
            // reads them back in this order.
            dest.writeInt(this.couponProductId);
            dest.writeString(this.backgroundColor);
            dest.writeString(this.backgroundImage);
        }

        protected CouponBackground(Parcel in) {
            this.couponProductId = in.readInt();
            this.backgroundColor = in.readString();
            this.backgroundImage = in.readString();
        }

        public static final Parcelable.Creator<CouponBackground> CREATOR = new Parcelable.Creator<CouponBackground>() {
            @Override
            public CouponBackground createFromParcel(Parcel source) {
                return new CouponBackground(source);
            }

            @Override
            public CouponBackground[] newArray(int size) {
                return new CouponBackground[size];
            }
        };
    }

    /**
     * Standalone app-level record of 17 fields, including a nested DefaultAdvertisement and Image.
     * Its version, forceUpdate and forceVersion are plain fields here, independent of the Version
     * payload class.
     */
    public static class AppInfo implements Parcelable{
        private String link;
        private String title;
        private boolean display;
        private String message;
        /**
         * Kept as an unparsed string. No date handling happens in this class.
         */
        private String endDate;
        private Image image;
        private String name;
        private boolean isOutlink;
        private String notice;
        private boolean forceEnd;
        private ArrayList<String> platform;
        private String linkTitle;
        private boolean available;
        private String version;
        private boolean forceUpdate;
        private String forceVersion;
        private DefaultAdvertisement defaultAdvertisement;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDisplay() {
            return display;
        }

        public String getMessage() {
            return message;
        }

        public Image getImage() {
            return image;
        }

        public boolean isOutlink() {
            return isOutlink;
        }

        public String getNotice() {
            return notice;
        }

        public boolean isForceEnd() {
            return forceEnd;
        }

        public ArrayList<String> getPlatform() {
            return platform;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public boolean isAvailable() {
            return available;
        }

        public String getVersion() {
            return version;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getForceVersion() {
            return forceVersion;
        }

        public DefaultAdvertisement getDefaultAdvertisement() {
            return defaultAdvertisement;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "AppInfo{" +
                    "link='" + link + '\'' +
                    ", title='" + title + '\'' +
                    ", display=" + display +
                    ", message='" + message + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", image=" + image +
                    ", name='" + name + '\'' +
                    ", isOutlink=" + isOutlink +
                    ", notice='" + notice + '\'' +
                    ", forceEnd=" + forceEnd +
                    ", platform=" + platform +
                    ", linkTitle='" + linkTitle + '\'' +
                    ", available=" + available +
                    ", version='" + version + '\'' +
                    ", forceUpdate=" + forceUpdate +
                    ", forceVersion='" + forceVersion + '\'' +
                    ", defaultAdvertisement=" + defaultAdvertisement +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seventeen fields in fixed order. Each of the five booleans takes one byte. platform
            // goes through writeStringList, so null stays null. writeParcelable stores the class
            // name with image and defaultAdvertisement, so a null one reads back as null.
            dest.writeString(this.link);
            dest.writeString(this.title);
            dest.writeByte(display ? (byte) 1 : (byte) 0);
            dest.writeString(this.message);
            dest.writeString(this.endDate);
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.name);
            dest.writeByte(isOutlink ? (byte) 1 : (byte) 0);
            dest.writeString(this.notice);
            dest.writeByte(forceEnd ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.platform);
            dest.writeString(this.linkTitle);
            dest.writeByte(available ? (byte) 1 : (byte) 0);
            dest.writeString(this.version);
            dest.writeByte(forceUpdate ? (byte) 1 : (byte) 0);
            dest.writeString(this.forceVersion);
            dest.writeParcelable(this.defaultAdvertisement, flags);
        }

        public AppInfo() {
        }

        /**
         * Must mirror writeToParcel field for field. Parcel stores no field names, so reading one
         * field out of place misreads every value after it.
         */
        protected AppInfo(Parcel in) {
            this.link = in.readString();
            this.title = in.readString();
            this.display = in.readByte() != 0;
            this.message = in.readString();
            this.endDate = in.readString();
            this.image = in.readParcelable(Image.class.getClassLoader());
            this.name = in.readString();
            this.isOutlink = in.readByte() != 0;
            this.notice = in.readString();
            this.forceEnd = in.readByte() != 0;
            this.platform = in.createStringArrayList();
            this.linkTitle = in.readString();
            this.available = in.readByte() != 0;
            this.version = in.readString();
            this.forceUpdate = in.readByte() != 0;
            this.forceVersion = in.readString();
            // DefaultAdvertisement's class loader resolves the class name stored by
            // writeParcelable.
            this.defaultAdvertisement = in.readParcelable(DefaultAdvertisement.class.getClassLoader());
        }

        public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel source) {
                return new AppInfo(source);
            }

            @Override
            public AppInfo[] newArray(int size) {
                return new AppInfo[size];
            }
        };
    }

    /**
     * Two parallel groups of settings, one prefixed list and one prefixed viewer. Each group has
     * an on/off flag plus link, image, title and subtitle strings.
     */
    public static class DAInfo implements Cloneable, Parcelable{
        private boolean listOnoff;
        private String listLink;
        private String listImage;
        private String listTitle;
        private String listSubTitle;
        private boolean viewerOnoff;
        private String viewerLink;
        private String viewerImage;
        private String viewerTitle;
        private String viewerSubTitle;

        public boolean isListOnoff() {
            return listOnoff;
        }

        public String getListLink() {
            return listLink;
        }

        public String getListImage() {
            return listImage;
        }

        public String getListTitle() {
            return listTitle;
        }

        public String getListSubTitle() {
            return listSubTitle;
        }

        public boolean isViewerOnoff() {
            return viewerOnoff;
        }

        public String getViewerLink() {
            return viewerLink;
        }

        public String getViewerImage() {
            return viewerImage;
        }

        public String getViewerTitle() {
            return viewerTitle;
        }

        public String getViewerSubTitle() {
            return viewerSubTitle;
        }

        @Override
        public String toString() {
            return "DAInfo{" +
                    "listOnoff=" + listOnoff +
                    ", listLink='" + listLink + '\'' +
                    ", listImage='" + listImage + '\'' +
                    ", listTitle='" + listTitle + '\'' +
                    ", listSubTitle='" + listSubTitle + '\'' +
                    ", viewerOnoff=" + viewerOnoff +
                    ", viewerLink='" + viewerLink + '\'' +
                    ", viewerImage='" + viewerImage + '\'' +
                    ", viewerTitle='" + viewerTitle + '\'' +
                    ", viewerSubTitle='" + viewerSubTitle + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the list group (flag, link, image, title, subtitle) and then the viewer group
            // in the same shape. The Parcel constructor reads both groups back in this order.
            dest.writeByte(listOnoff ? (byte) 1 : (byte) 0);
            dest.writeString(this.listLink);
            dest.writeString(this.listImage);
            dest.writeString(this.listTitle);
            dest.writeString(this.listSubTitle);
            dest.writeByte(viewerOnoff ? (byte) 1 : (byte) 0);
            dest.writeString(this.viewerLink);
            dest.writeString(this.viewerImage);
            dest.writeString(this.viewerTitle);
            dest.writeString(this.viewerSubTitle);
        }

        public DAInfo() {
        }

        /**
         * Booleans read back as true for any non-zero byte, matching the 1 or 0 written by
         * writeToParcel.
         */
        protected DAInfo(Parcel in) {
            this.listOnoff = in.readByte() != 0;
            this.listLink = in.readString();
            this.listImage = in.readString();
            this.listTitle = in.readString();
            this.listSubTitle = in.readString();
            this.viewerOnoff = in.readByte() != 0;
            this.viewerLink = in.readString();
            this.viewerImage = in.readString();
            this.viewerTitle = in.readString();
            this.viewerSubTitle = in.readString();
        }

        public static final Creator<DAInfo> CREATOR = new Creator<DAInfo>() {
            public DAInfo createFromParcel(Parcel source) {
                return new DAInfo(source);
            }

            public DAInfo[] newArray(int size) {
                return new DAInfo[size];
            }
        };

        /**
         * Shallow copy via Object.clone. Every field is a String or a boolean, so the copy shares
         * no mutable state with the original. The catch cannot run because the class implements
         * Cloneable; if it did, it would report to Crashlytics and return null.
         */
        @Override
        public DAInfo clone() {
            try {
                return (DAInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return null;
        }
    }
}
