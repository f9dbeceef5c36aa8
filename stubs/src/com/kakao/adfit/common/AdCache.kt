// Stand-in for the AdFit SDK's in-memory cache of served ads (com.kakao.adfit.common.AdCache).
package com.kakao.adfit.common

import android.os.SystemClock

object AdCache {
    /**
     * A response kept per client id for [cacheTime] milliseconds after it was put.
     */
    abstract class CachedAd(
        private val id: String,
        private val dspId: String,
        private val cacheTime: Long
    ) {
        private val cachedAt = SystemClock.elapsedRealtime()

        fun getId(): String = id
        fun getDspId(): String = dspId

        /** Whether an ad of the response has been shown. */
        abstract fun hasLoadedAd(): Boolean

        fun isExpired(): Boolean = SystemClock.elapsedRealtime() - cachedAt > cacheTime

        companion object {
            private val entries = HashMap<String, CachedAd>()

            /** The unexpired response of a client id, if any. */
            @Synchronized
            fun get(clientId: String): CachedAd? {
                val cached = entries[clientId] ?: return null
                if (cached.isExpired()) {
                    entries.remove(clientId)
                    return null
                }
                return cached
            }

            @Synchronized
            fun put(clientId: String, cachedAd: CachedAd) {
                entries[clientId] = cachedAd
            }

            /** Drops the client id's response if it is the one with [id]. */
            @Synchronized
            fun remove(clientId: String, id: String) {
                if (entries[clientId]?.getId() == id) entries.remove(clientId)
            }
        }
    }
}
