/*
 * Holds one webtoon's catalogue data and turns some raw fields into display values. A background
 * color string becomes a color int, genres become joined names, and weekday codes become Korean
 * day characters. Implementing WebtoonCommonInfo lets screens treat it like other content items
 * through the shared getters. Only score and userScore have setters. writeToParcel and the Parcel
 * constructor must keep their field order identical.
 */
package net.daum.android.webtoon.framework.domain;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import net.daum.android.webtoon.framework.constant.WebtoonType;

public class Webtoon implements WebtoonCommonInfo, Parcelable {
    private long id;
    private String title;
    private int ageGrade;
    private String introduction;
    private String nickname;
    private float score;
    private int userScore;

    private boolean rest;
    private boolean finish;

    private WebtoonType webtoonType;
    private String thumbnailImage;
    private ArrayList<Artist> artists;
    private String backgroundImage;
    /**
     * Expected without a leading '#', because stringColorToInt adds one before parsing.
     */
    private String backgroundColor;

    private ArrayList<Genre> genres;
    private WebtoonInfo.Gidamoo gidamoo;
    private ArrayList<String> weekdays;
    private String copy;

    /**
     * Null gives Color.WHITE. Otherwise '#' is prepended and parsed, so "ff0000" becomes
     * "#ff0000", opaque red. Color.parseColor throws IllegalArgumentException on text it cannot
     * parse, so a malformed value fails in the caller.
     */
    @Override
    public int stringColorToInt(String color) {
        return color == null ? Color.WHITE : Color.parseColor("#" + color);
    }

