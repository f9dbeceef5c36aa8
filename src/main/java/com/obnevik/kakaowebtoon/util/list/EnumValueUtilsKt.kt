@file:JvmName("EnumValueUtilsKt")

package com.obnevik.kakaowebtoon.util.list

import kotlin.enums.EnumEntries
import kotlin.enums.enumEntries

/**
 * Must be inline and reified because enumEntries needs the concrete enum type.
 */
inline fun <reified T : Enum<T>> getEnumValues(): EnumEntries<T> = enumEntries()
