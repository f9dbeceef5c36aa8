/*
 * Serializable content for the bridge's first page: background and title images plus a front image
 * or video, tagged with the FIRST_PAGE holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import kotlinx.serialization.Serializable

@Serializable
data class MainSpecialBridgeFirstPageViewData(
    val firstPageId : String = "main.special.bridge.first.page",
    val backgroundImage: String? = null,
    val titleImageUrl : String? = null,
    val frontVideoLoop: Boolean = false,
    val frontImage: String? = null,
    val frontVideo: String? = null,
    val frontVideoFirstFrame : String? = null,
    val frontResourceType: ResourceType = ResourceType.IMAGE
    ) : MainSpecialBridgeViewData(
    MainSpecialBridgeHolderType.FIRST_PAGE
) {
    /**
     * Unless firstPageId is overridden, every instance returns the same key.
     */
    override val dataSourceKey: String
        get() = firstPageId
}
