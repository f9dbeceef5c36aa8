/*
 * Turns the main screen's top-section response into an ordered list of view items for display.
 * getTopList fetches the response for a tag through MainApi and hands its result to
 * convertApiDataToViewData, which walks the sections in server order and picks a builder by module
 * name. MAIN and GRID_GENERAL_6 feed the top area. GRID_ANCHOR_7, RANK, GIDAMOO_PLUS_HOT and
 * TODAY_FREE_PUBLISH may each get a category title, then either an empty-state row or a run of
 * cards whose first card is wide. Two flags shared across the loop decide which later sections
 * show a title, so section order changes the output, and private helpers derive event status,
 * links, media kinds and the advertisement row.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData.TopAdData
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData.TopBig
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData.TopLongWide
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData.TopNormal
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.main.MainTopApiData
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * Holds no fields; every conversion builds a fresh list from the response it is given, so the
 * converter can be called directly with stored or test data as well as from getTopList.
 */
class MainTopRemoteDataSource : RemoteViewDataSource<MainTopViewData> {

    /**
     * Suspending fetch for one tag. The call lambda resolves MainApi from Koin at call time and
     * requests that tag's top data, and the second lambda maps the response's result through
     * convertApiDataToViewData. What is returned when the request fails is decided by
     * ApiHelper.checkCoroutineResponse, not here.
     */
    suspend fun getTopList(tag: String): List<MainTopViewData> = ApiHelper.checkCoroutineResponse(
        call = {
            KoinHelper.getObj(MainApi::class.java).getTopDataList(tag)
        }) {
            // A null result is passed on as is, and the converter then yields a single no-data
            // row.
            convertApiDataToViewData(it.result)
        }

    /**
     * Module names the converter matches against. Each branch compares the server's module string
     * with the constant's toString, which for this enum is the constant's exact name, so a server
     * value such as "GRID_ANCHOR_7" must match letter for letter. A module string not listed here
     * falls through the when and adds nothing to the list.
     */
    @Suppress("unused")
    enum class MainTopSectionModule {
        MAIN, GRID_GENERAL_6, GRID_ANCHOR_7, RANK, GIDAMOO_PLUS_HOT, TODAY_FREE_PUBLISH
    }

