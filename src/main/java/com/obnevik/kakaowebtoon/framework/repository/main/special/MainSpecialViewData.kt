/*
 * Holds one serializable list item whose view holder type defaults to SpecialData and whose key
 * for the base item data comes from specialId.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.special

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import kotlinx.serialization.Serializable

/**
 * Only specialId and linkUrl lack defaults, so callers must always pass them; labelEmphasizedIndex
 * defaults to -1, which matches no list index.
 */
@Serializable
data class MainSpecialViewData(
    override val viewHolderType : MainSpecialViewHolderType = MainSpecialViewHolderType.SpecialData,
    val specialId : String,
    val linkUrl : String?,
    val titleImageUrl: String? = null,
    val labels : List<String>? = null,
    val labelEmphasizedIndex : Int = -1,
    val bgImageUrl: String? = null,
    val characterResourceTypes : List<ResourceType>? = null,
    val characterImageUrls : List<String>? = null,
    val characterVideoUrls : List<String>? = null,
    val decoImageUrls : List<String>? = null,
    val sectionId : String? = null,
    val index: Int = 0,
    val cardGroupId: String? = null,
) : BaseItemViewHolderData<MainSpecialViewHolderType>() {
    /**
     * Items that share a specialId give the same key, even when their other fields differ.
     */
    override val dataSourceKey: String
        get() = specialId
}
