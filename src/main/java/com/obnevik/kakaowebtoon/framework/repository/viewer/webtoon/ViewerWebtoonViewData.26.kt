package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each subclass fixes its own view holder type and passes it to the base class.
 */
@Serializable
sealed class ViewerWebtoonViewData(val vhType: ViewerViewHolderType) : BaseItemViewHolderData<ViewerViewHolderType>(vhType) {

    /**
     * Fields missing from the serialized form take these defaults; backgroundColor is an ARGB int
     * that defaults to opaque black.
     */
    @Serializable
    data class PageNovel(
        @SerialName("title")
        val title: String? = null,
        @SerialName("contentTitle")
        val contentTitle: String? = null,
        @SerialName("id")
        val id: Long = 0,
        @SerialName("titleReplaceForm")
        val titleReplaceForm: String = "{CONTENT_TITLE}",
        @SerialName("titleImage")
        val titleImage: String? = null,
        @SerialName("thumbnailImage")
        val thumbnailImage: String? = null,
        @SerialName("isServiceVisible")
        val isServiceVisible: Boolean = false,
        @SerialName("isConnectVisible")
        val isConnectVisible: Boolean = false,
        @SerialName("linkUrl")
        val linkUrl: String? = null,
        @SerialName("backgroundColor")
        val backgroundColor: Int = Color.BLACK
    ) : ViewerWebtoonViewData(ViewerViewHolderType.PAGE_NOVEL) {
        /**
         * The key depends only on id, so two entries with the same id share a key, and any entry
         * decoded without an id gets "viewer:page:novel:0".
         */
        override val dataSourceKey: String
            get() = "viewer:page:novel:$id"
    }

}
