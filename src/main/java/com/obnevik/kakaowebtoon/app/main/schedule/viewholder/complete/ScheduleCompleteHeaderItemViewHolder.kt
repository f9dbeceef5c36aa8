package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R.layout
import com.obnevik.kakaowebtoon.app.base.BaseViewHolder

/**
 * 완결 Header
 */
class ScheduleCompleteHeaderItemViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent, layout.header_item_view_holder)
