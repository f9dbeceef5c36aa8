/*
 * Represents an order with an id, name, status string, payment amount, order date string and a
 * list of term groups. Each term group holds a type, an end date and a list of amount groups. The
 * five scalar fields are written and read through a Parcel in one shared order, and equals and
 * hashCode use all six fields.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class ProductOrder implements Parcelable {

    private long                   id;
    private String                 name;
    private String                 orderStatus;
    private int                    paymentAmt;
    private String                 dateOrdered;
    private ArrayList<TermGroup> termGroups;

    /**
     * Reads id as a long, then name, orderStatus, paymentAmt and dateOrdered, matching the order
     * writeToParcel uses.
     */
    protected ProductOrder(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.orderStatus = in.readString();
        this.paymentAmt = in.readInt();
        this.dateOrdered = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getPaymentAmt() {
        return paymentAmt;
    }

    public String getDateOrdered() {
        return dateOrdered;
    }

    public ArrayList<TermGroup> getTermGroups() {
        return termGroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: the long id first, then two Strings, the
        // int amount and the date String.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.orderStatus);
        dest.writeInt(this.paymentAmt);
        dest.writeString(this.dateOrdered);
    }

    public static final Parcelable.Creator<ProductOrder> CREATOR = new Parcelable.Creator<ProductOrder>() {
        @Override
        public ProductOrder createFromParcel(Parcel source) {
            return new ProductOrder(source);
        }

        @Override
        public ProductOrder[] newArray(int size) {
            return new ProductOrder[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Same reference is equal without comparing fields.
        if (this == o)
            return true;

        // Only an object of exactly this class can be equal; a subclass instance never is.
        if (o == null || ProductOrder.class != o.getClass())
            return false;

        ProductOrder that = (ProductOrder) o;
        // All six fields must match, and Objects.equals treats two null Strings or two null lists
        // as equal.
        return id == that.id &&
                Objects.equals(name, that.name) &&
                Objects.equals(orderStatus, that.orderStatus) &&
                paymentAmt == that.paymentAmt &&
                Objects.equals(dateOrdered, that.dateOrdered) &&
                Objects.equals(termGroups, that.termGroups);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, so equal orders always give equal hash
        // codes.
        return Objects.hash(id, name, orderStatus, paymentAmt, dateOrdered, termGroups);
    }

    /**
     * Read-only value holder with getters only and no setters, keeping a description, a license
     * flag and two separate int fields, amt and amount.
     */
    public static class AmtGroup {
        private String  description;
        private boolean license;
        private int     amt;
        private int     amount;

        public String getDescription() {
            return description;
        }

        public boolean isLicense() {
            return license;
        }

        public int getAmt() {
            return amt;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class TermGroup {
        private ArrayList<AmtGroup> amtGroups;
        private String              type;
        private String              endDate;

        /**
         * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
         * group.
         */
        public ArrayList<AmtGroup> getAmtGroups() {
            return amtGroups;
        }

        public String getType() {
            return type;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
