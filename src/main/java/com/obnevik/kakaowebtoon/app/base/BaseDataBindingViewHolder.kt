/*
 * Item view holder that exposes a data-binding object for its view. The binding is made either
 * from a given view or from a layout inflated with the parent's context and not attached to the
 * parent, and subclasses read and set layout variables through binding.
 */
package com.obnevik.kakaowebtoon.app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.jalvania.model.Item

abstract class BaseDataBindingViewHolder<BINDING : ViewDataBinding, DATA : Item> : BaseItemViewHolder<DATA> {

    @Suppress("UNCHECKED_CAST")
    val binding: BINDING

    constructor(itemView: View) : super(itemView) {
        binding = DataBindingUtil.bind<BINDING>(itemView)!!
    }

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int, attachToParent: Boolean = false) : super(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        binding = DataBindingUtil.bind<BINDING>(itemView)!!
    }


}
