package net.daum.android.webtoon.framework.viewmodel.viewer.common

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.viewer.common.ViewerScoreViewData

/**
 * ViewerScoreAP 에서 수행한 Action 결과 처리 클래스
 */
sealed class ViewerScoreResult : MviResult {

    /**
     * 작품 평점 데이터 로드 성공
     */
    data class ScoreDataLoaded(

            val scoreData: ViewerScoreViewData

    ) : ViewerScoreResult()

    /**
     * 작품 평점 데이터 로드 실패
     */
    data class ScoreDataLoadFailure(

            val errorMessage: String

    ) : ViewerScoreResult()

    /**
     * 작품 평점 데이터 전송 성공
     */
    data class ScoreDataSended(

            val scoreData: ViewerScoreViewData

    ) : ViewerScoreResult()

    /**
     * 작품 평점 데이터 전송 실패
     */
    data class ScoreDataSendFailure(

            val errorMessage: String

    ) : ViewerScoreResult()
}
