package com.obnevik.kakaowebtoon.app.main.ranking

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent

/**
 * The ranking's pre-check: a tapped title is checked (login, adult) for the ranking's placement;
 * once cleared, the title's home opens from the tapped card.
 */
internal class HomePrecheckCallbackImpl(private val fragment: MainRankingFragment) : HomePrecheckRenderer.HomePrecheckCallback {

    override fun tryPrecheck(clickedData: Item) {
        fragment.preCheckViewModel.sendIntent(
            HomePreCheckIntent.PreCheck(
                HomePreCheckAction.MainRanking(fragment.placement, fragment.clickedDataSourceKey),
                clickedData
            )
        )
    }

    override fun homeStart(clickData: Item) {
        (clickData as? MainRankingViewData)?.let { fragment.goHome(it) }
    }
}
