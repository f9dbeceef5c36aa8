/*
 * Loads the main top screen from a remote interactor and flattens its server sections into one
 * ordered list of view items. getData asks the interactor for the data using the saved user id,
 * switches to the computation scheduler, and passes a successful result to
 * convertApiDataToViewData; a failure response becomes an error Single. The converter walks the
 * sections in server order and chooses a mapping by each section's module string. Most mappings
 * append a header item followed by that section's content items, so the header always sits
 * directly before its rows. saveDatas and removeDatas keep nothing, so every request goes back to
 * the remote interactor.
 */
package net.daum.android.webtoon.framework.repository.main.top

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.MainTopApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData.DisplayTab
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler
import net.daum.android.webtoon.framework.util.stringColorToInt

/**
 * Implements MainTopDataSource with no caching, so each subscription to getData issues a fresh
 * remote request.
 */
class MainTopRemoteDataSource : MainTopDataSource {

    /**
     * repoKey, page, pageSize and extras are ignored, so paging parameters have no effect and the
     * whole top screen comes back in one list.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<MainTopViewData>> {
        // When no user id is saved, an empty string is sent in its place rather than null.
        return MainInteractor.getInstance().getMainTopData(WebtoonUserManager.instance.savedUserId ?: "", "", "")
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { response ->
                    when (response) {
                        is ApiResponse.ApiSuccess-> {
                            // observeOn is placed before flatMap, so the conversion below runs on
                            // the computation scheduler rather than on the thread that delivered
                            // the response.
                            Single.just(convertApiDataToViewData(response.result))
                        }
                        is ApiResponse.ApiFailure -> {
                            // Any ApiFailure is turned into an error signal, so subscribers see
                            // onError; the message is fixed and carries none of the failure's own
                            // details.
                            Single.create { it.onError(WebtoonException("MainTopRemoteDataSource getMainTopData error")) }
                        }
                    }
                }
    }


    /**
     * Returns an empty list when apiDatas, its opScreen or its opSections is null. Sections with
     * an unrecognised module add nothing, and a section that fails its null check is skipped whole
     * by continue, which moves on to the next section.
     */
    private fun convertApiDataToViewData(apiDatas: MainTopApiData?): List<MainTopViewData> {
        val datas = mutableListOf<MainTopViewData>()

        // The null check smart-casts the chain, which is why the loop below can read
        // apiDatas.opScreen.opSections without safe calls.
        if(apiDatas?.opScreen?.opSections != null) {
            for (section in apiDatas.opScreen.opSections) {
                when (section.module) {
                    "horizontal1" -> {
                        // Both contents and elements must be present; skipping here means a header
                        // is never emitted without its row.
                        if(section.contents == null || section.elements == null) continue
                        datas += MainTopViewData.TopCategory(section.sectionId,
                                section.contents.title,
                                section.contents.subtitle,
                                section.contents.moreButtonLink
                        )
                        // The id concatenates sectionId and sectionName, so sectionId "12" with
                        // sectionName "new" gives "12new".
                        datas += MainTopViewData.TopHorizontalContent(section.sectionId + section.sectionName,
                                section.elements.map { item ->
                                    HorizontalItem(item.contentId,
                                            item.title,
                                            item.subtitle,
                                            item.description,
                                            item.thumbnailImage,
                                            item.backgroundImage,
                                            ageGrade = item.ageGrade,
                                            tiaraActionName = section.tiaraActionName,
                                            tiaraClickCopy = section.tiaraClickCopy)
                                })
                    }
                    "horizontal2" -> {
                        if(section.contents == null || section.elements == null) continue
                        datas += MainTopViewData.TopCategory(section.sectionId,
                                section.contents.title,
                                section.contents.subtitle,
                                section.contents.moreButtonLink
                        )
                        // This row type carries fewer fields than horizontal1: there is no
                        // subtitle, background image or age grade, but likeCount is added.
                        datas += MainTopViewData.TopHorizontal2Content(section.sectionId + section.sectionName,
                                section.elements.map { item ->
                                    HorizontalItem(item.contentId,
                                            item.title,
                                            contentDescription = item.description,
                                            thumbnailImageUrl = item.thumbnailImage,
                                            likeCount = item.likeCount,
                                            tiaraActionName = section.tiaraActionName,
                                            tiaraClickCopy = section.tiaraClickCopy)
                                })
                    }
                    "promotion" -> {
                        // Contents are not needed for a promotion, but at least one element is.
                        // Only the first element is used, and any further elements are dropped.
                        if(section.elements.isNullOrEmpty()) continue
                        val item = section.elements[0]
                        // The three flags come from contentType. At most one of them can be true,
                        // and any other type, or null, leaves all three false.
                        datas += MainTopViewData.TopPromotion(section.sectionId,
                                item.subtitle,
                                item.title,
                                item.description,
                                item.thumbnailImage,
                                item.backgroundImage,
                                item.link,
                                item.contentType == "webtoon",
                                item.contentType == "appLink",
                                item.contentType == "outLink",
                                section.tiaraActionName,
                                section.tiaraClickCopy,
                                item.contentId,
                                item.artists,
                                item.homeBackgroundColor,
                                item.homeBackgroundImage )
                    }
                    "rank1", "rank3" -> {
                        // rank1 and rank3 share this mapping, and the module name itself is not
                        // passed on to the items.
                        if(section.contents == null || section.elements == null) continue
                        // Unlike the horizontal headers, this header carries a display tab; an
                        // unknown tab value becomes null.
                        datas += MainTopViewData.TopCategory(section.sectionId,
                                section.contents.title,
                                section.contents.subtitle,
                                section.contents.moreButtonLink,
                                convertDisplayTab(section.contents.displayTab))
                        // One rank item is added per element, and only index 0 is flagged as
                        // section top. rankId concatenates sectionId, order and contentId, so
                        // "s1", 2 and 300 give "s12300".
                        section.elements.forEachIndexed { index, item ->
                            datas += MainTopViewData.TopRankWebtoon(
                                    rankId = section.sectionId + item.order + item.contentId,
                                    rankText = item.label,
                                    rankSubText = item.sublabel,
                                    rankBgImageUrl = item.backgroundImage,
                                    displayTab = convertDisplayTab(section.contents.displayTab),
                                    isWebtoonType = item.contentType == "webtoon",
                                    isAppLink = item.contentType == "appLink",
                                    isOutLink = item.contentType == "outLink",
                                    isTicket = item.contentType == "ticket",
                                    link = item.link,
                                    isSectionTop = index == 0,
                                    tiaraActionName = section.tiaraActionName,
                                    tiaraClickCopy = section.tiaraClickCopy,
                                    contentId = item.contentId,
                                    contentTitle = item.title,
                                    artistNames = item.artists,
                                    thumbnailImageUrl = item.thumbnailImage,
                                    backgroundImageUrl = item.homeBackgroundImage,
                                    backgroundColor = item.homeBackgroundColor,
                                    ageGrade = item.ageGrade
                            )
                        }
                    }
                    "da" -> {
                        // A da section needs contents and a non-empty element list. Only the first
                        // element is read, and the tracking key is "top." followed by the
                        // sectionId, for example "top.7".
                        if(section.contents == null || section.elements.isNullOrEmpty()) continue
                        val item = section.elements[0]
                        datas += MainTopViewData.TopDAInfo(section.sectionId,
                                section.contents.isTalkBoard,
                                item.thumbnailImage,
                                item.link,
                                item.textField1,
                                item.textField2,
                                item.type == "single",
                                "top." + section.sectionId,
                                section.tiaraActionName,
                                section.tiaraClickCopy)
                    }
                    "rank_league" -> {
                        // The header and items are fixed to the league tab here, whatever
                        // displayTab the server sends.
                        if(section.contents == null || section.elements == null) continue
                        datas += MainTopViewData.TopCategory(section.sectionId,
                                section.contents.title,
                                section.contents.subtitle,
                                section.contents.moreButtonLink,
                                DisplayTab.league
                        )
                        // Elements whose contentType is "custom" become custom items and all
                        // others become leaguetoon items. The index counts custom elements too, so
                        // when the first element is custom, no leaguetoon item is marked as
                        // section top.
                        section.elements.forEachIndexed  { index, item ->
                            if(item.contentType == "custom") {
                                // The thumbnail falls back to artistImage only when thumbnailImage
                                // is null.
                                datas += MainTopViewData.TopRankCustom(section.sectionId + item.order + item.contentId,
                                        item.label,
                                        item.backgroundImage,
                                        item.link,
                                        section.tiaraActionName,
                                        section.tiaraClickCopy,
                                        item.contentId,
                                        item.thumbnailImage ?: item.artistImage,
                                        item.title
                                )
                            } else {
                                datas += MainTopViewData.TopRankLeaguetoon(section.sectionId + item.order + item.contentId,
                                        rankText = item.label,
                                        rankSubText = item.sublabel,
                                        isSectionTop = index == 0,
                                        rankBgImageUrl = item.backgroundImage,
                                        displayTab = DisplayTab.league,
                                        tiaraActionName = section.tiaraActionName,
                                        tiaraClickCopy = section.tiaraClickCopy,
                                        contentId = item.contentId,
                                        thumbnailImageUrl = item.artistImage,
                                        contentTitle = item.title
                                )
                            }
                        }
                    }
                    "target1" -> {
                        // The header uses a shared fixed key instead of sectionId, so every
                        // target1 section produces a header with that same key.
                        if(section.contents == null || section.elements == null) continue
                        datas += MainTopViewData.TopCategoryForTPS(
                                MainTopViewData.KEY_TARGET_PROMOTION_CATEGORY,
                                section.contents.title,
                                moreButtonLink = section.contents.moreButtonLink
                        )
                        // A type of "home" produces a cash item; any other type, including null,
                        // produces a regular target promotion.
                        section.elements.forEach { item ->
                            if(item.type != "home" ) {
                                // The second text is textField1 and textField2 joined by a
                                // newline, and a null field appears as the word null. Missing
                                // link, promotion and campaign ids become -1. The flag after the
                                // title is true for every type except "normal".
                                datas += MainTopViewData.TopTargetPromotion(section.sectionId,
                                        item.label,
                                        "${item.textField1}\n${item.textField2}",
                                        item.reward,
                                        item.description,
                                        item.thumbnailImage,
                                        item.backgroundImage,
                                        stringColorToInt(item.imageBackgroundColor),
                                        item.linkId?.toLong() ?: -1,
                                        item.title,
                                        item.type != "normal",
                                        section.tiaraActionName,
                                        section.tiaraClickCopy,
                                        convertTiaraPromotionName(item.textField1, item.textField2, item.reward, item.description),
                                        item.promotionId?.toLong() ?: -1,
                                        item.campaignId?.toLong() ?: -1,
                                        item.campaignTitle
                                )
                            } else {
                                // The tracking name is built inline, so reward "100" and
                                // description "bonus" give "100 캐시 bonus".
                                datas += MainTopViewData.TopTargetPromotionCash(section.sectionId,
                                        item.label,
                                        item.reward,
                                        item.description,
                                        item.thumbnailImage,
                                        stringColorToInt(item.imageBackgroundColor),
                                        item.linkId?.toLong() ?: -1,
                                        section.tiaraActionName,
                                        section.tiaraClickCopy,
                                        "${item.reward} 캐시 ${item.description}",
                                        item.promotionId?.toLong() ?: -1,
                                        item.campaignId?.toLong() ?: -1,
                                        item.campaignTitle
                                )
                            }
                        }
                    }
                    "recommend" -> {
                        // Recommend emits no separate header. Instead, each item repeats the
                        // section title and more-button link, giving one item per element.
                        if(section.contents == null || section.elements == null) continue
                        section.elements.forEach { item ->
                            datas += MainTopViewData.TopRecommend(section.sectionId,
                                    section.contents.title,
                                    section.contents.moreButtonLink,

                                    item.thumbnailImage,
                                    item.backgroundImage,
                                    stringColorToInt(item.imageBackgroundColor),
                                    stringColorToInt(item.textBackgroundColor),
                                    item.title,
                                    item.description,
                                    item.subtitle,
                                    section.tiaraActionName,
                                    section.tiaraClickCopy,
                                    item.contentId
                            )
                        }
                    }
                }
            }
        }

        // The mutable list is returned through the read-only List type, so callers receive it
        // without being able to add to it.
        return datas
    }

