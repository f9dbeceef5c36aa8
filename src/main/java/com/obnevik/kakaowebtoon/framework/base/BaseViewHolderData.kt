package com.obnevik.kakaowebtoon.framework.base

import com.obnevik.kakaowebtoon.framework.repository.ViewData

/**
 * Base Model that applies common properties using VH (ViewHolder) type
 */
@Deprecated(message = "Change ModelRepository And Use BaseItemViewHolderData")
abstract class BaseViewHolderData<VH_TYPE : Enum<VH_TYPE>> : ViewData() {

    abstract val viewHolderType: VH_TYPE

    /**
     * Redeclared abstract here, so every concrete subclass must supply its own key.
     */
    abstract override val dataSourceKey: String
}