    @Override
    public long getContentId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getAgeGrade() {
        return ageGrade;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickname() {
        return nickname;
    }

    public float getScore() {
        return score;
    }

    public int getUserScore() {
        return userScore;
    }

    public boolean isRest() {
        return rest;
    }

    public boolean isFinish() {
        return finish;
    }

    public WebtoonType getWebtoonType() {
        return webtoonType;
    }

    @Override
    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public ArrayList<Artist> getArtists() {
        return artists;
    }

    @Override
    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * The color is parsed again on every call, with no caching, and a null stored color yields
     * white.
     */
    @Override
    public int getBackgroundColor() {
        return stringColorToInt(backgroundColor);
    }

    public ArrayList<Genre> getGenres() {
        return genres;
    }

    public WebtoonInfo.Gidamoo getGidamoo() {
        return gidamoo;
    }

    @Override
    public String getArtistsName() {
        return Artist.joinArtistsPenName(this.artists);
    }


    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    /**
     * Null or empty genres give an empty string. Names pass through a LinkedHashSet, which drops
     * repeats and keeps first-seen order, so genres named A, B, A join to "A, B".
     */
    public String getGenresName() {
        if (genres != null && !genres.isEmpty()) {
            LinkedHashSet<String> tmp = new LinkedHashSet<>();
            for (Genre genre : genres) {
                tmp.add(genre.getName());
            }
            try {
                return TextUtils.join(", ", tmp);
            } finally {
                tmp.clear();
            }
        } else {
            return "";
        }
    }

    public ArrayList<String> getWeekdays() {
        return weekdays;
    }

    private String getCopy() {
        return copy;
    }

    /**
     * Uses only the first genre with priority 1, and adds copy after ", " when copy is non-empty.
     * A priority-1 genre "Drama" with copy "X" gives "Drama, X". With no priority-1 genre the
     * result is ", X", and with neither it is empty.
     */
    public String getGenreAndCopy() {
        StringBuilder builder = new StringBuilder();
        // A null genre list is swapped for an empty one, so the loop just does nothing.
        for (Genre genre : genres != null ? genres : new ArrayList<Genre>()) {
            if (genre.getPriority() == 1) {
                builder.append(genre.getName());
                break;
            }
        }

        if (getCopy() != null && !getCopy().isEmpty()) {
            builder.append(", ");
            builder.append(copy);
        }

        return builder.toString();
    }

    /**
     * Always returns a new list, which is empty when weekdays is null or empty. It holds one entry
     * per code in the same order, and unrecognised codes become empty strings, so its length
     * matches weekdays.
     */
    public ArrayList<String> getWeekdaysKorean() {
        ArrayList<String> tmp = new ArrayList<>();
        if (weekdays != null && weekdays.size() > 0) {
            for (String weekday : weekdays) {
                tmp.add(getWeekdayKorean(weekday));
            }
        }
        return tmp;
    }

    /**
     * Maps the lowercase codes mon through sun to Korean day characters and returns an empty
     * string for anything else, including uppercase codes. weekday must be non-null, because a
     * switch on a null String throws NullPointerException.
     */
    public String getWeekdayKorean(String weekday) {
        String tmp = "";
        switch (weekday) {
            case "mon":
                tmp = "월";
                break;
            case "tue":
                tmp = "화";
                break;
            case "wed":
                tmp = "수";
                break;
            case "thu":
                tmp = "목";
                break;
            case "fri":
                tmp = "금";
                break;
            case "sat":
                tmp = "토";
                break;
            case "sun":
                tmp = "일";
                break;
        }
        return tmp;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "Webtoon{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", ageGrade=" + ageGrade +
                ", introduction='" + introduction + '\'' +
                ", nickname='" + nickname + '\'' +
                ", score=" + score +
                ", userScore=" + userScore +
                ", rest=" + rest +
                ", finish=" + finish +
                ", webtoonType=" + webtoonType +
                ", thumbnailImage='" + thumbnailImage + '\'' +
                ", artists=" + artists +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", genres=" + genres +
                ", gidamoo=" + gidamoo +
                ", weekdays=" + weekdays +
                ", copy='" + copy + '\'' +
                '}';
    }

    public Webtoon() { }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these 18 fields in exactly this order, so adding, removing or
     * moving one here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.ageGrade);
        dest.writeString(this.introduction);
        dest.writeString(this.nickname);
        dest.writeFloat(this.score);
        dest.writeInt(this.userScore);
        dest.writeByte(this.rest ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        // The enum goes through Java serialization, and the reader casts the Serializable back to
        // WebtoonType.
        dest.writeSerializable(this.webtoonType);
        dest.writeString(this.thumbnailImage);
        dest.writeTypedList(this.artists);
        dest.writeString(this.backgroundImage);
        dest.writeString(this.backgroundColor);
        dest.writeTypedList(this.genres);
        // writeParcelable stores the class name, which is why the reader passes Gidamoo's class
        // loader.
        dest.writeParcelable(this.gidamoo, flags);
        dest.writeStringList(this.weekdays);
        dest.writeString(this.copy);
    }

    protected Webtoon(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.ageGrade = in.readInt();
        this.introduction = in.readString();
        this.nickname = in.readString();
        this.score = in.readFloat();
        this.userScore = in.readInt();
        this.rest = in.readByte() != 0;
        this.finish = in.readByte() != 0;
        this.webtoonType = (WebtoonType) in.readSerializable();
        this.thumbnailImage = in.readString();
        this.artists = in.createTypedArrayList(Artist.CREATOR);
        this.backgroundImage = in.readString();
        this.backgroundColor = in.readString();
        this.genres = in.createTypedArrayList(Genre.CREATOR);
        this.gidamoo = in.readParcelable(WebtoonInfo.Gidamoo.class.getClassLoader());
        this.weekdays = in.createStringArrayList();
        this.copy = in.readString();
    }

    public static final Parcelable.Creator<Webtoon> CREATOR = new Parcelable.Creator<Webtoon>() {
        @Override
        public Webtoon createFromParcel(Parcel source) {
            return new Webtoon(source);
        }

        @Override
        public Webtoon[] newArray(int size) {
            return new Webtoon[size];
        }
    };
}
