/*
 * Models the detail data of an entry webtoon. It implements the WebtoonCommonInfo getters over
 * private backing fields and passes itself between components as a Parcelable. @SerializedName
 * maps the JSON keys rest, newEntry, finish, like and backgroundColor onto differently named
 * properties. Artist names, background color, genre text and Korean weekday names are computed on
 * every read rather than stored. writeToParcel and the Parcel constructor list the fields in one
 * identical order, and both must keep it.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigInteger
import kotlin.jvm.JvmField
import net.daum.android.webtoon.framework.constant.ThemeType
import net.daum.android.webtoon.framework.constant.WebtoonType

open class EntryWebtoonInfo : WebtoonCommonInfo, Parcelable {

    /**
     * Read from outside only through getContentId.
     */
    private var id: Long = 0
    var nickname: String? = null
    var subtitle: String? = null
    var webtoonType: WebtoonType? = null
    private var title: String? = null
    override fun getTitle(): String? = title
    var introduction: String? = null
    var score: Float = 0.toFloat()
    var recommendCount: Int = 0
    var viewCount: BigInteger? = null
    private var ageGrade: Int = 0
    override fun getAgeGrade(): Int = ageGrade

    @SerializedName("rest")
    var isRest: Boolean = false
    var theme: ThemeType? = null
    private var thumbnailImage: String? = null
    override fun getThumbnailImage(): String? = thumbnailImage

    @SerializedName("backgroundColor")
    private var backgroundColorCode: String? = null

    private var backgroundImage: String? = null
    override fun getBackgroundImage(): String? = backgroundImage
    var tag: String? = null

    @SerializedName("newEntry")
    var isNewEntry: Boolean = false

    @SerializedName("finish")
    var isFinish: Boolean = false

    @SerializedName("like")
    var isLike: Boolean = false
    var paybackProduct: Product? = null
    var artists: ArrayList<Artist>? = null
    var genres: ArrayList<String>? = null
    var weekdays: ArrayList<String>? = null
    var episodes: ArrayList<EntryWebtoonEpisode>? = null

    override fun getContentId(): Long = id

    override fun getArtistsName(): String = Artist.joinArtistsPenName(artists)

    override fun getBackgroundColor(): Int = stringColorToInt(backgroundColorCode)

    /**
     * joinToString separates items with ", ", so ["action", "drama"] gives "action, drama". Null
     * genres give "".
     */
    val genresName: String
        get() = genres?.joinToString() ?: ""

    val weekdaysKorean: ArrayList<String>
        get() {
            // Builds a new list on each access, and null or empty weekdays give an empty list. An
            // unknown code still adds an empty string instead of being dropped, so ["mon", "xyz"]
            // gives ["월", ""].
            val weekArray = ArrayList<String>()
            if (weekdays!=null && weekdays!!.size > 0) {
                for (weekday in weekdays!!) {
                    weekArray.add(getWeekdayKorean(weekday))
                }
            }

            return weekArray
        }

    // Maps an English weekday abbreviation to its one-character Korean name
    fun getWeekdayKorean(weekday: String): String {
        when (weekday) {
            "mon" -> return "월"
            "tue" -> return "화"
            "wed" -> return "수"
            "thu" -> return "목"
            "fri" -> return "금"
            "sat" -> return "토"
            "sun" -> return "일"
        }
        // The match is exact, so unknown or differently cased input such as "Mon" ends up here as
        // "".
        return ""
    }

    /**
     * Leaves every field at its declared default.
     */
    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.nickname)
        dest.writeString(this.subtitle)
        // The enums and the BigInteger view count go through writeSerializable. The constructor
        // casts them back with as?, so a value of an unexpected type becomes null instead of
        // throwing.
        dest.writeSerializable(this.webtoonType)
        dest.writeString(this.title)
        dest.writeString(this.introduction)
        dest.writeFloat(this.score)
        dest.writeInt(this.recommendCount)
        dest.writeSerializable(this.viewCount)
        dest.writeInt(this.ageGrade)
        dest.writeByte((if (this.isRest) 1 else 0).toByte())
        dest.writeSerializable(this.theme)
        dest.writeString(this.thumbnailImage)
        dest.writeString(this.backgroundColorCode)
        dest.writeString(this.backgroundImage)
        dest.writeString(this.tag)
        dest.writeByte((if (this.isNewEntry) 1 else 0).toByte())
        dest.writeByte((if (this.isFinish) 1 else 0).toByte())
        dest.writeByte((if (this.isLike) 1 else 0).toByte())
        // The nested product and the lists come last. The artists and episodes lists are typed
        // lists, rebuilt through the Artist and EntryWebtoonEpisode CREATORs.
        dest.writeParcelable(this.paybackProduct, flags)
        dest.writeTypedList(this.artists)
        dest.writeStringList(this.genres)
        dest.writeStringList(this.weekdays)
        dest.writeTypedList(this.episodes)
    }

    protected constructor(`in`: Parcel) {
        this.id = `in`.readLong()
        this.nickname = `in`.readString()
        this.subtitle = `in`.readString()
        this.webtoonType = `in`.readSerializable() as? WebtoonType
        this.title = `in`.readString()
        this.introduction = `in`.readString()
        this.score = `in`.readFloat()
        this.recommendCount = `in`.readInt()
        this.viewCount = `in`.readSerializable() as? BigInteger
        this.ageGrade = `in`.readInt()
        this.isRest = `in`.readByte().toInt() != 0
        this.theme = `in`.readSerializable() as? ThemeType
        this.thumbnailImage = `in`.readString()
        this.backgroundColorCode = `in`.readString()
        this.backgroundImage = `in`.readString()
        this.tag = `in`.readString()
        this.isNewEntry = `in`.readByte().toInt() != 0
        this.isFinish = `in`.readByte().toInt() != 0
        this.isLike = `in`.readByte().toInt() != 0
        // Passes Product's class loader so readParcelable can create the nested object.
        this.paybackProduct = `in`.readParcelable(Product::class.java!!.getClassLoader())
        this.artists = `in`.createTypedArrayList(Artist.CREATOR)
        this.genres = `in`.createStringArrayList()
        this.weekdays = `in`.createStringArrayList()
        this.episodes = `in`.createTypedArrayList(EntryWebtoonEpisode.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EntryWebtoonInfo> = object : Parcelable.Creator<EntryWebtoonInfo> {
            override fun createFromParcel(source: Parcel): EntryWebtoonInfo {
                return EntryWebtoonInfo(source)
            }

            override fun newArray(size: Int): Array<EntryWebtoonInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
