package net.daum.android.webtoon.framework.viewmodel.cash.campaign.list

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData

// ViewState 는 현재 화면의 상태를 나타낸다. 하나의 ViewState 객체를
// ViewState 하나의 Data를 가짐 멤버 변수를 통해 표현
data class CampaignViewState (
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val itemChangedInfo: ItemChangedInfo? = null,
    val dataLists: List<CampaignListViewData>? = null
) : MviViewState {

    // 초기(idle) 상태 생성
    companion object {
        /**
         * All other fields start null, so dataLists stays null until the first DataChanged.
         */
        fun idle() = CampaignViewState(uiNotification = UiNotification.UI_INIT)
    }

    enum class UiNotification {
        UI_INIT,
        UI_CAMPAIGN_DATA_CHANGED,
        UI_CAMPAIGN_DATA_LOAD_FAILURE,
        UI_CAMPAIGN_DATA_LOADING

    }

    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

    /**
     * -1 means no position. This reducer never sets itemChangedInfo.
     */
    data class ItemChangedInfo(val itemChangedPosition: Int = -1)
}
