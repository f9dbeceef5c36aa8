package com.obnevik.kakaowebtoon.app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseDataBindingViewHolder : BaseViewHolder {

    @Suppress("UNCHECKED_CAST")
    val binding: ViewDataBinding

    constructor(itemView: View) : super(itemView) {
        // The !! throws if itemView was not inflated from a data-binding layout.
        binding = DataBindingUtil.bind(itemView)!!
    }

    /**
     * Always inflates detached, because RecyclerView adds the item view to the parent itself.
     */
    constructor(parent: ViewGroup, @LayoutRes layoutId: Int, attachToParent: Boolean = false) : super(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        binding = DataBindingUtil.bind(itemView)!!
    }


}
