/*
 * Defines the closed set of actions sent to MenuViewModel, where each subclass is mapped to one
 * MenuUseCase call. They cover the full load, per-section refreshes, purchase completion and
 * pending checks, a network check before login, marking my-news data as read, and notification
 * changes.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu

import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.constants.MenuLoginActionType
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNotificationRequestViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MenuIntent: ViewIntent {
    /**
     * Defaults to true, so LoadData() with no argument asks getMenuDataList for a forced load.
     */
    data class LoadData(val forceLoad:Boolean = true) : MenuIntent()

    object RefreshHeader:MenuIntent()
    object RefreshMyNews:MenuIntent()
    object RefreshGidamooNews:MenuIntent()
    object RefreshFooter:MenuIntent()

    //Pending
    data class PurchaseComplete(val data: RequestData?, val isRetry: Boolean = false) : MenuIntent()
    data class CheckPending(val onlyPending: Boolean = false) : MenuIntent()
    data class PendingRequest(val iapProductId: String) : MenuIntent()

    data class CheckNetworkForLogin(val action: MenuLoginActionType = MenuLoginActionType.DEFAULT) : MenuIntent()

    data class PostMyNewsReadData(val data: MenuMyNewsViewData): MenuIntent()

    data class PutNotification(
        val requestViewData: MenuNotificationRequestViewData,
        val isContentNoti: Boolean
    ) : MenuIntent()
}
