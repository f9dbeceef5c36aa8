/*
 * Both attach blocks pass the same three fields of their card to one helper, which builds and
 * sends the impression.
 */
package com.obnevik.kakaowebtoon.app.main.ranking

import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData

// What the big and normal ranking cards log while they are on screen: an impression on the page
// of their placement.

internal fun RankingBigAttachedBlock(item: MainRankingViewData.RankingBigData) {
    rankingCardImpression(item.contentId, item.placement, item.sectionIndex)
}

internal fun RankingNormalAttachedBlock(item: MainRankingViewData.RankingNormalData) {
    rankingCardImpression(item.contentId, item.placement, item.sectionIndex)
}

/**
 * The page is "top_" plus the placement, so "daily" gives "top_daily" and a null placement gives
 * "top_null". A contentId of 0 is sent as null. ordNum is the sectionIndex as given, with no +1.
 */
private fun rankingCardImpression(contentId: Long, placement: String?, sectionIndex: Int) {
    UserEventLog.viewImp(
        "ranking",
        String.format("top_%s", placement),
        UserEventMeta(
            contentId = if (contentId != 0L) contentId.toString() else null,
            ordNum = sectionIndex.toString(),
            contentType = "section"
        ),
        UserEventImpMeta(type = "card")
    )
}
