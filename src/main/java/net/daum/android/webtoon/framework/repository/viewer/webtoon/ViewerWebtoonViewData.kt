/*
 * Models the items a webtoon episode viewer can show: episode metadata, images, movies, multimedia
 * cuts, chat cuts, ads, participation and comment blocks, footers, alive content and auto-pass
 * info. Each item is a sealed subclass that passes a viewerId up to the base class, and that id
 * becomes its dataSourceKey. Most subclasses build the id from a prefix plus their own id. The
 * rest use a shared constant, so every instance of that kind reports the same key.
 * EpisodeMultiData alone is Parcelable, and it writes and reads its fields in one fixed order.
 */
package net.daum.android.webtoon.framework.repository.viewer.webtoon

import android.os.Parcel
import android.os.Parcelable

import net.daum.android.webtoon.framework.constant.MediaType
import net.daum.android.webtoon.framework.constant.MessageType
import net.daum.android.webtoon.framework.constant.RunModeType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.repository.ViewData

sealed class ViewerWebtoonViewData(val viewerId: String) : ViewData() {

    /**
     * Keys for kinds that take one fixed key; every instance of such a kind shares it whatever its
     * field values.
     */
    companion object {
        const val KEY_GO_TO_TOP = "viewer:gototop"
        const val KEY_PARTICIPATION = "viewer:participation"
        const val KEY_AD = "viewer:ad"
        const val KEY_FOOTER = "viewer:footer"
        const val KEY_AUTO_PASS = "viewer:autopass:info"
    }

