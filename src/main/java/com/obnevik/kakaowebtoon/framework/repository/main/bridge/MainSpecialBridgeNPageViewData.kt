/*
 * Serializable view data for an N_PAGE bridge item, holding a page id plus optional back and front
 * layers, each an image or a video with loop flag and first-frame value.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import kotlinx.serialization.Serializable

/**
 * Every field but nPageId has a default, so an id alone builds a valid item with both layers typed
 * IMAGE.
 */
@Serializable
data class MainSpecialBridgeNPageViewData(val nPageId: String, val backImage: String? = null, val backVideoLoop: Boolean = false,
                                          val backVideo: String? = null, val backVideoFirstFrame:String? = null,
                                          val backResourceType: ResourceType = ResourceType.IMAGE, val frontImage: String? = null,
                                          val frontVideoLoop: Boolean = false, val frontVideo: String? = null,
                                          val frontVideoFirstFrame:String? = null, val frontResourceType: ResourceType = ResourceType.IMAGE)
    : MainSpecialBridgeViewData(MainSpecialBridgeHolderType.N_PAGE) {

    /**
     * The key is the page id alone, so two items with equal nPageId share a key.
     */
    override val dataSourceKey: String
        get() {
        return nPageId
    }
}
