/*
 * Declares the callbacks a viewer uses to reach its manager: episode paging, menu visibility,
 * page-seek sync, likes, background music playback and end-of-episode arrival, plus a shared,
 * writable current episode ID.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

interface ViewerManagerListener {
    var currentEpisodeId: Long
    fun toggleViewerMenu()
    fun loadPrevViewerData(episodeId: Long)
    fun loadNextViewerData(episodeId: Long)
    fun cancelToast()
    fun setSeek(page: Int, totalPage: Int)
    fun changeTitleForRunMode(firstVisiblePosition: Int)
    fun isViewerMenuVisible(): Boolean
    fun needLoginForLike()
    fun likeClick(count: Int)
    fun bgmStart()
    fun bgmPlay(bgmUrl: String, isLocalFile: Boolean)
    fun bgmPause()
    fun bgmStop()
    fun bgmVolumeChange(volume: Float)
    fun hideViewerMenu()
    fun showViewerMenu(forcedShow: Boolean)
    fun arriveEpisodeEnd(fromScrollBar: Boolean)
}
