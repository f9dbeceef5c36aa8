/*
 * Contract for starting and stopping named performance traces, with optional string attributes on
 * stop.
 */
package com.jalvania.perf

interface PerformanceTraceHelper {

    fun start(tag: String?)

    fun stop(tag: String?, vararg attrs: Pair<String, String> = emptyArray())
}
