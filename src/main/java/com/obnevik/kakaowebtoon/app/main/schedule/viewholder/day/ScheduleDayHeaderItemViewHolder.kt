package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R.layout
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder

/**
 * 요일 탭 Header
 */
class ScheduleDayHeaderItemViewHolder(parent: ViewGroup) :
    BaseDataBindingViewHolder(parent, layout.main_schedule_day_header_item_view_holder)
