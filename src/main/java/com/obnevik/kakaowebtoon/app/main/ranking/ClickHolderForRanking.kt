package com.obnevik.kakaowebtoon.app.main.ranking

import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData

/**
 * A tapped ranking card: logged with its place in the list, remembered, and pre-checked on its way
 * to the title's home.
 */
internal class ClickHolderForRanking(
    private val adapter: MainRankingAdapter,
    private val fragment: MainRankingFragment,
) : MainRankingClickHolder {

    override fun onClick(data: MainRankingViewData, position: Int) {
        UserEventLog.event(
            fragment.section,
            fragment.page,
            "content",
            UserEventMeta(ordNum = (adapter.getOrgPosition(position) + 1).toString(), contentType = "section")
        )
        fragment.clickedDataSourceKey = data.dataSourceKey
        fragment.homePreCheckCallback.tryPrecheck(data)
    }
}
