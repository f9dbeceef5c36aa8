/*
 * Sends log calls to Android's Log, but only at warn level or higher. Each public v/d/i/w/e/wtf
 * overload picks a tag: the one given, or else the simple class name read from a fresh stack
 * trace. It then hands the call to log, which drops anything below warn. Calls that pass go
 * through productLog to debugLog, which builds the text from the message, format args and
 * throwable, then writes it. The object keeps no state between calls.
 */
package com.jalvania.logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.util.regex.Pattern

object TestLogger : DefaultLogger {

    /**
     * Verbose, debug and info calls are dropped without output, but each caller has already worked
     * out its tag by then.
     */
    private fun log(@TimberLevel logLevel: Int, tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        if (logLevel >= Log.WARN) {
            productLog(logLevel, tag, t, message, *args)
        }
    }

    private fun debugLog(@TimberLevel logLevel: Int, tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        var aMessage = message
        // A null or empty message with no throwable logs nothing, and with a throwable the stack
        // trace alone becomes the message.
        if (aMessage.isNullOrEmpty()) {
            if (t == null) {
                return
            }
            aMessage = getStackTraceString(t)
        } else {
            // Formatting runs only when args are given, so a bare message holding '%' is logged as
            // written instead of being parsed.
            if (args.isNotEmpty()) {
                aMessage = getLogString(aMessage, args)
            }

            if (t != null) {
                aMessage += "\n" + getStackTraceString(t)
            }
        }

        // Assert level goes through Log.wtf, and every other level is written with Log.println at
        // that priority.
        if (logLevel == Log.ASSERT) {
            Log.wtf(tag, aMessage)
        } else {
            Log.println(logLevel, tag, aMessage)
        }
    }

    private fun productLog(@TimberLevel logLevel: Int, tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        debugLog(logLevel, tag, t, message, *args)
    }

    override fun v(message: String?, vararg args: Any?, tag: String?) {
        log(Log.VERBOSE, tag ?: getCurrentTag(), null, message, *args)
    }

    override fun v(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(Log.VERBOSE, tag ?: getCurrentTag(), t, message, *args)
    }

    override fun v(t: Throwable, tag: String?) {
        log(Log.VERBOSE, tag ?: getCurrentTag(), t, null)
    }

    override fun d(message: String?, vararg args: Any?, tag: String?) {
        log(Log.DEBUG, tag ?: getCurrentTag(), null, message, *args)
    }

    override fun d(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(Log.DEBUG, tag ?: getCurrentTag(), t, message, *args)
    }

    override fun d(t: Throwable, tag: String?) {
        log(Log.DEBUG, tag ?: getCurrentTag(), t, null)
    }

    override fun i(message: String?, vararg args: Any?, tag: String?) {
        log(Log.INFO, tag ?: getCurrentTag(), null, message, *args)
    }

    override fun i(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(Log.INFO, tag ?: getCurrentTag(), t, message, *args)
    }

    override fun i(t: Throwable, tag: String?) {
        log(Log.INFO, tag ?: getCurrentTag(), t, null)
    }

    override fun w(message: String?, vararg args: Any?, tag: String?) {
        log(Log.WARN, tag ?: getCurrentTag(), null, message, *args)
    }

    override fun w(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(Log.WARN, tag ?: getCurrentTag(), t, message, *args)
    }

    override fun w(t: Throwable, tag: String?) {
        log(Log.WARN, tag ?: getCurrentTag(), t, null)
    }

    override fun e(message: String?, vararg args: Any?, tag: String?) {
        log(Log.ERROR, tag ?: getCurrentTag(), null, message, *args)
    }

    override fun e(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(Log.ERROR, tag ?: getCurrentTag(), t, message, *args)
    }

    override fun e(t: Throwable, tag: String?) {
        log(Log.ERROR, tag ?: getCurrentTag(), t, null)
    }

    override fun wtf(message: String?, vararg args: Any?, tag: String?) {
        log(Log.ASSERT, tag ?: getCurrentTag(), null, message, *args)
    }

    override fun wtf(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(Log.ASSERT, tag ?: getCurrentTag(), t, message, *args)
    }

    override fun wtf(t: Throwable, tag: String?) {
        log(Log.ASSERT, tag ?: getCurrentTag(), t, null)
    }

    /**
     * Builds a tag from the caller's class name, e.g. "com.example.Foo$1$2" loses its trailing
     * "$1$2" and its package to give "Foo", while "a.Outer$Inner" keeps "$Inner" and gives
     * "Outer$Inner".
     */
    private fun getCurrentTag(): String {
        val anonymousClass = Pattern.compile("(\\$\\d+)+$")
        val thisTag = Throwable().stackTrace
        if (thisTag.size <= 3) {
            throw IllegalStateException(
                "Synthetic stacktrace didn't have enough elements: are you using proguard?"
            )
        }
        // Reads frame 3, counting this method as frame 0, so any change to the call depth between
        // the caller and here names the wrong class.
        var tag = thisTag[3].className
        val m = anonymousClass.matcher(tag)
        if (m.find()) {
            tag = m.replaceAll("")
        }
        tag = tag.substring(tag.lastIndexOf('.') + 1)
        return tag
    }

    private fun getStackTraceString(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        // Flushing moves buffered output into the StringWriter before it is read.
        pw.flush()
        return sw.toString()
    }

    private fun getLogString(message: String, args: Array<out Any?>): String {
        // Uses the default locale, and a format specifier with no matching argument throws.
        return String.format(message, *args)
    }
}
