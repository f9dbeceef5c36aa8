/*
 * Keeps at most one cached ad response per ad unit in private SharedPreferences, together with
 * when it was downloaded and when the ad and its icon were first rendered and made viewable. save
 * replaces everything with a new id and response. The mark methods then record each time once, and
 * only while the stored id matches the caller's request id. load rebuilds a CachedAd only when the
 * id, the JSON response, a parsable creative and the time order download, render, viewable, each
 * no later than now, all hold. Any broken rule wipes the cache and returns null, except a missing
 * id, which returns null and leaves the other keys alone.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.content.SharedPreferences
import com.kakao.adfit.common.AdItemInfo
import com.kakao.adfit.common.AdItemInfoParser
import com.kakao.adfit.common.Timestamps
import com.kakao.adfit.util.AdTimer
import org.json.JSONObject

/**
 * Instances come only from create, which puts the ad unit id into the preferences file name, so
 * each unit gets its own file.
 */
class DiskBasedCache private constructor(context: Context, name: String) {

    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {

        fun create(context: Context, adUnitId: String) =
            DiskBasedCache(context, "com.kakao.adfit.preference.diskbasedcache.$adUnitId")

    }

    fun save(id: String, response: String) {
        // SharedPreferences applies clear before the puts of the same editor, so the render and
        // viewable times of an older response are dropped while the new values stay.
        preferences.edit()
            .clear()
            .putString("id", id)
            .putString("response", response)
            .putString("downloadedTime", AdTimer.instance.currentTimeMillis().toString())
            .apply()
    }

    fun load(): CachedAd? {
        val id = getString(preferences, "id")

        // id 값이 없으면 null을 반환한다.
        if (id.isNullOrEmpty()) {
            return null
        }

        val response = getJson(preferences, "response")

        // response 값이 없으면 모든 캐시 값을 제거하고, null을 반환한다.
        if (response == null || response.length() == 0) {
            // Covers a missing key, text that getJson could not parse, and an empty object alike.
            clear2()
            return null
        }

        //
        // id 값이 일치하지 않으면 모든 캐시 값을 제거하고, null을 반환한다.
        //
        // 정상적인 경우에는 저장된 캐시와 응답 데이터의 id 값이 일치해야 한다.
        //
        if (id != response.optString("id")) {
            clear2()
            return null
        }

        // A missing ads array gives size 0 and skips the loop. Otherwise the first entry that is
        // an object and parses wins; with three entries where only the third parses, index 2 is
        // used.
        val ads = response.optJSONArray("ads")
        val size = ads?.length() ?: 0

        var focusAd: AdCreative? = null
        for (i in 0 until size) {
            val adData = ads?.optJSONObject(i)
            focusAd = if (adData != null) {
                adData.parseAdInfo()
            } else {
                null
            }
            if (focusAd != null) {
                // focusAd 생성성공하면 중단
                break
            }
        }

        if (focusAd == null) {
            // The stored id equals id here, so this clears everything, just like clear2.
            remove(id)
            return null
        }

        val options = AdItemInfoParser.parse(response, "options")

        // The download time is required: a missing or non-numeric value makes toLongOrNull give
        // null, and run drops the cache. The return inside also leaves load itself, so a time
        // after now, such as 5000 stored with a clock of 4000, is also dropped.
        val timestampsDownloadedTime = getString(preferences, "downloadedTime")?.toLongOrNull()?.also { downloadedTime ->
            val now = AdTimer.instance.currentTimeMillis()
            // [timestampsDownloadedTime] <= now 이어야 한다.
            if (downloadedTime > now) {
                remove(id)
                return null
            }
        } ?: run {
            remove(id)
            return null
        }

        // The render time is optional and stays null if absent; if present, it must lie between
        // download and now, so download 1000 with render 900 is rejected.
        val timestampsRenderedTime = getString(preferences, "renderedTime")?.toLongOrNull()?.also { renderedTime ->
            val now = AdTimer.instance.currentTimeMillis()
            // [timestampsDownloadedTime] <= [timestampsRenderedTime] <= now 이어야 한다.
            if ((renderedTime > now) ||
                (timestampsDownloadedTime > renderedTime)
            ) {
                remove(id)
                return null
            }
        }

        // A viewable time needs a stored render time no later than it; download 1000, render 1200
        // and viewable 1100 is rejected.
        val timestampsViewableTime = getString(preferences, "viewableTime")?.toLongOrNull()?.also { viewableTime ->
            val now = AdTimer.instance.currentTimeMillis()
            // [timestampsDownloadedTime] <= [timestampsRenderedTime] <= [timestampsViewableTime] <= now 이어야 한다.
            if ((viewableTime > now) ||
                (timestampsDownloadedTime > viewableTime) ||
                (timestampsRenderedTime == null) ||
                (timestampsRenderedTime > viewableTime)
            ) {
                remove(id)
                return null
            }
        }

        val timestamps = Timestamps(timestampsDownloadedTime, timestampsRenderedTime, timestampsViewableTime, null)

        // The icon times are checked only against the download time and each other, not against
        // the ad's own render time.
        val iconTimestampsRenderedTime = getString(preferences, "iconRenderedTime")?.toLongOrNull()?.also { iconRenderedTime ->
            val now = AdTimer.instance.currentTimeMillis()
            // [timestampsDownloadedTime] <= [iconRenderedTime] <= now 이어야 한다.
            if ((iconRenderedTime > now) ||
                (timestampsDownloadedTime > iconRenderedTime)
            ) {
                remove(id)
                return null
            }
        }

        val iconTimestampsViewableTime = getString(preferences, "iconViewableTime")?.toLongOrNull()?.also { iconViewableTime ->
            val now = AdTimer.instance.currentTimeMillis()
            // [timestampsDownloadedTime] <= [iconRenderedTime] <= [iconViewableTime] <= now 이어야 한다.
            if ((iconViewableTime > now) ||
                (timestampsDownloadedTime > iconViewableTime) ||
                (iconTimestampsRenderedTime == null) ||
                (iconTimestampsRenderedTime > iconViewableTime)
            ) {
                remove(id)
                return null
            }
        }

        val iconTimestamps = Timestamps(timestampsDownloadedTime, iconTimestampsRenderedTime, iconTimestampsViewableTime, null)

        return CachedAd(id, focusAd, options, timestamps, iconTimestamps)
    }

