/*
 * Holds an app id and three push on/off flags, and moves them through Parcels. The Parcel
 * constructor and writeToParcel must keep the same field order: the string first, then one byte
 * per flag.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {

    private String appId;
    private boolean cabinetPushOnOff;
    private boolean nightPushOnOff;
    private boolean recommendPushOnOff;

    /**
     * Each flag is read as one byte, and any non-zero byte becomes true.
     */
    protected AppInfo(Parcel in) {
        appId = in.readString();
        cabinetPushOnOff = in.readByte() != 0;
        nightPushOnOff = in.readByte() != 0;
        recommendPushOnOff = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfo{" +
                "appId=" + appId +
                ", cabinetPushOnOff='" + cabinetPushOnOff + '\'' +
                ", nightPushOnOff=" + nightPushOnOff +
                ", recommendPushOnOff='" + recommendPushOnOff + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeByte((byte) (cabinetPushOnOff ? 1 : 0));
        dest.writeByte((byte) (nightPushOnOff ? 1 : 0));
        dest.writeByte((byte) (recommendPushOnOff ? 1 : 0));
    }
}
