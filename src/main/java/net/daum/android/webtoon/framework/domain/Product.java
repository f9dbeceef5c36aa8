/*
 * Holds one sellable product and moves it between Android components as a Parcel. The product has
 * an id, name, price, payback settings, a selling flag, a type and start and end date strings. A
 * Parcel carries no field names, so writeToParcel and the Parcel constructor must keep the same
 * field order. CREATOR is what the platform calls to rebuild an instance, and a second constructor
 * copies another Product through its getters and setters.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

    private int     id;
    private String  name;
    private boolean payback;
    private int     paybackCashAmount;
    private int     paybackRate;
    private int     price;
    private boolean selling;
    private String  productType;
    private String  startDate;
    private String  endDate;

    /**
     * Copies all ten fields from entity, so the String fields point at the same immutable String
     * objects. A null entity throws a NullPointerException at the first getter.
     */
    public Product(Product entity) {
        this.setId(entity.getId());
        this.setName(entity.getName());
        this.setPayback(entity.isPayback());
        this.setPaybackCashAmount(entity.getPaybackCashAmount());
        this.setPaybackRate(entity.getPaybackRate());
        this.setPrice(entity.getPrice());
        this.setSelling(entity.isSelling());
        this.setProductType(entity.getProductType());
        this.setStartDate(entity.getStartDate());
        this.setEndDate(entity.getEndDate());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPayback() {
        return payback;
    }

    public int getPaybackCashAmount() {
        return paybackCashAmount;
    }

    public int getPaybackRate() {
        return paybackRate;
    }

    public int getPrice() {
        return price;
    }

    public String getProductType() {
        return productType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isSelling() {return selling;}

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayback(boolean payback) {
        this.payback = payback;
    }

    public void setPaybackCashAmount(int paybackCashAmount) {
        this.paybackCashAmount = paybackCashAmount;
    }

    public void setPaybackRate(int paybackRate) {
        this.paybackRate = paybackRate;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSelling(boolean selling) {
        this.selling = selling;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers and booleans are not; id 7 and name A
        // print as Product{id=7, name='A', ...}, and a null name prints as name='null'.
        return "Product{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", payback=" + payback +
                ", paybackCashAmount=" + paybackCashAmount +
                ", paybackRate=" + paybackRate +
                ", price=" + price +
                ", selling=" + selling +
                ", productType='" + productType + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, payback, paybackCashAmount, paybackRate, price, selling,
        // productType, startDate, endDate. Each boolean goes out as one byte, 1 for true and 0 for
        // false.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.payback ? (byte) 1 : (byte) 0);
        dest.writeInt(this.paybackCashAmount);
        dest.writeInt(this.paybackRate);
        dest.writeInt(this.price);
        dest.writeByte(this.selling ? (byte) 1 : (byte) 0);
        dest.writeString(this.productType);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Swapping two reads of the
     * same type, such as price and paybackRate, would put each value in the other field without
     * any error. A byte counts as true when it is not 0, so the 1 written for a true payback comes
     * back as true.
     */
    protected Product(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.payback = in.readByte() != 0;
        this.paybackCashAmount = in.readInt();
        this.paybackRate = in.readInt();
        this.price = in.readInt();
        this.selling = in.readByte() != 0;
        this.productType = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
    }

    /**
     * Lets Parcel and Intent code rebuild a Product; newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
