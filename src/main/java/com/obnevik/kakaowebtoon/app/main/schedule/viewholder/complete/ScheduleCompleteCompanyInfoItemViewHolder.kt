package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R.layout
import com.obnevik.kakaowebtoon.app.base.BaseViewHolder

/**
 * 완결 회사 정보
 */
class ScheduleCompleteCompanyInfoItemViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent, layout.company_item_view_holder)
