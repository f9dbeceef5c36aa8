/*
 * Holds an optional lastReceivedAt string that is null unless given.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import androidx.compose.runtime.Immutable

@Immutable
data class MyNewsApiExtra(
    val lastReceivedAt:String?=null
)
