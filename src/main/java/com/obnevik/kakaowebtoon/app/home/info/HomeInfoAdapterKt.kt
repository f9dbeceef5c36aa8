/*
 * Maps position 0 to FIRST, even when it is also the last item, itemCount − 1 to LAST, and
 * anything else to MIDDLE; a null itemCount never yields LAST.
 */
@file:JvmName("HomeInfoAdapterKt")

package com.obnevik.kakaowebtoon.app.home.info

fun getDecorationPosition(
    bindingAdapterPosition: Int,
    itemCount: Int?
): DecorationPosition {
    return when (bindingAdapterPosition) {
        0 -> DecorationPosition.FIRST_POSITION
        itemCount?.minus(1) -> DecorationPosition.LAST_POSITION
        else -> DecorationPosition.MIDDLE_POSITION
    }
}