    /**
     * The contains check keeps the earliest render time, so later calls do nothing, and a request
     * id other than the stored one, for example after a newer save, writes nothing.
     */
    fun markRendered(requestId: String) {
        val id = getString(preferences, "id")
        if ((id == requestId) &&
            (!preferences.contains("renderedTime"))
        ) {
            preferences.edit()
                .putString("renderedTime", AdTimer.instance.currentTimeMillis().toString())
                .apply()
        }
    }

    /**
     * Same pattern as markRendered; load later rejects a viewable time if no render time was
     * stored.
     */
    fun markViewable(requestId: String) {
        val id = getString(preferences, "id")
        if ((id == requestId) &&
            (!preferences.contains("viewableTime"))
        ) {
            preferences.edit()
                .putString("viewableTime", AdTimer.instance.currentTimeMillis().toString())
                .apply()
        }
    }

    /**
     * Clears only when requestId is the stored id, so an old request cannot wipe a newer cached
     * response.
     */
    fun remove(requestId: String) {
        val id = getString(preferences, "id")
        if (id == requestId) {
            preferences.edit().clear().apply()
        }
    }

    fun markIconRendered(requestId: String) {
        val id = getString(preferences, "id")
        if ((id == requestId) &&
            (!preferences.contains("iconRenderedTime"))
        ) {
            preferences.edit()
                .putString("iconRenderedTime", AdTimer.instance.currentTimeMillis().toString())
                .apply()
        }
    }

    /**
     * Same pattern as markIconRendered; load rejects this time without an icon render time.
     */
    fun markIconViewable(requestId: String) {
        val id = getString(preferences, "id")
        if ((id == requestId) &&
            (!preferences.contains("iconViewableTime"))
        ) {
            preferences.edit()
                .putString("iconViewableTime", AdTimer.instance.currentTimeMillis().toString())
                .apply()
        }
    }

    /**
     * Unlike remove, this clears without checking any id.
     */
    fun clear2() {
        preferences.edit().clear().apply()
    }

    private fun getString(preferences: SharedPreferences, key: String): String? =
        preferences.getString(key, null)

    /**
     * Any parse failure gives null, which load treats like a missing response.
     */
    private fun getJson(preferences: SharedPreferences, key: String): JSONObject? {
        val value = getString(preferences, key) ?: return null
        return try {
            JSONObject(value)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returned by load: both Timestamps share the download time but carry separate render and
     * viewable times for the ad and its icon.
     */
    class CachedAd(
        val id: String,
        val focusAd: AdCreative,
        val options: AdItemInfo?,
        val timestamps: Timestamps,
        val iconTimestamps: Timestamps,
    )

}
