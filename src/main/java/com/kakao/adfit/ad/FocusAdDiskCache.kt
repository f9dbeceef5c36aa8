/*
 * Persists one focus ad per ad unit in a private SharedPreferences file and rebuilds it later with
 * its lifecycle timestamps. save wipes the file, then writes the id, the raw response, the
 * inspection flag when true and the download time. The mark methods each add one later time, write
 * it only once, and act only while the stored id matches. load reads everything back, checks that
 * the times are in a possible order, and clears the file when a check fails. Because save clears
 * first, a unit's file holds at most one ad at a time.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.content.SharedPreferences
import com.kakao.adfit.common.AdItemInfo
import com.kakao.adfit.common.AdItemInfoParser
import com.kakao.adfit.common.Timestamps
import com.kakao.adfit.util.AdTimer
import org.json.JSONObject

internal class FocusAdDiskCache private constructor(context: Context, name: String) {

    /**
     * Appends the ad unit id to a fixed prefix, so each ad unit gets its own preference file.
     */
    class Factory2 internal constructor() {
        fun create(context: Context, adUnitId: String): FocusAdDiskCache {
            val name = "com.kakao.adfit.preference.diskbasedcache.$adUnitId"
            return FocusAdDiskCache(context, name)
        }
    }

    /**
     * Result of load: timestamps hold the download, render, viewable and first-click times, and
     * expandableTimestamps is set only when the parsed ad has an expandable part.
     */
    class CachedAd(
        val id: String,
        val nativeAd: NativeAdData,
        val options: AdItemInfo?,
        val hasAdInspectionHeader: Boolean,
        val timestamps: Timestamps,
        val expandableTimestamps: Timestamps? = null
    )

    companion object {
        /**
         * Shared factory instance reached through the companion object.
         */
        val Companion: Factory2 = Factory2()

        private const val PREF_KEY_ID = "id"
        private const val PREF_KEY_RESPONSE = "response"
        private const val PREF_KEY_ADINSPECTION = "hasAdInspectionHeader"

        /**
         * Time keys hold values of AdTimer.clock.now() as decimal strings, and load parses them
         * back with toLongOrNull.
         */
        private const val PREF_KEY_DOWNLOADED = "downloadedTime"
        private const val PREF_KEY_RENDERED = "renderedTime"
        private const val PREF_KEY_VIEWABLE = "viewableTime"
        private const val PREF_KEY_CLICKED = "firstClickTime"
        private const val PREF_KEY_EXPANDABLE_RENDERED = "expandableRenderedTime"
        private const val PREF_KEY_EXPANDABLE_VIEWABLE = "expandableViewableTime"
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun getString(preferences: SharedPreferences, key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * clear() in the same editor takes effect before the puts, so old keys, including earlier mark
     * times, are dropped and a new ad never inherits a previous ad's timestamps; apply() writes
     * asynchronously.
     */
    fun save(id: String, response: String, hasAdInspectionHeader: Boolean) {
        preferences.edit()
            .clear()
            .putString(PREF_KEY_ID, id)
            .putString(PREF_KEY_RESPONSE, response)
            .apply {
                if (hasAdInspectionHeader) {
                    putBoolean(PREF_KEY_ADINSPECTION, true)
                }
            }
            .putString(PREF_KEY_DOWNLOADED, AdTimer.clock.now().toString())
            .apply()
    }

    /**
     * Returns null when nothing usable is stored. Every rejection after the id check also deletes
     * the entry, so a bad entry is dropped instead of being reread on each call.
     */
    fun load(): CachedAd? {
        val id = getString(preferences, PREF_KEY_ID)
        // No id means nothing was saved or the file was cleared, so there is nothing to delete.
        if (id.isNullOrEmpty()) {
            return null
        }

        val json = parseJson(preferences, PREF_KEY_RESPONSE)
        // A missing, unparseable or empty response makes the entry useless, so the whole file is
        // wiped.
        if (json == null || json.length() == 0) {
            clear()
            return null
        }

        // The stored id must equal the id field inside the response; if they differ, the id and
        // response keys disagree.
        if (id != json.optString("id")) {
            clear()
            return null
        }

        // Keeps the first array entry that NativeAdParser accepts and skips non-objects and failed
        // parses; the result is null if there is no array or no entry parses.
        val ads = json.optJSONArray("ads")?.let {
            var data: NativeAdData? = null
            for (i in 0 until it.length()) {
                data = it.optJSONObject(i)?.let { item -> NativeAdParser.parse(item) }

                if (data != null) {
                    break
                }
            }
            data
        }

        if (ads == null) {
            // id was just read from the file, so this clears unless a save replaced the entry in
            // the meantime.
            clearIfMatches(id)
            return null
        }

        val options = AdItemInfoParser.parse(json, "options")
        // getBoolean throws if the key holds another type; that case counts as false.
        val inspectionByPref = try {
            preferences.getBoolean(PREF_KEY_ADINSPECTION, false)
        } catch (e: Exception) {
            false
        }
        val downloadedTime = getString(preferences, PREF_KEY_DOWNLOADED)?.toLongOrNull()
        // A download time is required and must not be later than now on AdTimer.clock.
        if (downloadedTime == null || downloadedTime > AdTimer.clock.now()) {
            clearIfMatches(id)
            return null
        }

        val renderedTime = getString(preferences, PREF_KEY_RENDERED)?.toLongOrNull()
        // A render time is optional, but if present it must fall between download and now; for
        // example, downloaded 1000 and rendered 900 fails.
        if (renderedTime != null && (renderedTime > AdTimer.clock.now() || downloadedTime > renderedTime)) {
            clearIfMatches(id)
            return null
        }

        val viewableTime = getString(preferences, PREF_KEY_VIEWABLE)?.toLongOrNull()
        // A viewable time also needs a render time at or before it; for example, rendered 1200 and
        // viewable 1100 fails.
        if (viewableTime != null && (viewableTime > AdTimer.clock.now() || downloadedTime > viewableTime || renderedTime == null || renderedTime > viewableTime)) {
            clearIfMatches(id)
            return null
        }

        val clickedTime = getString(preferences, PREF_KEY_CLICKED)?.toLongOrNull()
        // A first click follows the same rule as viewable, so it needs a render time no later than
        // the click.
        if (clickedTime != null && (clickedTime > AdTimer.clock.now() || downloadedTime > clickedTime || renderedTime == null || renderedTime > clickedTime)) {
            clearIfMatches(id)
            return null
        }

        // Without an expandable part, the expandable keys are never read, so any stored there are
        // ignored.
        if (ads.expandable == null) {
            return CachedAd(
                id = id,
                nativeAd = ads,
                options = options,
                hasAdInspectionHeader = inspectionByPref,
                timestamps = Timestamps(downloadedTime, renderedTime, viewableTime, clickedTime)
            )
        }

        val expandableRenderedTime = getString(preferences, PREF_KEY_EXPANDABLE_RENDERED)?.toLongOrNull()
        // The expandable render time is checked only against download and now, not against the
        // main render time.
        if (expandableRenderedTime != null && (expandableRenderedTime > AdTimer.clock.now() || downloadedTime > expandableRenderedTime)) {
            clearIfMatches(id)
            return null
        }

        val expandableViewableTime = getString(preferences, PREF_KEY_EXPANDABLE_VIEWABLE)?.toLongOrNull()
        // An expandable viewable time needs an expandable render time at or before it.
        if (expandableViewableTime != null && (expandableViewableTime > AdTimer.clock.now() || downloadedTime > expandableViewableTime || expandableRenderedTime == null || expandableRenderedTime > expandableViewableTime)) {
            clearIfMatches(id)
            return null
        }

        // The expandable timestamps reuse downloadedTime and leave the click slot null.
        return CachedAd(
            id = id,
            nativeAd = ads,
            options = options,
            hasAdInspectionHeader = inspectionByPref,
            timestamps = Timestamps(downloadedTime, renderedTime, viewableTime, clickedTime),
            expandableTimestamps = Timestamps(downloadedTime, expandableRenderedTime, expandableViewableTime, null)
        )
    }

    /**
     * Returns null when the key is absent or the text is not a JSON object; the inner return
     * leaves parseJson directly.
     */
    private fun parseJson(preferences: SharedPreferences, key: String): JSONObject? {
        return getString(preferences, key)?.let {
            return try {
                JSONObject(it)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Ignores ids other than the stored one, so a mark for an ad replaced by a later save is
     * dropped. Only the first call writes, and later calls keep the original time.
     */
    fun markRendered(id: String) {
        if (id != getString(preferences, PREF_KEY_ID)) {
            return
        }

        if (!preferences.contains(PREF_KEY_RENDERED)) {
            preferences.edit()
                .putString(PREF_KEY_RENDERED, AdTimer.clock.now().toString())
                .apply()
        }
    }

    /**
     * Same id-guarded, once-only write for the viewable time; load rejects this time unless a
     * render time is stored at or before it.
     */
    fun markViewable(id: String) {
        if (id != getString(preferences, PREF_KEY_ID)) {
            return
        }

        if (!preferences.contains(PREF_KEY_VIEWABLE)) {
            preferences.edit()
                .putString(PREF_KEY_VIEWABLE, AdTimer.clock.now().toString())
                .apply()
        }
    }

    /**
     * Same id-guarded, once-only write for the first click; load also requires a render time no
     * later than it.
     */
    fun markFirstClick(id: String) {
        if (id != getString(preferences, PREF_KEY_ID)) {
            return
        }

        if (!preferences.contains(PREF_KEY_CLICKED)) {
            preferences.edit()
                .putString(PREF_KEY_CLICKED, AdTimer.clock.now().toString())
                .apply()
        }
    }

    /**
     * Same id-guarded, once-only write for the expandable render time.
     */
    fun markExpandableRendered(id: String) {
        if (id != getString(preferences, PREF_KEY_ID)) {
            return
        }

        if (!preferences.contains(PREF_KEY_EXPANDABLE_RENDERED)) {
            preferences.edit()
                .putString(PREF_KEY_EXPANDABLE_RENDERED, AdTimer.clock.now().toString())
                .apply()
        }
    }

    /**
     * Same id-guarded, once-only write; load requires an expandable render time at or before it.
     */
    fun markExpandableViewable(id: String) {
        if (id != getString(preferences, PREF_KEY_ID)) {
            return
        }

        if (!preferences.contains(PREF_KEY_EXPANDABLE_VIEWABLE)) {
            preferences.edit()
                .putString(PREF_KEY_EXPANDABLE_VIEWABLE, AdTimer.clock.now().toString())
                .apply()
        }
    }

    /**
     * A caller holding an older id cannot wipe an entry that a newer save wrote.
     */
    fun clearIfMatches(id: String) {
        if (id == getString(preferences, PREF_KEY_ID)) {
            clear()
        }
    }

    /**
     * Removes every key in this unit's file, including all timestamps.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }
}
