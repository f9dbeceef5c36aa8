/*
 * Builds one comma-separated name string from author, illustrator and original-story entries; a
 * null or empty list gives an empty string.
 */
@file:JvmName("AuthorKt")

package com.obnevik.kakaowebtoon.serverapi.data.common

import android.text.TextUtils

fun List<Author>?.convertArtistNames(): String {
    return if (!this.isNullOrEmpty()) { // 리스트가 아무것도 없으면 ""로 내려주기
        val names = this
            .filter {
                it.type.orEmpty() in listOf("AUTHOR", "ILLUSTRATOR", "ORIGINAL_STORY") && !it.name.isNullOrEmpty()
            }
            .sortedBy {
                it.type
            }
            .map {
                it.name
            }.distinct()
        TextUtils.join(", ", names)
    }
    else {
        ""
    }
}
