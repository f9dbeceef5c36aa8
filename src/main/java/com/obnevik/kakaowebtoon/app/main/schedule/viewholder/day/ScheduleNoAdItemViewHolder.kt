package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MainScheduleNoAdItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData

/**
 * The ad slot when there is no ad to show: it keeps the slot's place in the grid.
 */
class ScheduleNoAdItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<MainScheduleNoAdItemViewHolderBinding, MainScheduleViewData>(
        MainScheduleNoAdItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
