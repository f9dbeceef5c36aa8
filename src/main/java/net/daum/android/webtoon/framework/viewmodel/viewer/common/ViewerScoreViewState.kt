package net.daum.android.webtoon.framework.viewmodel.viewer.common

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.viewer.common.ViewerScoreViewData

/**
 * Viewer, 작품평점 뷰 State
 */
data class ViewerScoreViewState(

        val uiNotification: UiNotification?,

        val errorInfo: ErrorInfo? = null,

        val scoreData: ViewerScoreViewData? = null

) : MviViewState {

    /**
     * This tells the view which result produced the state. UI_INIT comes only from idle().
     */
    enum class UiNotification {
        /**
         * 초기화
         */
        UI_INIT,
        /**
         * 작품 평점 데이터 로드 성공
         */
        UI_SCORE_DATA_CHANGED,
        /**
         * 작품 평점 데이터 로드 실패
         */
        UI_SCORE_DATA_LOAD_FAILURE,
        /**
         * 작품 평점 데이터 전송 성공
         */
        UI_SCORE_DATA_SENDED,
        /**
         * 작품 평점 데이터 전송 실패
         */
        UI_SCORE_DATA_SEND_FAILURE
    }

    /**
     * The reducer sets only errorMessage, so errorCode is always 0 and throwable is always null in
     * states it builds.
     */
    data class ErrorInfo(

            val errorCode: Int = 0,

            val errorMessage: String? = null,

            val throwable: Throwable? = null
    )

    companion object {

        /**
         * 초기 상태
         */
        fun idle(): ViewerScoreViewState {

            // errorInfo and scoreData start as null through their defaults.
            return ViewerScoreViewState(
                    uiNotification = ViewerScoreViewState.UiNotification.UI_INIT
            )
        }
    }
}
