package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeEpisodeViewData(
    viewHolderType: HomeEpisodeViewHolderType,
    order: Int = -1
) : BaseItemViewHolderData<HomeEpisodeViewHolderType>(viewHolderType, order) {

    /**
     * Every field has a default, so an AliveInfo can be built or decoded with no fields at all. In
     * that case id and contentId are 0, isDownload is false and downloadStatus is NONE.
     */
    @Serializable
    data class AliveInfo(
        // DB아이디
        val id: Long = 0L,

        // 콘텐츠아이디
        val contentId: Long = 0L,

        // 제목
        val title: String? = null,

        // 썸네일 이미지 url
        val thumbnailImageUrl: String? = null,

        // gif 이미지 url
        val gifImageUrl: String? = null,

        // 활성화서비스 파일 url
        val aliveFileUrl: String? = null,

        // 사용자용 표기 파일 사이즈
        val displayFileSize: String? = null,

        // 실제 파일 사이즈
        val fileSize: Long = 0L,

        // 파일 버전
        val fileVersion: Long = 0L,

        // 다운로드 여부
        val isDownload: Boolean = false,

        // 다운로드 상태
        val downloadStatus: AliveDownloadStatus = AliveDownloadStatus.NONE,

        // 콘텐츠 썸네일 이미지 url
        val contentThumbnailUrl: String? = null,

        // 콘텐츠 제목
        val contentTitle: String? = null

    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.AliveInfo)

    /**
     * episodeId is the only field without a default, so decoding fails when it is absent. Without
     * download data, downloadStatus is NOT_PURCHASED and downloadInfo is null.
     */
    @Serializable
    data class EpisodeInfo(
        // 자연키
        val episodeId: String,

        // 이미지URL
        val episodeImageUrl: String? = null,

        // 제목
        val episodeTitle: String? = null,

        // 성인회차
        val adult: Boolean = false,

        // 연령제한
        val ageLimit: Long = 0L,

        // 연재시작일
        val serialStartRegDate: String? = null,

        // 등록일자
        val regDate: String? = null,

        // 작품아이디
        val contentId: Long = 0L,

        // 구간
        val seasonNo: Int = 0,

        // 구간번호
        val seasonEpisodeNo: Int = 0,

        // 연재상태
        val status: EpisodeStatus = EpisodeStatus.None,

        // 사용형태
        val useType: EpisodeUseType = EpisodeUseType.NONE,

        // 사용형태이미지url
        val useTypeImageUrl: String? = null,

        // 사용형태레이블
        val useTypeImageKey: String? = null,

        // 읽어볼 수 있는지 여부(status를 통해 나올 수 있는 일부 option 값)
        val readable: Boolean = false,

        // 다 읽었는지 여부(status를 통해 나올 수 있는 일부 option 값)
        val read: Boolean = false,

        // 읽어본 progress 값(status를 통해 나올 수 있는 일부 option 값)
        val readProgress: Int = 0,

        val downloadStatus: EpisodeDownloadStatus = EpisodeDownloadStatus.NOT_PURCHASED,

        val downloadInfo: DownloadInfo? = null,

        val isFirstEpisode: Boolean = false,//평면형에서 맨처음 회차인지

        val readDate: Long = 0L,//서버에서 받아오는 회차의 readDate

        val isWaitingGidamoo: Boolean = false//기다무중인지

    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.EpisodeInfo)
}
