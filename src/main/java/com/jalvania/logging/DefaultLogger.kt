/*
 * Declares six log levels, v, d, i, w, e and wtf, each in three forms: a format string with
 * arguments, a throwable with a format string, and a throwable alone. The tag comes last and
 * defaults to null, so after the varargs it can only be passed by name. An implementation picks
 * its own tag when the tag is null.
 */
package com.jalvania.logging

interface DefaultLogger {

    fun v(message: String?, vararg args: Any?, tag: String? = null)

    fun v(t: Throwable, message: String?, vararg args: Any?, tag: String? = null)

    fun v(t: Throwable, tag: String? = null)

    fun d(message: String?, vararg args: Any?, tag: String? = null)

    fun d(t: Throwable, message: String?, vararg args: Any?, tag: String? = null)

    fun d(t: Throwable, tag: String? = null)

    fun i(message: String?, vararg args: Any?, tag: String? = null)

    fun i(t: Throwable, message: String?, vararg args: Any?, tag: String? = null)

    fun i(t: Throwable, tag: String? = null)

    fun w(message: String?, vararg args: Any?, tag: String? = null)

    fun w(t: Throwable, message: String?, vararg args: Any?, tag: String? = null)

    fun w(t: Throwable, tag: String? = null)

    fun e(message: String?, vararg args: Any?, tag: String? = null)

    fun e(t: Throwable, message: String?, vararg args: Any?, tag: String? = null)

    fun e(t: Throwable, tag: String? = null)

    fun wtf(message: String?, vararg args: Any?, tag: String? = null)

    fun wtf(t: Throwable, message: String?, vararg args: Any?, tag: String? = null)

    fun wtf(t: Throwable, tag: String? = null)
}
