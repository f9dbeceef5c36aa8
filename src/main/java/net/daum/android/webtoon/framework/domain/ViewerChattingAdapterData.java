/*
 * Tags a chat entry inherited from ViewerChat.ChatData with a ViewerContentType, so a list adapter
 * can tell the kinds of row apart. The no-argument constructor keeps the default tag viewerChat.
 * The other constructor accepts any type, including null. A Parcelable CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import net.daum.android.webtoon.framework.constant.ViewerContentType;

public class ViewerChattingAdapterData extends ViewerChat.ChatData implements Parcelable {
    /**
     * The default applies to the no-argument and Parcel constructors alike, since neither of them
     * assigns this field.
     */
    private ViewerContentType viewerContentType = ViewerContentType.viewerChat;

    public ViewerChattingAdapterData() {

    }

    public ViewerChattingAdapterData(ViewerContentType viewerContentType) {
        this.viewerContentType = viewerContentType;
    }

    public ViewerContentType getViewerContentType() {
        return viewerContentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ViewerChattingAdapterData(Parcel in) {

    }

    public static final Creator<ViewerChattingAdapterData> CREATOR = new Creator<ViewerChattingAdapterData>() {
        @Override
        public ViewerChattingAdapterData createFromParcel(Parcel source) {
            return new ViewerChattingAdapterData(source);
        }

        @Override
        public ViewerChattingAdapterData[] newArray(int size) {
            return new ViewerChattingAdapterData[size];
        }
    };
}
