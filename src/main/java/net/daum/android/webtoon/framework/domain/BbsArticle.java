/*
 * Holds a board list URL with one Article and a list of Articles, and each Article parses its
 * registration time as a Seoul-zone date. Only listUrl goes through a Parcel; article and data are
 * neither written nor read, so they arrive null after unparcelling.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import net.daum.android.webtoon.framework.util.DateUtils;

public class BbsArticle implements Parcelable {

    public static final transient int NEW_RANGE_DAYS = 7;

    public String listUrl;
    public Article article;
    public ArrayList<Article> data;


    protected BbsArticle(Parcel in) {
        listUrl = in.readString();
    }

    public static final Creator<BbsArticle> CREATOR = new Creator<BbsArticle>() {
        @Override
        public BbsArticle createFromParcel(Parcel in) {
            return new BbsArticle(in);
        }

        @Override
        public BbsArticle[] newArray(int size) {
            return new BbsArticle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listUrl);
    }


    /**
     * Inner, non-static class, so every Article is tied to an enclosing BbsArticle instance.
     */
    public class Article {

        public long id;
        public String subject;
        public String content;
        public String regDate; // yyyyMMddHHmmss

        public Date getRegisterDate() {
            // Parses in the Asia/Seoul zone, then puts back the previous process-wide default zone.
            TimeZone previous = TimeZone.getDefault();
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
            try {
                // regDate must hold 14 digits in yyyyMMddHHmmss form. What a mismatched or null
                // value yields depends on DateUtils.
                return DateUtils.getDateForPattern("yyyyMMddHHmmss", regDate);
            } finally {
                TimeZone.setDefault(previous);
            }
        }

    }
}
