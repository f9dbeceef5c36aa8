/*
 * Callbacks a micro banner reports: clicks, readiness, dismissal and failures.
 */
package com.jalvania.trevi.ad.ui.view

internal interface MicroBannerEventListener {
    fun onClick(url: String)
    fun onFailed()
    fun onDismiss()
    fun onReady()
    fun onCpcClick(ask: String)
    fun onCpcError(message: String)
}
