/*
 * A mutable leaguetoon model that serves as a `WebtoonCommonInfo` for shared UI code and can be
 * passed through a `Parcel`. The id, title and thumbnail are private fields exposed only through
 * interface getters. Age grade, background color and background image return fixed values. The
 * `Parcel` constructor and `writeToParcel` handle every field in one shared order. The nested
 * episode lists and the child `leaguetoons` list travel as typed lists built with their
 * `CREATOR`s.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable

import java.math.BigInteger

open class Leaguetoon() : WebtoonCommonInfo, Parcelable {
    private var id: Long = 0
    private var title: String? = null
    override fun getTitle(): String? = title
    var introduction: String? = null
    var score: Float = 0f
    var userScore: Int = 0
    private var thumbnailImage: String? = null
    override fun getThumbnailImage(): String? = thumbnailImage
    var artist: Artist? = null
    var leaguetoonEpisodes: ArrayList<LeaguetoonEpisode>? = null
    var leaguetoonEpisode: LeaguetoonEpisode? = null
    var firstLeaguetoonEpisode: LeaguetoonEpisode? = null
    var like: Boolean = false
    var recommendCount: Int = 0
    var finish: Boolean = false
    var viewCount: BigInteger? = null
    var genres: ArrayList<String>? = null
    var leaguetoons: ArrayList<Leaguetoon>? = null
    var sort: String? = null

    /**
     * Fields are read in exactly the order `writeToParcel` writes them. Booleans come back as
     * bytes, where any non-zero byte means true. The safe cast turns a serialized value that is
     * not a `BigInteger` into null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        title = parcel.readString()
        introduction = parcel.readString()
        score = parcel.readFloat()
        userScore = parcel.readInt()
        thumbnailImage = parcel.readString()
        artist = parcel.readParcelable(Artist::class.java.classLoader)
        leaguetoonEpisodes = parcel.createTypedArrayList(LeaguetoonEpisode.CREATOR)
        leaguetoonEpisode = parcel.readParcelable(LeaguetoonEpisode::class.java.classLoader)
        firstLeaguetoonEpisode =
            parcel.readParcelable(LeaguetoonEpisode::class.java.classLoader)
        like = parcel.readByte() != 0.toByte()
        recommendCount = parcel.readInt()
        finish = parcel.readByte() != 0.toByte()
        viewCount = parcel.readSerializable() as? BigInteger
        genres = parcel.createStringArrayList()
        // Child leaguetoons are rebuilt with this class's own `CREATOR`, so unparceling recurses
        // through nested lists.
        leaguetoons = parcel.createTypedArrayList(CREATOR)
        sort = parcel.readString()
    }

    // 장르 이름을 ", "로 연결한 문자열
    val genresName: String?
        get() {
            // Null genres yield an empty string rather than null. For example, a list of "Drama"
            // and "Comedy" gives "Drama, Comedy", and an empty list also gives "".
            if (genres == null) {
                return ""
            }
            return genres?.joinToString(", ")
        }

    override fun getContentId(): Long {
        return id
    }

    /**
     * Returns an empty string when either the artist or its pen name is null, so callers never get
     * null.
     */
    override fun getArtistsName(): String {
        return if (artist != null && artist?.getPenName() != null) {
            artist?.getPenName()!!
        } else ""
    }

    /**
     * Returns 0 for every leaguetoon, with no per-item grade.
     */
    override fun getAgeGrade(): Int {
        return 0
    }

    override fun getBackgroundColor(): Int {
        // As an ARGB int, -0x1 has all bits set, which is opaque white.
        return -0x1
    }

    override fun getBackgroundImage(): String? {
        return null
    }

    /**
     * `writeParcelable` and `writeTypedList` accept null, so null artists, episodes or lists are
     * preserved through the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(introduction)
        parcel.writeFloat(score)
        parcel.writeInt(userScore)
        parcel.writeString(thumbnailImage)
        parcel.writeParcelable(artist, flags)
        parcel.writeTypedList(leaguetoonEpisodes)
        parcel.writeParcelable(leaguetoonEpisode, flags)
        parcel.writeParcelable(firstLeaguetoonEpisode, flags)
        parcel.writeByte(if (like) 1 else 0)
        parcel.writeInt(recommendCount)
        parcel.writeByte(if (finish) 1 else 0)
        parcel.writeSerializable(viewCount)
        parcel.writeStringList(genres)
        parcel.writeTypedList(leaguetoons)
        parcel.writeString(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Leaguetoon> = object : Parcelable.Creator<Leaguetoon> {
            override fun createFromParcel(parcel: Parcel): Leaguetoon {
                return Leaguetoon(parcel)
            }

            override fun newArray(size: Int): Array<Leaguetoon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
