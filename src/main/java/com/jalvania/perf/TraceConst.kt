/*
 * String constants for trace names, outcome values and the key for the performance_trace_required
 * flag.
 */
package com.jalvania.perf

object TraceConst {

    const val DB = "db"
    const val API = "api"
    const val SUCCESS = "success"
    const val ERROR = "error"

    const val KEY_PERFORMANCE_TRACE_REQUIRED = "performance_trace_required"
}
