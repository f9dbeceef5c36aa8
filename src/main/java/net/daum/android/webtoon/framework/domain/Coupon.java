/*
 * Read-only record of one coupon: ids, names, status, coupon number, validity period and dates,
 * availability, and remaining and total amounts. It has no constructor or setters, so every field
 * keeps its Java default (0, false or null) unless something outside this class assigns it.
 */
package net.daum.android.webtoon.framework.domain;

public class Coupon {
    private int id;
    private int couponProductId;
    private String name;
    private String couponProduct;
    private String couponStatus;
    private String no; // 쿠폰번호
    private int period;
    /**
     * Start and end dates are kept as raw strings, and nothing in this class parses them.
     */
    private String startDate;
    private String endDate;
    private boolean available;

    /**
     * Stored as long values; nothing here relates them to period or to the dates.
     */
    private long remainAmount;
    private long remainMinutes;
    private long totalAmount;


    public int getId() {
        return id;
    }

    public int getCouponProductId() {
        return couponProductId;
    }

    public String getName() {
        return name;
    }

    public String getCouponProduct() {
        return couponProduct;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getNo() {
        return no;
    }

    public int getPeriod() {
        return period;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isAvailable() {
        return available;
    }

    public long getRemainAmount() {
        return remainAmount;
    }

    public long getRemainMinutes() {
        return remainMinutes;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    /**
     * Prints every field, including the coupon number no, and wraps the string values in single
     * quotes.
     */
    @Override
    public String toString() {
        return "Coupon{" +
                "id=" + id +
                ", couponProductId=" + couponProductId +
                ", name='" + name + '\'' +
                ", couponProduct='" + couponProduct + '\'' +
                ", couponStatus='" + couponStatus + '\'' +
                ", no='" + no + '\'' +
                ", period=" + period +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", available=" + available +
                ", remainAmount=" + remainAmount +
                ", remainMinutes=" + remainMinutes +
                ", totalAmount=" + totalAmount +
                '}';
    }
}
