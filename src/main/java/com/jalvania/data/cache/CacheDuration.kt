/*
 * Cache lifetimes in milliseconds: ONE_HOUR is 3,600,000, NONE is 0, and both permanent kinds
 * store -1.
 */
package com.jalvania.data.cache

enum class CacheDuration(private val expiredCacheTime: Long) {
    NONE(0),
    ONE_HOUR(60 * 60 * 1000L),
    PERMANENT(-1),
    PERMANENT_ONESHOT(-1);

    fun getExpiredCacheTime(): Long {
        return expiredCacheTime
    }
}
