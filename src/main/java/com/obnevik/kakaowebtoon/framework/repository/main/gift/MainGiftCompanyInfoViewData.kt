/*
 * Serializable COMPANY_INFO gift row keyed by its companyId.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import kotlinx.serialization.Serializable

@Serializable
data class MainGiftCompanyInfoViewData(
    val companyId: String = "main.gift.company.info"
) : MainGiftViewData(MainGiftHolderType.COMPANY_INFO) {

    /**
     * Returns companyId, so a non-default id changes the key.
     */
    override val dataSourceKey: String
        get() {
        return companyId
    }
}
