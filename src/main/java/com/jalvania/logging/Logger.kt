/*
 * Routes every level call to one private log method, which picks a path. When DEBUG is true, the
 * level calls write formatted text and stack traces to Logcat. Otherwise only WARN and above reach
 * Firebase Crashlytics, as a log line plus a recorded exception. A missing tag is taken from the
 * calling class name on a fresh stack trace. The Crashlytics methods forward to the
 * FirebaseCrashlytics singleton, and custom keys are sorted by value type into one builder.
 */
package com.jalvania.logging

import android.util.Log
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.PrintWriter
import java.io.StringWriter
import java.util.regex.Pattern

@Suppress("MemberVisibilityCanBePrivate", "unused")
object Logger : DefaultLogger, CrashlyticsLogger {
    /**
     * Chooses the path in log: true sends every level to Logcat, while false keeps only WARN,
     * ERROR and ASSERT and sends them to Crashlytics.
     */
    val DEBUG = false

    /**
     * The level is an android.util.Log constant; with DEBUG false, VERBOSE, DEBUG and INFO calls
     * (2, 3 and 4) match neither branch and are dropped.
     */
    private fun log(
        logLevel: Int,
        tag: String?,
        throwable: Throwable? = null,
        message: String?,
        args: Array<out Any?>
    ) {
        when {
            DEBUG -> {
                debugLog(
                    logLevel = logLevel,
                    tag = tag,
                    throwable = throwable,
                    message = message,
                    args = args
                )
            }
            logLevel >= Log.WARN -> {
                productLog(
                    logLevel = logLevel,
                    tag = tag,
                    throwable = throwable,
                    message = message,
                    args = args
                )
            }
        }
    }

    /**
     * Builds msg as the formatted message, or as the stack trace alone when the message is null or
     * empty.
     */
    @Suppress("RemoveExplicitTypeArguments")
    private fun debugLog(
        logLevel: Int,
        tag: String?,
        throwable: Throwable? = null,
        message: String?,
        args: Array<out Any?>
    ) {
        val msg = when {
            message == null || message.isEmpty() -> when {
                // This return leaves debugLog itself, so an empty message with no throwable writes
                // nothing at all.
                throwable == null -> return
                else -> getStackTraceString(throwable!!)
            }
            // Formats only when args exist, so a message with a literal % and no args is printed
            // unchanged instead of going through String.format.
            args.isNotEmpty() -> getLogString(message!!, *args)
            else -> message
        }

        // Without a message the stack trace is already the whole text
        val logMassage: String = when {
            message.isNullOrEmpty() -> msg
            // Example: w(e, "load %d failed", 7) gives "load 7 failed", a newline, then the stack
            // trace.
            throwable != null -> "$msg\n${getStackTraceString(throwable)}"
            else -> msg
        }

        when (logLevel) {
            // ASSERT goes through Log.wtf; every other level passes its numeric constant straight
            // to Log.println.
            Log.ASSERT -> Log.wtf(tag, logMassage)
            else -> Log.println(logLevel, tag, logMassage)
        }
    }

    /**
     * Runs only from log's second branch, so the inner WARN check always holds here; the tag is
     * not used on this path.
     */
    private fun productLog(
        logLevel: Int,
        tag: String?,
        throwable: Throwable? = null,
        message: String?,
        args: Array<out Any?>
    ) {
        when {
            logLevel >= Log.WARN -> {
                // An empty message is still sent as a log line here, unlike in debugLog; a null
                // message sends none, and the throwable is recorded on its own either way.
                message?.let {
                    // This resolves to the one-argument Crashlytics log of this object, not the
                    // private five-argument log.
                    log(
                        when {
                            args.isNotEmpty() -> getLogString(message, *args)
                            else -> message
                        }
                    )
                }

                throwable?.let {
                    // The stack trace is not added to the message text; the exception itself goes
                    // to Crashlytics as a non-fatal report.
                    recordException(throwable)
                }
            }
        }
    }

