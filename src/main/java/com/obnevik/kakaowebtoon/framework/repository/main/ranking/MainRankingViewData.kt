package com.obnevik.kakaowebtoon.framework.repository.main.ranking

/**
 * Types without a content id yield 0L, so 0 means none.
 */
val MainRankingViewData.safeContentId: Long
    get() {
        return when (this) {
            is MainRankingViewData.RankingLongWideData -> this.contentId
            is MainRankingViewData.RankingBigData -> this.contentId
            is MainRankingViewData.RankingNormalData -> contentId
            else -> 0L
        }
    }


/**
 * Null for types that carry no placement.
 */
val MainRankingViewData.safePlacement: String?
    get() {
        return when (this) {
            is MainRankingViewData.RankingLongWideData -> this.placement
            is MainRankingViewData.RankingBigData -> this.placement
            is MainRankingViewData.RankingNormalData -> placement
            else -> null
        }
    }
