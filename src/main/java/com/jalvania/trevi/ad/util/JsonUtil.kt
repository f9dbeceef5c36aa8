/*
 * Flattens a JSON object string into a map from each top-level key to the text optString gives for
 * its value.
 */
package com.jalvania.trevi.ad.util

import org.json.JSONObject

internal fun jsonStringToHashMap(json: String): HashMap<String, String> {
    return HashMap<String, String>().apply {
        val json = JSONObject(json)
        json.keys().forEach { key ->
            if (key != null) {
                put(key, json.optString(key))
            }
        }
    }
}
