/*
 * Callback through which a banner state asks to switch states.
 */
package com.jalvania.trevi.ad.ui.view

internal interface MicroBannerStateAction {
    fun changeState(microBannerState: MicroBannerState)
}
