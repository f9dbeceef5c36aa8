/*
 * Room type converters that store the optional string map of BillingTransactionEntity as JSON text
 * and read it back.
 */
package com.jalvania.billing.db

import androidx.room.TypeConverter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BillingDBDataConverter {
    @TypeConverter
    fun toHashMAp(valueStr: String?): HashMap<String, String>? {
        // A null or an empty column value both read back as a null map.
        return if (valueStr == null) {
            null
        } else if (valueStr.isEmpty()) {
            null
        } else {
            runCatching {
                Json.decodeFromString<HashMap<String, String>>(valueStr)
            }.onSuccess {
                return it
            }
            // Text that does not decode as a JSON object of strings gives null instead of
            // throwing.
            return null
        }
    }

    @TypeConverter
    fun hashMapToString(map: HashMap<String, String>?): String? {
        return if (map == null) {
            null
        } else {
            runCatching {
                Json.encodeToString(map)
            }.onSuccess {
                return it
            }
            return null
        }
    }
}
