/*
 * Requests turning push notifications on from an event notification module. It acts only while
 * pushOn is false and UiUtils.checkDoubleClick() returns false. It then passes the module id to
 * eventClickHolder.pushOnClick.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventNotificationItemClick1(private val item: EventViewData, private val eventAdapter: EventAdapter): View.OnClickListener {
    override fun onClick(v: View?) {
        // When push is already on, the tap returns here, so checkDoubleClick is never called.
        if (!(item as EventViewData.EventNotificationModule).pushOn) {
            if (!UiUtils.checkDoubleClick()) {
                eventAdapter.eventClickHolder.pushOnClick(
                    (item as EventViewData.EventNotificationModule).id
                )
            }
        }
    }
}
