package com.jalvania.logging

import android.util.Log
import androidx.annotation.IntDef

/**
 * The android.util.Log priorities a log level parameter takes.
 */
@IntDef(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT)
@Retention(AnnotationRetention.SOURCE)
annotation class TimberLevel
