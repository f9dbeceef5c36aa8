package com.obnevik.kakaowebtoon.framework.pref

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONException

/**
 * Typed reads and writes of one SharedPreferences file, [name], for the pref classes. Writes are
 * applied asynchronously (apply); a read right after a write already sees the new value.
 */
abstract class BasePref(context: Context, name: String) {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    protected fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    protected fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    /** [commit] writes synchronously (commit) instead of apply. */
    protected fun putString(key: String, value: String?, commit: Boolean = false) {
        preferences.edit().putString(key, value).let { if (commit) it.commit() else it.apply() }
    }

    protected fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    protected fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    protected fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    protected fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    protected fun getFloat(key: String, defaultValue: Float): Float = preferences.getFloat(key, defaultValue)

    protected fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()

    /**
     * Stores the list as one JSON array of strings under [key].
     */
    protected fun putJsonFromListValue(key: String, value: List<String>) = putString(key, JSONArray(value).toString())

    /**
     * The list stored by putJsonFromListValue; a missing or unreadable value reads as
     * [defaultValue] (JSON text), and that as an empty list when it is not an array either.
     */
    protected fun getJsonToListValue(key: String, defaultValue: String): ArrayList<String> {
        val text = getString(key, defaultValue)
        val array = try {
            JSONArray(text)
        } catch (e: JSONException) {
            try {
                JSONArray(defaultValue)
            } catch (e: JSONException) {
                JSONArray()
            }
        }
        return ArrayList<String>(array.length()).apply {
            for (i in 0 until array.length()) add(array.optString(i))
        }
    }
}
