/*
 * Models the JSON payload of an event page as a tree of kotlinx.serialization classes, with
 * EventApiData as the root and each nested class describing one module or a piece shared between
 * modules. Decoding walks from the root into the modules: missions hang off MissionModule through
 * Attendance, rewards sit in RewardModule, Mission and Quiz, and Content is reused by
 * reservations, recommendations and quiz landings. Every property has a default, so a key missing
 * from the payload decodes to null, zero or false instead of failing. Nothing here computes or
 * checks values; dates, colors and URLs stay as raw strings for the caller to interpret.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Root of the event response; every module is nullable, so a payload that omits a module gives
 * null for it. The explicit serial names equal the property names, so renaming a Kotlin property
 * here keeps the JSON key, unlike most nested classes, which rely on property names alone. A
 * missing available reads as false and a missing questCampaignId as 0.
 */
@Serializable
data class EventApiData(
    @SerialName("top")
    val top: Top? = null,
    @SerialName("rewardModule")
    val rewardModule: RewardModule? = null,
    @SerialName("missionModule")
    val missionModule: MissionModule? = null,
    @SerialName("imageModule")
    val imageModule: ImageModule? = null,
    @SerialName("notificationConsentModule")
    val notificationConsentModule: NotificationConsentModule? = null,
    @SerialName("commentModule")
    val commentModule: CommentModule? = null,
    @SerialName("contentRecommendationModule")
    val contentRecommendationModule: ContentRecommendationModule? = null,
    @SerialName("videoModule")
    val videoModule: VideoModule? = null,
    @SerialName("buttonModule")
    val buttonModule: ButtonModule? = null,
    @SerialName("bottom")
    val bottom: Bottom? = null,
    @SerialName("available")
    val available: Boolean = false,
    @SerialName("shareModule")
    val shareModule: ShareModule? = null,
    @SerialName("unionModule")
    val unionModule: UnionModule? = null,
    @SerialName("questCampaignId")
    val questCampaignId: Long = 0L,
    @SerialName("responseDateTime")
    val responseDateTime: String? = null,
) {
    /**
     * Attendance block inside MissionModule; missions is null when the key is absent, which is
     * distinct from an empty list, so callers must handle both.
     */
    @Serializable
    data class Attendance(
        val description: String? = null,
        val title: String? = null,
        val missions: ArrayList<Mission>? = null
    )

    // Event availability period and notice texts; every field is optional in the payload.
    @Serializable
    data class Bottom(
        val id: Long = 0,
        val availableFromDateTime: String? = null,
        val availableToDateTime: String? = null,
        val rewardNotice: String? = null,
        val detailNotice: String? = null
    ) {
        /**
         * The empty companion object gives a target for extension functions declared on
         * Bottom.Companion without changing this class.
         */
        companion object
    }

    /**
     * Shared description of one work, reused by ContentWrap, ContentReservation and QuizContent;
     * property names are the JSON keys, so renaming one stops that key from decoding.
     * beforeSelling and adult default to false when absent.
     */
    @Serializable
    data class Content(
        /**
         * 컨텐츠 백그라운드 색상
         */
        val backgroundColor: String? = null,
        val id: Long = 0,
        val seoId: String? = null,
        val title: String? = null,
        /**
         * 이벤트 타이틀 이미지 A
         */
        val titleImageA: String? = null,
        /**
         * 이벤트 타이틀 이미지 B
         */
        val titleImageB: String? = null,
        /**
         * 백그라운드 이미지
         */
        val backgroundImage: String? = null,
        val badges: ArrayList<Badge>? = null,
        /**
         * 이벤트 설명 Text (2줄)
         */
        val catchphraseTwoLines: String? = null,
        /**
         * 대표 캐릭터 이미지 A
         */
        val featuredCharacterImageA: String? = null,
        /**
         * 대표 캐릭터 이미지 B
         */
        val featuredCharacterImageB: String? = null,
        /**
         * 대표 캐릭터(키 비쥬얼) 애니메이션 영상
         */
        val featuredCharacterAnimation: String? = null,
        /**
         * 대표 캐릭터(키 비쥬얼) 애니메이션 영상 첫 프레임 이미지
         */
        val featuredCharacterAnimationFirstFrame: String? = null,
        /**
         * 대표 캐릭터(키 비쥬얼) 애니메이션 영상 마지막 프레임 이미지
         */
        val featuredCharacterAnimationLastFrame: String? = null,
        /**
         * seo 용 keywords의 list
         */
        val seoKeywords: ArrayList<String>? = null,
        /**
         * 판매 전 여부
         */
        val beforeSelling: Boolean = false,
        val authors: List<Author>? = null,
        val adult: Boolean = false,
    )

    /**
     * Call-to-action block; landingUrl is kept as a raw string and adultFlag defaults to false
     * when the key is missing.
     */
    @Serializable
    data class ButtonModule(
        @SerialName("id")
        val id: Long = 0,
        @SerialName("title")
        val title: String? = null,
        @SerialName("description")
        val description: String? = null,
        @SerialName("buttonTitle")
        val buttonTitle: String? = null,
        @SerialName("landingUrl")
        val landingUrl: String? = null,
        @SerialName("adultFlag")
        val adultFlag: Boolean = false
    )

    /**
     * Links the page to a comment thread through eventId; both ids read as 0 when absent.
     */
    @Serializable
    data class CommentModule(
        @SerialName("id")
        val id: Long = 0,
        @SerialName("eventId")
        val eventId: Long = 0
    )

    /**
     * Open base holding a single integer p, which a serializable subclass carries along with its
     * own fields.
     */
    @Serializable
    open class Param(open val p: Int) {
        // Detail always passes 0 as p to Param; when absent in input, catId reads as 0 and
        // sortType as "publish".
        @Serializable
        data class Detail(val catId: Long = 0, val sortType: String = "publish") : Param(p = 0)
    }

    /**
     * Recommendation list; each entry wraps a Content together with its subscript flag.
     */
    @Serializable
    data class ContentRecommendationModule(
        val id: Long = 0,
        val title: String? = null,
        val description: String? = null,
        val contents: ArrayList<ContentWrap>? = null
    )

    /**
     * Reservation mission; completed defaults to false, and content describes the work being
     * reserved.
     */
    @Serializable
    data class ContentReservation(
        val completed: Boolean = false,
        val content: Content? = null,
        val description: String? = null,
        val title: String? = null,
        val buttonDescription: String? = null,
        val buttonText: String? = null,
    )

    /**
     * Pairs a Content with a subscript flag that defaults to false.
     */
    @Serializable
    data class ContentWrap(
        val content: Content? = null,
        val subscript: Boolean = false,
    )

    /**
     * 미션 정보
     * @param attendanceRule 출석 규칙
     * @param completed 완료 여부
     * @param now 현재 여부
     * @param reward 보상 정보 ([Reward] 참고)
     * @param round 회차
     */
    @Serializable
    data class Mission(
        val attendanceRule: String? = null,
        val completed: Boolean = false,
        val now: Boolean = false,
        val reward: Reward? = null,
        val round: Int = 0,
    )

    /**
     * Static image block; operationImage is the image reference exactly as sent.
     */
    @Serializable
    data class ImageModule(
        val id: Long = 0L,
        val title: String? = null,
        val description: String? = null,
        val operationImage: String? = null
    )

    /**
     * 이벤트 미션 모듈
     */
    @Serializable
    data class MissionModule(
        val id: Long = 0L,
        val completed: Boolean = false,
        val attendance: Attendance? = null,
        val contentReservation: ContentReservation? = null,
        val participantsAcquire: ParticipantsAcquire? = null,
        val quiz: Quiz? = null
    )

    /**
     * 미션 진행률 정보
     */
    @Serializable
    data class MissionProgress(
        val goal: Int = 0,
        val done: Int = 0,
        val completed: Boolean = false,
        val progressBar: Boolean = false
    )

    /**
     * Flat entry of UnionModule holding fields also found in VideoModule, ButtonModule and
     * ImageModule; type is kept as a raw string and nothing here checks which fields belong to
     * which type, so fields that do not apply are simply null or false.
     */
    @Serializable
    data class Modules(
        val type : String? = null,
        val isStreaming: Boolean = false,
        val externalVideoKey : String? = null,
        val externalVideoFrom : String? = null,
        val buttonTitle : String? = null,
        val landingUrl : String? = null,
        val operationImage : String? = null,
        val adultFlag : Boolean = false,
    )

    /**
     * Push consent state: the show flags and the on flags are separate booleans, each false when
     * absent.
     */
    @Serializable
    data class NotificationConsentModule(
        val id: Long = 0L,
        val showPush: Boolean = false,
        val showNightPush: Boolean = false,
        val pushOn: Boolean = false,
        val nightPushOn: Boolean = false
    )

    /**
     * Participant acquisition mission with the same shape as ContentReservation minus the content.
     */
    @Serializable
    data class ParticipantsAcquire(
        val completed: Boolean = false,
        val description: String? = null,
        val title: String? = null,
        val buttonDescription: String? = null,
        val buttonText: String? = null,
    )

    /**
     * Quiz mission; answer arrives in the payload next to hint and reward, and buttonLanding
     * carries the landing URL, title and optional Content.
     */
    @Serializable
    data class Quiz(
        val completed: Boolean = false,
        val missionId: Long = 0,
        val quiz: String? = null,
        val title: String? = null,
        val answer: String? = null,
        val hint: String? = null,
        val buttonLanding: QuizContent? = null,
        val reward: Reward? = null
    )

    /**
     * Reward shared by Mission, Quiz and RewardWarp; quantity is a Long defaulting to 0 and type
     * is a raw string.
     */
    @Serializable
    data class Reward(
        val type: String? = null,
        val quantity: Long = 0,
        val missionImage: String? = null,
        val circleImage: Boolean = false,
        val iconImage: String? = null,
    )

    /**
     * Landing target of a quiz button, optionally pointing at a Content.
     */
    @Serializable
    data class QuizContent(
        val buttonLandingUrl: String? = null,
        val buttonLandingTitle: String? = null,
        val content: Content? = null,
    )

    /**
     * Rewards with an overall MissionProgress; completed in MissionProgress comes from the payload
     * and is not derived from done and goal here.
     */
    @Serializable
    data class RewardModule (
        val rewards: ArrayList<RewardWarp>? = null,
        val missionProgress: MissionProgress? = null,
    )

    /**
     * One reward row with its own progress, separate from the module-level missionProgress.
     */
    @Serializable
    data class RewardWarp (
        val missionTitle: String? = null,
        val rewardTitle: String? = null,
        val reward: Reward? = null,
        val missionProgress: MissionProgress? = null,
    )

    // Share target of an event: its id and the URL it lands on.
    @Serializable
    data class ShareModule(
        val id: Long = 0,
        val landingUrl: String? = null,
    )

    /**
     * Page header; unlike the modules, its id is a String, and expiresDateTime stays an unparsed
     * string.
     */
    @Serializable
    data class Top(
        val id: String? = null,
        val expiresDateTime: String? = null,
        val title: String? = null,
        val copyright: String? =null,
        val backgroundColor: String? = null,
        val gradationImage: String? = null,
        val backgroundImage: String? = null,
        val eventMainImage: String? = null,
        val eventMainVideo: String? = null,
    )

    /**
     * Container whose modules list holds mixed entries told apart only by Modules.type.
     */
    @Serializable
    data class UnionModule(
        val id: Long = 0,
        val title: String? = null,
        val description: String? = null,
        val modules: List<Modules>? = null
    )

    /**
     * Video block; externalVideoKey and externalVideoFrom are passed through as strings, and
     * isStreaming defaults to false.
     */
    @Serializable
    data class VideoModule(
        val id: Long = 0,
        val title: String? = null,
        val description: String? = null,
        val isStreaming: Boolean = false,
        val externalVideoKey: String? = null,
        val externalVideoFrom: String? = null
    )
}
