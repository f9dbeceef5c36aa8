/*
 * Forwards a share module tap to eventClickHolder.shareClick with the landing URL, unless
 * UiUtils.checkDoubleClick() returns true. A null URL is sent as an empty string.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventShareItemClick1(private val eventAdapter: EventAdapter, private val item: EventViewData) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            eventAdapter.eventClickHolder.shareClick((item as EventViewData.EventShareModule).landingUrl.orEmpty())
        }
    }
}
