/*
 * Holds serializable display data for the last page of a special bridge: button text, color and
 * landing link, plus back and front layers, each an image or video with loop flag and first-frame
 * still. It reports LAST_PAGE as its holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import kotlinx.serialization.Serializable

/**
 * The buttonColor default narrows a Long literal with toInt, so the value becomes a negative Int.
 */
@Serializable
data class MainSpecialBridgeLastPageViewData(
    val lastPageId: String = "main.special.bridge.last.page",
    val contentId: String? = null,
    val buttonDecorationImage: String? = null,
    val buttonText: String? = null,
    val buttonColor: Int = 0xFF000000.toInt(),
    val landingUrl: String? = null,
    val hasEvent: Boolean = false,
    val backImage: String? = null,
    val backVideoLoop: Boolean = false,
    val backVideo: String? = null,
    val backVideoFirstFrame: String? = null,
    val backResourceType: ResourceType = ResourceType.IMAGE,
    val frontImage: String? = null,
    val frontVideoLoop: Boolean = false,
    val frontVideo: String? = null,
    val frontVideoFirstFrame: String? = null,
    val frontResourceType: ResourceType = ResourceType.IMAGE
) : MainSpecialBridgeViewData(type = MainSpecialBridgeHolderType.LAST_PAGE) {

    /**
     * Instances that keep the default lastPageId all return the same key.
     */
    override val dataSourceKey: String
        get() {
        return lastPageId
    }
}
