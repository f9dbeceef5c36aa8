/*
 * Extends a page entry with a ViewerContentType, which tells the adapter which kind of row to
 * draw. Parceling writes the MultiData fields first and then the type as one int, and the Parcel
 * constructor reads them in that same order.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import net.daum.android.webtoon.framework.constant.ViewerContentType;

public class ViewerMultiAdapterData extends ViewerMulti.MultiData implements Parcelable {
    private ViewerContentType viewerContentType = ViewerContentType.viewerImage;

    public ViewerMultiAdapterData(ViewerContentType viewerContentType) {
        this.viewerContentType = viewerContentType;
    }

    public ViewerContentType getViewerContentType() {
        return viewerContentType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null type is stored as -1, and any other type as its ordinal, so ordinal 2 is read
        // back as values()[2]. This works only if the enum's constants are in the same order on
        // both sides.
        dest.writeInt(this.viewerContentType == null ? -1 : this.viewerContentType.ordinal());
    }

    protected ViewerMultiAdapterData(Parcel in) {
        super(in);
        int tmpViewerContentType = in.readInt();
        this.viewerContentType = tmpViewerContentType == -1 ? null : ViewerContentType.values()[tmpViewerContentType];
    }

    public static final Creator<ViewerMultiAdapterData> CREATOR = new Creator<ViewerMultiAdapterData>() {
        @Override
        public ViewerMultiAdapterData createFromParcel(Parcel source) {
            return new ViewerMultiAdapterData(source);
        }

        @Override
        public ViewerMultiAdapterData[] newArray(int size) {
            return new ViewerMultiAdapterData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
