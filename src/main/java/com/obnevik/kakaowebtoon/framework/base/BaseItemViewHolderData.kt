/*
 * Serializable abstract Item subclass whose data reports its view-holder type as an enum value.
 */
package com.obnevik.kakaowebtoon.framework.base

import com.jalvania.model.Item
import kotlinx.serialization.Serializable

@Serializable
abstract class BaseItemViewHolderData<VH_TYPE : Enum<VH_TYPE>> : Item() {
    abstract val viewHolderType : VH_TYPE
}
