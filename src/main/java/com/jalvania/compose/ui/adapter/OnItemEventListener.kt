/*
 * Callbacks through which renderers report item clicks and impressions.
 */
package com.jalvania.compose.ui.adapter

import com.jalvania.model.Item

interface OnItemEventListener {
    fun onItemClick(item: Item)
    fun onImpress(item: Item)
    fun sendClickEvent(item: Item)
}
