/*
 * Models event screen rows as serializable view-holder data. A sealed base ties each row to an
 * EventViewHolderType, and EventMission carries one mission's text, reward, attendance, image,
 * colour and badge fields. Every field except moduleType has a zero, false or null default, so a
 * row can be built or decoded from partial input.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, its subtypes must sit in the same module and package, which lets a
 * when over EventViewData be exhaustive.
 */
@Serializable
sealed class EventViewData : BaseItemViewHolderData<EventViewHolderType>() {
    /**
     * A mission's rewardType can also be null, which is a separate case from NO_REWARD.
     */
    enum class RewardType {
        LUCKY_DRAW, TICKET, CASH, PRESENT, NO_REWARD, RAFFLE
    }

    /**
     * This is a plain class rather than a data class, so instances compare by identity and have no
     * copy. When a field is missing while decoding, kotlinx.serialization uses the default given
     * here; for example, bgColor becomes Color.BLACK.
     */
    @Serializable
    class EventMission(
        val id: Long = 0,
        val eventId: Long = 0,
        val moduleType: EventViewHolderType,
        val moduleTitle: String? = null,
        val moduleDescription: String? = null,
        val missionContentId: Long = 0,
        val missionTitle: String? = null,
        val missionDescription: String? = null,
        val missionLandingUrl: String? = null,
        val hint: String? = null,
        val buttonTitle: String? = null,
        val answer: String? = null,  // 미션 정답
        val missionRound: Int = 0,  // 출석 회차 정보
        val missionCompleted: Boolean = false,
        val attendanceRule: String? = null,
        val iconImage: String? = null,
        val iconImageType: String? = null,
        val isCurrentAttendance: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow: Boolean = false,
        val rewardType: RewardType? = null,
        val rewardQuantity: Long = 0L,
        val missionButtonModuleTitle: String? = null, //버튼 모듈 타이틀
        val missionButtonModuleButtonTitle: String? = null, //버튼 타이틀
        val titleImageUrl: String? = null, //미션 타이틀 이미지
        val bgImageUrl: String? = null, //배경 이미지
        val characterImageUrl: String? = null, //붙임 캐릭터 이미지
        val bgColor: Int = Color.BLACK,
        val topBadgeTypeList: List<BadgeType>? = null, // 상단 뱃지 리스트
        val subInfo: String? = null, //서브 정보문구
        val characterMovieUrl: String? = null, //붙임 캐릭터 영상
        val characterMovieFirstFrame: String? = null, //붙임 캐릭터 첫 이미지
        val characterMovieLastFrame: String? = null, //붙임 캐릭터 마지막 이미지
        val bottomBadgeTypeList: List<BadgeType>? = null, //하단 뱃지 리스트
        val isLastModule: Boolean = false,
    ) :
        EventViewData(), CommonContentWideViewHolderData
}
