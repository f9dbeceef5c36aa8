/*
 * Room type converters that store Date as epoch milliseconds, a string map as JSON text and
 * Boolean as 0 or 1, and turn them back on read.
 */
package com.jalvania.kakaowebtoon.localdb.converter

import androidx.room.TypeConverter
import com.jalvania.json.jsonParser
import java.util.Date
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class DataConverter {
    @TypeConverter
    fun toDate(value: Long): Date {
        // Truncates to whole seconds, so 1234567 reads back as 1234000.
        return Date(value / 1000 * 1000)
    }

    @TypeConverter
    fun toLong(date: Date?): Long {
        return date?.time ?: 0
    }

    @TypeConverter
    fun toBadgeMap(value: String?): Map<String, String>? {
        // Null, empty or blank text reads back as a null map, matching the empty string written
        // for a null map.
        return if (!value.isNullOrBlank()) {
            jsonParser().decodeFromString<Map<String, String>?>(value)
        } else {
            null
        }
    }

    @TypeConverter
    fun badgeToString(value: Map<String, String>?): String {
        return value?.let {
            jsonParser().encodeToString(it)
        } ?: ""
    }

    @TypeConverter
    fun toBoolean(value: Int): Boolean {
        return value == 1
    }

    @TypeConverter
    fun toInt(value: Boolean): Int {
        return if (value) 1 else 0
    }
}
