package net.daum.android.webtoon.ui.viewer.leaguetoon.manager

/**
 * 뷰어 Menu 동작 시 연동되는 리스너
 */
interface LeagueViewerManagerListener {

    fun showViewerMenu(startDelay: Int)
    fun toggleViewerMenu()
    fun hideViewerMenu(startDelay: Int)
    /**
     * Tap handling picks hide or show from this value.
     */
    fun isViewerMenuVisible(): Boolean
    fun isViewerSubMenuVisible(): Boolean
}
