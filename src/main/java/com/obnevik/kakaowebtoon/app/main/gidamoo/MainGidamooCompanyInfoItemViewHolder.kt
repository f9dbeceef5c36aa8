package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.view.View
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData

/**
 * 회사 정보
 */
class MainGidamooCompanyInfoItemViewHolder(itemView: View) : BaseItemViewHolder<MainGidamooViewData>(itemView) {}
