package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.ViewerNothingViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * Empty row for item types the vertical viewer does not show; it binds nothing.
 */
class ViewerVerticalNothingViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<ViewerNothingViewHolderBinding, ViewerWebtoonViewData>(
    ViewerNothingViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
)
