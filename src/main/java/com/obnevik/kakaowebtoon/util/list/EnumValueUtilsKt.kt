@file:JvmName("EnumValueUtilsKt")

package com.obnevik.kakaowebtoon.util.list

import java.util.concurrent.ConcurrentHashMap
import kotlin.enums.EnumEntries
import kotlin.enums.enumEntries

/**
 * Must be inline and reified because enumEntries needs the concrete enum type.
 */
inline fun <reified T : Enum<T>> getEnumValues(): EnumEntries<T> = enumEntries()

private val enumMap = ConcurrentHashMap<Class<*>, Array<*>>()

/**
 * The shared cache of enum value arrays by enum class, so values() is copied once per type.
 */
fun getEnumMap(): MutableMap<Class<*>, Array<*>> = enumMap
