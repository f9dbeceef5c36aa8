/*
 * Holds a scrolling viewer episode: an optional background-music Image and the list of
 * ViewerAdapterImage entries, shown in order. writeToParcel writes bgm and then the typed image
 * list, and the Parcel constructor reads them in that same order. It uses Image's class loader for
 * bgm because writeParcelable stores the class name.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ViewerScroll implements Parcelable {
    public Image bgm;
    public ArrayList<ViewerAdapterImage> images;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bgm, flags);
        dest.writeTypedList(this.images);
    }

    public ViewerScroll() {
    }

    protected ViewerScroll(Parcel in) {
        this.bgm = in.readParcelable(Image.class.getClassLoader());
        this.images = in.createTypedArrayList(ViewerAdapterImage.CREATOR);
    }

    public static final Creator<ViewerScroll> CREATOR = new Creator<ViewerScroll>() {
        @Override
        public ViewerScroll createFromParcel(Parcel source) {
            return new ViewerScroll(source);
        }

        @Override
        public ViewerScroll[] newArray(int size) {
            return new ViewerScroll[size];
        }
    };
}
