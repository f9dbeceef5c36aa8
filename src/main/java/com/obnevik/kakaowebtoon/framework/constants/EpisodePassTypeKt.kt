/*
 * Maps a pass-type string onto EpisodePassType by exact, case-sensitive match with each constant's
 * name.
 */
@file:JvmName("EpisodePassTypeKt")

package com.obnevik.kakaowebtoon.framework.constants

fun String?.toPassType(): EpisodePassType {
    // Every constant except NONE has its own branch. Null, unknown or differently cased text, such
    // as "ok", falls through to NONE.
    return when(this) {
        "HAVE_LICENSE" -> EpisodePassType.HAVE_LICENSE
        "USE_GIFT" -> EpisodePassType.USE_GIFT
        "FREE_EPISODE" -> EpisodePassType.FREE_EPISODE
        "USE_RENTAL" -> EpisodePassType.USE_RENTAL
        "USE_POSSESSION" -> EpisodePassType.USE_POSSESSION
        "OK" -> EpisodePassType.OK
        "USE_WAIT_FOR_FREE" -> EpisodePassType.USE_WAIT_FOR_FREE
        "NO_TICKET" -> EpisodePassType.NO_TICKET
        "INVALID_EPISODE" -> EpisodePassType.INVALID_EPISODE
        "ALREADY_RENTED" -> EpisodePassType.ALREADY_RENTED
        "EXCLUDED_EPISODE" -> EpisodePassType.EXCLUDED_EPISODE
        "CANNOT_USE_WAIT_FOR_FREE" -> EpisodePassType.CANNOT_USE_WAIT_FOR_FREE
        "ALREADY_RENTED_EXCLUDED_EPISODE" -> EpisodePassType.ALREADY_RENTED_EXCLUDED_EPISODE
        "HAVE_BOTH_RENTAL_AND_POSSESSION" -> EpisodePassType.HAVE_BOTH_RENTAL_AND_POSSESSION
        else -> EpisodePassType.NONE
    }
}
