package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviIntent

/**
 * 공모전 뷰어 관리 Intent 객체
 */
sealed class ContestViewerManagerIntent : MviIntent {

    /**
     * 웹툰 정보 조회
     *
     * @param episodeId 화ID
     * @param forceUpdate 강제 갱신 여부
     * @param isRestoreRunMode RunMode 복원 여부
     */
    data class DataLoad(
        val episodeId: Long,
        val forceUpdate: Boolean = false,
        val isRestoreRunMode: Boolean = false
    ) : ContestViewerManagerIntent()

    /**
     * 다음화 이동
     *
     * @param currentEpisodeId 현재 보고 있는 화 ID
     * @param forceUpdate 강제 갱신 여부
     */
    data class DataLoadNextEpisode(
        val currentEpisodeId: Long,
        val forceUpdate: Boolean = false
    ) : ContestViewerManagerIntent()

    /**
     * 이전화 이동
     *
     * @param currentEpisodeId 현재 보고 있는 화 ID
     * @param forceUpdate 강제 갱신 여부
     */
    data class DataLoadPrevEpisode(
        val currentEpisodeId: Long,
        val forceUpdate: Boolean = false
    ) : ContestViewerManagerIntent()

    /**
     * 에피소드 클릭 로그 전송
     *
     * @param episodeId 화 ID
     */
    data class ClickLogSend(
        val episodeId: Long
    ) : ContestViewerManagerIntent()

    /**
     * RunMode 변경
     *
     * @param episodeId 화 ID
     * @param webtoonId 작품 ID
     * @param isRunMode RunMode 여부
     * @param firstVisiblePosition 첫 번째로 보이는 아이템 위치
     * @param lastVisiblePosition 마지막으로 보이는 아이템 위치
     */
    data class RunModeChange(
        val episodeId: Long,
        val webtoonId: Long,
        val isRunMode: Boolean,
        val firstVisiblePosition: Int = 0,
        val lastVisiblePosition: Int = 0
    ) : ContestViewerManagerIntent()

    /**
     * 화 공유
     *
     * @param episodeId 화 ID
     */
    data class ShareEpisode(
        val episodeId: Long
    ) : ContestViewerManagerIntent()

    /**
     * 댓글 노출
     *
     * @param episodeId 조회할 화 ID
     */
    data class CommentShow(
        val episodeId: Long
    ) : ContestViewerManagerIntent()

    /**
     * 스크랩 뷰 노출
     *
     * @param episodeId 현재 보고 있는 화 ID
     */
    data class ScrapViewShow(
        val episodeId: Long
    ) : ContestViewerManagerIntent()
}