    /**
     * With an empty or null textField1, reward "50" and description "x" give "50 캐시 x". Otherwise
     * textField1 "Get", textField2 "more" and description "now" give "Get more now". Null values
     * appear as the word null in the template.
     */
    private fun convertTiaraPromotionName(textField1: String?, textField2: String? , reward: String?, description: String?):String {
        val promotionLabel = if(textField1.isNullOrEmpty()) "${reward} 캐시" else "${textField1} $textField2"
        return "$promotionLabel $description"
    }

    /**
     * Maps the server's tab string to a DisplayTab; "finish" maps to complete. A null or
     * unrecognised string returns null, and that null is passed on to the rank items.
     */
    private fun convertDisplayTab(displayTab:String?) : DisplayTab? {
        return when(displayTab) {
            "series" -> DisplayTab.series
            "finish" -> DisplayTab.complete
            "leaguetoon" -> DisplayTab.league
            "gidamoo" -> DisplayTab.gidamoo
            "genre" -> DisplayTab.genre
            else -> null
        }
    }

    /**
     * Because this source holds no local store, the lists passed in are discarded, so the
     * repository cannot read them back from here.
     */
    override fun saveDatas(repoKey: String, datas: List<MainTopViewData>) {
        // do nothing
    }

    /**
     * There is no stored state to clear, so the key is ignored.
     */
    override fun removeDatas(repoKey: String) {
        // do nothing
    }

}
