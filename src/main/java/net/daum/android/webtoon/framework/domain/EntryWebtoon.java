/*
 * Holds one webtoon's display data, exposes it through getters (several of them required by
 * WebtoonCommonInfo) and carries it between Android components as a Parcelable. An instance comes
 * either from the no-argument constructor or from the Parcel constructor, which reads fields in
 * exactly the order writeToParcel writes them. The only setters are for score and userScore. A few
 * getters derive their values: the hex background colour string becomes an int colour, genres are
 * joined into one de-duplicated string, and three-letter weekday codes become Korean day names.
 */
package net.daum.android.webtoon.framework.domain;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.daum.android.webtoon.framework.constant.WebtoonType;

public class EntryWebtoon implements WebtoonCommonInfo, Parcelable {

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
    private String backgroundColor;
    private ArrayList<String> genres;
    private WebtoonInfo.Gidamoo gidamoo;
    private ArrayList<String> weekdays;

    /**
     * Android looks up this static field to rebuild instances from a Parcel; each call delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<EntryWebtoon> CREATOR = new Creator<EntryWebtoon>() {
        @Override
        public EntryWebtoon createFromParcel(Parcel in) {
            return new EntryWebtoon(in);
        }

        @Override
        public EntryWebtoon[] newArray(int size) {
            return new EntryWebtoon[size];
        }
    };

    /**
     * Prepends the hash expected by Color.parseColor, so "FF0000" becomes "#FF0000" and yields
     * opaque red; null falls back to white, while a string parseColor cannot read throws
     * IllegalArgumentException.
     */
    @Override
    public int stringColorToInt(String color) {
        if (color == null) return Color.WHITE;
        return Color.parseColor("#" + color);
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
     * The colour is stored as text and converted on every call, so the null-to-white fallback in
     * stringColorToInt applies here.
     */
    @Override
    public int getBackgroundColor() {
        return stringColorToInt(backgroundColor);
    }

    public ArrayList<String> getGenres() {
        return genres;
    }

    public WebtoonInfo.Gidamoo getGidamoo() {
        return gidamoo;
    }

    @Override
    public String getArtistsName() {
        return Artist.joinArtistsPenName(artists);
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    /* 장르 목록 join */
    public String getGenresName() {
        // With no genre list, the result is an empty string rather than null.
        if (genres == null) return "";

        StringBuilder sb = new StringBuilder();
        String genre;
        for (int i = 0, size = genres.size(); i < size; i++) {
            genre = genres.get(i);
            // A genre is appended only if its text does not already occur in the builder, which
            // drops repeats; each appended genre is followed by a comma and a space.
            if (sb.indexOf(genre) < 0) {
                sb.append(genre);
                sb.append(", ");
            }
        }

        // Only the final comma is removed, so ["Drama", "Action", "Drama"] yields "Drama, Action"
        // followed by the space from the last separator; with no genres appended nothing is
        // deleted.
        int lastComma = sb.lastIndexOf(",");
        if (lastComma >= 0) {
            sb.deleteCharAt(lastComma);
        }

        return sb.toString();
    }

    public ArrayList<String> getWeekdays() {
        return weekdays;
    }

    /**
     * Always returns a new list, empty when weekdays is null or empty, so callers never get null;
     * order follows the stored codes.
     */
    public ArrayList<String> getWeekdaysKorean() {
        final ArrayList<String> weekdaysKorean = new ArrayList<>();

        if (weekdays != null && weekdays.size() > 0) {
            for (String weekday : weekdays) {
                weekdaysKorean.add(getWeekdayKorean(weekday));
            }
        }

        return weekdaysKorean;
    }

    /**
     * Maps "mon" through "sun" to a single Korean day character; any other code gives an empty
     * string, and a null argument throws NullPointerException because Java's switch on a String
     * rejects null.
     */
    public String getWeekdayKorean(String s) {
        String weekday = "";

        switch (s) {
            case "mon":
                weekday = "월";
                break;
            case "tue":
                weekday = "화";
                break;
            case "wed":
                weekday = "수";
                break;
            case "thu":
                weekday = "목";
                break;
            case "fri":
                weekday = "금";
                break;
            case "sat":
                weekday = "토";
                break;
            case "sun":
                weekday = "일";
                break;
        }

        return weekday;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public EntryWebtoon() {
    }

    /**
     * Reads must stay in the same order and with the same types as in writeToParcel; adding a
     * field means adding it at the same position in both, or every later value is read from the
     * wrong bytes.
     */
    protected EntryWebtoon(Parcel in) {
        id = in.readLong();
        title = in.readString();
        ageGrade = in.readInt();
        introduction = in.readString();
        nickname = in.readString();
        score = in.readFloat();
        userScore = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false, so any non-zero byte reads
        // as true.
        rest = in.readByte() != 0;
        finish = in.readByte() != 0;
        webtoonType = (WebtoonType) in.readSerializable();
        thumbnailImage = in.readString();
        artists = in.createTypedArrayList(Artist.CREATOR);
        backgroundImage = in.readString();
        backgroundColor = in.readString();
        genres = in.createStringArrayList();
        gidamoo = in.readParcelable(WebtoonInfo.Gidamoo.class.getClassLoader());
        weekdays = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor: the sequence here defines the wire layout that constructor
     * depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(ageGrade);
        dest.writeString(introduction);
        dest.writeString(nickname);
        dest.writeFloat(score);
        dest.writeInt(userScore);
        dest.writeByte((byte) (rest ? 1 : 0));
        dest.writeByte((byte) (finish ? 1 : 0));
        dest.writeSerializable(webtoonType);
        dest.writeString(thumbnailImage);
        dest.writeTypedList(artists);
        dest.writeString(backgroundImage);
        dest.writeString(backgroundColor);
        dest.writeStringList(genres);
        dest.writeParcelable(gidamoo, flags);
        dest.writeStringList(weekdays);
    }
}
