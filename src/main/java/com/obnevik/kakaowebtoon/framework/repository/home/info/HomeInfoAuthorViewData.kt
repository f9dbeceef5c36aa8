/*
 * Serializable author entry shown under the AUTHOR holder type of home info.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoAuthorViewData(
    val authorId: String,
    val name: String? = null,
    val type: String? = null,
    val isPublish: Boolean = false,
) : HomeInfoViewData(viewHolderType = HomeInfoHolderType.AUTHOR) {

    /**
     * Joins the id and name with a space; a null name appears as the text "null".
     */
    override val dataSourceKey: String
        get() = "$authorId $name"
}
