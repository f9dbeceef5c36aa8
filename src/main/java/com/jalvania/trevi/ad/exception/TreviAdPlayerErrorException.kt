package com.jalvania.trevi.ad.exception

/**
 * The video player failed; [playerErrorCode] and [errorCodeName] are the player's own.
 */
class TreviAdPlayerErrorException(
    errorCode: Int,
    val errorCodeName: String,
    message: String?
) : TreviAdException(ERROR_PLAYER, message) {
    val playerErrorCode: Int = errorCode
}
