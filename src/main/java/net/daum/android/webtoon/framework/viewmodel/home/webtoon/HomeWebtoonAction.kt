package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.download.AliveDownloadStatus
import net.daum.android.webtoon.framework.mvibase.MviAction

/**
 * Sealed, so every action is one of the subclasses below and an exhaustive when over an action
 * needs no else branch. Adding a subclass breaks such when expressions until each gets a branch.
 * Every action carries the webtoon id it targets.
 */
sealed class HomeWebtoonAction : MviAction {

    // 웹툰 정보 데이터 요청
    data class DataLoad(
        val webtoonId: Long,
        val forceUpdate: Boolean = false
    ) : HomeWebtoonAction()

    // 티켓 요청을 위한 정보 요청
    data class DataLoadForTicket(val webtoonId: Long) : HomeWebtoonAction()

    // 재로딩을 위한 데이터 요청
    data class DataLoadForReload(val webtoonId: Long) : HomeWebtoonAction()

    // 최근 본 회차 데이터 요청
    data class DataLoadRecentlyViewedEpisode(val webtoonId: Long) : HomeWebtoonAction()

    // 회차 목록 동기화
    data class DataSyncEpisodeList(val webtoonId: Long) : HomeWebtoonAction()

    // 기다무 정보 동기화
    data class DataSyncGidamooInfo(val webtoonId: Long) : HomeWebtoonAction()

    // 회차 데이터 정렬하기
    data class DataSort(val webtoonId: Long) : HomeWebtoonAction()

    // 웹툰 데이터 정리
    data class DataClear(val webtoonId: Long) : HomeWebtoonAction()

    // 프로모션 쿠폰 데이터 요청
    data class PromotionCouponDataLoad(val webtoonId: Long) : HomeWebtoonAction()

    // 클릭 로그 보내기
    data class ClickLogSend(val webtoonId: Long) : HomeWebtoonAction()

    // 좋아요 버튼 클릭
    data class LikeClick(val webtoonId: Long) : HomeWebtoonAction()

    // 과금 정보 표시 모드 상태에서 특정 회차 아이템 클릭
    data class PaymentModeEpisodeClick(val webtoonId: Long, val episodeId: Long) : HomeWebtoonAction()

    // 과금 정보 표시 모드 상태에서 특정 회차 아이템 선택
    data class PaymentModeEpisodeSelect(val webtoonId: Long, val episodeId: Long) : HomeWebtoonAction()

    // 과금 정보 표시 모드에서 결제 팝업을 보여주기
    data class PaymentModeShowPaymentPopup(val webtoonId: Long) : HomeWebtoonAction()

    // 과금 정보 표시 모드 상태에서 최근 본 회차 아이템 클릭
    data class PaymentModeRecentlyViewedEpisodeClick(val webtoonId: Long, val episodeId: Long) : HomeWebtoonAction()

    // 티켓 사용
    data class UseTicket(val webtoonId: Long, val episodeId: Long) : HomeWebtoonAction()

    // 전체 선택 요청, 확인, 해제
    data class AllItemSelectedRequest(val webtoonId: Long) : HomeWebtoonAction()
    data class AllItemSelectedConfirm(val webtoonId: Long) : HomeWebtoonAction()
    data class AllItemSelectedClear(val webtoonId: Long) : HomeWebtoonAction()

    // ALIVE 다운로드
    data class AliveDownloadComplete(val webtoonId: Long) : HomeWebtoonAction()
    /**
     * Progress is a plain Int with no range enforced here. needStorageSize is an already formatted
     * String and may be null, so readers must handle its absence.
     */
    data class AliveDownloadProcess(
        val webtoonId: Long,
        val aliveDownloadStatus: AliveDownloadStatus,
        val progress: Int,
        val needStorageSize: String?
    ) : HomeWebtoonAction()
}
