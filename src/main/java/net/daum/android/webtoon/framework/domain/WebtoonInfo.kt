/*
 * Holds one webtoon's data, maps JSON keys through Gson SerializedName annotations, and lets the
 * object cross Android component boundaries as a Parcelable. The outer class exposes some private
 * fields through the WebtoonCommonInfo getters, and builds display strings from genres, copy,
 * artist pen names and weekday codes. The nested Gidamoo, Promotion, Artist, Season and
 * WebtoonEpisode types each parcel their own fields. Each parent's writeToParcel writes these
 * nested objects, and its Parcel constructor reads them back through a class loader or CREATOR. In
 * every class, the Parcel constructor must read values in exactly the order writeToParcel writes
 * them.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.google.gson.annotations.SerializedName

import java.math.BigInteger

import net.daum.android.webtoon.framework.constant.ThemeType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.constant.WebtoonType

/**
 * Open, with a no-argument primary constructor that keeps the field defaults below; the Parcel
 * constructor chains to it and then overwrites every field.
 */
open class WebtoonInfo() : WebtoonCommonInfo, Parcelable {

    var isAd: Boolean = false
    /**
     * Private, and read from outside only through getContentId.
     */
    private var id: Long = 0
    var nickname: String? = null
    var subtitle: String? = null
    var webtoonType: WebtoonType? = null
    /**
     * Private, read through getTitle; writeToParcel also includes it in the debug log.
     */
    private var title: String? = null
    var introduction: String? = null
    var score: Float = 0.toFloat()
    var recommendCount: Int = 0
    /**
     * Held as BigInteger and parcelled with writeSerializable rather than writeLong; reading back
     * uses a safe cast, so a non-BigInteger value becomes null.
     */
    var viewCount: BigInteger? = null
    var ranking: Int = 0
    var preRanking: Int = 0
    /**
     * Private, and exposed only through getAgeGrade.
     */
    private var ageGrade: Int = 0
    /**
     * Gson reads this field from the JSON key rest rather than from the property name isRest; the
     * same pattern applies to the other is-prefixed flags.
     */
    @SerializedName("rest")
    var isRest: Boolean = false // 쉬는 중 여부

    var theme: ThemeType? = null
    private var thumbnailImage: String? = null
    /**
     * Kept as the raw string; getBackgroundColor converts it on every call.
     */
    private var backgroundColor: String? = null
    private var backgroundImage: String? = null
    var tag: String? = null
    @SerializedName("newEntry") var isNewEntry: Boolean = false
    @SerializedName("finish") var isFinish: Boolean = false // 완결 여부
    @SerializedName("like") var isLike: Boolean = false // 내 작품 등록 여부
    /**
     * Null when absent; parcelled as a nested Parcelable, and a null value reads back as null.
     */
    var gidamoo: Gidamoo? = null
    var paybackProduct: Product? = null
    var artists: ArrayList<Artist>? = null
    var genres: ArrayList<Genre>? = null
    /**
     * Expected to hold the exact lowercase codes matched in getWeekdayKorean.
     */
    var weekdays: ArrayList<String>? = null
    var season: Season? = null
    var webtoonEpisode: WebtoonEpisode? = null
    /**
     * Appended after the priority-1 genre names in getGenreAndCopy.
     */
    var copy: String? = null

    /**
     * Gates the parcel-size log at the end of writeToParcel.
     */
    private var DEBUG = false

    override fun getContentId(): Long {
        return id
    }

    override fun getThumbnailImage(): String? {
        return thumbnailImage
    }

    override fun getTitle(): String? {
        return title
    }

    /**
     * Delegates to Artist.getArtistsName, which returns "" when artists is null.
     */
    override fun getArtistsName(): String {
        return Artist.getArtistsName(artists)
    }

    /**
     * Converts the stored string through stringColorToInt on each call, so the result is never
     * cached.
     */
    override fun getBackgroundColor(): Int {
        return stringColorToInt(backgroundColor)
    }

    override fun getBackgroundImage(): String? {
        return backgroundImage
    }

    override fun getAgeGrade(): Int {
        return ageGrade
    }

