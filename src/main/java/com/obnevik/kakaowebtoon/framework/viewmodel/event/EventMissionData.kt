/*
 * Builds nested, serializable payloads that describe a user's action on the event page, such as
 * booking attendance or content, checking attendance, or answering a quiz. Each factory fills the
 * same action, common, custom and account sections. It reads region and language from KWRegion and
 * the user id and token from LoginManager at call time, then adds the mission-specific values to
 * custom_props. Every property is nullable and defaults to null, so each factory sets only what
 * its mission needs.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import kotlinx.serialization.Serializable

@Serializable
data class EventMissionData(
    val action: Action? = null,
    val common: Common? = null,
    val custom: Custom? = null,
    val user_ex_account: UserExAccount? = null,
    val custom_props: CustomProps? = null
) {
    /**
     * Every factory sets type to "Event" and uses name to tell the mission apart, for example
     * "attendance_booking" or "quiz_answer".
     */
    @Serializable
    data class Action(
        val type: String? = null,
        val name: String? = null
    )

    @Serializable
    data class Common(
        val section: String? = null,
        val page: String? = null
    )

    @Serializable
    data class Custom(
        val region: String? = null,
        val user_language: String? = null
    )

    @Serializable
    data class UserExAccount(
        val user_id: String? = null,
        val auth_token: String? = null
    )

    /**
     * Every value here is a String, so callers convert numeric ids with toString; for example, a
     * questCampaignId of 42L is sent as "42".
     */
    @Serializable
    data class CustomProps(
        val user_action: String? = null,
        val content_id: String? = null,
        val episode_id: String? = null,
        val quest_campaign_id: String? = null,
        val is_first: String? = null,
        val attendance_num: String? = null,
        val answer: String? = null,
    )

    /**
     * The factories are instance methods but never read the receiver's fields, so any instance,
     * even EventMissionData(), can build a payload. The user id and token are copied when the
     * method runs, so a payload built before login keeps whatever LoginManager held at that
     * moment.
     */
    fun makeAttendanceReservation(questCampaignId: Long): EventMissionData = EventMissionData(
        action = Action(
            type = "Event",
            name = "attendance_booking"
        ),
        common = Common(
            section = "event_page",
            page = "event_page"
        ),
        custom = Custom(
            region = KWRegion.region,
            user_language = KWRegion.getMainLanguage()
        ),
        user_ex_account = UserExAccount(
            user_id = LoginManager.userId,
            auth_token = LoginManager.token
        ),
        custom_props = CustomProps(
            user_action = "click",
            quest_campaign_id = questCampaignId.toString()
        )
    )

    /**
     * Matches the attendance booking payload but adds content_id, so the booked content and its
     * campaign travel together.
     */
    fun makeContentReservation(contentId: Long, questCampaignId: Long): EventMissionData = EventMissionData(
        action = Action(
            type = "Event",
            name = "content_booking"
        ),
        common = Common(
            section = "event_page",
            page = "event_page"
        ),
        custom = Custom(
            region = KWRegion.region,
            user_language = KWRegion.getMainLanguage()
        ),
        user_ex_account = UserExAccount(
            user_id = LoginManager.userId,
            auth_token = LoginManager.token
        ),
        custom_props = CustomProps(
            user_action = "click",
            content_id = contentId.toString(),
            quest_campaign_id = questCampaignId.toString()
        )
    )

    /**
     * The round number goes into attendance_num as text; round 3 becomes "3".
     */
    fun makeAttendanceClick(round: Int, questCampaignId: Long): EventMissionData = EventMissionData(
        action = Action(
            type = "Event",
            name = "attendance_check"
        ),
        common = Common(
            section = "event_page",
            page = "event_page"
        ),
        custom = Custom(
            region = KWRegion.region,
            user_language = KWRegion.getMainLanguage()
        ),
        user_ex_account = UserExAccount(
            user_id = LoginManager.userId,
            auth_token = LoginManager.token
        ),
        custom_props = CustomProps(
            user_action = "click",
            quest_campaign_id = questCampaignId.toString(),
            attendance_num = round.toString()
        )
    )

    /**
     * decodedAnswer is copied into answer unchanged, with no further processing in this method.
     */
    fun makeQuiz(questCampaignId: Long, decodedAnswer: String = ""): EventMissionData = EventMissionData(
        action = Action(
            type = "Event",
            name = "quiz_answer"
        ),
        common = Common(
            section = "event_page",
            page = "event_page"
        ),
        custom = Custom(
            region = KWRegion.region,
            user_language = KWRegion.getMainLanguage()
        ),
        user_ex_account = UserExAccount(
            user_id = LoginManager.userId,
            auth_token = LoginManager.token
        ),
        custom_props = CustomProps(
            user_action = "click",
            quest_campaign_id = questCampaignId.toString(),
            answer = decodedAnswer
        )
    )
}
