/*
 * Produces an uppercase hexadecimal SHA-256 digest of a string, 64 characters long; null or empty
 * input yields an empty string, not a hash.
 */
package net.daum.android.webtoon.advertisement.util

import java.security.MessageDigest

object HashUtil {
    fun sha256(input: String?) : String {
        return when {
            input.isNullOrEmpty() -> ""
            else -> hashString("SHA-256", input)
        }
    }

    private fun hashString(type: String, input: String): String {
        val hexChars = "0123456789ABCDEF"
        val bytes = MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach {
            val i = it.toInt()
            // Shifting the sign-extended int and then masking keeps only the high nibble: byte
            // 0xAB is -85, giving 'A' here and 'B' below.
            result.append(hexChars[i shr 4 and 0x0f])
            result.append(hexChars[i and 0x0f])
        }

        return result.toString()

    }
}
