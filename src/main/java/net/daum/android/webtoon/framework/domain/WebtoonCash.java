/*
 * Describes one webtoon cash entry: its type, name, amount and remaining balance, display styling,
 * two dates kept as strings, and an expired flag. Instances are read-only through getters. They
 * move between components as a Parcelable, and writeToParcel and the Parcel constructor handle the
 * ten fields in the same order.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.daum.android.webtoon.framework.constant.WebtoonCashType;

public class WebtoonCash implements Parcelable {
    private String id;
    private WebtoonCashType type;
    private String name;
    /**
     * amount and balance are separate ints, and nothing in this class relates or checks them.
     */
    private int amount;
    private int balance;
    private String backgroundColor;
    private String backgroundImage;
    /**
     * endDate and dateCreated stay as raw strings, and no date parsing happens here.
     */
    private String endDate;
    private String dateCreated;
    private boolean expired;

    public WebtoonCash() {

    }

    public String getId() {
        return id;
    }

    public WebtoonCashType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public int getBalance() {
        return balance;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Returns a boxed Boolean that is true for any non-null image string, even an empty one.
     */
    public Boolean isExistBackgroundImage() {
        return backgroundImage != null;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public boolean isExpired() {
        return expired;
    }

    @Override
    public String toString() {
        return "WebtoonCash{" +
                ", id=" + id +
                ", name=" + name +
                ", amount=" + amount +
                ", balance=" + balance +
                ", backgroundColor=" + backgroundColor +
                ", backgroundImage=" + backgroundImage +
                ", endDate=" + endDate +
                ", dateCreated=" + dateCreated +
                ", expired=" + expired +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The enum is written with Java serialization, so the reader gets a Serializable back that
        // has to be cast.
        dest.writeSerializable(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.amount);
        dest.writeInt(this.balance);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.backgroundImage);
        dest.writeString(this.endDate);
        dest.writeString(this.dateCreated);
        // expired is sent as one byte, and any nonzero value reads back as true.
        dest.writeByte(this.expired ? (byte) 1 : (byte) 0);
    }

    protected WebtoonCash(Parcel in) {
        this.id = in.readString();
        // Casts only when something was read, so a null leaves the field at its default null.
        Serializable type = in.readSerializable();
        if (type != null) {
            this.type = (WebtoonCashType) type;
        }
        this.name = in.readString();
        this.amount = in.readInt();
        this.balance = in.readInt();
        this.backgroundColor = in.readString();
        this.backgroundImage = in.readString();
        this.endDate = in.readString();
        this.dateCreated = in.readString();
        this.expired = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WebtoonCash> CREATOR = new Parcelable.Creator<WebtoonCash>() {
        @Override
        public WebtoonCash createFromParcel(Parcel source) {
            return new WebtoonCash(source);
        }

        @Override
        public WebtoonCash[] newArray(int size) {
            return new WebtoonCash[size];
        }
    };
}
