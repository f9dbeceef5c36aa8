/*
 * Carries an impression id, an int source and a list of webtoons, and rebuilds them from a Parcel
 * through CREATOR.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Recommendation implements Parcelable {

    private String             impressionId;
    private int                source;
    private ArrayList<Webtoon> webtoons;

    public String getImpressionId() {
        return impressionId;
    }

    public int getSource() {
        return source;
    }

    public ArrayList<Webtoon> getWebtoons() {
        return webtoons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes impressionId, then source, then webtoons. The Parcel constructor reads them back
        // in this same order.
        dest.writeString(this.impressionId);
        dest.writeInt(this.source);
        // writeList records each element's type along with its value, so the reading side needs a
        // class loader that can resolve those types.
        dest.writeList(this.webtoons);
    }

    protected Recommendation(Parcel in) {
        this.impressionId = in.readString();
        this.source = in.readInt();
        // Webtoon's class loader lets readArrayList re-create the list elements written by
        // writeList.
        this.webtoons = in.readArrayList(Webtoon.class.getClassLoader());
    }

    public static final Parcelable.Creator<Recommendation> CREATOR = new Parcelable.Creator
            <Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel source) {
            return new Recommendation(source);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };
}
