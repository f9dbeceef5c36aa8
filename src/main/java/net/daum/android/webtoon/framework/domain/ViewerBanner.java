/*
 * Holds a banner's image url, link and title and carries them through a Parcel. writeToParcel and
 * the Parcel constructor both use the order imageUrl, link, title.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewerBanner implements Parcelable {

    private String imageUrl;
    private String link;
    protected String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeString(this.title);
    }

    /**
     * Reads the three Strings in write order; any field written as null comes back as null.
     */
    protected ViewerBanner(Parcel in) {
        this.imageUrl = in.readString();
        this.link = in.readString();
        this.title = in.readString();
    }

    public static final Creator<ViewerBanner> CREATOR = new Creator<ViewerBanner>() {
        @Override
        public ViewerBanner createFromParcel(Parcel source) {
            return new ViewerBanner(source);
        }

        @Override
        public ViewerBanner[] newArray(int size) {
            return new ViewerBanner[size];
        }
    };
}
