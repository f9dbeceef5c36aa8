package net.daum.android.webtoon.framework.viewmodel.cash.campaign.list

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData

/**
 * CampaignViewModel reduces each of these into a CampaignViewState, and its when must cover every
 * subclass.
 */
sealed class CampaignResult : MviResult {
    // data 로딩 상태의 결과
    object DataLoading : CampaignResult()

    // data 로딩 후 데이터가 변경 된 결과
    data class DataChanged(val dataLists: List<CampaignListViewData>) : CampaignResult()

    // data 로딩 실패 결과
    data class DataLoadFailure(val errorMessage: String) : CampaignResult()
}
