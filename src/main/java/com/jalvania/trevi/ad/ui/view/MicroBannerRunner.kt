/*
 * Declares a start and cancel pair for micro banner work.
 */
package com.jalvania.trevi.ad.ui.view

internal interface MicroBannerRunner {
    fun start()
    fun cancel()
}
