/*
 * Groups a list of WebtoonCash entries with stored totals: an overall amount as a long, and
 * charge, event and expire-soon amounts as ints. The totals are kept as received, not summed from
 * the list. The object is parceled as the list followed by the four numbers.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WebtoonCashInfo implements Parcelable {
    private ArrayList<WebtoonCash> webtoonCashList;
    private long totalAmount;
    private int chargeCashAmount;
    private int eventCashAmount;
    private int expireSoonAmount;

    public WebtoonCashInfo() {

    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public int getChargeCashAmount() {
        return chargeCashAmount;
    }

    public int getEventCashAmount() {
        return eventCashAmount;
    }

    public int getExpireSoonAmount() {
        return expireSoonAmount;
    }

    public ArrayList<WebtoonCash> getWebtoonCashList() {
        return webtoonCashList;
    }

    @Override
    public String toString() {
        return "WebtoonCashInfo{" +
                "webtoonCashList=" + webtoonCashList +
                ", totalAmount=" + totalAmount +
                ", chargeCashAmount=" + chargeCashAmount +
                ", eventCashAmount=" + eventCashAmount +
                ", expireSoonAmount=" + expireSoonAmount +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeList(this.webtoonCashList);
        dest.writeLong(this.totalAmount);
        dest.writeInt(this.chargeCashAmount);
        dest.writeInt(this.eventCashAmount);
        dest.writeInt(this.expireSoonAmount);
    }

    protected WebtoonCashInfo(Parcel in) {
        // A fresh list is always assigned before readList fills it, so the field is non-null after
        // unparceling.
        this.webtoonCashList = new ArrayList<>();
        in.readList(this.webtoonCashList, WebtoonCash.class.getClassLoader());

        // The numbers follow the list in the order they were written, and totalAmount is a long,
        // so it needs readLong.
        this.totalAmount = in.readLong();
        this.chargeCashAmount = in.readInt();
        this.eventCashAmount = in.readInt();
        this.expireSoonAmount = in.readInt();
    }

    public static final Parcelable.Creator<WebtoonCashInfo> CREATOR = new Parcelable.Creator<WebtoonCashInfo>() {
        @Override
        public WebtoonCashInfo createFromParcel(Parcel source) {
            return new WebtoonCashInfo(source);
        }

        @Override
        public WebtoonCashInfo[] newArray(int size) {
            return new WebtoonCashInfo[size];
        }
    };
}
