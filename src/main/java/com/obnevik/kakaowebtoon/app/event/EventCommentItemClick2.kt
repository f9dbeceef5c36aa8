/*
 * Starts comment writing for an event when tapped, unless UiUtils.checkDoubleClick() returns true.
 * It passes the module's eventId and RelationType.EVENT to eventClickHolder.commentWriteClick.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventCommentItemClick2(private val eventAdapter: EventAdapter, private val item: EventViewData) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            eventAdapter.eventClickHolder.commentWriteClick(
                (item as EventViewData.EventCommentModule).eventId,
                RelationType.EVENT
            )
        }
    }
}
