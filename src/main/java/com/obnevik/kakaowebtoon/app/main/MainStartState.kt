package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData

/**
 * The start-up order of the main screen.
 *
 * The main page shows once, when both the main structure is in and the splash animation has
 * ended (in either order; at once without the intro or after a restore).
 *
 * The start-up popups (app update, notices, events, in the order they arrive) wait until all their
 * sources have answered and the first tab has asked for them (the splash is finished), then show
 * one at a time: each answer moves to the next. A blocking popup (forced update, end of support)
 * stands instead of the queue.
 */
internal class MainStartState(isSplashAnimationEnd: Boolean = false, isMainPageShown: Boolean = false) {

    var isMainStructureLoaded = false
        private set
    var isSplashAnimationEnd = isSplashAnimationEnd
        private set
    var isMainPageShown = isMainPageShown
        private set

    /**
     * The structure is in; true when the main page is to be shown now.
     */
    fun onMainStructureLoaded(): Boolean {
        isMainStructureLoaded = true
        return showMainPageIfReady()
    }

    /**
     * The splash animation has ended; true when the main page is to be shown now.
     */
    fun onSplashAnimationEnd(): Boolean {
        isSplashAnimationEnd = true
        return showMainPageIfReady()
    }

    private fun showMainPageIfReady(): Boolean {
        if (isMainPageShown || !isMainStructureLoaded || !isSplashAnimationEnd) return false
        isMainPageShown = true
        return true
    }

    val popups: MutableList<ConfigViewData> = ArrayList()
    var popupIndex = 0
        private set
    var isPopupShown = false
    var isPopupDataLoaded = false
        private set
    var isSplashFinish = false
    var isPopupBlocked = false

    /**
     * All popup sources have answered; true when the queue is to start now.
     */
    fun onPopupDataLoaded(): Boolean {
        if (isPopupDataLoaded) return false
        isPopupDataLoaded = true
        return isSplashFinish && !isPopupShown
    }

    /**
     * Moves the queue to [index]: its popup, or null (the queue is done) past the end or while a
     * blocking popup stands.
     */
    fun popupAt(index: Int): ConfigViewData? {
        popupIndex = index
        val popup = if (isPopupBlocked) null else popups.getOrNull(index)
        isPopupShown = popup != null
        return popup
    }
}
