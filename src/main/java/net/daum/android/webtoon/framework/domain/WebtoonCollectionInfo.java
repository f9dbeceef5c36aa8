/*
 * Describes a webtoon collection: its text, images, member items and links to other collections.
 * Those linked collections are themselves WebtoonCollectionInfo instances, so collections can
 * nest. The nested CollectionItem implements WebtoonCommonInfo, so entries can be shown through
 * the same getters as other content, and it returns fixed values for background image and color.
 * Both classes are Parcelable. The outer class uses writeList and readList for its two lists,
 * while CollectionItem writes its artists as a typed list.
 */
package net.daum.android.webtoon.framework.domain;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WebtoonCollectionInfo implements Parcelable {
    private String description;
    private int id;
    private ArrayList<CollectionItem> items;
    /**
     * Each entry is a full collection, so parceling recurses into its items and its own
     * otherCollections.
     */
    private ArrayList<WebtoonCollectionInfo> otherCollections;
    private String thumbnailImage;
    private String backgroundImage;
    private String title;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public ArrayList<CollectionItem> getItems() {
        return items;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<WebtoonCollectionInfo> getOtherCollections() {
        return otherCollections;
    }

    public WebtoonCollectionInfo() {
    }

    @Override
    public String toString() {
        return "WebtoonCollectionInfo{" +
                "description='" + description + '\'' +
                ", id=" + id +
                ", items=" + items +
                ", otherCollections=" + otherCollections +
                ", thumbnailImage='" + thumbnailImage + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeInt(this.id);
        // writeList stores each element with its class name. The Parcel constructor supplies
        // matching class loaders when it reads the two lists back in this order.
        dest.writeList(items);
        dest.writeList(otherCollections);
        dest.writeString(this.thumbnailImage);
        dest.writeString(this.backgroundImage);
        dest.writeString(this.title);
    }

    protected WebtoonCollectionInfo(Parcel in) {
        this.description = in.readString();
        this.id = in.readInt();
        // New lists are always assigned before readList fills them, so items and otherCollections
        // are non-null after unparceling.
        this.items = new ArrayList<>();
        in.readList(this.items, CollectionItem.class.getClassLoader());
        this.otherCollections = new ArrayList<>();
        // Reading each nested entry goes through CREATOR back into this same constructor,
        // recursing once for each level of nesting.
        in.readList(this.otherCollections, WebtoonCollectionInfo.class.getClassLoader());
        this.thumbnailImage = in.readString();
        this.backgroundImage = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<WebtoonCollectionInfo> CREATOR = new Parcelable.Creator<WebtoonCollectionInfo>() {
        @Override
        public WebtoonCollectionInfo createFromParcel(Parcel source) {
            return new WebtoonCollectionInfo(source);
        }

        @Override
        public WebtoonCollectionInfo[] newArray(int size) {
            return new WebtoonCollectionInfo[size];
        }
    };

    public static class CollectionItem implements WebtoonCommonInfo, Parcelable {
        /**
         * Stored as an int but returned as a long by getContentId, a widening that loses nothing.
         */
        private int contentId;
        private String contentType;
        private String title;
        private String description;
        private String thumbnailImage;
        private int ageGrade;
        /**
         * Parceled as a typed list and rebuilt with WebtoonInfo.Artist.CREATOR.
         */
        private ArrayList<WebtoonInfo.Artist> artists;

        @Override
        public long getContentId() {
            return contentId;
        }

        /**
         * contentType is a raw string, and nothing in this class checks its value.
         */
        public String getContentType() {
            return contentType;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String getThumbnailImage() {
            return thumbnailImage;
        }

        @Override
        public int getAgeGrade() {
            return ageGrade;
        }

        @Override
        public String getArtistsName() {
            return WebtoonInfo.Artist.getArtistsName(artists);
        }

        /**
         * Null gives white. Otherwise '#' is prepended, so "000000" parses to opaque black.
         * Unparseable text makes Color.parseColor throw IllegalArgumentException. This class's own
         * getBackgroundColor does not call this method.
         */
        @Override
        public int stringColorToInt(String color) {
            return color == null ? Color.WHITE : Color.parseColor("#" + color);
        }

        /**
         * Collection items carry no background image, so this always returns null and callers must
         * handle null.
         */
        @Override
        public String getBackgroundImage() {
            return null;
        }

        /**
         * Always white for every item, since no color field is stored.
         */
        @Override
        public int getBackgroundColor() {
            return Color.WHITE;
        }

        @Override
        public String toString() {
            return "CollectionItem{" +
                    "id=" + contentId +
                    ", contentType='" + contentType + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", thumbnailImage='" + thumbnailImage + '\'' +
                    ", ageGrade=" + ageGrade +
                    ", artists=" + artists +
                    '}';
        }

        public CollectionItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven fields in the order the Parcel constructor reads them, so keep both sides
         * in step when changing either one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.contentId);
            dest.writeString(this.contentType);
            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeString(this.thumbnailImage);
            dest.writeInt(this.ageGrade);
            dest.writeTypedList(this.artists);
        }

        protected CollectionItem(Parcel in) {
            this.contentId = in.readInt();
            this.contentType = in.readString();
            this.title = in.readString();
            this.description = in.readString();
            this.thumbnailImage = in.readString();
            this.ageGrade = in.readInt();
            this.artists = in.createTypedArrayList(WebtoonInfo.Artist.CREATOR);
        }

        public static final Parcelable.Creator<CollectionItem> CREATOR = new Parcelable.Creator<CollectionItem>() {
            @Override
            public CollectionItem createFromParcel(Parcel source) {
                return new CollectionItem(source);
            }

            @Override
            public CollectionItem[] newArray(int size) {
                return new CollectionItem[size];
            }
        };
    }
}
