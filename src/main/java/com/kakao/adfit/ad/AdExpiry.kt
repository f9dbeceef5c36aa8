/*
 * Tracks how long a cached ad may be used by keeping two deadlines on the elapsed-time clock:
 * expiresAt, a hard limit counted from load, and activeUntil, a TTL counted from the first view.
 * getState checks both lazily on each call. It moves ACTIVE to EXPIRED once the TTL passes, and
 * ACTIVE or EXPIRED to CLOSED once the hard limit passes. COMPLETED and CLOSED are final, because
 * transitionTo only changes the state from ACTIVE or EXPIRED.
 */
package com.kakao.adfit.ad

import com.kakao.adfit.core.AdItemInfo
import com.kakao.adfit.core.Timestamps
import com.kakao.adfit.util.AdTimer

internal class AdExpiry(
    maxMillis: Long?,
    ttlMillis: Long?,
    timestamps: Timestamps?,
) {

    companion object {

        const val STATE_ACTIVE = 0
        const val STATE_COMPLETED = 1
        const val STATE_CLOSED = 2
        const val STATE_EXPIRED = 3
    }

    constructor(itemInfo: AdItemInfo?, timestamps: Timestamps) : this(
        maxMillis = itemInfo?.cacheDurationMillis,
        ttlMillis = itemInfo?.ttlMillis,
        timestamps = timestamps
    )

    private val ttlMillis: Long?

    private var state: Int = STATE_ACTIVE

    private var expiresAt: Long

    private var activeUntil: Long? = null

    init {
        this.ttlMillis = ttlMillis

        // A null limit means one hour (3,600,000 ms), and any smaller limit is raised to 1,000 ms,
        // so 200 becomes 1,000.
        val maxValue = maxMillis ?: 60 * 60 * 1_000L
        val valueToUse = maxValue.coerceAtLeast(1_000L)

        if (timestamps == null) {
            expiresAt = AdTimer.Clock.elapsedClock().now() + valueToUse
            activeUntil = null
        } else {
            // Stored timestamps are wall-clock times; rebase them onto the elapsed-time clock
            val viewedAt = timestamps.viewedAt
            if (viewedAt != null) {
                val sinceViewed = AdTimer.Clock.wallClock().now() - viewedAt
                val value = (ttlMillis ?: -1L)
                // Example: a view 30,000 ms ago by the wall clock with a 60,000 ms TTL gives
                // activeUntil = elapsed now + 30,000. A null TTL uses -1, which puts the deadline
                // already in the past, so the check below marks the ad EXPIRED at once.
                activeUntil = AdTimer.Clock.elapsedClock().now() - sinceViewed + value
                if (AdTimer.Clock.elapsedClock().now() > activeUntil!!) {
                    transitionTo(STATE_EXPIRED)
                }
            } else {
                activeUntil = null
            }
            val sinceLoaded = AdTimer.Clock.wallClock().now() - timestamps.loadedAt
            expiresAt = AdTimer.Clock.elapsedClock().now() - sinceLoaded + valueToUse
            if (AdTimer.Clock.elapsedClock().now() > expiresAt) {
                transitionTo(STATE_CLOSED)
            }
        }
    }

    fun getState(): Int {
        if (state == STATE_ACTIVE || state == STATE_EXPIRED) {
            // The TTL is checked only while the state is ACTIVE. The hard limit is checked
            // afterwards even if that check just moved the state to EXPIRED, so one call can end
            // in CLOSED.
            if (hasDeadline() && this.state == STATE_ACTIVE) {
                if (AdTimer.Clock.elapsedClock().now() > activeUntil!!) {
                    transitionTo(STATE_EXPIRED)
                }
            }
            if (AdTimer.Clock.elapsedClock().now() > expiresAt) {
                transitionTo(STATE_CLOSED)
            }
        }
        return state
    }

    /**
     * Returns the absolute elapsed-clock deadline, not a remaining duration.
     */
    fun getExpiresAt(): Long {
        return expiresAt
    }

    fun isActive(): Boolean {
        val current: Int = getState()
        return current == STATE_ACTIVE || current == STATE_EXPIRED
    }

    fun hasDeadline(): Boolean {
        return (activeUntil != null)
    }

    fun markCompleted() {
        if (isActive()) {
            transitionTo(STATE_COMPLETED)
        }
    }

    fun start() {
        // Only the first start sets the TTL. A deadline restored from a view timestamp is kept,
        // and COMPLETED or CLOSED timers get none.
        if (!hasDeadline()) {
            if (isActive()) {
                val now = AdTimer.Clock.elapsedClock().now()
                activeUntil = now + (ttlMillis ?: -1L)
            }
        }
    }

    private fun transitionTo(newState: Int) {
        if (state == STATE_ACTIVE || state == STATE_EXPIRED) {
            state = newState
        }
    }
}
