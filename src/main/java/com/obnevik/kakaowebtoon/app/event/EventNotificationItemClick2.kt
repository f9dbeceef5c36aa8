/*
 * Requests turning night push on from an event notification module. It acts only while nightPushOn
 * is false and UiUtils.checkDoubleClick() returns false. It then passes the module id to
 * eventClickHolder.nightPushOnClick.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventNotificationItemClick2(private val item: EventViewData, private val eventAdapter: EventAdapter): View.OnClickListener {
    override fun onClick(v: View?) {
        // When night push is already on, checkDoubleClick is skipped as well.
        if (!(item as EventViewData.EventNotificationModule).nightPushOn) {
            if (!UiUtils.checkDoubleClick()) {
                eventAdapter.eventClickHolder.nightPushOnClick(
                    (item as EventViewData.EventNotificationModule).id
                )
            }
        }
    }
}
