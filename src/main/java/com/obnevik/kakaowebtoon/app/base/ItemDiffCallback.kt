/*
 * Diffs Item lists: identity comes from dataSourceKey and content from equals. A partial-update
 * payload is taken from the item only when its payloadHash is nonzero, and a null payload makes
 * RecyclerView rebind fully.
 */
package com.obnevik.kakaowebtoon.app.base

import androidx.recyclerview.widget.DiffUtil
import com.jalvania.model.Item

class ItemDiffCallback<T : Item> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.dataSourceKey == newItem.dataSourceKey

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    // payloadHash == 0  : not use payload
    override fun getChangePayload(oldItem: T, newItem: T): Any? = if (oldItem.payloadHash != 0) {
        oldItem.getChangePayload(newItem)
    }else {
        null
    }

}
