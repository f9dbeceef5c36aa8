/*
 * Handles a tap on an event content module, unless UiUtils.checkDoubleClick() returns true.
 * Content still marked beforeSelling only gets a centred toast with the crm_recommend_not_sale
 * string, using the layout's context and resources. Otherwise the tap goes to the view holder's
 * eventClickHolder.contentClick with the content id, adult flag and background colour. Here the
 * holder is reached through the view holder, not through an adapter.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventContentItemClick1(
    private val item: EventViewData,
    private val layout: ScrollableConstraintLayout,
    private val holder: EventAdapter.EventContentItemViewHolder): View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            // A non-EventContentModule item throws ClassCastException here, before either branch
            // runs.
            if ((item as EventViewData.EventContentModule).beforeSelling) {
                CustomToastView.showAtMiddle(
                    layout.context,
                    layout.resources.getString(R.string.crm_recommend_not_sale)
                )
            } else {
                holder.eventClickHolder.contentClick(
                    (item as EventViewData.EventContentModule).id,
                    (item as EventViewData.EventContentModule).isAdult,
                    (item as EventViewData.EventContentModule).bgColor
                )
            }
        }
    }
}
