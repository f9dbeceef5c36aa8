/*
 * Enumerates the kinds of click events in the viewer, with constant names kept exactly as written.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer

enum class ViewerClickEventType {
    runmode,
    autoscroll,
    alive_autoscroll,
    alive_share,
    autopass_click,
    autopass_off,  // 자동넘김 Off 클릭
    autopass_apply,
    autopass_apply_cancel,
    autopass_keep,
    autopass_keep_cancel,
}
