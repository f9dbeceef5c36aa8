package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData(
    private val holderType: EventViewHolderType
) : BaseItemViewHolderData<EventViewHolderType>() {

    /**
     * Each subclass fixes its holder type through the constructor argument.
     */
    override val viewHolderType: EventViewHolderType = holderType

    // ========================================================================== 동영상 타입
    enum class VideoType {
        /**
         * kotlinx.serialization encodes these constants by name, so renaming one changes the
         * serialized value.
         */
        UTUBE,
        KAKAO_TV,
        AFREECA_TV,
    }

    /**
     * 하나의 동영상에 대한 데이터를 가진다.
     * @param id 해당 모듈의 아이디
     * @param externalVideoKey 이벤트 영상 키
     * @param externalVideoFrom 이벤트 영상 플랫폼 구분 값
     * @param videoType 동영상 플랫폼 타입
     * @param videoUrl 동영상 Url
     * @param drawTopLine 상단에 라인을 그릴지 판단 값
     * @param drawBoldTopLine 상단에 Bold 라인을 그릴지 판단 값
     * @param isSameType 이전 모듈이 동일한 모듈이었는지 판단 값
     * @param hasTitle 타이틀이 있는지 판단 값
     * @param isLastRow 현재 아이템의 행의 마지막 위치 였는지 판단 값
     * @param isLastModule 마지막 모듈 판단 값
     */
    @Serializable
    data class EventVideoModule(
        val id: String? = "",
        val externalVideoKey: String? = null,
        val externalVideoFrom: String? = null,
        val videoType: VideoType = VideoType.UTUBE,
        val videoUrl: String? = null,
        val drawTopLine: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val isSameType: Boolean = false,
        val hasTitle: Boolean = false,
        val isLastRow: Boolean = false,
        val isUnion: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(EventViewHolderType.EventVideoModule) {

        /**
         * The key is built from id alone, so two video modules with the same id get the same key,
         * and a null id puts the text "null" into the key.
         */
        override val dataSourceKey: String
            get() = "event.video.$id"
    }
}
