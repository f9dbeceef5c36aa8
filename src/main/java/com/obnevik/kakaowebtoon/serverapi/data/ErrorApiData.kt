/*
 * Describes an error response body decoded with kotlinx.serialization, holding a nullable list of
 * error entries that may each carry a notice. Every property has a default, so absent keys decode
 * to null or zero.
 */
package com.obnevik.kakaowebtoon.serverapi.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class ErrorApiData(
    val errors: List<ErrorInfo>? = null
) {


    /**
     * errorCode is read from either a "code" or an "errorCode" JSON key, and stays 0 when neither
     * is present.
     */
    @Serializable
    data class ErrorInfo(
        @JsonNames("code", "errorCode")
        val errorCode : Int = 0,
        val errorType : String? = null,
        val errorMessage : String? = null,
        val resultCode: String? = null,
        val notice: ErrorNotice? = null
    )

    @Serializable
    data class ErrorNotice(
        val title: String? = null,
        val subTitle: String? = null,
        val content: String? = null,
        val buttonTitle: String? = null
    )

}
