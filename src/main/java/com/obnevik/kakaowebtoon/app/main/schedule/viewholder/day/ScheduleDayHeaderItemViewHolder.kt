package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R.layout
import com.jalvania.kakaowebtoon.databinding.MainScheduleDayHeaderItemViewHolderBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder

/**
 * 요일 탭 Header
 */
class ScheduleDayHeaderItemViewHolder(parent: ViewGroup) :
    BaseDataBindingViewHolder<MainScheduleDayHeaderItemViewHolderBinding, Item>(parent, layout.main_schedule_day_header_item_view_holder)
