package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MainScheduleGlobalAdItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData

/**
 * The ad slot of the list outside Korea, where no ad is served: it keeps the slot's place in the grid.
 */
class ScheduleGlobalAdItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<MainScheduleGlobalAdItemViewHolderBinding, MainScheduleViewData>(
        MainScheduleGlobalAdItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
