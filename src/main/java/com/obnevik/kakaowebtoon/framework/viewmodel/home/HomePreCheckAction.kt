/*
 * Describes where a clicked item came from before a home pre-check, as a sealed set of singleton
 * actions and classes that carry that source's tab, tag, placement, keyword or episode values.
 * Each action answers isSameLanguage for a clicked Item. The base answer is always true. Four
 * my-page objects override it to compare the language of their own view-data type through
 * KWRegion, and let items of any other type pass. languageErrorMessage is shared by all actions,
 * and both methods are internal to the module.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.main.gift.GiftSubTabType
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData

/**
 * Actions with fields are plain classes, so two instances with equal values are not equal; the
 * actions without fields are data objects, which are singletons and print by name.
 */
sealed class HomePreCheckAction {
    // 기본
    data object DefaultAction : HomePreCheckAction()

    // 메인 > 인기 기다무, 기다무 신작
    data object MainGidamooHot : HomePreCheckAction()
    data object MainGidamooNew : HomePreCheckAction()

    // 메인 > 스케줄
    data object MainSchedule : HomePreCheckAction()
    data object MainScheduleNew : HomePreCheckAction()
    data object MainScheduleComplete : HomePreCheckAction()

    // 메인 > 기다무소식 리스트
    data object GiadmooNews : HomePreCheckAction()

    // 메인 > 선물함
    class MainGift(val giftSubTabType: GiftSubTabType) : HomePreCheckAction()

    // 메인 > TOP
    class MainTop(val tagCode: String, val dataSourceKey: String) : HomePreCheckAction()

    // 메인 > 랭킹
    class MainRanking(val placement: String, val dataSourceKey: String) : HomePreCheckAction()

    // 검색 > 검색어
    class SearchKeyword(val keyword: String) : HomePreCheckAction()

    // 검색 > 검색 결과
    class SearchResult(val keyword: String) : HomePreCheckAction()

    // 마이페이지 > 최근 본 작품
    data object MyPageRecent : HomePreCheckAction() {
        /**
         * Only a MyRecentContentViewData has a language to compare; any other Item is treated as
         * matching, so the type check never blocks it.
         */
        override fun isSameLanguage(data: Item): Boolean {
            return if(data is MyRecentContentViewData) {
                KWRegion.isSameLanguage(data.language)
            }
            else {
                true
            }
        }
    }

    // 마이페이지 > 최근 본 작품 전체보기
    data object MyPageRecentAll : HomePreCheckAction() {
        /**
         * Same rule as MyPageRecent, applied to the full recent list.
         */
        override fun isSameLanguage(data: Item): Boolean {
            return if(data is MyRecentContentViewData) {
                KWRegion.isSameLanguage(data.language)
            }
            else {
                true
            }
        }
    }

    // 마이페이지 > 구입한 작품
    data object MyPagePurchased : HomePreCheckAction() {
        /**
         * Purchased content is compared by its own language field, and any other Item type passes.
         */
        override fun isSameLanguage(data: Item): Boolean {
            return if(data is MyPurchasedContentViewData) {
                KWRegion.isSameLanguage(data.language)
            }
            else {
                true
            }
        }
    }

    // 마이페이지 > 보관함
    data object MyPageFavorite : HomePreCheckAction()

    // 마이페이지 > 다운로드
    data object MyPageDownloaded : HomePreCheckAction() {
        /**
         * Downloaded content is compared by its own language field, and any other Item type
         * passes.
         */
        override fun isSameLanguage(data: Item): Boolean {
            return if(data is MyDownloadedContentViewData) {
                KWRegion.isSameLanguage(data.language)
            }
            else {
                true
            }
        }
    }

    // 뷰어 추천
    class ViewerRecommend(val episodeId: Long, val enterContentId: Long) : HomePreCheckAction()

    // 기다무 소식 (메뉴)
    data object MenuGiadmooNews : HomePreCheckAction()

    /**
     * Default for every action without an override: there is no language restriction for any Item.
     */
    internal open fun isSameLanguage(data: Item): Boolean {
        return true
    }

    /**
     * Not open, so every action shares it; a language code is read only from the three my-page
     * view-data types that hold one.
     */
    internal fun languageErrorMessage(data: Item): String {
        // The resource context from Koin is passed to languageCodeToString together with each
        // item's language code.
        val resContext = KoinHelper.getResContext()

        // 언어 이름은 계산되지만 메시지에는 아직 쓰이지 않음
        val languageName = when (data) {
            is MyRecentContentViewData -> {
                KWRegion.languageCodeToString(resContext, data.language)
            }

            is MyPurchasedContentViewData -> {
                KWRegion.languageCodeToString(resContext, data.language)
            }

            is MyDownloadedContentViewData -> {
                KWRegion.languageCodeToString(resContext, data.language)
            }

            else -> {
                ""
            }
        }

        val messageText = ""
        return messageText
    }


}
