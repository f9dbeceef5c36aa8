package net.daum.android.webtoon.framework.viewmodel.viewer.common

import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.mvibase.MviIntent

/**
 * Each subclass maps one-to-one to a ViewerScoreAction in ViewerScoreViewModel.actionFromIntent.
 * Because that `when` is exhaustive, a new subclass needs a branch there to compile.
 */
sealed class ViewerScoreIntent : MviIntent {
    /**
     * 작품 평점 데이터 로드 요청 Intent
     *
     * @property episodeId 회차 Id
     * @property webtoonId 작품 Id
     * @property contentType 작품 유형
     */
    data class ScoreDataLoad(
            val episodeId: Long,
            val webtoonId: Long,
            val contentType: ContentType
    ) : ViewerScoreIntent()

    /**
     * 작품 평점 데이터 전송 요청 Intent
     *
     * @property episodeId 회차 Id
     * @property webtoonId 작품 Id
     * @property contentType 작품 유형
     * @property score 점수
     */
    data class ScoreDataSend(
            val episodeId: Long,
            val webtoonId: Long,
            val contentType: ContentType,
            val score: Int
    ) : ViewerScoreIntent()
}
