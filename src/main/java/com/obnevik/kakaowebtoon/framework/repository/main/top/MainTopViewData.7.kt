/*
 * Declares a sealed, kotlinx-serializable family of main-top list items. Each subclass passes its
 * own view holder type to the base constructor, and the base exposes it as viewHolderType. The
 * category and company-info items also give a dataSourceKey taken from their identifier field.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTopViewData(
    private val type: MainTopViewHolderType,
) : BaseItemViewHolderData<MainTopViewHolderType>() {

    // Optional in the serialized form; falls back to the item's own type.
    override val viewHolderType: MainTopViewHolderType = type

    /**
     * TopBig declares no properties of its own and adds only the two interfaces on top of the Big
     * view holder type.
     */
    @Serializable
    class TopBig : MainTopViewData(
        type = MainTopViewHolderType.Big,
    ), HomeTransitionInfo, CommonContentBigViewHolderData

    @Serializable
    data class TopCategory(
        @SerialName("categoryId")
        val categoryId: String,
        @SerialName("categoryTitle")
        val categoryTitle: String,
        @SerialName("moreLinkUrl")
        val moreLinkUrl: String? = null,
    ) : MainTopViewData(
        type = MainTopViewHolderType.Category,
    ) {

        /**
         * The key is the category id, so two categories with the same id share one key.
         */
        override val dataSourceKey: String
            get() = categoryId
    }

    @Serializable
    data class TopCompanyInfo(
        @SerialName("moduleId")
        val moduleId: String = "main.top.company_info",
    ) : MainTopViewData(
        type = MainTopViewHolderType.CompanyInfo,
    ) {
        /**
         * When the input has no moduleId, the default string becomes the key.
         */
        override val dataSourceKey: String
            get() = moduleId
    }
}
