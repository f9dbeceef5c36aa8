/*
 * Callback for a tap on a ranking item, given its data and adapter position.
 */
package com.obnevik.kakaowebtoon.app.main.ranking

import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData

interface MainRankingClickHolder {

    fun onClick(data: MainRankingViewData, position: Int)

}