    /**
     * The tag argument is evaluated before DEBUG or the level is checked, so getCurrentTag builds
     * a stack trace even for calls that end up dropped.
     */
    override fun v(message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.VERBOSE, tag = tag ?: getCurrentTag(), message = message, args = args)
    }

    override fun v(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.VERBOSE, tag = tag ?: getCurrentTag(), throwable = t, message = message, args = args)
    }

    override fun v(t: Throwable, tag: String?) {
        // Throwable-only forms pass a null message and no args, so debugLog prints just the stack
        // trace and productLog only records the exception.
        log(logLevel = Log.VERBOSE, tag = tag ?: getCurrentTag(), throwable = t, message = null, args = emptyArray())
    }

    override fun d(message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.DEBUG, tag = tag ?: getCurrentTag(), message = message, args = args)
    }

    override fun d(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.DEBUG, tag = tag ?: getCurrentTag(), throwable = t, message = message, args = args)
    }

    override fun d(t: Throwable, tag: String?) {
        log(logLevel = Log.DEBUG, tag = tag ?: getCurrentTag(), throwable = t, message = null, args = emptyArray())
    }

    override fun i(message: String?, vararg args: Any?, tag: String?) {
        log(Log.INFO, tag = tag ?: getCurrentTag(), message = message, args = args)
    }

    override fun i(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.INFO, tag = tag ?: getCurrentTag(), throwable = t, message = message, args = args)
    }

    override fun i(t: Throwable, tag: String?) {
        log(logLevel = Log.INFO, tag = tag ?: getCurrentTag(), throwable = t, message = null, args = emptyArray())
    }

    override fun w(message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.WARN, tag = tag ?: getCurrentTag(), message = message, args = args)
    }

    override fun w(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.WARN, tag = tag ?: getCurrentTag(), throwable = t, message = message, args = args)
    }

    override fun w(t: Throwable, tag: String?) {
        log(logLevel = Log.WARN, tag = tag ?: getCurrentTag(), throwable = t, message = null, args = emptyArray())
    }

    override fun e(message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.ERROR, tag = tag ?: getCurrentTag(), message = message, args = args)
    }

    override fun e(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.ERROR, tag = tag ?: getCurrentTag(), throwable = t, message = message, args = args)
    }

    override fun e(t: Throwable, tag: String?) {
        log(logLevel = Log.ERROR, tag = tag ?: getCurrentTag(), throwable = t, message = null, args = emptyArray())
    }

    override fun wtf(message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.ASSERT, tag = tag ?: getCurrentTag(), message = message, args = args)
    }

    override fun wtf(t: Throwable, message: String?, vararg args: Any?, tag: String?) {
        log(logLevel = Log.ASSERT, tag = tag ?: getCurrentTag(), throwable = t, message = message, args = args)
    }

    override fun wtf(t: Throwable, tag: String?) {
        log(logLevel = Log.ASSERT, tag = tag ?: getCurrentTag(), throwable = t, message = null, args = emptyArray())
    }

    /**
     * Takes the class of frame index 3 of a new Throwable as the calling class; check throws
     * IllegalStateException when the trace is shorter.
     */
    private fun getCurrentTag(): String {
        // Matches trailing groups of $ and digits, so com.app.MainActivity$1$2 becomes
        // com.app.MainActivity, and the part up to the last dot is then dropped, giving
        // MainActivity.
        val pattern = Pattern.compile("(\\$\\d+)+$")
        val stackTrace = Throwable().stackTrace
        check(stackTrace.size > 3) { "Synthetic stacktrace didn't have enough elements: are you using proguard?" }
        var tag = stackTrace[3].className
        val matcher = pattern.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        // lastIndexOf gives -1 for a name without a dot, so adding 1 keeps the whole string.
        tag = tag.substring(tag.lastIndexOf('.') + 1)
        return tag
    }

    /**
     * Captures printStackTrace output, causes included, in memory; 256 is only the starting
     * capacity of the buffer.
     */
    private fun getStackTraceString(throwable: Throwable): String {
        val writer = StringWriter(256)
        val printWriter = PrintWriter(writer, false)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        return writer.toString()
    }

    private fun getLogString(message: String, vararg args: Any?): String {
        // Passing args by name hands the array over as the vararg itself, not as one nested
        // element; a format that does not match its args makes String.format throw.
        return String.format(message, args = args)
    }

    override fun setUserId(userId: Long) {
        // The Long goes out as its decimal text, so 42L becomes "42".
        setUserId(userId.toString())
    }

    override fun setUserId(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    override fun setCustomKey(key: String, value: Any) {
        // A single key goes through the same typed builder as setCustomKeys.
        setCustomKeys(key to value)
    }

    /**
     * Each pair is put by its runtime type: Int, Float, Long, Double, Boolean and String keep
     * their type, and anything else, such as a Short 5, is stored as its toString text "5".
     */
    override fun setCustomKeys(vararg data: Pair<String, Any>) {
        FirebaseCrashlytics.getInstance().apply {
            // Inside apply, this call matches FirebaseCrashlytics.setCustomKeys taking the built
            // CustomKeysAndValues, not this object's vararg method.
            setCustomKeys(CustomKeysAndValues.Builder()
                .apply {
                    data.forEach {
                        val key = it.first
                        when (val value = it.second) {
                            is Int -> putInt(key, value)
                            is Float -> putFloat(key, value)
                            is Long -> putLong(key, value)
                            is Double -> putDouble(key, value)
                            is Boolean -> putBoolean(key, value)
                            is String -> putString(key, value)
                            else -> putString(key, value.toString())
                        }
                    }
                }.build())
        }
    }

    /**
     * productLog sends its WARN-and-above messages through here.
     */
    override fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
