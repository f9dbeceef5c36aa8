package com.obnevik.kakaowebtoon.util

/**
 * A dotted version such as "5.11.0", compared part by part as numbers ("5.11.0" > "5.9.1"); a
 * missing part counts as 0 ("5.11" == "5.11.0").
 */
class Version private constructor(private val parts: List<Int>) : Comparable<Version> {

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    override fun hashCode(): Int = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString(): String = parts.joinToString(".")

    companion object {
        /**
         * Each part is read up to its first non-digit ("0-beta" is 0); null, empty or
         * non-numeric text reads as 0.
         */
        fun parse(version: String?): Version = Version(
            version.orEmpty().split('.').map { part -> part.trim().takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
        )
    }
}
