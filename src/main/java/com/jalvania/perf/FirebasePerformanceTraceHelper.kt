/*
 * Keeps one running Firebase Performance trace per tag. start creates and starts a trace under the
 * tag, and stop attaches attribute pairs, stops the trace and drops the tag. The map is shared
 * mutable state, so each stop has to use the same tag as its start.
 */
package com.jalvania.perf

import android.util.Log
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirebasePerformanceTraceHelper @Inject constructor() : PerformanceTraceHelper {

    private val traceMap: HashMap<String, Trace> = HashMap()

    override fun start(tag: String?) {
        if (tag == null) {
            Log.w(TAG, "Trace not started: tag is null.")
            return
        }

        // Starting a tag that is already running replaces the earlier trace in the map without
        // stopping it.
        traceMap[tag] = Firebase.performance.newTrace(tag)
        traceMap[tag]?.start()
    }

    override fun stop(tag: String?, vararg attrs: Pair<String, String>) {
        // A null or unknown tag returns silently, so stop does nothing for traces that were never
        // started.
        val trace = traceMap[tag] ?: return
        attrs.forEach {
            trace.putAttribute(it.first, it.second)
        }
        trace.stop()
        traceMap.remove(tag)
    }

    companion object {
        private const val TAG = "FirebasePerformanceTraceHelper"
        private const val DEBUG = false
    }
}
