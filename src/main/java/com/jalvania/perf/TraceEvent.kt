/*
 * Value type holding a trace name and its attribute pairs, which default to an empty list.
 */
package com.jalvania.perf

data class TraceEvent(val name: String, val attrs: List<Pair<String, String>> = emptyList())
