package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalFooterViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * Last row of the vertical viewer, a fixed space under the episode's end; it binds nothing.
 */
class ViewerVerticalFooterViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<ViewerVerticalFooterViewHolderBinding, ViewerWebtoonViewData.Footer>(
    ViewerVerticalFooterViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
)
