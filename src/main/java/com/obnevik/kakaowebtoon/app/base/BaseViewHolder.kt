/*
 * Base RecyclerView holder with no-op hooks that BaseAdapter calls for full binds, payload binds,
 * recycling and window attach/detach; subclasses override only what they need.
 */
package com.obnevik.kakaowebtoon.app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.framework.repository.ViewData

abstract class BaseViewHolder : RecyclerView.ViewHolder {

    constructor(itemView: View) : super(itemView)

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : super(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    // 받은 Adapter를 통해 현재 리스트에 대한 정보를 얻는다
    open fun onBind(adapter: BaseAdapter, data: ViewData, position: Int) {}

    /**
     * By default the attached flag is ignored and the three-argument onBind is called, so holders
     * that don't care need only override that one.
     */
    open fun onBind(adapter: BaseAdapter, data: ViewData, position: Int, isAttachedTop: Boolean) {
        onBind(adapter, data, position)
    }

    open fun onBind(data: ViewData, position: Int, payloads: List<Any>) {}

    open fun onRecycled() {}
    open fun onViewAttachedToWindow() {}
    open fun onViewDetachedFromWindow() {}
}
