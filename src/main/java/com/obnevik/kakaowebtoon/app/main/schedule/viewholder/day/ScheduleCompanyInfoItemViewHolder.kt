/*
 * Shows the company information row of the schedule list. In init it sets the row's bottom padding
 * to the main_subtab_height dimension in pixels and keeps the other three sides.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder

class ScheduleCompanyInfoItemViewHolder(
    parent: ViewGroup
) : BaseItemViewHolder<Item>(parent, R.layout.company_item_view_holder) {

    init {
        itemView.run {
            val bottom = resources.getDimensionPixelSize(com.obnevik.kakaowebtoon.env.R.dimen.main_subtab_height)
            setPadding(paddingLeft, paddingTop, paddingRight, bottom)
        }
    }
}
