/*
 * Models a notice popup response as a wrapper around one optional notice; every property has a
 * default, so JSON missing any key still decodes.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

@Serializable
data class NoticePopupApiData(
    val notice: Notice? = null
) {

    /**
     * A missing id decodes as 0 and a missing forceExit as false, so those defaults cannot be told
     * apart from values actually sent.
     */
    @Serializable
    data class Notice(
        val id: Long = 0,
        val title: String? = null,
        val subTitle: String? = null,
        val forceExit: Boolean = false,
        val buttonTitle: String? = null,
        val contents: String? = null,
        val lastModifiedDateTime: String? = null
    )

}
