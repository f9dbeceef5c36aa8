/*
 * Models a league title's home tab as a Parcelable. It holds the inherited Leaguetoon fields, an
 * artist comment, a keyword and a list of home content blocks. Each nested class is its own
 * Parcelable, and each writeToParcel writes fields in exactly the order its Parcel constructor
 * reads them, so both sides must change together. Parent and child share one parcel stream:
 * Leaguetoon's fields come first, then this class's three. A HomeContent block carries an
 * ImageContent and a QuotationContent, and its contentType and indicatorColor take the string
 * values listed in the companion object.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable

// 리그 컨텐츠의 데이터 모델
class LeaguetoonHomeInfo(`in`: Parcel) : Leaguetoon(`in`), Parcelable {

    // 작가의 한마디
    val artistComment: ArtistComment? = `in`.readParcelable(ArtistComment::class.java.classLoader)

    // 키워드
    val keyword: Keyword? = `in`.readParcelable(Keyword::class.java.classLoader)

    // 홈 탭의 컨텐츠
    var homeContents: ArrayList<HomeContent>? = `in`.createTypedArrayList(HomeContent.CREATOR)

    /**
     * True only when the inherited artist is non-null and its agency is non-null; the safe call
     * turns a missing artist into false instead of an exception.
     */
    fun hasAgency(): Boolean {
        return this.artist?.agency != null
    }

    /**
     * Writes Leaguetoon's part first, then artistComment, keyword and homeContents, the order in
     * which the superclass constructor and the property initializers read them; swapping any two
     * would misread every later field when unparceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.artistComment, flags)
        dest.writeParcelable(this.keyword, flags)
        // writeTypedList writes -1 for a null list, which createTypedArrayList reads back as null,
        // so a null homeContents stays null rather than becoming empty.
        dest.writeTypedList(this.homeContents)
    }

    /**
     * Name and category of the title's keyword; both fields are non-null and start as empty
     * strings.
     */
    class Keyword : Parcelable {
        // 키워드 명
        var name = ""
        // 키워드 종류
        var categoryType = ""

        protected constructor(`in`: Parcel) {
            // readString is nullable, so a null read falls back to an empty string to keep the
            // fields non-null; the read order must match writeToParcel below.
            name = `in`.readString() ?: ""
            categoryType = `in`.readString() ?: ""
        }

        constructor()

        override fun toString(): String {
            return "Keyword{" +
                    "name='" + name + '\''.toString() +
                    ", categoryType='" + categoryType + '\''.toString() +
                    '}'.toString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(categoryType)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Keyword> = object : Parcelable.Creator<Keyword> {
                override fun createFromParcel(source: Parcel): Keyword {
                    return Keyword(source)
                }

                override fun newArray(size: Int): Array<Keyword?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One block of the home tab; contentType names which of image or quotation applies, but both
     * are written and read regardless, and either may be null.
     */
    class HomeContent : Parcelable {
        // 컨텐츠 종류 (quotation/image)
        var contentType: String? = null

        // 인디케이터 색상
        var indicatorColor: String? = null // black | white
        var image: ImageContent? = null
        var quotation: QuotationContent? = null

        override fun toString(): String {
            return "HomeContent{" +
                    "contentType='" + contentType + '\''.toString() +
                    ", image=" + image +
                    ", indicatorColor='" + indicatorColor + '\''.toString() +
                    ", quotation=" + quotation +
                    '}'.toString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Order is contentType, indicatorColor, image, quotation, as the Parcel constructor reads;
         * writeParcelable also records each nested object's class name and accepts null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.contentType)
            dest.writeString(this.indicatorColor)
            dest.writeParcelable(this.image, flags)
            dest.writeParcelable(this.quotation, flags)
        }

        constructor()

        protected constructor(`in`: Parcel) {
            this.contentType = `in`.readString()
            this.indicatorColor = `in`.readString()
            // The nested type's class loader lets readParcelable resolve the class name that
            // writeParcelable recorded.
            this.image = `in`.readParcelable(ImageContent::class.java.classLoader)
            this.quotation = `in`.readParcelable(QuotationContent::class.java.classLoader)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HomeContent> = object : Parcelable.Creator<HomeContent> {
                override fun createFromParcel(source: Parcel): HomeContent {
                    return HomeContent(source)
                }

                override fun newArray(size: Int): Array<HomeContent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds a background and a thumbnail Image, either of which may be null.
     */
    class ImageContent : Parcelable {
        // homeContent 배경 이미지
        var backgroundImage: Image? = null

        // homeContent 썸네일 이미지
        var thumbnailImage: Image? = null

        override fun toString(): String {
            return "ImageContent{" +
                    "backgroundImage=" + backgroundImage +
                    ", thumbnailImage=" + thumbnailImage +
                    '}'.toString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Background before thumbnail; both use the same Image class loader, so swapping these
         * lines without the constructor would silently exchange the two images after unparceling.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(this.backgroundImage, flags)
            dest.writeParcelable(this.thumbnailImage, flags)
        }

        constructor()

        protected constructor(`in`: Parcel) {
            this.backgroundImage = `in`.readParcelable(Image::class.java.classLoader)
            this.thumbnailImage = `in`.readParcelable(Image::class.java.classLoader)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageContent> = object : Parcelable.Creator<ImageContent> {
                override fun createFromParcel(source: Parcel): ImageContent {
                    return ImageContent(source)
                }

                override fun newArray(size: Int): Array<ImageContent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * Quotation block of five nullable strings, parceled in declaration order.
     */
    class QuotationContent : Parcelable {
        var backgroundColor: String? = null
        var link: String? = null
        var source: String? = null
        var text: String? = null
        var type: String? = null

        override fun toString(): String {
            return "QuotationContent{" +
                    "backgroundColor='" + backgroundColor + '\''.toString() +
                    ", link='" + link + '\''.toString() +
                    ", source='" + source + '\''.toString() +
                    ", text='" + text + '\''.toString() +
                    ", type='" + type + '\''.toString() +
                    '}'.toString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Since all five are strings, a reorder here not mirrored in the constructor would not
         * fail but would put values in the wrong fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.backgroundColor)
            dest.writeString(this.link)
            dest.writeString(this.source)
            dest.writeString(this.text)
            dest.writeString(this.type)
        }

        constructor()

        protected constructor(`in`: Parcel) {
            this.backgroundColor = `in`.readString()
            this.link = `in`.readString()
            this.source = `in`.readString()
            this.text = `in`.readString()
            this.type = `in`.readString()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<QuotationContent> = object : Parcelable.Creator<QuotationContent> {
                override fun createFromParcel(source: Parcel): QuotationContent {
                    return QuotationContent(source)
                }

                override fun newArray(size: Int): Array<QuotationContent?> {
                    return arrayOfNulls<QuotationContent>(size)
                }
            }
        }
    }

    // 작가의 한마디
    class ArtistComment : Parcelable {
        var title: String = "" // 작가의 공지 제목
        var content: String = "" // 작가의 공지
        var dateCreated: String = "" // 등록일

        override fun toString(): String {
            return "LeaguetoonNotice{" +
                    "title='" + title + '\''.toString() +
                    ", content='" + content + '\''.toString() +
                    ", dateCreated='" + dateCreated + '\''.toString() +
                    '}'.toString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Title, content, dateCreated in that order; the constructor reads them back the same way
         * and maps a null read to an empty string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.title)
            dest.writeString(this.content)
            dest.writeString(this.dateCreated)
        }

        constructor()

        protected constructor(`in`: Parcel) {
            this.title = `in`.readString() ?: ""
            this.content = `in`.readString() ?: ""
            this.dateCreated = `in`.readString() ?: ""
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ArtistComment> = object : Parcelable.Creator<ArtistComment> {
                override fun createFromParcel(source: Parcel): ArtistComment {
                    return ArtistComment(source)
                }

                override fun newArray(size: Int): Array<ArtistComment?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        const val SORT_ASC :String = "asc"
        const val SORT_DESC :String = "desc"

        // homeContent type
        const val CONTENT_TYPE_IMAGE: String = "image"
        const val CONTENT_TYPE_QUOTATION: String = "quotation"

        // indicator color
        const val INDICATOR_COLOR_BLACK: String = "black"
        const val INDICATOR_COLOR_WHITE: String = "white"

        /**
         * createFromParcel runs the primary constructor, which reads Leaguetoon's fields through
         * the superclass call, then the three properties in declaration order.
         */
        @JvmField val CREATOR: Parcelable.Creator<LeaguetoonHomeInfo> = object : Parcelable.Creator<LeaguetoonHomeInfo> {
            override fun createFromParcel(parcel: Parcel): LeaguetoonHomeInfo {
                return LeaguetoonHomeInfo(parcel)
            }

            override fun newArray(size: Int): Array<LeaguetoonHomeInfo?> {
                return arrayOfNulls<LeaguetoonHomeInfo>(size)
            }
        }
    }

}
