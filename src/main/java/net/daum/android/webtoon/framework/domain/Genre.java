/*
 * Holds a genre's name and priority and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair, and CREATOR is what Android uses to
 * rebuild instances and arrays from a Parcel.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre tag of a title. A priority of 1 marks the title's main genre.
 */
public class Genre implements Parcelable {
    private String name;
    private int priority;

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Genre{name='" + name + "', priority=" + priority + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor below, name then priority; if the two sides differ,
        // the string's bytes are read back as the int.
        dest.writeString(this.name);
        dest.writeInt(this.priority);
    }

    protected Genre(Parcel in) {
        this.name = in.readString();
        this.priority = in.readInt();
    }

    /**
     * Android looks this static field up by the name CREATOR when it unparcels a Genre, so the
     * name must stay as it is.
     */
    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel source) {
            return new Genre(source);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
