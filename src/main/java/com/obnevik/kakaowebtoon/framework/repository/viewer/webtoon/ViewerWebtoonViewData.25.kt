/*
 * A sealed set of serializable item models for a webtoon viewer list. Each subclass passes a fixed
 * view-holder type to the private constructor, and the type property hands that value to the base
 * class. Two subclasses build a dataSourceKey string from their id fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData private constructor(
    private val vhType : ViewerViewHolderType
): BaseItemViewHolderData<ViewerViewHolderType>(){

    // Falls back to vhType when the serialized data carries no viewHolderType.
    private val viewHolderType : ViewerViewHolderType = vhType

    /**
     * Reads vhType, so a subclass's view-holder kind comes only from its constructor call.
     */
    override val type: ViewerViewHolderType
        get() = vhType

    @Serializable
    data class PageEndAdvertisementEvent(
        val episodeId : Long = -1L,
        val contentId : Long = -1L,
        val viewerType : ViewerType = ViewerType.UNKNOWN,
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.PAGE_END_ADVERTISEMENT_EVENT) {
        /**
         * Built from episodeId alone, so events that differ only in contentId or viewerType share
         * a key; the default gives "viewer:page:end:event:-1".
         */
        override val dataSourceKey: String
            get() = "viewer:page:end:event:$episodeId"
    }

    @Serializable
    data class PageEndOffset(
        val id : String,
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.PAGE_END_OFFSET) {
        /**
         * For example, an id of "a1" yields "viewer:page:offset:a1".
         */
        override val dataSourceKey: String
            get() = "viewer:page:offset:$id"
    }

    /**
     * The default backgroundColor is opaque black in ARGB; toInt turns the Long 0xFF000000 into
     * the negative Int -16777216.
     */
    @Serializable
    final data class PageNovel(
        val title : String?  = null,
        val contentTitle : String? = null,
        val id : Long = 0,
        val titleReplaceForm : String = "{CONTENT_TITLE}",
        val titleImage : String?  = null,
        val thumbnailImage : String? = null,
        val isServiceVisible : Boolean = false,
        val isConnectVisible : Boolean = false,
        val linkUrl : String? = null,
        val backgroundColor : Int = 0xFF000000.toInt(),
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.PAGE_NOVEL)

}
