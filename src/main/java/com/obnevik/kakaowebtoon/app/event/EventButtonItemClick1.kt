/*
 * Forwards a button module tap to the adapter's eventClickHolder.buttonModuleClick, unless
 * UiUtils.checkDoubleClick() returns true. It sends the landing URL, button title, union flag and
 * adult flag.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventButtonItemClick1(private val eventAdapter: EventAdapter, private val item: EventViewData) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            // A null landingUrl or buttonTitle reaches the holder as an empty string through
            // orEmpty, never as null.
            eventAdapter.eventClickHolder.buttonModuleClick(
                (item as EventViewData.EventButtonModule).landingUrl.orEmpty(),
                (item as EventViewData.EventButtonModule).buttonTitle.orEmpty(),
                (item as EventViewData.EventButtonModule).isUnionModule,
                (item as EventViewData.EventButtonModule).isAdult
            )
        }
    }
}
