package com.jalvania.trevi.ad.data

/**
 * The app's answer to a request of the offer wall page: a [body] on success, otherwise an
 * [errorMessage].
 */
data class CashPostMessage(
    val body: Any? = null,
    val errorMessage: String? = null
)
