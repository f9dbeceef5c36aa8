package com.obnevik.kakaowebtoon.app.base

import androidx.recyclerview.widget.DiffUtil
import com.obnevik.kakaowebtoon.framework.repository.coroutine.Item

class ItemDiffCallBack : DiffUtil.ItemCallback<Item>() {
    /**
     * The same dataSourceKey means the same item. equals then decides whether it must rebind.
     */
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.dataSourceKey == newItem.dataSourceKey

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem

    // payloadHash == 0  : not use payload
    override fun getChangePayload(oldItem: Item, newItem: Item): Any? = if (oldItem.payloadHash != 0) {
        oldItem.getChangePayload(newItem)
    }else {
        // A null payload makes RecyclerView rebind the whole item.
        null
    }

}
