/*
 * DiffUtil callback for ViewData used by BaseAdapter. The same dataSourceKey means the same item,
 * and equals decides whether contents changed. A nonzero payload hash asks the old item for a
 * change payload.
 */
package com.obnevik.kakaowebtoon.app.base

import androidx.recyclerview.widget.DiffUtil
import com.obnevik.kakaowebtoon.framework.repository.ViewData

class ViewDataDiffCallBack : DiffUtil.ItemCallback<ViewData>() {
    override fun areItemsTheSame(oldItem: ViewData, newItem: ViewData): Boolean = oldItem.dataSourceKey == newItem.dataSourceKey

    override fun areContentsTheSame(oldItem: ViewData, newItem: ViewData): Boolean = oldItem == newItem

    // payloadHash == 0  : not use payload
    override fun getChangePayload(oldItem: ViewData, newItem: ViewData): Any? = if (oldItem.getPayloadHash() != 0) {
        oldItem.getChangePayload(newItem)
    }else {
        null
    }
    
}
