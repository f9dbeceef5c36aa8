/*
 * Adds string helpers: a Regex `in` operator that needs a whole-string match, an email-format
 * check, an http-to-https swap, and /2x/ to /1x/ path rewriting.
 */
package com.jalvania.extensions

import java.util.regex.Pattern

operator fun Regex.contains(text: CharSequence): Boolean = this.matches(text)

fun CharSequence?.isValidEmail() = !this.isNullOrEmpty() &&
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
            .matcher(this).matches()

fun String.changeHttps(): String {
    if(this.startsWith("http://")) return this.replace("http://", "https://")
    return this
}

fun String?.image2xTo1x(): String? = if (this.isNullOrEmpty()) this else this.replace("/2x/", "/1x/")
