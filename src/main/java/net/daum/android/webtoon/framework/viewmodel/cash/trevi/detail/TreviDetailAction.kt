package net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail

import net.daum.android.webtoon.framework.mvibase.MviAction

/**
 * Trevi detail 페이지 액션
 */
sealed class TreviDetailAction : MviAction {
    /**
     * 데이터 프리 로드
     * @property dspContentId dsp 콘텐츠 식별값
     */
    data class PreDataLoad(val dspContentId: Long = -1L) : TreviDetailAction()

    /**
     * 데이터 로드
     * @property contentSeq 콘텐츠 식별값
     * @property dspContentId dsp 컨텐츠 식별값
     * @property isReload 페이지 리로드 여부
     */
    data class DataLoad(
        val contentSeq: Long,
        val dspContentId: Long = -1L,
        val isReload: Boolean = false
    ) : TreviDetailAction()

    /**
     * Trevi 적용하기
     * @property dspContentId dsp 콘텐츠 식별값
     * @property clickTrackKey 클릭 트래킹 키
     * @property packageName 앱 패키지 명
     * @property isCpi CPI 타입 여부
     */
    data class ApplyTrevi(
        val dspContentId: Long,
        val clickTrackKey: String,
        val packageName: String?,
        val isCpi: Boolean = false
    ) : TreviDetailAction()

    /**
     * 트랙뷰 트래킹
     * @property trackCode 코드
     */
    data class TrackView(val trackCode: String) : TreviDetailAction()
}
