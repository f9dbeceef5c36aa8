/*
 * Defines a sealed set of ViewIntent requests, most keyed by a contentId string, so a `when` over
 * them can be exhaustive.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeWebtoonIntent : ViewIntent {
    data class LoadHistoryData(val contentId: String) : HomeWebtoonIntent()
    /**
     * forceLoad defaults to true and comes before contentId, so a call passing only contentId must
     * name it.
     */
    data class LoadWebtoonInfoData(val forceLoad: Boolean = true, val contentId: String) : HomeWebtoonIntent()
    data class RefreshWebtoonInfoData(val forceLoad: Boolean = true, val contentId: String) : HomeWebtoonIntent()
    data class CheckLikeStatus(val contentId: String) : HomeWebtoonIntent()
    data class ChangeLikeStatus(val contentId: String, val isSelected: Boolean) : HomeWebtoonIntent()
    data class CheckAvailableGift(val contentId: String) : HomeWebtoonIntent()
    /**
     * helixId is nullable, so this intent can be built without an id.
     */
    data class ReceiveHelixGift(val contentId: String, val helixId: String?) : HomeWebtoonIntent()
    data class LoadCharacterVideo(val contentId: String) : HomeWebtoonIntent()
    data class LoadTicketInfo(val contentId: String) : HomeWebtoonIntent()
    /**
     * Being a data object with no fields, it has a single shared instance.
     */
    data object CheckLoginForTicketPurchase : HomeWebtoonIntent()
    data class CheckLoginForTicketHistory(val ticketCount: Int) : HomeWebtoonIntent()
}
