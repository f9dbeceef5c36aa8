/*
 * Base RecyclerView holder for BaseItemAdapter, whose hooks all default to doing nothing. The
 * four-argument onBind drops isAttachedTop and falls back to the three-argument one.
 */
package com.obnevik.kakaowebtoon.app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.model.Item

abstract class BaseItemViewHolder<out ITEM : Item>(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Inflates without attaching to the parent, since RecyclerView adds the view itself.
     */
    constructor(parent: ViewGroup, resId: Int) : this(LayoutInflater.from(parent.context).inflate(resId, parent, false))

    open fun onBind(adapter: BaseItemAdapter<*>, item: @UnsafeVariance ITEM, position: Int, isAttachedTop: Boolean) = onBind(adapter, item, position)

    open fun onBind(adapter: BaseItemAdapter<*>, item: @UnsafeVariance ITEM, position: Int) {}

    open fun onBind(item: @UnsafeVariance ITEM, position: Int, payloads: MutableList<Any>) {}

    open fun onViewAttachedToWindow() {}

    open fun onViewDetachedFromWindow() {}

    open fun onRecycled() {}

}
