/*
 * Casts the receiver to KWEvent.ViewerSettingEvent, throwing ClassCastException otherwise, and
 * passes isUsing to usingZoom only for the INTENT_ACTION_USING_VIEWER_ZOOM message.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import com.obnevik.kakaowebtoon.framework.event.KWEvent

fun Any?.handleViewerSettingEvent(
    fragment: ViewerVerticalFragment
) {
    val event = this as KWEvent.ViewerSettingEvent
    if ("INTENT_ACTION_USING_VIEWER_ZOOM" == event.message) {
        fragment.usingZoom(event.isUsing)
    }
}