    /**
     * One builder passes through two apply steps. The first appends the names of genres whose
     * priority is 1. The second appends copy, preceded by ", " only if the builder already holds
     * text. Example: a priority-1 genre Drama and copy Funny give "Drama, Funny". With no
     * priority-1 genre the result is "Funny", and null genres with an empty copy give "".
     */
    fun getGenreAndCopy(): String =
        StringBuilder()
            .apply {
                // Inside apply the receiver is the StringBuilder, so the outer instance's fields
                // are reached through this@WebtoonInfo.
                this@WebtoonInfo.genres?.forEach { genre ->
                    if (genre.priority == 1) {
                        append(genre.name)
                    }
                }
            }
            .apply {
                if (!this@WebtoonInfo.copy.isNullOrEmpty()) {
                    // isNotBlank is called on the StringBuilder receiver here, so the separator
                    // appears only when a genre name was appended.
                    if (isNotBlank()) {
                        append(", ")
                    }
                    append(this@WebtoonInfo.copy)
                }
            }
            .toString()

    /**
     * Drops null names, keeps list order, and joins with joinToString's default ", " separator.
     * Example: names A, null, B give "A, B"; a null or empty genres list gives "".
     */
    fun getGenresName(): String {
        val names = arrayListOf<String?>()

        genres?.mapNotNull { it.name }?.forEach { name ->
            names.add(name)
        }

        return names.joinToString()
    }

    /**
     * Maps each code through getWeekdayKorean, keeping order and length. Unknown codes become
     * empty strings rather than being dropped, so ["mon", "xyz"] gives ["월", ""]. A null or empty
     * weekdays list gives an empty list.
     */
    fun getWeekdaysKorean(): ArrayList<String> {
        val weeks = arrayListOf<String>()

        if (weekdays != null && weekdays!!.size > 0){
            weekdays?.forEach { week ->
                weeks.add(getWeekdayKorean(week))
            }
        }
        return weeks
    }

    /**
     * Matching is exact and case-sensitive, so "Mon" or "monday" reach the else branch and return
     * "".
     */
    fun getWeekdayKorean(weekday: String): String {
        return when(weekday) {
            "mon" -> "월"
            "tue" -> "화"
            "wed" -> "수"
            "thu" -> "목"
            "fri" -> "금"
            "sat" -> "토"
            "sun" -> "일"
            else -> ""
        }
    }

    /**
     * Event settings for one webtoon. The parcel constructor chains to the no-argument primary
     * constructor before reading every field.
     */
    class Gidamoo() : Parcelable {

        var id: Int = 0
        var interval: Int = 0 // 기다무 간격(시간)
        var period: Int = 0 // 연재 주기(시간)
        var endDate: String? = null // 이벤트 종료 시각
        var excludeEpisodes: Int = 0 // 대상에서 제외되는 회차 개수
        @SerializedName("nextAvailable") var isNextAvailable = false
        @SerializedName("available") var isAvailable: Boolean = false // 기다무 사용 가능 여부
        @SerializedName("ended") var isEnded = false // 이벤트 종료 여부
        var remainMinutes: Int = 0
        var availableCount: Int = 0 // 사용 가능한 기다리면 무료 횟수
        /**
         * Parcelled as a nested Parcelable after availableCount, so null is allowed.
         */
        var promotion: Promotion? = null

        /**
         * interval is in hours. Example: 30 gives 1 day and 6 hours, "1일 6시간마다 무료". 24 gives "1일마다
         * 무료". 5 gives "5시간마다 무료", and 0 gives "마다 무료".
         */
        fun getFormattedInterval(): String {
            // Integer division splits the hours. For example, 30 gives days 1 and hours 6, while
            // 48 gives days 2 and hours 0, so only the day part is appended.
            val days = interval / 24
            val hours = interval % 24
            val builder = StringBuilder()
            if (days > 0) builder.append(days).append("일")
            // The space is added only when a day part comes before the hour part.
            if (hours > 0) builder.append(if (days > 0) " " else "").append(hours).append("시간")
            builder.append("마다").append(" 무료")
            return builder.toString()
        }

