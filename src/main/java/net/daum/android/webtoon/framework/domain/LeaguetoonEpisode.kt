/*
 * Holds one league episode's data and carries it between Android components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * always change together. The CREATOR companion builds instances through that constructor. Linked
 * episodes, viewer images, the parent leaguetoon and the advertisement are nested Parcelables
 * written inline, so an episode can carry whole episodes inside it.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable
import java.math.BigInteger
import java.util.Locale

class LeaguetoonEpisode : Parcelable {
    var id: Long = 0
    var title: String? = null
    var introduction: String? = null
    var score = 0f
    var userScore = 0f
    var recommendCount = 0
    var recommended = false
    var viewCount: BigInteger? = null
    var finish = false
    var like = false
    var thumbnailImage: String? = null
    var artists: ArrayList<Artist>? = null
    var genres: ArrayList<String>? = null
    var firstLeaguetoonEpisode: LeaguetoonEpisode? = null
    var leaguetoonEpisode: LeaguetoonEpisode? = null
    var previousId: Long = 0
    var nextId: Long = 0
    var viewerLeaguetoon: ViewerLeaguetoon? = null
    var leaguetoon: Leaguetoon? = null
    var updated = false
    var displayDate: String? = null
    var leaguetoonAdvertisement: WebtoonEpisode.WebtoonAdvertisement? = null

    constructor() {}
    /**
     * Each read must match writeToParcel's sequence and type; moving or skipping one shifts every
     * later read and corrupts the rest of the object.
     */
    constructor(`in`: Parcel) {
        id = `in`.readLong()
        title = `in`.readString()
        introduction = `in`.readString()
        score = `in`.readFloat()
        userScore = `in`.readFloat()
        recommendCount = `in`.readInt()
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        recommended = `in`.readByte().toInt() != 0
        // Parcel has no BigInteger writer, so viewCount goes through Java serialization; the safe
        // cast yields null when null was written.
        viewCount = `in`.readSerializable() as? BigInteger
        finish = `in`.readByte().toInt() != 0
        like = `in`.readByte().toInt() != 0
        thumbnailImage = `in`.readString()
        artists = `in`.createTypedArrayList(Artist.CREATOR)
        genres = `in`.createStringArrayList()
        // Nested episodes recurse into this same class via CREATOR, and a null written by
        // writeParcelable reads back as null.
        firstLeaguetoonEpisode =
            `in`.readParcelable(LeaguetoonEpisode::class.java.classLoader)
        leaguetoonEpisode =
            `in`.readParcelable(LeaguetoonEpisode::class.java.classLoader)
        previousId = `in`.readLong()
        nextId = `in`.readLong()
        viewerLeaguetoon = `in`.readParcelable(ViewerLeaguetoon::class.java.classLoader)
        leaguetoon = `in`.readParcelable(
            Leaguetoon::class.java.classLoader
        )
        updated = `in`.readByte().toInt() != 0
        displayDate = `in`.readString()
        leaguetoonAdvertisement =
            `in`.readParcelable(WebtoonEpisode.WebtoonAdvertisement::class.java.classLoader)
    }

    /**
     * flags is passed unchanged to every nested Parcelable so they are written under the same
     * context.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(introduction)
        dest.writeFloat(score)
        dest.writeFloat(userScore)
        dest.writeInt(recommendCount)
        dest.writeByte((if (recommended) 1 else 0).toByte())
        dest.writeSerializable(viewCount)
        dest.writeByte((if (finish) 1 else 0).toByte())
        dest.writeByte((if (like) 1 else 0).toByte())
        dest.writeString(thumbnailImage)
        dest.writeTypedList(artists)
        dest.writeStringList(genres)
        dest.writeParcelable(firstLeaguetoonEpisode, flags)
        dest.writeParcelable(leaguetoonEpisode, flags)
        dest.writeLong(previousId)
        dest.writeLong(nextId)
        dest.writeParcelable(viewerLeaguetoon, flags)
        dest.writeParcelable(leaguetoon, flags)
        dest.writeByte((if (updated) 1 else 0).toByte())
        dest.writeString(displayDate)
        dest.writeParcelable(leaguetoonAdvertisement, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isRecommended(): Boolean {
        return recommended
    }

    fun hasNext(): Boolean {
        // An id of 0, the default, means there is no next episode: nextId 0 gives false, 57 gives
        // true.
        return nextId > 0
    }

    fun hasPrev(): Boolean {
        return previousId > 0
    }

    /**
     * Built fresh on each read from id alone; Locale.KOREAN keeps %d as plain digits, so id 123
     * ends the link with /123.
     */
    val shareUrl: String
        get() = String.format(Locale.KOREAN, "http://m.comics.example/link/app_league_viewer/%d", id)

    /**
     * Viewer payload, parcelled as the mobileImage flag byte followed by the typed image list,
     * read back in that order.
     */
    data class ViewerLeaguetoon(val mobileImage: Boolean = false, val images: ArrayList<ViewerAdapterImage>?) :
        Parcelable {
        constructor(`in`: Parcel) : this(
            `in`.readByte().toInt() != 0,
            `in`.createTypedArrayList(ViewerAdapterImage.CREATOR)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeByte((if (mobileImage) 1 else 0).toByte())
            dest.writeTypedList(images)
        }

        override fun describeContents(): Int {
            return 0
        }

        // A companion named CREATOR gives the outer class the static CREATOR field that Parcel
        // looks up.
        companion object CREATOR : Parcelable.Creator<ViewerLeaguetoon> {
            override fun createFromParcel(parcel: Parcel): ViewerLeaguetoon {
                return ViewerLeaguetoon(parcel)
            }

            override fun newArray(size: Int): Array<ViewerLeaguetoon?> {
                return arrayOfNulls(size)
            }

        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeaguetoonEpisode> = object : Parcelable.Creator<LeaguetoonEpisode> {
            override fun createFromParcel(parcel: Parcel): LeaguetoonEpisode {
                return LeaguetoonEpisode(parcel)
            }

            override fun newArray(size: Int): Array<LeaguetoonEpisode?> {
                return arrayOfNulls(size)
            }

        }
    }


}
