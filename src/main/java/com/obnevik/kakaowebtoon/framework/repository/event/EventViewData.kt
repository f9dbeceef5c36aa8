/*
 * Defines the sealed set of row models an event screen's list is built from. Each subclass is an
 * immutable, serializable data class that carries one module's display fields and picks its view
 * holder type through the base constructor. The base keeps that type privately and exposes it as
 * viewHolderType, which defaults to the same value, so a subclass only passes holderType. Each
 * subclass builds a string dataSourceKey from a fixed prefix plus one or two of its fields, and
 * the content module also narrows its payloadHash to the like flag. The base equals and hashCode
 * branch over every subclass, so adding a subclass needs new branches in both.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import java.util.ArrayList
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class EventViewData(private val holderType: EventViewHolderType, override val viewHolderType: EventViewHolderType = holderType): BaseItemViewHolderData<EventViewHolderType>() {
    companion object {
        /**
         * Equals the key EventCommentModule produces when commentId is
         * EVENT_KEY_DEFAULT_COMMENT_ID: the template gives "event.comment." followed by -1, so
         * these two constants must change together.
         */
        const val EVENT_KEY_COMMENT_DEFAULT = "event.comment.-1"

        const val EVENT_KEY_DEFAULT_COMMENT_ID = -1L
        /**
         * With this sentinel, an EventCommentModule key becomes "event.comment.-2", which differs
         * from the default key above.
         */
        const val EVENT_KEY_EMPTY_COMMENT_ID = -2L
    }

    /**
     * Footer module; lastModule holds a view holder type rather than a flag, unlike the Boolean
     * isLastModule on the sibling classes.
     */
    @Serializable
    data class EventBottomModule(
        val id: Long = 0L,
        val availableFromDateTime: String? = null,
        val availableToDateTime: String? = null,
        val rewardNotice: String? = null,
        val detailNotice: List<String>? = null,
        val lastModule: EventViewHolderType,
    ): EventViewData(EventViewHolderType.EventBottomModule) {
        /**
         * Built from id alone, so id 12 yields "event.bottom.12" and the default id gives
         * "event.bottom.0"; two footers with the same id share a key.
         */
        override val dataSourceKey: String
            get() {
            return "event.bottom.$id"
        }
    }

    /**
     * Button row whose Boolean layout flags (top lines, union, same type, title, last row, last
     * module) all arrive through the constructor and are not computed here.
     */
    @Serializable
    data class EventButtonModule(
            val id: String? = "",
            val title: String? = null,
            val description: String? = null,
            val buttonTitle: String? = null,
            val landingUrl: String? = null,
            val drawTopLine: Boolean = false,
            val drawBoldTopLine: Boolean = false,

            val isUnionModule: Boolean = false,
            val isSameType: Boolean = false,
            val isUnion: Boolean = false,
            val hasTitle: Boolean = false,
            val isLastRow: Boolean = false,
            val isAdult: Boolean = false,
            val isLastModule: Boolean = false
    ) : EventViewData(EventViewHolderType.EventButtonModule) {
        /**
         * Kotlin string templates render null as "null", so a null id gives "event.button.null"
         * and the default empty id gives "event.button.".
         */
        override val dataSourceKey: String
            get() = "event.button.$id"
    }

    /**
     * One comment row; besides the comment's own fields it carries totalCount and row-position
     * flags for layout, with counts defaulting to zero and relationType to EVENT.
     */
    @Serializable
    data class EventCommentModule constructor(
        val id : Long = 0L,
        val eventId : Long = 0L,
        val commentId : Long = 0L,
        val relationType : RelationType = RelationType.EVENT,
        
        val itemType : CommentListViewData.ItemType = CommentListViewData.ItemType.NORMAL,
        
        val userName : String? = null,
        
        val childCount : Int = 0,
        val likeCount : Int = 0,
        val dislikeCount : Int = 0,

        val regDate : String? = null,
        val content : String? = null,

        val isSpoiler : Boolean = false,
        val isMine : Boolean = false,
        val isBest : Boolean = false,
        val isWithdraw : Boolean = false,

        val totalCount: Int = 0,
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,

        val isFirstRow : Boolean = false,
        val isLastRow : Boolean = false,

        val isBlock : Boolean = false,
        val isLastModule : Boolean = false
    ) : EventViewData(EventViewHolderType.EventCommentModule) {
        /**
         * Keyed by commentId rather than id, so rows with different id but the same commentId
         * share a key; commentId 42 gives "event.comment.42", and -1 reproduces
         * EVENT_KEY_COMMENT_DEFAULT.
         */
        override val dataSourceKey: String
            get() = "event.comment.${commentId}"
    }

    /**
     * Content card that serves both as a home transition source and as wide content holder data;
     * titleImageUrl has no default, so every constructor call must pass it, even as null.
     */
    @Serializable
    data class EventContentModule(
        val id: Long = 0,
        val eventId: Long = 0,
        val headerTitle: String? = null,
        val title: String? = null,

        override val titleImageUrl: String?,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,

        val featuredCharacterImageB: String? = null,

        val description: String? = null,
        val keywords: ArrayList<String>? = null,

        val isFirstRow: Boolean = false,
        val isLike: Boolean = false,

        override val bgColor: Int = Color.BLACK,
        val drawTopLine: Boolean = false,
        val isTopContent: Boolean = false,

        val drawBoldTopLine: Boolean = false,

        val beforeSelling: Boolean = false,
        val isAdult: Boolean = false,

        override val topBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,

        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,

        override val bottomBadgeTypeList: List<BadgeType>? = null,

        val isLastModule: Boolean = false
    )
        : EventViewData(EventViewHolderType.EventContentModule),
        HomeTransitionInfo,
        CommonContentWideViewHolderData {
        /**
         * The default id 0 gives "event.content.0"; the wide variant inserts ".wide." and a Long
         * never renders as "wide", so the two kinds never share a key.
         */
        override val dataSourceKey: String
            get() {
            return "event.content.${this.id}"
        }

        /**
         * Only isLike is appended, so two instances that differ in any other field give the same
         * payloadHash; a change to the like flag is the only one this value reflects.
         */
        override val payloadHash: Int
            get() {
            return HashCodeBuilder()
                .append(this.isLike)
                .hashCode()
        }

        /**
         * The numeric id rendered as text, for example 305 becomes "305".
         */
        override val transitionInfoContentId: String
            get() = this.id.toString()
        override val transitionInfoBackgroundImageUrl: String?
            get() = this.bgImageUrl
        /**
         * Comes straight from bgColor, which defaults to Color.BLACK, so the transition still gets
         * an opaque color when the data supplies none.
         */
        override val transitionInfoBackgroundColor: Int
            get() = this.bgColor

        // A character movie, when present, is represented by its first frame.
        override val transitionInfoCharactorImageUrl: String?
            get() =
            if (characterMovieUrl.isNullOrEmpty()) characterImageUrl
            else characterMovieFirstFrame

        /**
         * Mirrors isAdult directly; beforeSelling plays no part in the transition info.
         */
        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult
    }

    /**
     * Wide content card keyed within a named base module; it implements the same wide holder
     * interface as the content module, but not HomeTransitionInfo.
     */
    @Serializable
    data class EventContentWide(
        val id: Long = 0L,
        val baseModuleName: String? = null,
        override val titleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,
        // Opaque black (0xFF000000) unless the data says otherwise
        override val bgColor: Int = Color.BLACK,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null
    ) : EventViewData(EventViewHolderType.EventContentWideModule), CommonContentWideViewHolderData {
        /**
         * baseModuleName is nullable, so for id 3 a null name gives "event.content.wide.null.3",
         * and the same id under two module names yields two keys.
         */
        override val dataSourceKey: String
            get() = "event.content.wide.${baseModuleName}.${id}"
    }

    /**
     * Image module that doubles as the series image module. The holder type is chosen from
     * isSeries when the object is constructed, and viewHolderType defaults to it, so copy(isSeries
     * = true) also changes the reported type.
     */
    @Serializable
    data class EventImageModule(
        val id: String = "",
        val title: String? = null,
        val description: String? = null,
        val operationImage: String? = null,
        val drawTopLine: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val isSameType: Boolean = false,
        val hasTitle: Boolean = false,
        val isLastRow: Boolean = false,
        val isUnion: Boolean = false,
        val isSeries: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(
        // Series modules use their own view holder type
        holderType = if (isSeries) EventViewHolderType.EventSeriesImageModule else EventViewHolderType.EventImageModule
    ) {
        /**
         * isSeries is not part of the key, so a series module and a plain image module with id "a"
         * both give "event.image.a".
         */
        override val dataSourceKey: String
            get() {
            return "event.image.$id"
        }
    }

    /**
     * Mission row whose view holder type is whatever moduleType it receives, so one class backs
     * several mission layouts. bgColor defaults to 0, which as an Android color int is fully
     * transparent, unlike the Color.BLACK default of the content classes.
     */
    @Serializable
    data class EventMission(
        val id: Long = 0L,
        val eventId: Long = 0L,
        val moduleType: EventViewHolderType,
        val moduleTitle: String? = null,
        val moduleDescription: String? = null,
        val missionContentId: Long = 0L,
        val missionTitle: String? = null,
        val missionDescription: String? = null,
        val missionLandingUrl: String? = null,
        val hint: String? = null,
        val buttonTitle: String? = null,
        val answer: String? = null,
        val missionRound: Int = 0,
        val missionCompleted: Boolean = false,
        val attendanceRule: String? = null,
        val iconImage: String? = null,
        val iconImageType: String? = null,
        val isCurrentAttendance: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow: Boolean = false,
        val rewardType: RewardType? = null,
        val rewardQuantity: Long = 0L,
        val missionButtonModuleTitle: String? = null,
        val missionButtonModuleButtonTitle: String? = null,
        override val titleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,
        override val bgColor: Int = 0,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        val isLastModule: Boolean = false
    ) : EventViewData(moduleType), CommonContentWideViewHolderData {
        // moduleType is part of the key, so missions with the same id under different module types
        // stay distinct; id 7 gives "event.mission." plus moduleType's string form plus ".7".
        override val dataSourceKey
            get(): String {
                return "event.mission.${moduleType}.${id}"
            }
    }

    /**
     * Push settings row; showPush and showNightPush are separate from pushOn and nightPushOn, so
     * whether each switch appears and whether it is on are carried independently.
     */
    @Serializable
    data class EventNotificationModule(
        val id: Long = 0,
        val showPush: Boolean = false,
        val showNightPush: Boolean = false,
        val pushOn: Boolean = false,
        val nightPushOn: Boolean = false,
        val isLastRow: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(holderType = EventViewHolderType.EventNotificationModule) {
        /**
         * A fixed key that ignores id, so any two notification modules share it.
         */
        override val dataSourceKey: String
                get() = "event.notification.module"
    }

    /**
     * Spacer row; id has no default and must always be given, and padding defaults to 16 in
     * whatever unit the view holder applies.
     */
    @Serializable
    data class EventPaddingModule(
        val id: String?,
        val padding: Int = 16,
        val isLastRow: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(EventViewHolderType.ContentPadding) {
        /**
         * A null id renders as "event.padding.null".
         */
        override val dataSourceKey: String
            get() = "event.padding.$id"
    }

    /**
     * Reward progress row; goal and done, and separately attendanceGoal and attendanceDone, are
     * plain counts whose completion arrives as flags instead of being derived from them here.
     */
    @Serializable
    data class EventRewardModule(
        val id: Int,
        val missionTitle: String? = null,
        val rewardTitle: String? = null,
        val rewardType: RewardType? = null,
        val iconImage: String? = null,
        val isCircleImage : Boolean = false,
        val goal: Int = 0,
        val done: Int = 0,
        val isCompleted: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow : Boolean = false,
        val attendanceGoal: Int =0,
        val attendanceDone: Int = 0,
        val attendanceCompleted: Boolean = false
    ) : EventViewData(EventViewHolderType.EventRewardModule) {
        /**
         * String concatenation with the Int id, so id 3 gives "event.reward.3".
         */
        override val dataSourceKey: String
            get() = "event.reward." + id

    }

    /**
     * Kind of reward on mission and reward rows; both rows hold it as a nullable field, so null is
     * possible in addition to NO_REWARD.
     */
    enum class RewardType {
        LUCKY_DRAW,
        TICKET,
        CASH,
        PRESENT,
        NO_REWARD,
        RAFFLE
    }

    @Serializable
    data class EventShareModule(
        val id: Long = 0,
        val title: String? = null,
        val titleButton: String? = null,
        val landingUrl: String? = null,
        val isLastModule: Boolean = false
    ) : EventViewData(EventViewHolderType.EventShareModule) {
        /**
         * The default id 0 gives "event.share.0".
         */
        override val dataSourceKey: String
            get() = "event.share.$id"
    }

    /**
     * Header module for the whole event page; expiry arrives both as a date-time string and as the
     * isExpired flag, and neither is derived from the other here.
     */
    @Serializable
    data class EventTopModule(
        val id: String,
        val questCampaignId: Long = 0L,
        val expiresDateTime: String? = null,
        val isExpired: Boolean = false,
        val isNoMission: Boolean = false,
        val title: String? = null,
        val copyright: String? = null,
        val backgroundColor: Int = 0,
        val gradationImage: String? = null,
        val backgroundImage: String? = null,
        val eventMainImage: String? = null,
        val eventMainVideo: String? = null,
        val hasCommentModule: Boolean = false
    ) : EventViewData(EventViewHolderType.EventTopModule) {
        /**
         * Constant key, so id does not affect it and every top module reports the same key.
         */
        override val dataSourceKey: String
            get() = "event.top"
    }

    @Serializable
    data class EventTitleModule(
        val id: String = "",
        val title: String? = null,
        val description: String? = null,
    ) : EventViewData(holderType = EventViewHolderType.EventTitleModule) {
        /**
         * The default empty id gives "event.title.".
         */
        override val dataSourceKey: String
            get() = "event.title.$id"
    }

    /**
     * 하나의 동영상에 대한 데이터를 가진다.
     * @param id 해당 모듈의 아이디
     * @param externalVideoKey 이벤트 영상 키
     * @param externalVideoFrom 이벤트 영상 플랫폼 구분 값
     * @param videoType 동영상 플랫폼 타입
     * @param videoUrl 동영상 Url
     * @param drawTopLine 상단에 라인을 그릴지 판단 값
     * @param drawBoldTopLine 상단에 Bold 라인을 그릴지 판단 값
     * @param isSameType 이전 모듈이 동일한 모듈이었는지 판단 값
     * @param hasTitle 타이틀이 있는지 판단 값
     * @param isLastRow 현재 아이템의 행의 마지막 위치 였는지 판단 값
     * @param isLastModule 마지막 모듈 판단 값
     */
    @Serializable
    data class EventVideoModule(
        val id: String? = "",
        val externalVideoKey: String? = null,
        val externalVideoFrom: String? = null,
        val videoType: VideoType = VideoType.UTUBE,
        val videoUrl: String? = null,
        val drawTopLine: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val isSameType: Boolean = false,
        val hasTitle: Boolean = false,
        val isLastRow: Boolean = false,
        val isUnion: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(EventViewHolderType.EventVideoModule) {

        /**
         * As with the button module, a null id renders as "event.video.null".
         */
        override val dataSourceKey: String
            get() = "event.video.$id"
    }

    // ========================================================================== 동영상 타입
    enum class VideoType {
        UTUBE,
        KAKAO_TV,
        AFREECA_TV,
    }

    /**
     * Anything that is not an EventViewData is unequal. Otherwise each branch calls other == this,
     * which resolves to the matching data class's generated structural equals. The when lists all
     * subclasses, so the compiler accepts it without an else branch and rejects it once a subclass
     * is added without one.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is EventViewData) return false

        return when(other) {
            is EventTopModule -> other == this
            is EventRewardModule -> other == this
            is EventImageModule -> other == this
            is EventNotificationModule -> other == this
            is EventCommentModule -> other == this
            is EventContentModule -> other == this
            is EventBottomModule -> other == this
            is EventContentWide -> other == this
            is EventMission -> other == this
            is EventVideoModule -> other == this
            is EventButtonModule -> other == this
            is EventShareModule -> other == this
            is EventTitleModule -> other == this
            is EventPaddingModule -> other == this
        }
    }

    /**
     * Each branch calls hashCode on this same instance, and virtual dispatch routes the call to
     * the subclass's data-class hash; as with equals, the when must cover every subclass to
     * compile.
     */
    override fun hashCode(): Int = when(this) {
        is EventTopModule -> hashCode()
        is EventRewardModule -> hashCode()
        is EventImageModule -> hashCode()
        is EventNotificationModule -> hashCode()
        is EventCommentModule -> hashCode()
        is EventContentModule -> hashCode()
        is EventBottomModule -> hashCode()
        is EventContentWide -> hashCode()
        is EventMission -> hashCode()
        is EventVideoModule -> hashCode()
        is EventButtonModule -> hashCode()
        is EventShareModule -> hashCode()
        is EventTitleModule -> hashCode()
        is EventPaddingModule -> hashCode()
    }
}