        override fun toString(): String {
            return "Gidamoo{" +
                    "id=" + id +
                    ", interval=" + interval +
                    ", period=" + period +
                    ", available=" + isAvailable +
                    ", endDate='" + endDate + '\''.toString() +
                    ", excludeEpisodes=" + excludeEpisodes +
                    ", ended=" + isEnded +
                    ", nextAvailable=" + isNextAvailable +
                    ", remainMinutes=" + remainMinutes +
                    ", availableCount=" + availableCount +
                    ", promotion=" + promotion +
                    '}'.toString()
        }

        /**
         * 0 declares that the parcelled data carries no file descriptors; the other classes here
         * return the same.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This write order is the format that the Parcel constructor reads. isAvailable comes
         * fourth, before endDate, and that position must match on both sides. Each boolean is one
         * byte, 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.id)
            dest.writeInt(this.interval)
            dest.writeInt(this.period)
            dest.writeByte(if (this.isAvailable) 1.toByte() else 0.toByte())
            dest.writeString(this.endDate)
            dest.writeInt(this.excludeEpisodes)
            dest.writeByte(if (this.isEnded) 1.toByte() else 0.toByte())
            dest.writeByte(if (this.isNextAvailable) 1.toByte() else 0.toByte())
            dest.writeInt(this.remainMinutes)
            dest.writeInt(this.availableCount)
            dest.writeParcelable(this.promotion, flags)
        }

        /**
         * Reads in the same order writeToParcel wrote; any nonzero byte becomes true. Being
         * protected, it is reached from outside through CREATOR.
         */
        protected constructor(`in`: Parcel) : this() {
            this.id = `in`.readInt()
            this.interval = `in`.readInt()
            this.period = `in`.readInt()
            this.isAvailable = `in`.readByte().toInt() != 0
            this.endDate = `in`.readString()
            this.excludeEpisodes = `in`.readInt()
            this.isEnded = `in`.readByte().toInt() != 0
            this.isNextAvailable = `in`.readByte().toInt() != 0
            this.remainMinutes = `in`.readInt()
            this.availableCount = `in`.readInt()
            // Passing Promotion's class loader lets the nested Parcelable class be resolved while
            // unmarshalling.
            this.promotion = `in`.readParcelable(Promotion::class.java.classLoader)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Gidamoo> = object : Parcelable.Creator<Gidamoo> {
                override fun createFromParcel(source: Parcel): Gidamoo {
                    return Gidamoo(source)
                }

                // Returns an array of nulls of the requested size, as the Parcelable.Creator
                // contract expects.
                override fun newArray(size: Int): Array<Gidamoo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * Declares no no-argument constructor; its only constructor reads from a Parcel.
     */
    class Promotion : Parcelable {
        var id: Int = 0
        var title: String? = null
        var title2: String? = null
        var tag: String? = null
        var image: Image? = null
        var ticketCount: Int = 0
        var ticketAvailableDay: Int = 0
        /**
         * Parcelled last, as a 1/0 byte.
         */
        var attend: Boolean = false // 해당 이벤트 응모 여부


        override fun toString(): String =
            "Promotion{" +
                    "id=$id" +
                    ", title='$title'" +
                    ", title2='$title2" +
                    "', tag='$tag'" +
                    ", image=$image'" +
                    ", ticketCount='$ticketCount'" +
                    ", ticketAvailableDay='$ticketAvailableDay'" +
                    ", attend='$attend" +
                    "}"

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The reader must follow this exact order: id, title, title2, tag, image, ticketCount,
         * ticketAvailableDay, attend. image may be null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.id)
            dest.writeString(this.title)
            dest.writeString(this.title2)
            dest.writeString(this.tag)
            dest.writeParcelable(this.image, flags)
            dest.writeInt(this.ticketCount)
            dest.writeInt(this.ticketAvailableDay)
            dest.writeByte(if (this.attend) 1.toByte() else 0.toByte())
        }

        protected constructor(`in`: Parcel) {
            this.id = `in`.readInt()
            this.title = `in`.readString()
            this.title2 = `in`.readString()
            this.tag = `in`.readString()
            // Image's class loader resolves the nested Parcelable written by writeParcelable.
            this.image = `in`.readParcelable(Image::class.java.classLoader)
            this.ticketCount = `in`.readInt()
            this.ticketAvailableDay = `in`.readInt()
            this.attend = `in`.readByte().toInt() != 0
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Promotion> = object : Parcelable.Creator<Promotion> {
                override fun createFromParcel(source: Parcel): Promotion {
                    return Promotion(source)
                }

                override fun newArray(size: Int): Array<Promotion?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A pen name and type pair; only penName is used by getArtistsName.
     */
    class Artist() : Parcelable {
        var penName: String? = null
        var artistType: String? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.penName)
            dest.writeString(this.artistType)
        }

        override fun toString(): String {
            return "Artist(penName=$penName, artistType=$artistType)"
        }

        /**
         * Reads the two strings in the same order that writeToParcel wrote them.
         */
        protected constructor(`in`: Parcel) : this() {
            this.penName = `in`.readString()
            this.artistType = `in`.readString()
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Artist> = object : Parcelable.Creator<Artist> {
                override fun createFromParcel(source: Parcel): Artist {
                    return Artist(source)
                }

                override fun newArray(size: Int): Array<Artist?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmStatic
            fun getArtistsName(artists: ArrayList<Artist>?): String {
                if (artists == null) {
                    return ""
                }

                val builder = StringBuilder()
                val appendedNames = HashSet<String>()

                var name: String?
                val size = artists.size
                for (i in 0 until size) {
                    name = artists[i].penName
                    // add returns false for a name already seen, which skips the append. It runs
                    // last in the condition, so null and empty names never enter the set.
                    if (name != null && name.isNotEmpty() && appendedNames.add(name)) {
                        builder.append(name)
                        builder.append(", ")
                    }
                }
                // Removes only the final comma character. When nothing was appended, lastIndexOf
                // returns -1 and the builder stays empty.
                val lastComma = builder.lastIndexOf(",")
                if (lastComma >= 0) {
                    builder.deleteCharAt(lastComma)
                }

                return builder.toString()
            }
        }
    }

    class Season() : Parcelable {
        var id: Long = 0
        var title: String? = null
        var order: Int = 0
        var image: Image? = null
        /**
         * Parcelled as a typed list of WebtoonEpisode.
         */
        var webtoonEpisodes: ArrayList<WebtoonEpisode>? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(this.id)
            dest.writeString(this.title)
            dest.writeInt(this.order)
            dest.writeParcelable(this.image, flags)
            // writeTypedList writes each episode through its own writeToParcel; a null list is
            // written as a marker that createTypedArrayList reads back as null.
            dest.writeTypedList(this.webtoonEpisodes)
        }

        override fun toString(): String {
            return "Season{" +
                    "id=" + id +
                    ", title='" + title + '\''.toString() +
                    ", order=" + order +
                    ", image=" + image +
                    ", webtoonEpisodes=" + webtoonEpisodes +
                    '}'.toString()
        }

        protected constructor(`in`: Parcel) : this() {
            this.id = `in`.readLong()
            this.title = `in`.readString()
            this.order = `in`.readInt()
            this.image = `in`.readParcelable(Image::class.java.classLoader)
            // Uses WebtoonEpisode.CREATOR directly, so the list items need no class loader.
            this.webtoonEpisodes = `in`.createTypedArrayList(WebtoonEpisode.CREATOR)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Season> = object : Parcelable.Creator<Season> {
                override fun createFromParcel(source: Parcel): Season {
                    return Season(source)
                }

                override fun newArray(size: Int): Array<Season?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One episode's data. The parcel constructor chains to the no-argument primary constructor
     * before reading every field.
     */
    class WebtoonEpisode() : Parcelable {

        var id: Long = 0
        var episode: Int = 0
        var title: String? = null
        @SerializedName("updated") var isUpdated: Boolean = false
        var viewerType: ViewerType? = null
        @SerializedName("license") var isLicense: Boolean = false
        var product: Product? = null
        var thumbnailImage: String? = null
        var recommend: Int = 0
        @SerializedName("availableTicket") var isAvailableTicket: Boolean = false
        var displayDate: String? = null

        /**
         * Has no SerializedName annotation and is parcelled last, after displayDate.
         */
        var isRemasterLinkEpisode: Boolean = false

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(this.id)
            dest.writeInt(this.episode)
            dest.writeString(this.title)
            dest.writeByte(if (this.isUpdated) 1.toByte() else 0.toByte())
            // Written as Serializable and read back with a safe cast, so a null or non-ViewerType
            // value reads as null.
            dest.writeSerializable(this.viewerType)
            dest.writeByte(if (this.isLicense) 1.toByte() else 0.toByte())
            // Nested Parcelable that may be null; the reader passes Product's class loader.
            dest.writeParcelable(this.product, flags)
            dest.writeString(this.thumbnailImage)
            dest.writeInt(this.recommend)
            dest.writeByte(if (this.isAvailableTicket) 1.toByte() else 0.toByte())
            dest.writeString(this.displayDate)
            dest.writeByte(if (this.isRemasterLinkEpisode) 1.toByte() else 0.toByte())
        }

        override fun toString(): String {
            return "WebtoonEpisode{" +
                    "id=" + id +
                    ", episode=" + episode +
                    ", title='" + title + '\''.toString() +
                    ", updated=" + isUpdated +
                    ", viewerType=" + viewerType +
                    ", license=" + isLicense +
                    ", product=" + product +
                    ", thumbnailImage='" + thumbnailImage + '\''.toString() +
                    ", recommend=" + recommend +
                    ", availableTicket=" + isAvailableTicket +
                    ", displayDate='" + displayDate + '\''.toString() +
                    ", isRemasterLinkEpisode=" + isRemasterLinkEpisode +
                    '}'.toString()
        }

        /**
         * Mirrors writeToParcel value for value. Reordering either side would shift every later
         * read and corrupt the fields that follow.
         */
        protected constructor(`in`: Parcel) : this() {
            this.id = `in`.readLong()
            this.episode = `in`.readInt()
            this.title = `in`.readString()
            this.isUpdated = `in`.readByte().toInt() != 0
            this.viewerType = `in`.readSerializable() as? ViewerType
            this.isLicense = `in`.readByte().toInt() != 0
            this.product = `in`.readParcelable(Product::class.java.classLoader)
            this.thumbnailImage = `in`.readString()
            this.recommend = `in`.readInt()
            this.isAvailableTicket = `in`.readByte().toInt() != 0
            this.displayDate = `in`.readString()
            this.isRemasterLinkEpisode = `in`.readByte().toInt() != 0
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<WebtoonEpisode> = object : Parcelable.Creator<WebtoonEpisode> {
                override fun createFromParcel(source: Parcel): WebtoonEpisode {
                    return WebtoonEpisode(source)
                }

                override fun newArray(size: Int): Array<WebtoonEpisode?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Defines the WebtoonInfo parcel layout, which the Parcel constructor below matches one for
     * one. A new field has to be written and read at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (this.isAd) 1.toByte() else 0.toByte())
        dest.writeLong(this.id)
        dest.writeString(this.nickname)
        dest.writeString(this.subtitle)
        // Enum-typed and BigInteger fields go through writeSerializable; the reader restores them
        // with safe casts.
        dest.writeSerializable(this.webtoonType)
        dest.writeString(this.title)
        dest.writeString(this.introduction)
        dest.writeFloat(this.score)
        dest.writeInt(this.recommendCount)
        dest.writeSerializable(this.viewCount)
        dest.writeInt(this.ranking)
        dest.writeInt(this.preRanking)
        dest.writeInt(this.ageGrade)
        dest.writeByte(if (this.isRest) 1.toByte() else 0.toByte())
        dest.writeSerializable(this.theme)
        dest.writeString(this.thumbnailImage)
        dest.writeString(this.backgroundColor)
        dest.writeString(this.backgroundImage)
        dest.writeString(this.tag)
        dest.writeByte(if (this.isNewEntry) 1.toByte() else 0.toByte())
        dest.writeByte(if (this.isFinish) 1.toByte() else 0.toByte())
        dest.writeByte(if (this.isLike) 1.toByte() else 0.toByte())
        // The nested objects below may be null; each is read back with its own class loader or
        // CREATOR.
        dest.writeParcelable(this.gidamoo, flags)
        dest.writeParcelable(this.paybackProduct, flags)
        dest.writeTypedList(this.artists)
        dest.writeTypedList(this.genres)
        // Paired with createStringArrayList, which returns null for a null list.
        dest.writeStringList(this.weekdays)
        dest.writeParcelable(this.season, flags)
        dest.writeParcelable(this.webtoonEpisode, flags)
        dest.writeString(this.copy)

        // Logged with Log.e only when DEBUG is true. dataSize is the size of the whole parcel so
        // far, so it includes anything written to dest before this object.
        if (DEBUG) {
            Log.e("parcel", "WebtoonInfo parcel size : " + dest.dataSize() + ", title : " + title)
        }
    }

    /**
     * Reads each value in writeToParcel's order. Booleans are restored from nonzero bytes, and the
     * Serializable values are cast back with as?.
     */
    protected constructor(`in`: Parcel) : this() {
        this.isAd = `in`.readByte().toInt() != 0
        this.id = `in`.readLong()
        this.nickname = `in`.readString()
        this.subtitle = `in`.readString()
        this.webtoonType = `in`.readSerializable() as? WebtoonType
        this.title = `in`.readString()
        this.introduction = `in`.readString()
        this.score = `in`.readFloat()
        this.recommendCount = `in`.readInt()
        this.viewCount = `in`.readSerializable() as? BigInteger
        this.ranking = `in`.readInt()
        this.preRanking = `in`.readInt()
        this.ageGrade = `in`.readInt()
        this.isRest = `in`.readByte().toInt() != 0
        this.theme = `in`.readSerializable() as? ThemeType
        this.thumbnailImage = `in`.readString()
        this.backgroundColor = `in`.readString()
        this.backgroundImage = `in`.readString()
        this.tag = `in`.readString()
        this.isNewEntry = `in`.readByte().toInt() != 0
        this.isFinish = `in`.readByte().toInt() != 0
        this.isLike = `in`.readByte().toInt() != 0
        // Each nested Parcelable is resolved through its own class's loader.
        this.gidamoo = `in`.readParcelable(Gidamoo::class.java.classLoader)
        this.paybackProduct = `in`.readParcelable(Product::class.java.classLoader)
        // Artist.CREATOR and Genre.CREATOR rebuild each list item; a list written as null comes
        // back null.
        this.artists = `in`.createTypedArrayList(Artist.CREATOR)
        this.genres = `in`.createTypedArrayList(Genre.CREATOR)
        this.weekdays = `in`.createStringArrayList()
        this.season = `in`.readParcelable(Season::class.java.classLoader)
        this.webtoonEpisode = `in`.readParcelable(WebtoonEpisode::class.java.classLoader)
        this.copy = `in`.readString()
    }

    override fun toString(): String {
        return "WebtoonInfo(id=" + id +
                ", thumbnailImage=" + thumbnailImage +
                ", nickname=" + nickname +
                ", webtoonType=" + webtoonType +
                ", title=" + title +
                ", introduction=" + introduction +
                ", score=" + score +
                ", recommendCount=" + recommendCount +
                ", viewCount=" + viewCount +
                ", ranking=" + ranking +
                ", preRanking=" + preRanking +
                ", ageGrade=" + ageGrade +
                ", isRest=" + isRest +
                ", theme=" + theme +
                ", backgroundColor=" + backgroundColor +
                ", backgroundImage=" + backgroundImage +
                ", tag=" + tag +
                ", isNewEntry=" + isNewEntry +
                ", isFinish=" + isFinish +
                ", isLike=" + isLike +
                ", gidamoo=" + gidamoo +
                ", paybackProduct=" + paybackProduct +
                ", artists=" + artists +
                ", genres=" + genres +
                ", weekdays=" + weekdays +
                ", season=" + season +
                ", webtoonEpisodeViewerData=" + webtoonEpisode +
                ", copy=" + copy + ")"
    }


    companion object {

        /**
         * Static entry point that Android and readParcelable use to rebuild a WebtoonInfo from a
         * Parcel through the protected constructor.
         */
        @JvmField val CREATOR: Parcelable.Creator<WebtoonInfo> = object : Parcelable.Creator<WebtoonInfo> {
            override fun createFromParcel(source: Parcel): WebtoonInfo {
                return WebtoonInfo(source)
            }

            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<WebtoonInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