    /**
     * GRID_ANCHOR_7		- 탑디 베너, 이벤트
     * MAIN		            - 이달의 선택
     * GRID_GENERAL_6		- 인기급상승 웹툰, 인기급상승 웹소설
     * RANK	                - 랭킹
     **/
    fun convertApiDataToViewData(apiData: MainTopApiData?): List<MainTopViewData> =
        mutableListOf<MainTopViewData>().apply {
            // A null response and a missing section list both lead to the no-data branch below.
            val apiSections = apiData?.sections
            // True only when there is at least one section; an empty list is treated the same as
            // null.
            val dataStatus = apiSections.isNullOrEmpty().not()
            // Read once here and reused by every RANK section that has cards, so two such sections
            // would each get an ad row built from the same data.
            val advertisement = apiData?.advertisement

            // With sections, the list starts with the header row and may end with the company-info
            // row; without sections it holds only one no-data row.
            if (dataStatus) {
                // 맨위에 항상 깔리는 빈 데이터
                add(MainTopViewData.TopHeader())
                // MAIN 섹션의 카드 목록 유무와 이전 섹션 처리 여부로 이후 섹션의 카테고리 타이틀 표시를 결정
                var showTitle = true
                // Set only by MAIN, to whether that section's first card group has a card list,
                // even an empty one. Together with showTitle it gates the TopCategory rows: a
                // title is added when isTitle is true or showTitle is false. Example: MAIN with
                // cards gives isTitle true and showTitle false, so the next titled section gets a
                // title. With no MAIN, the first titled section gets none, and because each titled
                // section clears showTitle, later ones get one unless a later MAIN sets the flags
                // again.
                var isTitle = false
                // Sections are handled strictly in list order. The outer index is used only as a
                // fallback category id and is shadowed inside the card loops by each card's own
                // index.
                apiSections?.forEachIndexed { index, apiSection ->
                    when (apiSection.module) {
                        // Only the first card of the first card group is used; any further cards
                        // or groups in a MAIN section are ignored.
                        MainTopSectionModule.MAIN.toString() -> {
                            val apiCards = apiSection.cardGroups?.firstOrNull()?.cards

                            // An empty but non-null card list still counts as present: isTitle
                            // becomes true and showTitle false, yet no card row is added.
                            isTitle = apiCards != null
                            showTitle = apiCards == null

                            // Null when there is no first card, in which case the trailing let
                            // adds nothing.
                            apiCards?.firstOrNull()?.let { card ->
                                val internal = (UiUtils.playerDeviceBlackList()
                                        || card.additional?.video.isNullOrEmpty())

                                // Badges come from the content's badge list combined with the
                                // card's additional data. The full list goes to the wide card's
                                // top badges without separating out ranking badges.
                                val badgeTypeList = BadgeHelper.convertBadgeType(
                                    card.content?.badges,
                                    card.additional
                                )
                                // The card is adult if either the additional block or the content
                                // says so; a null on either side counts as not adult.
                                val isAge = card.additional?.adult == true || card.content?.adult == true

                                // The MAIN card's module id always ends in ":1". For example,
                                // placement "P" and content 42 give "P:42:1", and a null placement
                                // or content id is written as the text "null".
                                val sectionId = "${apiSection.placement}:${card.content?.id}:1"


                                // Zero is taken as no operation id and becomes null; any other
                                // value is passed on as its decimal text, so 7 becomes "7".
                                val operationId = if (card.operationId != 0L) card.operationId.toString() else null

                                // Built with isTop true and sectionIndex 1. The promotion video is
                                // the additional video name plus ".mp4" unless the device is on
                                // the player blacklist or the name is null or empty, which is what
                                // the internal flag captures. The character movie URL follows the
                                // same pattern from the content's animation, so "a/b" becomes
                                // "a/b.mp4". The subtitle prefers the two-line catchphrase and
                                // falls back to the three-line one.
                                TopLongWide(
                                    moduleId = sectionId,
                                    contentId = card.content?.id ?: 0,
                                    contentTitle = card.content?.title,
                                    titleImageUrl = card.content?.titleImageB,
                                    title = card.additional?.titleText,
                                    subInfo = card.content?.catchphraseTwoLines
                                        ?: card.content?.catchphraseThreeLines,
                                    bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                    bgColor = card.content?.backgroundColor.stringColorToInt(),
                                    characterImageUrl = card.content?.featuredCharacterImageA,
                                    characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                            && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                    ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                    characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                    characterMovieLastFrame = card.content?.featuredCharacterAnimationLastFrame,
                                    promotionVideoUrl = if (internal) null else "${card.additional?.video}.mp4",
                                    isAdult = isAge,
                                    placement = apiSection.placement,
                                    operationId = operationId,
                                    linkUrl = getLinkUrl(card.additional),
                                    landingType = card.additional?.landingType,
                                    sectionIndex = 1,
                                    mediaType = getMediaType(card.additional),
                                    isTop = true,
                                    isEventType = isEventType(card),
                                    topBadgeTypeList = badgeTypeList
                                )
                            }?.let { add(it) }
                        }
                        // Adds cards only, with no category title and no empty-state row. It
                        // leaves both title flags untouched, so it has no effect on whether later
                        // sections get a title.
                        MainTopSectionModule.GRID_GENERAL_6.toString() -> {
                            // A null group or null card list adds nothing here.
                            apiSection.cardGroups?.firstOrNull()?.cards?.forEachIndexed { index, card ->
                                val badgeTypeList = BadgeHelper.convertBadgeType(
                                    card.content?.badges,
                                    card.additional
                                )
                                val isAge = card.additional?.adult == true || card.content?.adult == true
                                // The id suffix is the zero-based card index, while sectionIndex
                                // below uses rankingNum, which is one higher. For example, the
                                // third card gets ":2" in its id but sectionIndex 3.
                                val sectionId = "${apiSection.placement}:${card.content?.id}:$index"
                                val operationId = if (card.operationId != 0L) card.operationId.toString() else null
                                val rankingNum = index+1
                                val isEvent = isEventType(card)
                                // Only the first eight cards, indexes 0 to 7, become rows; later
                                // cards map to null and are skipped. Event cards lose their
                                // background image. Ranking badges move to the bottom badge list
                                // while the rest stay on top. isTabletData is true for indexes 6
                                // and 7, the seventh and eighth cards.
                                when (index) {
                                    in 0..7 -> TopNormal(
                                        moduleId = sectionId,
                                        contentId = card.content?.id ?: 0,
                                        titleImageUrl = card.content?.titleImageB,
                                        bgImageUrl = if (isEvent){ null }else{card.content?.backgroundImage.image2xTo1x()},
                                        bgColor = card.content?.backgroundColor.stringColorToInt(),
                                        characterImageUrl = card.content?.featuredCharacterImageA,
                                        characterMovieImageUrl = card.content?.featuredCharacterImageB,
                                        characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                        ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                        characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                        isAdult = isAge,
                                        placement = apiSection.placement,
                                        operationId = operationId,
                                        linkUrl = getLinkUrl(card.additional),
                                        landingType = card.additional?.landingType,
                                        sectionIndex = rankingNum,
                                        isTop = true,
                                        isEventType = isEvent,
                                        topBadgeTypeList = badgeTypeList.filterNot { it is BadgeType.Ranking },
                                        bottomBadgeTypeList = badgeTypeList.filter { it is BadgeType.Ranking },
                                        isTabletData = index > 5
                                    )
                                    else -> null
                                }?.let { add(it) }
                            }
                        }
                        // Unlike RANK and the two modules after it, this title check does not
                        // require anything beyond the header to be in the list yet.
                        MainTopSectionModule.GRID_ANCHOR_7.toString() -> {
                            val cards  = apiSection.cardGroups?.firstOrNull()?.cards

                            // Example: if MAIN had cards, isTitle is true and the title row is
                            // added. If neither a MAIN nor another titled section came before,
                            // showTitle is still true and the title is skipped.
                            if(isTitle || showTitle.not()){
                                (apiSection.id?:index.toString())?.let {
                                    // The category id is the section id or, when that is null, the
                                    // section's position in the list as text, such as "2". A null
                                    // title is replaced by an empty string.
                                    add(MainTopViewData.TopCategory(it,apiSection.title?:""))
                                }
                            }
                            // Cleared whether or not a title was added, so later sections pass the
                            // flag part of the title check unless a MAIN section comes after and
                            // sets the flags again.
                            showTitle = false

                            // With no cards, the section gets one no-data row carrying the
                            // placement as text, where a null placement becomes "null", and the
                            // ranking-in-progress message.
                            if(cards.isNullOrEmpty()){
                                add(MainTopViewData.TopNoData(apiSection.placement.toString(),
                                    KoinHelper.getResContext().getString(R.string.category_tab_ranking_in_progress)
                                ))
                            }else{
                                cards
                                    .forEachIndexed { index, card ->
                                        val rankingNum = index+1
                                        // The card's additional data is copied with its one-based
                                        // rank written into webtoonClassification, so the badge
                                        // conversion sees the card's rank. The card's own
                                        // additional object is not changed, and a null additional
                                        // stays null.
                                        val rankingAdditional =card.additional
                                            ?.copy(webtoonClassification = rankingNum.toString())
                                        // The rank-marked copy, not the card's own additional, is
                                        // what goes to badge conversion. The wide card keeps the
                                        // whole list, while normal cards split ranking badges into
                                        // the bottom list.
                                        val badgeTypeList = BadgeHelper.convertBadgeType(
                                            card.content?.badges,
                                            rankingAdditional
                                        )
                                        val isAge = card.additional?.adult == true || card.content?.adult == true
                                        val sectionId = "${apiSection.placement}:${card.content?.id}:$index"
                                        val operationId = if (card.operationId != 0L) card.operationId.toString() else null
                                        // Produces at most nine rows. Index 0 is a wide card,
                                        // indexes 1 to 8 are normal cards, and index 9 onward maps
                                        // to null and is dropped. isTabletData is true only for
                                        // indexes 7 and 8, the eighth and ninth cards.
                                        when (index) {
                                            0 -> {
                                                // The promotion video here comes from the content's
                                                // horizontal promotion video, not from the
                                                // additional video that MAIN uses. The title and
                                                // description are cleared together with the URL
                                                // whenever the URL is withheld.
                                                val internal = (UiUtils.playerDeviceBlackList()
                                                        || card.content?.ipPromotionVideo?.horizontalVideo.isNullOrEmpty())

                                                // Unlike MAIN, isTop is false, the subtitle is the
                                                // artist names built from the content's authors, and
                                                // the full badge list, ranking badges included,
                                                // stays on top.
                                                TopLongWide(
                                                    moduleId = sectionId,
                                                    contentId = card.content?.id ?: 0,
                                                    contentTitle = card.content?.title,
                                                    titleImageUrl = card.content?.titleImageB,
                                                    title = card.additional?.titleText,
                                                    subInfo = card.content?.authors.convertArtistNames(),
                                                    bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                    bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                    characterImageUrl = card.content?.featuredCharacterImageA,
                                                    characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                            && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                    ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                    characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                    characterMovieLastFrame = card.content?.featuredCharacterAnimationLastFrame,
                                                    promotionVideoUrl = if (internal) null else "${card.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                                                    promotionVideoTitle = if (internal) null else card.content?.ipPromotionVideo?.title,
                                                    promotionVideoDescription = if (internal) null else card.content?.ipPromotionVideo?.subtitle,
                                                    isAdult = isAge,
                                                    placement = apiSection.placement,
                                                    operationId = operationId,
                                                    linkUrl = getLinkUrl(card.additional),
                                                    landingType = card.additional?.landingType,
                                                    sectionIndex = 1,
                                                    mediaType = getMediaType(card.additional),
                                                    isTop = false,
                                                    isEventType = isEventType(card),
                                                    topBadgeTypeList = badgeTypeList
                                                )
                                            }
                                            in 1..8 -> TopNormal(
                                                moduleId = sectionId,
                                                contentId = card.content?.id ?: 0,
                                                titleImageUrl = card.content?.titleImageB,
                                                bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                characterImageUrl = card.content?.featuredCharacterImageA,
                                                characterMovieImageUrl = card.content?.featuredCharacterImageB,
                                                characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                        && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                isAdult = isAge,
                                                placement = apiSection.placement,
                                                operationId = operationId,
                                                linkUrl = getLinkUrl(card.additional),
                                                landingType = card.additional?.landingType,
                                                sectionIndex = rankingNum,
                                                isTop = false,
                                                isEventType = isEventType(card),
                                                topBadgeTypeList = badgeTypeList.filterNot { it is BadgeType.Ranking },
                                                bottomBadgeTypeList = badgeTypeList.filter { it is BadgeType.Ranking },
                                                isTabletData = index > 6
                                            )
                                            else -> null
                                        }?.let { add(it) }
                                    }
                            }
                        }
                        // Ranking section: an optional title row, then either an advertisement row
                        // followed by the cards, or a no-data row when there are no cards.
                        MainTopSectionModule.RANK.toString() -> {
                            val cards  = apiSection.cardGroups?.firstOrNull()?.cards

                            // Besides the flags, the list must already hold more than the header.
                            // For example, a RANK section first in the response sees a size of 1
                            // and gets no title, even though it then clears showTitle.
                            if((this.size>1) && (isTitle || showTitle.not())){
                                (apiSection.id?:index.toString())?.let {
                                    add(MainTopViewData.TopCategory(it,apiSection.title?:""))
                                }
                            }
                            showTitle = false

                            // Same empty-state row as GRID_ANCHOR_7; in this case no advertisement
                            // row is added.
                            if(cards.isNullOrEmpty()){
                                add(MainTopViewData.TopNoData(apiSection.placement.toString(),
                                    KoinHelper.getResContext().getString(R.string.category_tab_ranking_in_progress)
                                ))
                            }else{
                                // The ad row sits between the title and the first ranked card, and
                                // is added only when the response has advertisement data.
                                advertisement?.let { adData ->
                                    add(createAdData(adData))
                                }

                                // Every card is kept; this section has no upper limit on rows.
                                cards
                                    .forEachIndexed { index, card ->
                                        val currentIdx = index+1
                                        // Same rank copy as in GRID_ANCHOR_7, here taken from the
                                        // one-based currentIdx.
                                        val rankingAdditional =card.additional
                                            ?.copy(webtoonClassification = currentIdx.toString())
                                        val badgeTypeList = BadgeHelper.convertBadgeType(
                                            card.content?.badges,
                                            rankingAdditional
                                        )

                                        val isAge = card.additional?.adult == true || card.content?.adult == true
                                        val sectionId = "${apiSection.placement}:${card.content?.id}:$index"
                                        val operationId = if (card.operationId != 0L) card.operationId.toString() else null

                                        // Layout by rank: rank 1 is wide, ranks 2 and 3 are big
                                        // cards, and every later rank is a normal card. Example
                                        // with five cards: wide, big, big, normal, normal.
                                        when (currentIdx) {
                                            // Built the same way as the wide card in
                                            // GRID_ANCHOR_7, with the horizontal promotion video,
                                            // artist names, isTop false and the unfiltered badge
                                            // list.
                                            1 -> {
                                                val internal = (UiUtils.playerDeviceBlackList()
                                                        || card.content?.ipPromotionVideo?.horizontalVideo.isNullOrEmpty())

                                                TopLongWide(
                                                    moduleId = sectionId,
                                                    contentId = card.content?.id ?: 0,
                                                    contentTitle = card.content?.title,
                                                    titleImageUrl = card.content?.titleImageB,
                                                    title = card.additional?.titleText,
                                                    subInfo = card.content?.authors.convertArtistNames(),
                                                    bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                    bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                    characterImageUrl = card.content?.featuredCharacterImageA,
                                                    characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                            && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                    ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                    characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                    characterMovieLastFrame = card.content?.featuredCharacterAnimationLastFrame,
                                                    promotionVideoUrl = if (internal) null else "${card.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                                                    promotionVideoTitle = if (internal) null else card.content?.ipPromotionVideo?.title,
                                                    promotionVideoDescription = if (internal) null else card.content?.ipPromotionVideo?.subtitle,
                                                    isAdult = isAge,
                                                    placement = apiSection.placement,
                                                    operationId = operationId,
                                                    linkUrl = getLinkUrl(card.additional),
                                                    landingType = card.additional?.landingType,
                                                    sectionIndex = 1,
                                                    mediaType = getMediaType(card.additional),
                                                    isTop = false,
                                                    isEventType = isEventType(card),
                                                    topBadgeTypeList = badgeTypeList
                                                )
                                            }
                                            // Big cards split ranking badges into the bottom list
                                            // and take sectionIndex from the rank. No tablet flag
                                            // is passed here or for the normal cards below.
                                            2, 3 -> TopBig(
                                                moduleId = sectionId,
                                                contentId = card.content?.id ?: 0,
                                                titleImageUrl = card.content?.titleImageB,
                                                bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                characterImageUrl = card.content?.featuredCharacterImageA,
                                                characterMovieImageUrl = card.content?.featuredCharacterImageA,
                                                characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                        && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                isAdult = isAge,
                                                placement = apiSection.placement,
                                                operationId = operationId,
                                                linkUrl = getLinkUrl(card.additional),
                                                landingType = card.additional?.landingType,
                                                sectionIndex = currentIdx,
                                                isTop = false,
                                                isEventType = isEventType(card),
                                                topBadgeTypeList = badgeTypeList.filterNot { it is BadgeType.Ranking },
                                                bottomBadgeTypeList = badgeTypeList.filter { it is BadgeType.Ranking }
                                            )
                                            else -> TopNormal(
                                                moduleId = sectionId,
                                                contentId = card.content?.id ?: 0,
                                                titleImageUrl = card.content?.titleImageB,
                                                bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                characterImageUrl = card.content?.featuredCharacterImageA,
                                                characterMovieImageUrl = card.content?.featuredCharacterImageB,
                                                characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                        && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                isAdult = isAge,
                                                placement = apiSection.placement,
                                                operationId = operationId,
                                                linkUrl = getLinkUrl(card.additional),
                                                landingType = card.additional?.landingType,
                                                sectionIndex = currentIdx,
                                                isTop = false,
                                                isEventType = isEventType(card),
                                                topBadgeTypeList = badgeTypeList.filterNot { it is BadgeType.Ranking },
                                                bottomBadgeTypeList = badgeTypeList.filter { it is BadgeType.Ranking }
                                            )
                                        }?.let { add(it) }
                                    }
                            }
                        }
                        // Built like RANK, but without an advertisement row, with a different
                        // empty-state message, and with no rank written into the badge data.
                        MainTopSectionModule.GIDAMOO_PLUS_HOT.toString() -> {
                            val cards  = apiSection.cardGroups?.firstOrNull()?.cards
                            // Same title rule as RANK, including the need for something beyond the
                            // header.
                            if((this.size>1) && (isTitle || showTitle.not())){
                                (apiSection.id?:index.toString())?.let {
                                    add(MainTopViewData.TopCategory(it,apiSection.title?:""))
                                }
                            }
                            showTitle = false

                            // This empty-state row uses the schedule-empty message rather than the
                            // ranking-in-progress one.
                            if(cards.isNullOrEmpty()){
                                add(MainTopViewData.TopNoData(apiSection.placement.toString(),
                                    KoinHelper.getResContext().getString(R.string.schedule_empty)
                                ))
                            }else{
                                cards
                                    .forEachIndexed { index, card ->
                                        val isAge = card.additional?.adult == true || card.content?.adult == true
                                        val sectionId = "${apiSection.placement}:${card.content?.id}:$index"
                                        val operationId = if (card.operationId != 0L) card.operationId.toString() else null
                                        val badges = card.content?.badges
                                        // Instead of a rank, the copy sets
                                        // globalPlusRecentServiceRadarChart to true before badge
                                        // conversion; a null additional stays null.
                                        val rankingAdditional =card.additional
                                            ?.copy(globalPlusRecentServiceRadarChart = true)
                                        val badgeTypeList = BadgeHelper.convertBadgeType(
                                            badges,
                                            rankingAdditional
                                        )
                                        // Index 0 is wide and all other cards are normal cards,
                                        // with no count limit. Normal cards keep every badge on
                                        // top and have no bottom badge list, so ranking badges are
                                        // not split out here.
                                        when (index) {
                                            0 -> {
                                                val internal = (UiUtils.playerDeviceBlackList()
                                                        || card.content?.ipPromotionVideo?.horizontalVideo.isNullOrEmpty())

                                                TopLongWide(
                                                    moduleId = sectionId,
                                                    contentId = card.content?.id ?: 0,
                                                    contentTitle = card.content?.title,
                                                    titleImageUrl = card.content?.titleImageB,
                                                    title = card.additional?.titleText,
                                                    subInfo = card.content?.authors.convertArtistNames(),
                                                    bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                    bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                    characterImageUrl = card.content?.featuredCharacterImageA,
                                                    characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                            && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                    ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                    characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                    characterMovieLastFrame = card.content?.featuredCharacterAnimationLastFrame,
                                                    promotionVideoUrl = if (internal) null else "${card.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                                                    promotionVideoTitle = if (internal) null else card.content?.ipPromotionVideo?.title,
                                                    promotionVideoDescription = if (internal) null else card.content?.ipPromotionVideo?.subtitle,
                                                    isAdult = isAge,
                                                    placement = apiSection.placement,
                                                    operationId = operationId,
                                                    linkUrl = getLinkUrl(card.additional),
                                                    landingType = card.additional?.landingType,
                                                    sectionIndex = 1,
                                                    mediaType = getMediaType(card.additional),
                                                    isTop = false,
                                                    isEventType = isEventType(card),
                                                    topBadgeTypeList = badgeTypeList
                                                )
                                            }
                                            else -> TopNormal(
                                                moduleId = sectionId,
                                                contentId = card.content?.id ?: 0,
                                                titleImageUrl = card.content?.titleImageB,
                                                bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                characterImageUrl = card.content?.featuredCharacterImageA,
                                                characterMovieImageUrl = card.content?.featuredCharacterImageB,
                                                characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                        && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                isAdult = isAge,
                                                placement = apiSection.placement,
                                                operationId = operationId,
                                                linkUrl = getLinkUrl(card.additional),
                                                landingType = card.additional?.landingType,
                                                sectionIndex = index + 1,
                                                isTop = false,
                                                isEventType = isEventType(card),
                                                topBadgeTypeList = badgeTypeList,
                                                bottomBadgeTypeList = null
                                            )
                                        }.let { add(it) }
                                    }
                            }
                        }
                        // Same shape as GIDAMOO_PLUS_HOT, but badges are converted from the
                        // content's badge list alone.
                        MainTopSectionModule.TODAY_FREE_PUBLISH.toString() -> {
                            val cards  = apiSection.cardGroups?.firstOrNull()?.cards
                            // Same title rule as RANK, including the size check.
                            if((this.size>1) && (isTitle || showTitle.not())){
                                (apiSection.id?:index.toString())?.let {
                                    add(MainTopViewData.TopCategory(it,apiSection.title?:""))
                                }
                            }
                            showTitle = false

                            // The empty state uses the schedule-empty message, as in
                            // GIDAMOO_PLUS_HOT.
                            if(cards.isNullOrEmpty()){
                                add(MainTopViewData.TopNoData(apiSection.placement.toString(),
                                    KoinHelper.getResContext().getString(R.string.schedule_empty)
                                ))
                            }else{
                                cards
                                    .forEachIndexed { index, card ->
                                        val isAge = card.additional?.adult == true || card.content?.adult == true
                                        val sectionId = "${apiSection.placement}:${card.content?.id}:$index"
                                        val operationId = if (card.operationId != 0L) card.operationId.toString() else null
                                        // Single-argument conversion: only the content badges are
                                        // passed, and the card's additional data is not.
                                        val badgeTypeList = BadgeHelper.convertBadgeType(
                                            card.content?.badges
                                        )

                                        // Index 0 is wide and the rest are normal cards with
                                        // sectionIndex equal to index + 1, all badges on top and
                                        // no bottom list.
                                        when (index) {
                                            0 -> {
                                                val internal = (UiUtils.playerDeviceBlackList()
                                                        || card.content?.ipPromotionVideo?.horizontalVideo.isNullOrEmpty())

                                                TopLongWide(
                                                    moduleId = sectionId,
                                                    contentId = card.content?.id ?: 0,
                                                    contentTitle = card.content?.title,
                                                    titleImageUrl = card.content?.titleImageB,
                                                    title = card.additional?.titleText,
                                                    subInfo = card.content?.authors.convertArtistNames(),
                                                    bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                    bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                    characterImageUrl = card.content?.featuredCharacterImageA,
                                                    characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                            && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                    ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                    characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                    characterMovieLastFrame = card.content?.featuredCharacterAnimationLastFrame,
                                                    promotionVideoUrl = if (internal) null else "${card.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                                                    promotionVideoTitle = if (internal) null else card.content?.ipPromotionVideo?.title,
                                                    promotionVideoDescription = if (internal) null else card.content?.ipPromotionVideo?.subtitle,
                                                    isAdult = isAge,
                                                    placement = apiSection.placement,
                                                    operationId = operationId,
                                                    linkUrl = getLinkUrl(card.additional),
                                                    landingType = card.additional?.landingType,
                                                    sectionIndex = 1,
                                                    mediaType = getMediaType(card.additional),
                                                    isTop = false,
                                                    isEventType = isEventType(card),
                                                    topBadgeTypeList = badgeTypeList
                                                )
                                            }
                                            else -> TopNormal(
                                                moduleId = sectionId,
                                                contentId = card.content?.id ?: 0,
                                                titleImageUrl = card.content?.titleImageB,
                                                bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
                                                bgColor = card.content?.backgroundColor.stringColorToInt(),
                                                characterImageUrl = card.content?.featuredCharacterImageA,
                                                characterMovieImageUrl = card.content?.featuredCharacterImageB,
                                                characterMovieUrl = if (!UiUtils.playerDeviceBlackList()
                                                        && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
                                                ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
                                                characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                                                isAdult = isAge,
                                                placement = apiSection.placement,
                                                operationId = operationId,
                                                linkUrl = getLinkUrl(card.additional),
                                                landingType = card.additional?.landingType,
                                                sectionIndex = index + 1,
                                                isTop = false,
                                                isEventType = isEventType(card),
                                                topBadgeTypeList = badgeTypeList,
                                                bottomBadgeTypeList = null
                                            )
                                        }.let { add(it) }
                                    }
                            }
                        }
                    }
                }
                // Appended after every section, and only in the branch that had sections.
                if(UiUtils.isVisibleCompanyInfo()){
                    add(MainTopViewData.TopCompanyInfo())
                }
            }else{
                // Reached when the section list is null or empty. The list then holds only this
                // row, with no header or company-info row.
                add(MainTopViewData.TopNoData("", KoinHelper.getResContext().getString(R.string.category_tab_ranking_in_progress)))
            }

        }

    /**
     * True only for the exact landing type "EVENT_PAGE"; a null additional or any other value
     * gives false. It sets the event flag on every card and, in GRID_GENERAL_6, causes the
     * background image to be dropped.
     */
    private fun isEventType(card: MainTopApiData.Card): Boolean = card.additional?.landingType == "EVENT_PAGE"

    /**
     * Builds the ad row for a RANK section. The attribute components fill the main fields and the
     * exceptionComponent fills the default-ad fields. Each color is parsed with stringColorToInt
     * and each URL is passed through SchemeUtils.makeScheme, and the two sets are kept side by
     * side rather than merged.
     */
    private fun createAdData(advertisement: Advertisement): TopAdData{
        // The attribute's operation id takes priority; the exception component's id is used only
        // when the attribute or its id is null.
        val operationId = advertisement.attribute?.operationId ?: advertisement.exceptionComponent?.operationId

        // Outside the Korea region the ad is never marked external, whatever the server sends.
        val isExternal = if(!KWRegion.isKorea()) false
            else advertisement.external

        // Primary ad fields; each is null when the attribute or its components are null.
        val bgColor = advertisement.attribute?.components?.backgroundColor
        val titleColor = advertisement.attribute?.components?.titleColor
        val subTitle = advertisement.attribute?.components?.subtitle
        val title = advertisement.attribute?.components?.title
        val thumbImg = advertisement.attribute?.components?.thumbnailImage
        val url = advertisement.attribute?.components?.url

        // Fallback ad fields from the exception component, passed on as the default-ad values.
        val exbgColor = advertisement.exceptionComponent?.backgroundColor
        val extitleColor = advertisement.exceptionComponent?.titleColor
        val exsubTitle = advertisement.exceptionComponent?.subtitle
        val extitle = advertisement.exceptionComponent?.title
        val exthumbImg = advertisement.exceptionComponent?.thumbnailImage
        val exurl = advertisement.exceptionComponent?.url

        return TopAdData(itemId = "", externalAd = isExternal,
            backgroundColor = bgColor.stringColorToInt(), titleColor = titleColor.stringColorToInt(),
            subtitle = subTitle, title = title, thumbnailImage = thumbImg, url = SchemeUtils.makeScheme(url),
            defaultAdBackgroundColor = exbgColor.stringColorToInt(), defaultAdTitleColor = extitleColor.stringColorToInt(),
            defaultAdSubtitle = exsubTitle, defaultAdTitle = extitle, defaultAdThumbnailImage = exthumbImg,
            defaultAdUrl = SchemeUtils.makeScheme(exurl), cardGroupId = operationId)
    }

    /**
     * Only event-page cards get a link, built from the additional url by SchemeUtils.makeScheme.
     * Every other landing type, and a null additional, gives null.
     */
    private fun getLinkUrl(additional: Additional?): String?{
        return if(additional?.landingType == "EVENT_PAGE") SchemeUtils.makeScheme(additional?.url)
            else null
    }

    /**
     * Maps the server media kind to the display kind: "image" becomes "still", "loop" becomes
     * "motion" and "clip" becomes "video". A null additional, a null media type or any other value
     * gives an empty string.
     */
    private fun getMediaType(additional: Additional?): String = when(additional?.mediaType){
        "image" -> "still"
        "loop" -> "motion"
        "clip" -> "video"
        else -> ""
    }

}