    /**
     * The key is whatever viewerId the subclass passed, e.g. an EpisodeImage with imageId "7"
     * yields "viewer:image:7".
     */
    override val dataSourceKey: String get() {
        return viewerId
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ViewerWebtoonViewData) {
            return false
        } else {
            // Because the class is sealed, this when needs no else branch; adding a subclass stops
            // this and hashCode from compiling until a branch is added.
            return when (other) {
                is EpisodeInfo -> other == this
                is EpisodeImage -> other == this
                is EpisodeMovie -> other == this
                is EpisodeAdvertisement -> other == this
                is GoToTop -> other == this
                is Participation -> other == this
                is BestComment -> other == this
                is EpisodeMultiData -> other == this
                is EpisodeChatData -> other == this
                is ViewerFooter -> other == this
                is AliveData -> other == this
                is AliveInfo -> other == this
                is AutoPassInfo -> other == this
            }
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is EpisodeInfo -> hashCode()
            is EpisodeImage -> hashCode()
            is EpisodeMovie -> hashCode()
            is EpisodeAdvertisement -> hashCode()
            is GoToTop -> hashCode()
            is Participation -> hashCode()
            is BestComment -> hashCode()
            is EpisodeMultiData -> hashCode()
            is EpisodeChatData -> hashCode()
            is ViewerFooter -> hashCode()
            is AliveData -> hashCode()
            is AliveInfo -> hashCode()
            is AutoPassInfo -> hashCode()
        }

    }

    /**
     * A default of -1 marks an unknown id or count; with the default episodeId the key becomes
     * "viewer:-1".
     */
    data class EpisodeInfo(
            val episodeId: Long = -1,
            val episodeTitle: String? = null,
            val nextEpisodeId: Long = -1,
            val prevEpisodeId: Long = -1,
            val totalCountInWebtoon: Int = -1,
            val positionInWebtoon: Int = -1,
            val ageGrade: Int = 0,
            val isLicense: Boolean = false,
            val licenseEndDate: String? = null,
            val isAvailableTicket: Boolean = false,
            val availableTicketCount: Int = 0,
            val isAvailableEventCash: Boolean = false,
            val bgmUrl: String? = null,
            val viewerType: ViewerType = ViewerType.unknown,
            val viewerTypeOrg: ViewerType = ViewerType.unknown,
            val productId: Long = -1,
            val productName: String? = null,
            val price: Int = 0,
            val selling: Boolean = false,
            val isProductTypePreview: Boolean = false,
            val webtoonId: Long = -1,
            val webtoonTitle: String? = null,
            val webtoonImageUrl: String? = null,
            val runModeType: RunModeType = RunModeType.NONE,
            val historyPosition: Int = 0,
            val isViewedEpisode: Boolean = false,
            val shareUrl: String? = null
    ) : ViewerWebtoonViewData("viewer:$episodeId") {

        /**
         * Null properties are interpolated as the text "null", so a missing shareUrl gives e.g.
         * "Title Ep1 - null".
         */
        fun getShareString(): String = "$webtoonTitle $episodeTitle - $shareUrl"

        /**
         * Only an ageGrade of exactly 19 counts as adult; every other value returns false, higher
         * ones included.
         */
        fun isAdult(): Boolean = ageGrade == 19

        fun isRunMode(): Boolean = runModeType != RunModeType.NONE

        /**
         * Zero or negative ids, including the default -1, mean there is no next episode.
         */
        fun hasNextEpisode(): Boolean {
            return nextEpisodeId > 0
        }

        /**
         * Same rule as hasNextEpisode: prevEpisodeId must be positive.
         */
        fun hasPrevEpisode(): Boolean {
            return prevEpisodeId > 0
        }
    }

    /**
     * Has the same fields as EpisodeMovie but a different key prefix, so one imageId gives
     * distinct keys "viewer:image:x" and "viewer:movie:x".
     */
    data class EpisodeImage(
            val imageId: String,
            val imageUrl: String? = null,
            val imageWidth: Int = 0,
            val imageHeight: Int = 0,
            val mediaType: MediaType
    ) : ViewerWebtoonViewData("viewer:image:$imageId")

    data class EpisodeMovie(
            val imageId: String,
            val imageUrl: String? = null,
            val imageWidth: Int = 0,
            val imageHeight: Int = 0,
            val mediaType: MediaType
    ) : ViewerWebtoonViewData("viewer:movie:$imageId")

    data class EpisodeMultiData(
            val imageId: String,
            val imageUrl: String? = null,
            val imageGifUrl: String? = null,
            val imageWidth: Int = 0,
            val imageHeight: Int = 0,
            val soundUrl: String? = null,
            val movieUrl: String? = null,
            val linkUrl: String? = null,
            val vibration: Boolean = false
    ) : ViewerWebtoonViewData("viewer:multi:$imageId"), Parcelable {
        /**
         * Reads values in exactly the order writeToParcel writes them. A null imageId becomes the
         * literal "invalid ID" because the property is non-null, and any nonzero final byte means
         * vibration is true.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "invalid ID",
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readByte() != 0.toByte()) {
        }

        /**
         * Any change to field order or types here must be mirrored in the parcel constructor, or
         * later fields will be read from the wrong positions.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imageId)
            parcel.writeString(imageUrl)
            parcel.writeString(imageGifUrl)
            parcel.writeInt(imageWidth)
            parcel.writeInt(imageHeight)
            parcel.writeString(soundUrl)
            parcel.writeString(movieUrl)
            parcel.writeString(linkUrl)
            // The Boolean is stored as a byte, 1 for true and 0 for false.
            parcel.writeByte(if (vibration) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Android's Parcelable lookup finds it as a static field;
         * createFromParcel delegates to the parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<EpisodeMultiData> {
            override fun createFromParcel(parcel: Parcel): EpisodeMultiData {
                return EpisodeMultiData(parcel)
            }

            /**
             * Returns an array of nulls of the requested size for the caller to fill.
             */
            override fun newArray(size: Int): Array<EpisodeMultiData?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class EpisodeChatData(
            val imageId: String,
            val imageUrl: String? = null,
            val imageWidth: Int = 0,
            val imageHeight: Int = 0,
            val mediaType: MediaType? = null,
            val messageType: MessageType? = null,
            val message: String? = null,
            val profileImageUrl: String? = null,
            val profileName: String? = null
    ) : ViewerWebtoonViewData("viewer:chat:$imageId")

    /**
     * Every ad uses KEY_AD, so two ads with different content report the same dataSourceKey.
     */
    data class EpisodeAdvertisement(
            val title: String? = null,
            val subtitle: String? = null,
            val imageUrl: String? = null,
            val linkUrl: String? = null,
            val momentOn: Boolean = false,
            val isMomentType: Boolean = false,
            val eventBannerId: Long,
            val webtoonNickname : String ? = null,
            val postfixADKey : String
    ) : ViewerWebtoonViewData(KEY_AD)

    /**
     * Every GoToTop item shares KEY_GO_TO_TOP, whatever its position.
     */
    data class GoToTop(val position: Int = 0) : ViewerWebtoonViewData(KEY_GO_TO_TOP)

    /**
     * recommendCount defaults to -1, unlike the other counts here, which default to 0.
     */
    data class Participation(
            val isRecommended: Boolean = false,
            val recommendCount: Int = -1,
            val score: Float = 0f,
            val userScore: Int = 0,
            val commentTotalCount: Int = 0
    ) : ViewerWebtoonViewData(KEY_PARTICIPATION)

    /**
     * Keyed by commentId, so each best comment gets its own key.
     */
    data class BestComment(
            val commentId: Long,
            val writerName: String? = null,
            val isSecessionUser: Boolean = false,
            val regDate: String? = null,
            val comment: String? = null
    ) : ViewerWebtoonViewData("viewer:comment:best:$commentId")

    /**
     * footerId defaults to KEY_FOOTER; passing another id gives that footer a distinct key.
     */
    data class ViewerFooter(val footerId: String = KEY_FOOTER) : ViewerWebtoonViewData(footerId)

    /**
     * Not a subclass of ViewerWebtoonViewData, so it has no dataSourceKey and is outside the when
     * branches above.
     */
    data class TicketUseResult(
            val episodeId: Long = 0,
            val isGidamoo: Boolean = false
    )

    /**
     * Keyed by aliveId under the "viewer:alive:info:" prefix, separate from the AliveData keys.
     */
    data class AliveInfo(
            val aliveId: Long,
            val aliveEpisodeTitle: String,
            val webtoonId: Long = 0L,
            val webtoonTitle: String? = null,
            val shareUrl: String? = null) : ViewerWebtoonViewData("viewer:alive:info:$aliveId") {
        // Same format as EpisodeInfo.getShareString, with the alive episode title in place of the
        // episode title; null parts appear as "null".
        fun getShareString(): String = "$webtoonTitle $aliveEpisodeTitle - $shareUrl"
    }

    /**
     * Keyed by the integer imageId under "viewer:alive:data:".
     */
    data class AliveData(
            val imageId: Int,
            val imageFilePath: String,
            val bgmFilePath: String? = null) : ViewerWebtoonViewData("viewer:alive:data:$imageId")

    /**
     * Every instance shares KEY_AUTO_PASS as its key.
     */
    data class AutoPassInfo(
            val message: String? = null,
            val colorMessage: String? = null,
            val settlementType: SettlementType = SettlementType.unknown,
            val settlementPrice: Int = 0
    ) : ViewerWebtoonViewData(KEY_AUTO_PASS)
}
