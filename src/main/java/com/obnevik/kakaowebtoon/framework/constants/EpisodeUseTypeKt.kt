/*
 * Turns use-type strings, ignoring case, into EpisodeUseType and marks which types can expire.
 */
@file:JvmName("EpisodeUseTypeKt")

package com.obnevik.kakaowebtoon.framework.constants

fun String?.toUseType() : EpisodeUseType {
    // Null or unmatched input reaches NONE. EARLY_ACCESS folds into PREVIEW, and both
    // wait-for-free spellings fold into GIDAMOO, so "wait_for_free" gives GIDAMOO.
    return if ("PAY".equals(this, true)) {
        EpisodeUseType.PAY
    }
    else if ("FREE".equals(this, true)) {
        EpisodeUseType.FREE
    }
    else if ("PREVIEW".equals(this, true)) {
        EpisodeUseType.PREVIEW
    }
    else if ("EARLY_ACCESS".equals(this, true)) {
        EpisodeUseType.PREVIEW
    }
    else if ("GIDAMOO".equals(this, true)) {
        EpisodeUseType.GIDAMOO
    }
    else if ("WAIT_FOR_FREE_WAITING".equals(this, true)) {
        EpisodeUseType.GIDAMOO
    }
    else if ("WAIT_FOR_FREE".equals(this, true)) {
        EpisodeUseType.GIDAMOO
    }
    else if ("RENTAL".equals(this, true)) {
        EpisodeUseType.RENTAL
    }
    else if ("POSSESSION".equals(this, true)) {
        EpisodeUseType.POSSESSION
    }
    else {
        EpisodeUseType.NONE
    }
}

/**
 * Only RENTAL and GIDAMOO count as expiring; POSSESSION, PAY and the rest give false.
 */
fun EpisodeUseType.canExpiredType(): Boolean = (this == EpisodeUseType.RENTAL || this == EpisodeUseType.GIDAMOO)
