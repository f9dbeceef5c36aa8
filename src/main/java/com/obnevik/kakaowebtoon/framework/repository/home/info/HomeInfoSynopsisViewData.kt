/*
 * Serializable view data for the synopsis section of the home info screen, holding the text and a
 * flag. Every instance shares one constant key, and a payload hash is built from both fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class HomeInfoSynopsisViewData(
    val synopsis: String? = null,
    val showFlag: Boolean = false,
) : HomeInfoViewData(HomeInfoHolderType.SYNOPSIS) {
    /**
     * 해당 HomeInfoSynopsisViewData 의 고유 키 값
     */
    override val dataSourceKey: String
        get() = "home.info.synopsisId"

    /**
     * The hash combines synopsis and then showFlag, so two instances holding equal values in both
     * fields produce the same hash.
     */
    override val payloadHash: Int
        get() = HashCodeBuilder().append(synopsis).append(showFlag).hashCode()

}
