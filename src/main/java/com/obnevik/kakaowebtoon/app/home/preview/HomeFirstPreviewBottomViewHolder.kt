package com.obnevik.kakaowebtoon.app.home.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.HomeFirstPreviewFooterViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData

/**
 * Space after the last preview image, so the end of the episode clears the bottom menu. It binds
 * nothing.
 */
class HomeFirstPreviewBottomViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<HomeFirstPreviewFooterViewHolderBinding, HomeFirstPreviewViewData.FooterInfo>(
        HomeFirstPreviewFooterViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
