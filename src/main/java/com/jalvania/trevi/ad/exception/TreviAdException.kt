package com.jalvania.trevi.ad.exception

/**
 * A failure of the ad module: no ad to show, no server, a network or player error. [errorCode]
 * says which.
 */
open class TreviAdException(
    val errorCode: Int = ERROR_UNKNOWN,
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause) {
    companion object {
        const val ERROR_UNKNOWN = -1
        /** No ad was served for the place. */
        const val ERROR_NO_AD = 1
        /** No ad server is set for this kind of request. */
        const val ERROR_NO_SERVER = 2
        const val ERROR_NETWORK = 3
        const val ERROR_PLAYER = 4
        const val ERROR_NO_CONTEXT = 5
        const val ERROR_INVALID_AD = 6
    }
}
