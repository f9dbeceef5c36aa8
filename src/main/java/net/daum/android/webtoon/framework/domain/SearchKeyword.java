/*
 * Holds a list of keyword categories together with an impression id, and parcels both levels; each
 * category has a type string, an int id and a name. Categories go through writeTypedList and
 * createTypedArrayList. These write no per-element class name and rely on Category.CREATOR when
 * reading.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchKeyword implements Parcelable {

    private ArrayList<SearchKeyword.Category> categories;
    private String                            impressionId;

    public ArrayList<SearchKeyword.Category> getCategories() {
        return categories;
    }

    public String getImpressionId() {
        return impressionId;
    }

    /**
     * Returns the static CREATOR field itself through a getter.
     */
    public static Creator<SearchKeyword> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and impressionId second, the same order the Parcel constructor reads
        // them.
        dest.writeTypedList(categories);
        dest.writeString(impressionId);
    }

    protected SearchKeyword(Parcel in) {
        // Category.CREATOR rebuilds each element; a list written as null comes back as null.
        this.categories = in.createTypedArrayList(SearchKeyword.Category.CREATOR);
        this.impressionId = in.readString();
    }

    public static final Creator<SearchKeyword> CREATOR = new Creator<SearchKeyword>() {
        @Override
        public SearchKeyword createFromParcel(Parcel source) {
            return new SearchKeyword(source);
        }

        @Override
        public SearchKeyword[] newArray(int size) {
            return new SearchKeyword[size];
        }
    };

    /**
     * Category entry with getters only; the protected no-argument constructor leaves categoryType
     * and name null and id 0.
     */
    public static class Category implements Parcelable {
        private String categoryType;
        private int    id;
        private String name;

        public String getCategoryType() {
            return categoryType;
        }

        public static Creator<Category> getCREATOR() {
            return CREATOR;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order categoryType, id, name must match Category(Parcel) below.
            dest.writeString(this.categoryType);
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }

        protected Category() {}

        protected Category(Parcel in) {
            this.categoryType = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel source) {
                return new Category(source);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };
    }
}
