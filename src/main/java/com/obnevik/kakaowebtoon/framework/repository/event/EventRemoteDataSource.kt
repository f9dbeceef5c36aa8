/*
 * Turns the server's event response into an ordered list of EventViewData rows for an event
 * screen, and also wraps the calls for comments, mission collection and event availability.
 * getEventList fetches through ApiHelper and hands the result and meta to
 * convertApiDataToViewData. That method appends rows in a fixed module order and uses the local
 * lastModuleType to remember the kind of the latest content row. It then flags the final row and
 * adds the bottom notice. getEventComment loads a short comment preview separately. The private
 * converters map server strings to enums, player URLs and resource text, and read resources
 * through KoinHelper.resContext.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.extensions.stringColorToInt
import com.jalvania.json.jsonParser
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainTime
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.CommentApi
import com.obnevik.kakaowebtoon.serverapi.api.EventApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentApiData
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.event.EventApiData
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.UiUtils
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.jsonObject
import org.koin.java.KoinJavaComponent

/**
 * 네트워크에서 이벤트 리스트를 호출하는 data source
 */
class EventRemoteDataSource : EventRemoteDataSourceInterface {
    /**
     * Resolves EventApi from Koin on every call. On success it converts the payload together with
     * the response meta, so the remaining-time text is measured against the server's response
     * time.
     */
    override suspend fun getEventList(eventId: Long): List<EventViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinJavaComponent.get<EventApi>(EventApi::class.java).getEvent(eventId)
            },
            success = {
                convertApiDataToViewData(it.result, it.meta, eventId)
            }
        )
    }

    /**
     * Builds rows in this order: header padding, top, rewards, video, missions (attendance,
     * content reservation, participants acquire, quiz), union, image, button, notification, share,
     * comment placeholder, recommended contents, optional trailing padding, then the bottom
     * notice. A null apiData yields an empty list. Title and padding rows never update
     * lastModuleType. Only content rows do.
     */
    fun convertApiDataToViewData(apiData: EventApiData?, meta: ApiResult.Meta?, eventId: Long): List<EventViewData> {
        val result = mutableListOf<EventViewData>()
        if (apiData == null) {
            return result
        }
        // Yields null when there is no top block or no expiry. The meta response time is passed as
        // the reference point, so the countdown follows the server clock when meta is present.
        val topTimeText = apiData.top?.expiresDateTime?.toRemainTime(
            context = KoinHelper.resContext,
            fromDate = meta?.responseDateTime
        )
        // The top module's isExpired flag is true whenever no remaining-time text was produced.
        // That includes a missing top block or a missing expiry.
        val isStartEvent = topTimeText.isNullOrEmpty()
        // Becomes isNoMission on the top module. It is true for both a null reward list and an
        // empty one.
        val isRewardNoticeEmpty = apiData.rewardModule?.rewards.isNullOrEmpty()
        // Always the first row, with a fixed padding of 260 and the id "header_padding". This
        // means result is never empty once apiData is non-null.
        result.add(
            EventViewData.EventPaddingModule(id = "header_padding", padding = 260)
        )
        // Added even when apiData.top is null. In that case the id falls back to "" and the other
        // fields stay null. The main video key gets ".mp4" appended, so "intro" becomes
        // "intro.mp4".
        result.add(
            EventViewData.EventTopModule(
                id = apiData.top?.id ?: "",
                questCampaignId = apiData.questCampaignId,
                expiresDateTime = topTimeText,
                isExpired = isStartEvent,
                isNoMission = isRewardNoticeEmpty,
                title = apiData.top?.title,
                copyright = apiData.top?.copyright,
                backgroundColor = apiData.top?.backgroundColor.stringColorToInt(),
                gradationImage = apiData.top?.gradationImage,
                backgroundImage = apiData.top?.backgroundImage,
                eventMainImage = apiData.top?.eventMainImage,
                eventMainVideo = apiData.top?.eventMainVideo?.let { "$it.mp4" },
                hasCommentModule = apiData.commentModule != null
            )
        )
        // Starts as the top module type. It is read by the union rows' isSameType, by the
        // recommended contents' isTopContent, by the trailing-padding check and by the bottom
        // module.
        var lastModuleType = EventViewHolderType.EventTopModule
        // rewardModule
        apiData.rewardModule?.let { rewardModule ->
            val rewards = rewardModule.rewards
            // For an empty list this is -1, and the loop does not run. For a null list the loop is
            // skipped as well, so no reward row is added.
            val lastIndex = rewards?.size?.minus(1) ?: 0
            rewards?.forEachIndexed { index, it ->

                val isFirst = index == 0
                val reward = it.reward
                // Unknown or null type strings become LUCKY_DRAW.
                val type = convertRewardType(reward?.type)
                val iconImage = reward?.iconImage
                val circleImage = reward?.circleImage ?: false
                // Per-reward progress defaults to 0, 0 and false when missionProgress is missing.
                val goal = it.missionProgress?.goal ?: 0
                val done = it.missionProgress?.done ?: 0
                val c = it.missionProgress?.completed ?: false
                val isLast = index == lastIndex

                // Only the first row carries the module-level attendance progress. Example: module
                // progress goal 5, done 2 and three rewards give row 0 the values 5/2, while rows
                // 1 and 2 get 0/0 and false.
                val viewGoal = if (isFirst) rewardModule.missionProgress?.goal ?: 0 else 0
                val viewDone = if (isFirst) rewardModule.missionProgress?.done ?: 0 else 0
                val completed = if (isFirst) rewardModule.missionProgress?.completed ?: false else false

                // The row id is the list index, so the reward rows are numbered 0 to n-1.
                result += EventViewData.EventRewardModule(
                    id = index,
                    missionTitle = it.missionTitle,
                    rewardTitle = it.rewardTitle,
                    rewardType = type,
                    iconImage = iconImage,
                    isCircleImage = circleImage,
                    goal = goal,
                    done = done,
                    isCompleted = c,
                    isFirstRow = isFirst,
                    isLastRow = isLast,
                    attendanceGoal = viewGoal,
                    attendanceDone = viewDone,
                    attendanceCompleted = completed
                )
                lastModuleType = EventViewHolderType.EventRewardModule
            }
        }
        // videoModule
        apiData.videoModule?.let { videoModule ->
            val videoFrom = convertVideoType(videoModule.externalVideoFrom)

            // The title row id is "video." plus the module id. The video row that follows sets
            // hasTitle = true and isLastRow = true because it always follows this title.
            result.add(
                EventViewData.EventTitleModule(
                    id = "video.${videoModule.id}",
                    title = videoModule.title,
                    description = videoModule.description
                )
            )
            // The URL is built from the mapped source type, the key and the streaming flag. A null
            // key gives an empty URL.
            result.add(
                EventViewData.EventVideoModule(
                    id = videoModule.id.toString(),
                    externalVideoKey = videoModule.externalVideoKey,
                    externalVideoFrom = videoModule.externalVideoFrom,
                    videoType = videoFrom,
                    videoUrl = convertVideoUrl(videoFrom, videoModule.externalVideoKey, videoModule.isStreaming),
                    hasTitle = true,
                    isLastRow = true
                )
            )
            lastModuleType = EventViewHolderType.EventVideoModule
        }
        // missionModule
        apiData.missionModule?.let { missionModule ->
            // missionModule: Attendance
            missionModule.attendance?.let { attendance ->
                val missions = attendance.missions
                // Same last-index rule as the rewards: an empty list gives -1 and no rows.
                val lastIndex = missions?.size?.minus(1) ?: 0

                missions?.forEachIndexed { index, mission ->

                    val isFirst = index == 0
                    // The attendance title row is inserted once, before the first mission only. An
                    // empty mission list therefore adds no title either.
                    if (isFirst) {
                        result.add(
                            EventViewData.EventTitleModule(
                                id = "${EventViewHolderType.MissionAttendance}.${missionModule.id}",
                                title = attendance.title,
                                description = attendance.description
                            )
                        )
                    }

                    // The day label is a format resource filled with the mission round. Round 3
                    // produces the day text for 3. The resource is looked up again for every
                    // mission.
                    val day = KoinHelper.resContext.resources.getString(R.string.crm_attendance_status_day)
                    val date = String.format(day, mission.round)
                    val type = mission.reward?.type
                    val quantity = mission.reward?.quantity ?: 0L
                    // The reward description depends on the raw type string. Only CASH inserts the
                    // quantity, which defaults to 0 when the reward is missing.
                    val desc = convertMissionDescription(type, quantity)
                    val image = mission.reward?.missionImage

                    // The id is the index converted to Long. isCurrentAttendance marks the mission
                    // for the current day, and the first and last flags come from the index.
                    result += EventViewData.EventMission(
                        id = index.toLong(),
                        eventId = eventId,
                        moduleType = EventViewHolderType.MissionAttendance,
                        missionTitle = date,
                        missionDescription = desc,
                        missionRound = mission.round,
                        missionCompleted = mission.completed,
                        attendanceRule = mission.attendanceRule,
                        iconImage = image,
                        iconImageType = type,
                        isCurrentAttendance = mission.now, // attendance 의 현재 미션 여부
                        isFirstRow = isFirst,
                        isLastRow = index == lastIndex
                    )
                    lastModuleType = EventViewHolderType.MissionAttendance
                }
            }
            // missionModule: ContentReservation
            missionModule.contentReservation?.let {
                // A content reservation produces three rows in sequence: a title, a wide content
                // card, and a mission row carrying the same images and artist text. The card and
                // the mission row share missionModule.id.
                val content = it.content
                result.add(
                    EventViewData.EventTitleModule(
                        id = "${EventViewHolderType.MissionContentReservation}.${missionModule.id}",
                        title = content?.title,
                        description = content?.catchphraseTwoLines
                    )
                )
                // Falls back to 0 when the content is missing. The artist names are combined once
                // and reused by both rows.
                val contentId = content?.id ?: 0L
                val artistText = content?.authors.convertArtistNames()

                result.add(
                    EventViewData.EventContentWide(
                        id = missionModule.id,
                        baseModuleName = "MissionContentReservation",
                        titleImageUrl = content?.titleImageA,
                        bgImageUrl = content?.backgroundImage,
                        characterImageUrl = content?.featuredCharacterImageA,
                        subInfo = artistText
                    )
                )

                result.add(
                    EventViewData.EventMission(
                        id = missionModule.id,
                        eventId = eventId,
                        moduleType = EventViewHolderType.MissionContentReservation,
                        missionContentId = contentId,
                        missionTitle = it.title,
                        missionDescription = it.description,
                        missionCompleted = it.completed,
                        isFirstRow = true,
                        isLastRow = true,
                        missionButtonModuleTitle = it.buttonDescription,
                        missionButtonModuleButtonTitle = it.buttonText,
                        titleImageUrl = content?.titleImageA,
                        bgImageUrl = content?.backgroundImage,
                        characterImageUrl = content?.featuredCharacterImageA,
                        subInfo = artistText
                    )
                )
                lastModuleType = EventViewHolderType.MissionContentReservation
            }
            // missionModule: ParticipantsAcquire
            missionModule.participantsAcquire?.let {
                // Participants acquire is a single mission row typed MissionAttendanceReservation.
                // It has no title row and no content images.
                result.add(
                    EventViewData.EventMission(
                        id = missionModule.id,
                        eventId = eventId,
                        moduleType = EventViewHolderType.MissionAttendanceReservation,
                        missionTitle = it.title,
                        missionDescription = it.description,
                        missionCompleted = it.completed,
                        isFirstRow = true,
                        isLastRow = true,
                        missionButtonModuleTitle = it.buttonDescription,
                        missionButtonModuleButtonTitle = it.buttonText
                    )
                )
                lastModuleType = EventViewHolderType.MissionAttendanceReservation
            }
            // missionModule: Quiz
            missionModule.quiz?.let { quiz ->
                val type = quiz.buttonLanding

                // Every landing field is optional. A quiz without a landing content gets content
                // id 0 and null images, title and URL.
                val contentId = type?.content?.id ?: 0L
                val buttonUrl = type?.buttonLandingUrl
                val backgroundImage = type?.content?.backgroundImage
                val contentName = type?.content?.title
                val contentButtonImg = type?.content?.featuredCharacterImageA

                val reward = quiz.reward
                // The reward type uses the same mapping as the reward rows, and the quantity
                // defaults to 0.
                val rewardType = convertRewardType(reward?.type)
                val quantity = reward?.quantity ?: 0L

                // missionTitle holds the quiz question, and moduleDescription holds the quiz
                // title. The answer and hint are passed through so the row can check the input.
                result.add(
                    EventViewData.EventMission(
                        id = missionModule.id,
                        eventId = eventId,
                        moduleType = EventViewHolderType.MissionQuiz,
                        missionContentId = contentId,
                        missionTitle = quiz.quiz,
                        missionLandingUrl = buttonUrl,
                        moduleDescription = quiz.title,
                        hint = quiz.hint,
                        moduleTitle = contentName,
                        answer = quiz.answer,
                        missionCompleted = quiz.completed,
                        isLastRow = true,
                        rewardType = rewardType,
                        rewardQuantity = quantity,
                        bgImageUrl = backgroundImage,
                        characterImageUrl = contentButtonImg
                    )
                )
                lastModuleType = EventViewHolderType.MissionQuiz
            }
        }
        // unionModule
        apiData.unionModule?.let { unionModule ->
            val unionTitle = !unionModule.title.isNullOrEmpty() || !unionModule.description.isNullOrEmpty()
            // The union title row is added only when the title or the description is non-empty.
            // The same flag later sets hasTitle on the first sub-module.
            if (unionTitle) {
                result.add(
                    EventViewData.EventTitleModule(
                        id = "union.${unionModule.id}",
                        title = unionModule.title,
                        description = unionModule.description
                    )
                )
            }

            // lastIndex and isFirst count over the full server list, including entries whose type
            // is not supported.
            unionModule.modules?.let { list ->
                val lastIndex = list.size - 1    // union 타입의 마지막 모듈임을 뜻함
                list.forEachIndexed { index, union ->
                    val isFirst = index == 0
                    // Only "button", "image" and "video" map to a type. Any other type gives null
                    // and falls to the else branch.
                    val unionType = convertUnionModuleType(union.type)
                    // Each supported branch builds its row and then updates lastModuleType. An
                    // unsupported entry yields null, adds nothing and leaves lastModuleType
                    // unchanged.
                    val model = when (unionType) {
                        EventViewHolderType.EventButtonModule -> {

                            // The id combines the raw type and the index, so the button at index 2
                            // gets "union.button2". isSameType is true when the previous content
                            // row was also a button, for example an earlier union button. isUnion
                            // is false only on the last index.
                            val module = EventViewData.EventButtonModule(
                                id = "union.${union.type}$index",
                                buttonTitle = union.buttonTitle,
                                landingUrl = union.landingUrl,
                                isAdult = union.adultFlag,
                                isUnionModule = true,

                                hasTitle = unionTitle && isFirst,
                                isLastRow = index == lastIndex,
                                isSameType = lastModuleType == EventViewHolderType.EventButtonModule,
                                isUnion = index != lastIndex   // 마지막 모듈이 아닐 때만 true
                            )
                            lastModuleType = EventViewHolderType.EventButtonModule
                            module
                        }
                        EventViewHolderType.EventImageModule -> {

                            // Same rules as the button branch. isSameType compares against the
                            // previous image row.
                            val module = EventViewData.EventImageModule(
                                id = "union.${union.type}$index",
                                operationImage = union.operationImage,

                                hasTitle = unionTitle && isFirst,
                                isLastRow = index == lastIndex,
                                isSameType = lastModuleType == EventViewHolderType.EventImageModule,
                                isUnion = index != lastIndex   // 마지막 모듈이 아닐 때만 true
                            )
                            lastModuleType = EventViewHolderType.EventImageModule
                            module
                        }
                        EventViewHolderType.EventVideoModule -> {

                            // Mapped the same way as the standalone video module, so unknown
                            // sources become AFREECA_TV.
                            val videoFrom = convertVideoType(union.externalVideoFrom)
                            val module = EventViewData.EventVideoModule(
                                id = "union.${union.type}$index",
                                externalVideoKey = union.externalVideoKey,
                                externalVideoFrom = union.externalVideoFrom,
                                videoType = videoFrom,
                                videoUrl = convertVideoUrl(videoFrom, union.externalVideoKey, union.isStreaming),

                                hasTitle = unionTitle && isFirst,
                                isLastRow = index == lastIndex,
                                isSameType = lastModuleType == EventViewHolderType.EventVideoModule,
                                isUnion = index != lastIndex   // 마지막 모듈이 아닐 때만 true
                            )
                            lastModuleType = EventViewHolderType.EventVideoModule
                            module
                        }
                        else -> null
                    }
                    // Drops the null produced for unsupported union types.
                    model?.let {
                        result.add(it)
                    }
                }
            }
        }
        // imageModule
        apiData.imageModule?.let { imageModule ->
            result.add(
                EventViewData.EventTitleModule(
                    id = "image.${imageModule.id}",
                    title = imageModule.title,
                    description = imageModule.description
                )
            )
            // The image row takes the module id as a string and follows its own "image." title
            // row, hence hasTitle = true.
            result.add(
                EventViewData.EventImageModule(
                    id = imageModule.id.toString(),
                    operationImage = imageModule.operationImage,
                    hasTitle = true,
                    isLastRow = true
                )
            )
            lastModuleType = EventViewHolderType.EventImageModule
        }
        // buttonModule
        apiData.buttonModule?.let { buttonModule ->
            result.add(
                EventViewData.EventTitleModule(
                    id = "${EventViewHolderType.EventButtonModule}.${buttonModule.id}",
                    title = buttonModule.title,
                    description = buttonModule.description
                )
            )
            // The title and description are repeated on the button row, which also follows a title
            // row keyed by the EventButtonModule enum name.
            result.add(
                EventViewData.EventButtonModule(
                    id = buttonModule.id.toString(),
                    title = buttonModule.title,
                    description = buttonModule.description,
                    buttonTitle = buttonModule.buttonTitle,
                    landingUrl = buttonModule.landingUrl,
                    isAdult = buttonModule.adultFlag,
                    hasTitle = true,
                    isLastRow = true
                )
            )
            lastModuleType = EventViewHolderType.EventButtonModule
        }
        // notificationModule
        apiData.notificationConsentModule?.let { nt ->
            if (nt.showPush || nt.showNightPush) {

                // Push counts as on only when both the app preference and the device-level
                // notification setting are enabled.
                val pushOn = CommonPref.get().deviceNotification && DeviceInfoUtil.isDeviceNotificationOn(KoinHelper.resContext)
                // Night push is offered only when the region is Korea. Elsewhere showNightPush is
                // forced to false.
                val isKorea = KWRegion.isKorea()
                // The server's push and night-push states are each ANDed with the device state. A
                // server pushOn of true with notifications off on the device therefore shows push
                // as off.
                val model = EventViewData.EventNotificationModule(
                    id = nt.id,
                    showPush = nt.showPush,
                    showNightPush = if (isKorea) nt.showNightPush else false,
                    pushOn = nt.pushOn && pushOn,
                    nightPushOn = nt.nightPushOn && pushOn,
                    isLastRow = true
                )
                // Added only when the server asks to show at least one kind of push. Otherwise no
                // row is added and lastModuleType stays as it was.
                result += model
                lastModuleType = EventViewHolderType.EventNotificationModule
            }
        }
        // shareModule
        apiData.shareModule?.let { share ->
            result.add(
                EventViewData.EventShareModule(share.id, title = "", titleButton = "", landingUrl = share.landingUrl)
            )
            // Only the id and landing URL come from the server. The two titles are passed as empty
            // strings.
            lastModuleType = EventViewHolderType.EventShareModule
        }
        // commentModule
        apiData.commentModule?.let { comment ->
            result.add(
                EventViewData.EventCommentModule(
                    id = comment.id,
                    eventId = comment.eventId,
                    commentId = -1L    // id 가 -1 일 때는 기본 데이터(더미)
                )
            )
            // commentId -1 marks this as a placeholder row. The real comment rows come from
            // getEventComment.
            lastModuleType = EventViewHolderType.EventCommentModule
        }
        // contentModule
        apiData.contentRecommendationModule?.let { module ->
            module.contents?.forEachIndexed { index, content ->

                val isFirst = index == 0
                // The title row goes before the first content only. Its id is the enum name plus
                // the index.
                if (isFirst) {
                    result.add(EventViewData.EventTitleModule("${EventViewHolderType.EventContentModule}.$index", module.title, module.description))
                }

                // Badges and artist names are derived per content. Both accept null input from a
                // missing content.
                val badges = BadgeHelper.convertBadgeType(content.content?.badges)
                val artistText = content.content?.authors.convertArtistNames()

                // The animation is disabled on devices that UiUtils.playerDeviceBlackList()
                // reports. Otherwise a non-empty key gets ".mp4" appended, and an empty key
                // becomes null.
                val animation = if (!UiUtils.playerDeviceBlackList()) {
                    content.content?.featuredCharacterAnimation?.let {
                        if (it.isNotEmpty()) "$it.mp4" else null
                    }
                } else null

                // The content id defaults to 0 when missing. isLike comes from content.subscript.
                // bgColor is parsed from the color string by stringColorToInt.
                result += EventViewData.EventContentModule(
                    id = content.content?.id ?: 0L,
                    eventId = eventId,
                    headerTitle = module.title,
                    title = content.content?.title,
                    titleImageUrl = content.content?.titleImageA,
                    bgImageUrl = content.content?.backgroundImage,
                    characterImageUrl = content.content?.featuredCharacterImageA,
                    featuredCharacterImageB = content.content?.featuredCharacterImageB,
                    description = content.content?.catchphraseTwoLines,
                    keywords = content.content?.seoKeywords,
                    isFirstRow = isFirst,
                    isLike = content.subscript,
                    bgColor = content.content?.backgroundColor.stringColorToInt(),

                    isTopContent = isFirst && lastModuleType != EventViewHolderType.EventContentModule,    // 이전에 contentModule 이 없었을 때에만 타이틀 보이게 함

                    beforeSelling = content.content?.beforeSelling ?: false,
                    isAdult = content.content?.adult ?: false,
                    topBadgeTypeList = badges,
                    subInfo = artistText,
                    characterMovieUrl = animation,
                    characterMovieFirstFrame = content.content?.featuredCharacterAnimationFirstFrame,
                    characterMovieLastFrame = content.content?.featuredCharacterAnimationLastFrame
                ).also {
                    // Set after each content row, so a non-empty recommendation list always ends
                    // with lastModuleType = EventContentModule.
                    lastModuleType = EventViewHolderType.EventContentModule
                }
            }
        }
        // 이벤트 메인이 content 리스트
        if (lastModuleType == EventViewHolderType.EventContentModule) {
            // Adds a 16-unit padding row, keyed by the enum name, only when recommended contents
            // were the final content rows. This padding then becomes the row flagged as last.
            result.add(
                EventViewData.EventPaddingModule(EventViewHolderType.EventContentModule.toString(), 16)
            )
        }

        // 마지막 모듈을 설정하는 부분, 마지막 모듈 별로 디자인 고려
        if (result.isNotEmpty()) {
            // Flags the row that is last before the bottom notice. Titles, the top row and reward
            // rows have no such flag and are left unchanged.
            val index = result.size - 1
            // The row is replaced with a copy carrying isLastModule = true, because these view
            // data types are updated by copy instead of in place.
            result[index] = when (val item = result[index]) {
                is EventViewData.EventPaddingModule -> item.copy(isLastModule = true)
                is EventViewData.EventButtonModule -> item.copy(isLastModule = true)
                is EventViewData.EventImageModule -> item.copy(isLastModule = true)
                is EventViewData.EventVideoModule -> item.copy(isLastModule = true)
                is EventViewData.EventNotificationModule -> item.copy(isLastModule = true)
                is EventViewData.EventContentModule -> item.copy(isLastModule = true)
                is EventViewData.EventCommentModule -> item.copy(isLastModule = true)
                is EventViewData.EventMission -> item.copy(isLastModule = true)
                is EventViewData.EventShareModule -> item.copy(isLastModule = true)
                else -> item
            }
        }

        // Appended after the last-row flagging, so the bottom row is never flagged itself. It
        // receives lastModuleType so its layout can depend on the preceding module. Detail notices
        // are split into lines.
        apiData.bottom?.let { bottom ->
            val detailNotice = convertDetailNotice(bottom.detailNotice)
            result.add(
                EventViewData.EventBottomModule(
                    id = bottom.id,
                    availableFromDateTime = bottom.availableFromDateTime,
                    availableToDateTime = bottom.availableToDateTime,
                    rewardNotice = bottom.rewardNotice,
                    detailNotice = detailNotice,
                    lastModule = lastModuleType
                )
            )
        }

        // Returns the mutable list as List, with rows in display order.
        return result
    }

    /**
     * Any exception from the request or the conversion falls back to the empty-comment
     * placeholder. As a result, the comment section always gets at least one row.
     */
    override suspend fun getEventComment(eventId: Long): List<EventViewData> {
        return try {
            // Fetches the three newest comments, sorted by registration date, for relation type
            // "EVENT", passing the event id as commentId. The common error popup is disabled, and
            // the catch below takes over instead.
            ApiHelper.checkCoroutineResponse(
                useCommonErrorPopup = false,
                call = {
                    KoinJavaComponent.get<CommentApi>(CommentApi::class.java).getCommentList(
                        commentId = eventId,
                        relationType = "EVENT",
                        sort = CommentListViewModel.SortType.SORT_TYPE_REGISTERED.typeString,
                        cursor = null,
                        limit = 3    // event section 에서 3개만 호출
                    )
                },
                success = {
                    convertCommentDataToViewData(it.result, it.meta, eventId)
                }
            )
        } catch (e: Exception) {
            // 댓글 호출에 실패했을 경우 기본 뷰로 그려지게 함.
            convertCommentDataToViewData(null, null, eventId)
        }
    }

    /**
     * Produces one row per comment, or a single placeholder with commentId -2 when the list is
     * null or empty. The event placeholder uses -1, so the two ids tell "not loaded" apart from
     * "no comments".
     */
    fun convertCommentDataToViewData(result: CommentApiData?, meta: ApiResult.Meta?, eventId: Long): List<EventViewData> = mutableListOf<EventViewData>().apply {
        val commentList = result?.commentList
        if (!commentList.isNullOrEmpty()) {
            // totalCount repeats the pagination total on every row, defaulting to 0. The feedback
            // strings "LIKE" and "DISLIKE" set the two reaction flags. The first and last flags
            // come from the index.
            commentList.forEachIndexed { index, it ->
                add(
                    EventViewData.EventCommentModule(
                        commentId = it.id,
                        eventId = eventId,
                        userName = it.writer,
                        totalCount = meta?.pagination?.totalCount ?: 0,
                        itemType = convertCommentType(it.type),
                        childCount = it.replyCount ?: 0,
                        likeCount = it.likeCount ?: 0,
                        dislikeCount = it.dislikeCount ?: 0,
                        regDate = it.createdDateTime,
                        content = it.text,
                        isSpoiler = it.spoiling,
                        isBest = it.best,
                        isLiked = it.my?.feedback == "LIKE",
                        isDisliked = it.my?.feedback == "DISLIKE",
                        isFirstRow = index == 0,
                        isLastRow = index == (commentList.size - 1),
                        isMine = it.my?.mine ?: false,
                        isBlock = it.block,
                        isWithdraw = it.withdraw,
                    )
                )
            }
        } else {
            // 빈 댓글 데이터. - 2
            add(
                EventViewData.EventCommentModule(
                    commentId = -2L,    // id 가 -2 일 때는 빈 데이터
                    eventId = eventId,
                    totalCount = 0,
                )
            )
        }
    }
    /**
     * convert video path
     */
    private fun convertVideoUrl(externalVideoFrom: EventViewData.VideoType?, externalVideoKey: String?, isStreaming: Boolean): String {
        // A missing key gives an empty URL, whatever the source.
        if (externalVideoKey == null) {
            return ""
        }
        return when {
            // For KAKAO_TV, the streaming flag chooses between the live-link and clip-link embed
            // player URLs, with the key appended.
            EventViewData.VideoType.KAKAO_TV == externalVideoFrom -> {
                if (isStreaming) {
                    "https://tv.kakao.com/embed/player/livelink/$externalVideoKey"
                } else {
                    "https://tv.kakao.com/embed/player/cliplink/$externalVideoKey"
                }
            }
            // Any source that is not UTUBE, including null, gets the AFREECA_TV style player URL
            // built around the key. UTUBE returns the key unchanged.
            EventViewData.VideoType.UTUBE != externalVideoFrom -> {
                "https://m.afreecatv.com/#/player/$externalVideoKey/direct"
            }
            else -> externalVideoKey
        }
    }

    /**
     * Splits on newline characters, so "a\nb" gives ["a", "b"]. A null input stays null.
     */
    private fun convertDetailNotice(detailNotice: String?): List<String>? {
        return detailNotice?.split("\n")
    }

    /**
     * Unknown or null strings fall back to LUCKY_DRAW, as do explicit "LUCKY_DRAW" values.
     */
    private fun convertRewardType(type: String?) =
        when (type) {
            "RAFFLE" -> EventViewData.RewardType.RAFFLE
            "TICKET" -> EventViewData.RewardType.TICKET
            "CASH" -> EventViewData.RewardType.CASH
            "LUCKY_DRAW" -> EventViewData.RewardType.LUCKY_DRAW
            "PRESENT" -> EventViewData.RewardType.PRESENT
            "NO_REWARD" -> EventViewData.RewardType.NO_REWARD
            else -> EventViewData.RewardType.LUCKY_DRAW
        }

    /**
     * Anything other than the two special types, including null, is treated as NORMAL.
     */
    private fun convertCommentType(type: String?): CommentListViewData.ItemType {
        return when (type) {
            "TEMPORARY" -> CommentListViewData.ItemType.TEMPORARY
            "AUTHOR_MESSAGE" -> CommentListViewData.ItemType.AUTHOR_MESSAGE
            else -> CommentListViewData.ItemType.NORMAL
        }
    }

    /**
     * Only "KAKAO_TV" and "YOUTUBE" are recognised. Every other value, including null, becomes
     * AFREECA_TV.
     */
    private fun convertVideoType(type: String?) =
        when (type) {
            "KAKAO_TV" -> EventViewData.VideoType.KAKAO_TV
            "YOUTUBE" -> EventViewData.VideoType.UTUBE
            else -> EventViewData.VideoType.AFREECA_TV
        }

    /**
     * Only CASH formats the quantity into its text. PRESENT and TICKET share one resource string.
     * Unknown types give an empty description.
     */
    private fun convertMissionDescription(type: String?, quantity: Long): String {
        val res = KoinHelper.resContext.resources
        return when (type) {
            "CASH" -> String.format(res.getString(R.string.crm_attendance_reward_cash), quantity)
            "PRESENT" -> res.getString(R.string.crm_attendance_reward_gift_ticket)
            "LUCKY_DRAW" -> res.getString(R.string.crm_attendance_reward_slot_ticket)
            "TICKET" -> res.getString(R.string.crm_attendance_reward_gift_ticket)
            else -> ""
        }
    }

    /**
     * Encodes missionData into a JSON object with the nullable serializer and posts it. A
     * successful response is reported as 1.
     */
    override suspend fun sendEventCollectMission(missionData: EventMissionData): Int {
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinJavaComponent.get<EventApi>(EventApi::class.java).sendEventCollectMission(
                    jsonParser().encodeToJsonElement(EventMissionData.serializer().nullable, missionData).jsonObject
                )
            },
            success = {
                1   // success
            }
        )
    }

    /**
     * Reports the server's available flag. A missing result or flag counts as unavailable.
     */
    override suspend fun checkAvailableEvent(questCampaignId: Long): Boolean {
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinJavaComponent.get<EventApi>(EventApi::class.java).checkAvailableEvent(questCampaignId)
            },
            success = {
                it.result?.available ?: false
            }
        )
    }

    /**
     * UnionModuleType 도 지원하는 모듈만 변환시킴
     */
    private fun convertUnionModuleType(type: String?) =
        when (type) {
            "button" -> EventViewHolderType.EventButtonModule
            "image" -> EventViewHolderType.EventImageModule
            "video" -> EventViewHolderType.EventVideoModule
            else -> null
        }
}
