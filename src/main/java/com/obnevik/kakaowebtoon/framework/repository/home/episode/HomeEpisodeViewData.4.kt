package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeEpisodeViewData : BaseItemViewHolderData<HomeEpisodeViewHolderType>() {

    /**
     * Private downloadInfo is still a constructor property, so it is serialized along with the
     * public fields.
     */
    @Serializable
    class EpisodeInfo(
        val episodeId : String, // 에피소드 아이디
        val episodeImageUrl : String?, // 에피소드 썸네일 이미지
        val episodeTitle : String?, // 에피소드 타이틀
        val adult : Boolean, // 성인 컨텐츠 여부
        val ageLimit : Long, // 연령 제한
        val serialStartRegDate : String?, // 시작 일자
        val regDate : String?, // 일자
        val contentId : Long, // 컨텐츠 아이디
        val seasonNo : Int, // 에피소드 시즌 번호
        val seasonEpisodeNo : Int, // 에피소드 시즌 에피소드 번호
        val status : EpisodeStatus, // 에피소드 상태
        val useType : EpisodeUseType, // 에피소드 속성
        val useTypeImageUrl : String?, // 에피소드 속성 이미지
        val useTypeImageKey : String?,
        val readable: Boolean, // 읽기 가능?
        val read : Boolean,  // 읽었는지
        val readProgress : Int, // 읽은 범위
        val downloadStatus : EpisodeDownloadStatus, // DL 상태
        private val downloadInfo: DownloadInfo?,  // DL 상태 정보
        val isFirstEpisode : Boolean, // 첫번째 에피소드 여부
        val readDate : Long, // 읽은 일자
        val isWaitingGidamoo : Boolean // 기다리면 무료의 미결제 에피소드
    ) : HomeEpisodeViewData() {

        /**
         * Plain class, so no toString is generated; any added or renamed constructor field must be
         * added here by hand.
         */
        override fun toString(): String {
            // Fields follow constructor order and include the private downloadInfo.
            return "EpisodeInfo(episodeId=$episodeId, episodeImageUrl=$episodeImageUrl" +
                    ", episodeTitle=$episodeTitle" +
                    ", adult=$adult, ageLimit=$ageLimit, serialStartRegDate=$serialStartRegDate" +
                    ", regDate=$regDate, contentId=$contentId, seasonNo=$seasonNo" +
                    ", seasonEpisodeNo=$seasonEpisodeNo" +
                    ", status=$status, useType=$useType" +
                    ", useTypeImageUrl=$useTypeImageUrl, useTypeImageKey=$useTypeImageKey" +
                    ", readable=$readable, read=$read, readProgress=$readProgress" +
                    ", downloadStatus=$downloadStatus, downloadInfo=$downloadInfo" +
                    ", isFirstEpisode=$isFirstEpisode, readDate=$readDate, isWaitingGidamoo=$isWaitingGidamoo)"
        }

    }

}
