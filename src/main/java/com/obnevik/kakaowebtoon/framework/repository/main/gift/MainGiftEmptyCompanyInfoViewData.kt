package com.obnevik.kakaowebtoon.framework.repository.main.gift

import kotlinx.serialization.Serializable

/**
 * Represents the UI data for an information text about the company.
 *
 * @property text information text about the company.
 *
 * [dataSourceKey] returns [companyId] as the key of this ViewData item.
 */
@Serializable
internal data class MainGiftEmptyCompanyInfoViewData(
    val companyId: String = "main.gift.empty.company.info",
    val text: String? = null
) : MainGiftViewData(MainGiftHolderType.EMPTY_COMPANY_INFO) {
    /**
     * Unless a caller passes companyId, every instance gets the same default key, whatever its
     * text holds.
     */
    override val dataSourceKey: String
        get() = companyId
}
