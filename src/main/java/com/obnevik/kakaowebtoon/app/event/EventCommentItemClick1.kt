/*
 * Opens comments for an event when the comment module is tapped, unless UiUtils.checkDoubleClick()
 * returns true. It passes the module's eventId and RelationType.EVENT to
 * eventClickHolder.commentClick.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventCommentItemClick1(private val eventAdapter: EventAdapter, private val item: EventViewData) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            eventAdapter.eventClickHolder.commentClick(
                (item as EventViewData.EventCommentModule).eventId,
                RelationType.EVENT
            )
        }
    }
}
