package com.obnevik.kakaowebtoon.app.main.ranking

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * A tap on a big ranking card, handed to the adapter's click holder (quick repeats are dropped).
 */
internal class RankingBigItemClickListener(
    private val adapter: MainRankingAdapter,
    private val item: MainRankingViewData.RankingBigData,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (UiUtils.checkDoubleClick()) return
        adapter.clickHolder?.onClick(item, position)
    }
}
