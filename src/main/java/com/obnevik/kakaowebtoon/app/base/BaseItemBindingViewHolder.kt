package com.obnevik.kakaowebtoon.app.base

import androidx.viewbinding.ViewBinding
import com.jalvania.model.Item

/**
 * A [BaseItemViewHolder] over a view binding the subclass inflates (detached, since RecyclerView
 * adds the item view itself); its root is the item view.
 */
abstract class BaseItemBindingViewHolder<BINDING : ViewBinding, ITEM : Item>(val binding: BINDING) :
    BaseItemViewHolder<ITEM>(binding.root)
