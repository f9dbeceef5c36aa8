/*
 * Callback interface for viewer setting controls: close and button clicks, viewer type chosen by
 * an isScroll flag, on/off toggles, and integer progress values for brightness and auto-scroll
 * speed.
 */
package com.obnevik.kakaowebtoon.app.viewer.setting

interface ViewerSettingClickHolder {
    fun onCloseClick()
    fun onViewerTypeClick(isScroll: Boolean)
    fun onBgmChanged(isOn: Boolean)
    fun onPreviewCommentChanged(isOn: Boolean)
    fun onZoomChanged(isOn: Boolean)
    fun onSeenPositionChanged(isOn: Boolean)
    fun onScreenshotClick()
    fun onShareClick()
    fun onChangeBrightness(progress: Int)

    fun onAutoScrollSpeedChanged(progress: Int)
}
