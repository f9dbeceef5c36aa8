/*
 * Wraps one cabinet entry that holds either a webtoon or a leaguetoon, chosen by the type string,
 * and exposes flat read-only views over whichever is set. The type-dependent getters check for
 * "webtoon" and use the leaguetoon for any other type, including null. The webtoon-only getters
 * return defaults (0, false, "" or white) when no webtoon is set. The Parcel code writes the
 * scalar fields and then both nested objects, and the protected constructor reads them back in the
 * same order.
 */
package net.daum.android.webtoon.framework.domain

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class Cabinet : Parcelable {

    var id: Long = 0
    var type: String? = null
    var typeName: String? = null
    var pushOnOff: String? = null

    @SerializedName("updated")
    var isUpdated: Boolean = false

    private var webtoon: Webtoon? = null
    private var leaguetoon: Leaguetoon? = null

    val data: Any?
        get() = if ("webtoon" == type) webtoon else leaguetoon

    val contentId: Long
        get() = if ("webtoon" == type) webtoon?.contentId ?: 0 else leaguetoon?.contentId ?: 0

    val thumbnailUrl: String?
        get() = if ("webtoon" == type) webtoon?.thumbnailImage else leaguetoon?.thumbnailImage

    val contentTitle: String?
        get() = if ("webtoon" == type) webtoon?.title else leaguetoon?.title

    /**
     * Joins the webtoon's weekday names with ", ", so two entries X and Y become "X, Y". It yields
     * an empty string when there is no webtoon or no weekday list.
     */
    val weekdaysKorean: String
        get() = webtoon?.weekdaysKorean?.let { TextUtils.join(", ", it) } ?: ""

    val ageGrade: Int
        get() = webtoon?.ageGrade ?: 0

    val isRest: Boolean
        get() = webtoon?.isRest ?: false

    val gidamooAvailableCount: Int
        get() = webtoon?.gidamoo?.availableCount ?: 0

    val gidamooIsEnded: Boolean
        get() = webtoon?.gidamoo?.isEnded ?: false

    val gidamooIsNextAvailable: Boolean
        get() = webtoon?.gidamoo?.isNextAvailable ?: false

    val gidamooRemainMinutes: Int
        get() = webtoon?.gidamoo?.remainMinutes ?: 0

    val gidamooInterval: Int
        get() = webtoon?.gidamoo?.interval ?: 0

    /**
     * Uses the webtoon's names whenever the webtoon and its names are non-null, even if type
     * selects the leaguetoon. Otherwise it falls back to the leaguetoon, then to "".
     */
    val artistName: String
        get() = webtoon?.artistsName ?: leaguetoon?.artistsName ?: ""

    val backgroundColor: Int
        get() = webtoon?.backgroundColor ?: Color.WHITE

    val backgroundImage: String?
        get() = webtoon?.backgroundImage

    constructor() {
        typeName = ""
    }

    protected constructor(`in`: Parcel) {
        // This empty default is only an initial value, because the readString call below replaces
        // it, possibly with null.
        typeName = ""
        id = `in`.readLong()
        type = `in`.readString()
        typeName = `in`.readString()
        pushOnOff = `in`.readString()
        isUpdated = `in`.readByte().toInt() != 0
        // Each nested object is read with its own class's loader, in the same order that
        // writeToParcel writes them.
        webtoon = `in`.readParcelable(Webtoon::class.java!!.getClassLoader())
        leaguetoon = `in`.readParcelable(Leaguetoon::class.java!!.getClassLoader())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(type)
        dest.writeString(typeName)
        dest.writeString(pushOnOff)
        dest.writeByte((if (isUpdated) 1 else 0).toByte())
        dest.writeParcelable(webtoon, flags)
        dest.writeParcelable(leaguetoon, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Cabinet> = object : Parcelable.Creator<Cabinet> {
            override fun createFromParcel(source: Parcel): Cabinet {
                return Cabinet(source)
            }

            override fun newArray(size: Int): Array<Cabinet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
