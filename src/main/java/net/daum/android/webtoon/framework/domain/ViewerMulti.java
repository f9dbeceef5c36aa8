/*
 * Holds a multi-page viewer episode: an optional background-music Image and an ordered list of
 * page entries, each a ViewerMultiAdapterData built on the nested MultiData. Parceling writes bgm
 * and then the typed page list, and the Parcel constructor reads them back in that order.
 * MultiData does the same with its four fields, so any field added on one side must be added on
 * the other at the same position.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ViewerMulti implements Parcelable {
    public Image bgm;
    /**
     * Each element is written by its own writeToParcel, which adds the content type after the
     * MultiData fields. The list is read back with ViewerMultiAdapterData.CREATOR.
     */
    public ArrayList<ViewerMultiAdapterData> multiDatas;

    public static class MultiData implements Parcelable {
        public ArrayList<Image> images;
        public String link;
        public boolean vibration;
        public int pageOrder;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.images);
            dest.writeString(this.link);
            // The boolean is sent as one byte, and the reader treats any nonzero byte as true.
            dest.writeByte(this.vibration ? (byte) 1 : (byte) 0);
            dest.writeInt(this.pageOrder);
        }

        public MultiData() {

        }

        protected MultiData(Parcel in) {
            this.images = in.createTypedArrayList(Image.CREATOR);
            this.link = in.readString();
            this.vibration = in.readByte() != 0;
            this.pageOrder = in.readInt();
        }

        public static final Creator<MultiData> CREATOR = new Creator<MultiData>() {
            @Override
            public MultiData createFromParcel(Parcel source) {
                return new MultiData(source);
            }

            @Override
            public MultiData[] newArray(int size) {
                return new MultiData[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bgm, flags);
        dest.writeTypedList(this.multiDatas);
    }

    public ViewerMulti() {
    }

    protected ViewerMulti(Parcel in) {
        // writeParcelable stores the class name, so reading needs a class loader that can resolve
        // Image.
        this.bgm = in.readParcelable(Image.class.getClassLoader());
        this.multiDatas = in.createTypedArrayList(ViewerMultiAdapterData.CREATOR);
    }

    public static final Creator<ViewerMulti> CREATOR = new Creator<ViewerMulti>() {
        @Override
        public ViewerMulti createFromParcel(Parcel source) {
            return new ViewerMulti(source);
        }

        @Override
        public ViewerMulti[] newArray(int size) {
            return new ViewerMulti[size];
        }
    };
}
