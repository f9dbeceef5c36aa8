/*
 * Describes an artist with a pen name, picture, type, contact links and an Agency, and can be
 * passed through Parcels. joinArtistsPenName turns a list of artists into one display string.
 * Parcel reading and writing must keep the same field order, and that order differs from the order
 * in which the fields are declared.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class Artist implements Parcelable {

    private int id;
    private String pictureImage; // 이미지 주소
    private String penName; // 작가명
    private String artistType; // 작가 타입
    /**
     * homepage, blog, cafe, fancafe, facebook, twitter, email
     */
    private String homepage;
    private String blog;
    private String cafe;
    private String fancafe;
    private String facebook;
    private String twitter;
    private String email;
    private Agency agency;


    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, penName, the seven link
     * strings, artistType, pictureImage, and then agency.
     */
    protected Artist(Parcel in) {
        id = in.readInt();
        penName = in.readString();
        homepage = in.readString();
        blog = in.readString();
        cafe = in.readString();
        fancafe = in.readString();
        facebook = in.readString();
        twitter = in.readString();
        email = in.readString();
        artistType = in.readString();
        pictureImage = in.readString();
        // Passing Agency's class loader lets the nested Parcelable be rebuilt. An agency written
        // as null reads back as null.
        agency = in.readParcelable(Agency.class.getClassLoader());
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    /**
     * Joins distinct pen names with a comma and a space, keeping the order in which they first
     * appear. For pen names A, B, A it returns "A, B"; for a null or empty list it returns an
     * empty string.
     */
    public static String joinArtistsPenName(ArrayList<Artist> artists) {
        if (artists == null || artists.isEmpty()) return "";
        LinkedHashSet<String> artistNames = new LinkedHashSet<>();
        try {
            for (Artist one : artists) {
                // The set drops repeated names. A null penName is kept as an element and appears
                // in the joined text as null.
                artistNames.add(one.penName);
            }

            return TextUtils.join(", ", artistNames);
        } finally {
            // The clear runs in finally, after join has already built the returned string, so the
            // result is not affected.
            artistNames.clear();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(penName);
        dest.writeString(homepage);
        dest.writeString(blog);
        dest.writeString(cafe);
        dest.writeString(fancafe);
        dest.writeString(facebook);
        dest.writeString(twitter);
        dest.writeString(email);
        dest.writeString(artistType);
        dest.writeString(pictureImage);
        dest.writeParcelable(agency, flags);
    }

    public int getId() {
        return id;
    }

    public String getPenName() {
        return penName;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getBlog() {
        return blog;
    }

    public String getCafe() {
        return cafe;
    }

    public String getFancafe() {
        return fancafe;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getEmail() {
        return email;
    }

    public String getArtistType() {
        return artistType;
    }

    public String getPictureImage() {
        return pictureImage;
    }

    public Agency getAgency() {
        return agency;
    }
}
