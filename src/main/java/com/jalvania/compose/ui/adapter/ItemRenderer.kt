/*
 * A contract for composable item renderers. RenderItem draws an item, and the default
 * RenderCycleEffect reports an impression to the listener each time the lifecycle reaches
 * ON_RESUME.
 */
package com.jalvania.compose.ui.adapter

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalvania.model.Item

interface ItemRenderer<ITEM : Item> {
    @Composable
    fun RenderItem(context: Context, item: ITEM, listener: OnItemEventListener?)

    @Composable
    fun RenderCycleEffect(item: ITEM, listener: OnItemEventListener?) {
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            listener?.onImpress(item)
        }
    }
}
