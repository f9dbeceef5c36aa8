/*
 * Reports ads as available whenever NetworkState says connected or on mobile.
 */
package com.kakao.adfit.ad

import com.kakao.adfit.util.NetworkState

internal object AvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return NetworkState.isConnected() || NetworkState.isMobile()
    }
}
