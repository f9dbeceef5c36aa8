package com.obnevik.kakaowebtoon.app.viewer.alive.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.ViewerAliveDataViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * One frame of an alive episode. The row itself stays empty: it only gives the list its scroll
 * length, while ViewerAliveFragment draws the frame of the first visible row on its display view.
 */
class ViewerAliveDataViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<ViewerAliveDataViewHolderBinding, ViewerWebtoonViewData.AliveData>(
    ViewerAliveDataViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
)
