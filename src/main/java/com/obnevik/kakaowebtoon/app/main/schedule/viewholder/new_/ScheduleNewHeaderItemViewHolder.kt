package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.new_

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R.layout
import com.obnevik.kakaowebtoon.app.base.BaseViewHolder

/**
 * 신작 Header
 */
class ScheduleNewHeaderItemViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent, layout.header_item_view_holder)
