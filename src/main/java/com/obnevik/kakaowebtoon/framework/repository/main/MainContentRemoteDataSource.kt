/*
 * Fetches splash popups, notice popups and app configuration from remote APIs resolved through
 * Koin, and turns each response into a flat list of ConfigViewData items. Each API-calling method
 * passes a call lambda and a success lambda to ApiHelper.checkCoroutineResponse; the success
 * lambda hands the response's result field to a private converter. The popup converters read
 * CommonPref to drop events and notices the user already dismissed. The configuration converter
 * emits region, language, host and version entries, then page entries whose server ids, types,
 * modules and placements are mapped onto enums by convertContentType and convertSubTabType, with
 * unrecognised pages and sub-tabs dropped.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.ConfigurationsApi
import com.obnevik.kakaowebtoon.serverapi.api.PopupApi
import com.obnevik.kakaowebtoon.serverapi.data.ConfigurationApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainContentApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.NoticePopupApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.SplashPopupApiData
import com.obnevik.kakaowebtoon.util.SchemeUtils
import org.koin.java.KoinJavaComponent

class MainContentRemoteDataSource : MainContentRemoteDataSourceInterface{

    override suspend fun getSplashPopupData() : List<ConfigViewData>{
        // Passes false in the same argument slot that getConfigData fills with
        // useCommonErrorPopup.
        val apiCall = ApiHelper.checkCoroutineResponse(false,call = {
            KoinJavaComponent.get<PopupApi>(PopupApi::class.java).getSplashPopup()
        },success = {apiResult ->
            convertSplashPopupApiDataToViewData(apiResult.result)
        } )
        return apiCall
    }

    override suspend fun getNoticePopupData() : List<ConfigViewData>{
        // 에러 팝업 사용 여부는 기본값 사용
        val apiCall = ApiHelper.checkCoroutineResponse(call = {
            KoinJavaComponent.get<PopupApi>(PopupApi::class.java).getNoticePopup()
        }) {apiResult ->
            convertNoticePopupApiDataToViewData(apiResult.result)
        }
        return apiCall
    }

    // 기본 configuration
    override suspend fun getMainStructureData(applicationId: String) : List<ConfigViewData> {
        // Delegates with useCommonErrorPopup set to true, so errors here go through the common
        // error popup.
        return getConfigData(applicationId, true)
    }

    // useCommonErrorPopup : false 인경우 에러시 공통 팝업 이외 자체 처리 필요
    override suspend fun getConfigData(applicationId: String, useCommonErrorPopup : Boolean) : List<ConfigViewData> {
        // The configuration request always asks for language "ko", whatever applicationId is
        // given.
        val apiCall = ApiHelper.checkCoroutineResponse(useCommonErrorPopup,call = {
            KoinJavaComponent.get<ConfigurationsApi>(ConfigurationsApi::class.java).getConfigurations(applicationId, "ko")
        },success = {apiResult ->
            convertApiDataToViewData(apiResult.result)
        } )
        return apiCall
    }

    // 스플래시팝업 의미있는 이벤트 데이터 전달 - 현재 1개만 처리
    private fun convertSplashPopupApiDataToViewData(apiDatas : SplashPopupApiData?): List<ConfigViewData>{
        val retList = ArrayList<ConfigViewData>()
        // A null response gives an empty list rather than an error.
        val splashViewDatas = apiDatas ?: return retList

        val commonPref: CommonPref = KoinHelper.getObj(CommonPref::class.java)
        // A missing preference list means no event is hidden.
        val notShowIds = commonPref.notShowAgainEventIds ?: arrayListOf()

        // Ids are compared as strings through the template, so they must match the stored form
        // exactly; a null splash list becomes empty.
        val splashList = splashViewDatas.splash?.filter {
            notShowIds.contains("${it.id}") == false
        } ?: listOf()

        // Only the first splash that was not dismissed is returned. For example, with splashes 5,
        // 7 and 9 where 5 was dismissed, only 7 is returned, and its landing URL is passed through
        // SchemeUtils.makeScheme.
        if(splashList.isEmpty() == false){
            splashList[0].let {
                retList.add(
                    ConfigViewData.MainPopupEventViewData(it.id, it.title, it.subTitle, it.thumbnailImage, it.backgroundImage, it.buttonTitle, SchemeUtils.makeScheme(it.landingUrl), it.lastModifiedDateTime)
                )
            }
        }

        return retList
    }

    // 공지팝업 데이터 처리 - 강제 노출/ 캐쉬 데이터와 다를경우에만 노출 구분
    private fun convertNoticePopupApiDataToViewData(apiDatas : NoticePopupApiData?) : List<ConfigViewData>{
        val retList = ArrayList<ConfigViewData>()
        // A null response gives an empty list.
        val noticeViewDatas = apiDatas ?: return retList

        val commonPref: CommonPref = KoinHelper.getObj(CommonPref::class.java)
        noticeViewDatas.notice?.let {
            // A notice with forceExit true is always returned, whatever id and date are saved in
            // CommonPref.
            if(it.forceExit == true){
                retList.add(
                    ConfigViewData.MainPopupNoticeViewData(it.id, it.title, it.subTitle, it.forceExit, it.buttonTitle, it.contents, it.lastModifiedDateTime)
                )
            }else{
                // id 와 날짜로 변경됐는지 체크
                if(it.id != commonPref.notShowAgainNoticePopupId || it.lastModifiedDateTime != commonPref.noticePopupLastModifiedDateTime) {
                    // For example, if the saved id is 3 with date D, notice 3 with a newer date is
                    // shown again, and notice 3 with date D is omitted.
                    retList.add(
                        ConfigViewData.MainPopupNoticeViewData(it.id, it.title, it.subTitle, it.forceExit, it.buttonTitle, it.contents, it.lastModifiedDateTime)
                    )
                }
            }
        }
        return retList
    }

    /**
     * Builds the configuration list in a fixed order: region, languages, optional host, optional
     * Android version, then main-content pages. Unlike the popup converters, it reads no
     * preferences.
     */
    fun convertApiDataToViewData(apiDatas: ConfigurationApiData?) : List<ConfigViewData>{
        val retList = ArrayList<ConfigViewData>()
        val bffData = apiDatas ?: return retList
        // A missing payment method defaults to "iap". The third RegionInfo argument is false only
        // when the method is "pg" in any letter case, so "PG" gives false and null gives true. The
        // fourth argument is true only when the cherry-picking flag is exactly true, so null gives
        // false.
        val paymentMethod = bffData.payment?.method ?: "iap"
        retList.add(ConfigViewData.RegionInfo(bffData.region?: "none", bffData.exposeAdultBadge, paymentMethod.lowercase() != "pg", bffData.validationCheck?.firstPaymentEventCherryPicking == true))
        // Null languages become an empty list.
        retList.add(ConfigViewData.LanguageInfo(bffData.languages ?: listOf()))

        // The host entry is added only when host is present; its missing fields become empty
        // strings.
        bffData.host?.let {
            retList.add(ConfigViewData.HostInfo(it.member ?: "", it.service ?: "", it.webview ?: "",it.cdn ?: ""))
        }

        bffData.appVersion?.android?.let {
            // Only the Android version block is read. A missing minSDKVersion defaults to 21, and
            // the other missing fields default to empty strings or false.
            retList.add(ConfigViewData.AppVersionInfo(it.minVersion ?: "", it.storeVersion ?: "", it.versionNotice ?: false, it.minSDKVersion?.toInt() ?: 21))
        }

        bffData.displays?.forEach { it ->
            it.displayPages?.forEachIndexed { index, contentApiData ->
                val tabs = contentApiData.tabs
                // Index is the page's position within its display's list, counted before unknown
                // pages are dropped, so gaps can occur. For example, pages main, foo and rank give
                // entries with indexes 0 and 2.
                val mainContentType = convertContentType(contentApiData.id, contentApiData.type)
                // Null tabs leave subTabsInfo null rather than empty; unknown sub-tabs are removed
                // by mapNotNull.
                val subTabsInfo = tabs?.mapNotNull { subTab ->
                    val mainSubTabType = convertSubTabType(mainContentType, subTab)
                    if(mainSubTabType != MainSubTabType.Unknown) {
                        ConfigViewData.MainContentViewData.MainContentSubTabInfo(
                                mainSubTabType,
                                subTab.title ?: "no_title",
                                subTab.titleImageUrl,
                                subTab.titleImageWidth,
                                subTab.titleBackgroundImageUrl,
                                subTab.placement ?: "no_placement",
                                subTab.tag ?: "no_tag",
                                subTab.defaultSection,
                                subTab.isBundle
                        )
                    }else{
                        null
                    }
                }

                // Pages of unknown type are omitted. A page's id falls back to its title and then
                // to "no_id_and_title", and its language falls back to "ko".
                if(mainContentType != MainContentType.Unknown) {
                    retList.add(
                            ConfigViewData.MainContentViewData(
                                    index,
                                    it.language ?: "ko",
                                    (contentApiData.id ?: contentApiData.title ?: "no_id_and_title"),
                                    (contentApiData.title ?: "no_title"),
                                    mainContentType,
                                    subTabsInfo
                            )
                    )
                }
            }
        }
        return retList
    }

    // id 로 먼저 구분하고, 해당하는 id 가 없으면 타입으로 구분
    private fun convertContentType(viewId : String?, type : String?) : MainContentType{
        // The id is matched first, and the match is case-sensitive. timetable-webtoon and
        // channel-webtoon both map to ChannelWebtoon, and top and rank both map to Rank.
        return when(viewId){
            "timetable-webtoon" -> MainContentType.ChannelWebtoon
            "channel-webtoon" -> MainContentType.ChannelWebtoon
            "top" -> MainContentType.Rank
            "GIFT" -> MainContentType.Gift
            "main" -> MainContentType.KakaoWebtoon
            "rank" -> MainContentType.Rank
            "gidamoo" -> MainContentType.Gidamoo
            "HISTORY" -> MainContentType.MyPage
            else ->{
                // Type is consulted only when the id is unmatched. For example, id "x" with type
                // "GIFT" gives Gift.
                when(type){
                    "GIFT" -> MainContentType.Gift
                    "HISTORY" -> MainContentType.MyPage
                    else -> MainContentType.Unknown
                }
            }
        }
    }

    // 컨텐츠 타입별로 module / placement 값으로 서브탭 구분
    private fun convertSubTabType(contentType : MainContentType, subTab : MainContentApiData.Tab) : MainSubTabType{
        return when(contentType){
            MainContentType.ChannelWebtoon -> {
                // For schedule pages, the module is checked first; only the WEEKDAYS module goes
                // on to use placement to pick the day.
                when(subTab.module){
                    "NEW" -> MainSubTabType.ScheduleNew
                    "WEEKDAYS" -> {
                        when(subTab.placement){
                            "timetable_mon" -> MainSubTabType.ScheduleMon
                            "timetable_tue" -> MainSubTabType.ScheduleTue
                            "timetable_wed" -> MainSubTabType.ScheduleWed
                            "timetable_thu" -> MainSubTabType.ScheduleThu
                            "timetable_fri" -> MainSubTabType.ScheduleFri
                            "timetable_sat" -> MainSubTabType.ScheduleSat
                            "timetable_sun" -> MainSubTabType.ScheduleSun
                            else -> MainSubTabType.Unknown
                        }
                    }
                    "COMPLETED" -> MainSubTabType.ScheduleCompleted
                    else -> MainSubTabType.Unknown
                }
            }
            MainContentType.Rank -> {
                when(subTab.module){
                    "RANK" -> {
                        // Any other placement under the RANK module, including null, becomes
                        // RankGenre, so rank sub-tabs of that module are never dropped.
                        when(subTab.placement){
                            "top_hot" -> MainSubTabType.TopHot
                            "rank_all" -> MainSubTabType.RankAllTop
                            else -> MainSubTabType.RankGenre
                        }
                    }
                    "GIDAMOO_PLUS_HOT" -> MainSubTabType.GidamooPlus
                    "TODAY_FREE_PUBLISH" -> MainSubTabType.TopFreePublishing
                    else -> MainSubTabType.Unknown
                }
            }
            MainContentType.Gift -> {
                // Gift and MyPage ignore the module and use only the placement.
                when(subTab.placement){
                    "gift_event" -> MainSubTabType.GiftEvent
                    "gift_ticket" -> MainSubTabType.GiftTicket
                    else -> MainSubTabType.Unknown
                }
            }
            MainContentType.MyPage -> {
                when(subTab.placement){
                    "history_purchased_content" -> MainSubTabType.MyPurchased
                    "history_like_content" -> MainSubTabType.MyLike
                    "history_recent_read" -> MainSubTabType.MyRecent
                    "history_download" -> MainSubTabType.MyDownload
                    else -> MainSubTabType.Unknown
                }
            }
            // 메인 탭 - module GIDAMOO, FEATURED로 구분
            MainContentType.KakaoWebtoon -> {
                // Any module other than FEATURED or GIDAMOO, including null, becomes MainSpecial,
                // so sub-tabs of the main page are never dropped.
                when(subTab.module){
                    "FEATURED" -> MainSubTabType.MainRecommend
                    "GIDAMOO" -> MainSubTabType.MainGidamoo
                    else -> MainSubTabType.MainSpecial
                }
            }
            MainContentType.Gidamoo -> {
                when(subTab.module){
                    "GIDAMOO_PLUS_HOT" -> MainSubTabType.GidamooHot
                    "GIDAMOO_PLUS_NEW" -> MainSubTabType.GidamooNew
                    else -> MainSubTabType.Unknown
                }
            }
            // An unknown content type makes every sub-tab Unknown, so non-null tabs yield an empty
            // list.
            MainContentType.Unknown -> MainSubTabType.Unknown
        }
    }

}
