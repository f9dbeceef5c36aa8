package com.jalvania.billing

internal const val TAG = "BMI"
/**
 * Retry limit and reconnect delay; 1000L milliseconds is one second.
 */
internal const val RETRY_COUNT = 3
internal const val RECONNECT_TIMER_MILLISECONDS = 1000L
