/*
 * Callbacks through which the viewer queries and toggles menu visibility, reports the seek page,
 * loads adjacent episodes, signals the episode end, controls background music and updates the
 * title.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

interface ViewerManagerListener {
    fun isViewerMenuVisible(): Boolean
    fun isViewerSubMenuVisible(): Boolean
    /**
     * Callers that omit startDelay get 0.
     */
    fun showViewerMenu(startDelay: Int = 0)
    fun hideViewerMenu(startDelay: Int = 0)
    fun toggleViewerMenu()
    fun setSeek(page: Int, totalPage: Int)
    fun loadNextViewerData(episodeId: Long)
    fun loadPrevViewerData(episodeId: Long)

    fun arriveEpisodeEnd(fromScrollBar: Boolean)
    fun bgmPlay(bgmUrl: String?)
    fun bgmStop()
    fun bgmPause()
    fun bgmStart()
    fun bgmVolumeChange(volume: Float)
    fun changeTitleForRunMode(firstVisiblePosition: Int)
}
