/*
 * List adapter base that can turn a finite list into a looping one and maps view types to enum
 * view-holder kinds. In loop mode the reported count is the real count times
 * LOOP_TYPE_EXPAND_SIZE, and each position is reduced modulo the real size before an item is read.
 * Binding passes each item to BaseItemViewHolder's onBind overloads, choosing one by attached
 * state or by payloads. Holder attach, detach and recycle events are forwarded, and onDataChanged
 * runs after each list change.
 */
package com.obnevik.kakaowebtoon.app.base

import android.view.ViewGroup
import androidx.recyclerview.widget.CustomListAdapter
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlin.enums.enumEntries

abstract class BaseItemAdapter<ITEM : Item> : CustomListAdapter<ITEM, BaseItemViewHolder<ITEM>>(ItemDiffCallback()) {
    companion object {

        /**
         * getAttachedState returns one of these, or 0 for none; the value chooses which onBind
         * overload runs.
         */
        const val ATTACHED_TOP = 1
        const val ATTACHED_BOTTOM = 2

        /**
         * Loop-mode multiplier: 5 real items report 5000 positions.
         */
        const val LOOP_TYPE_EXPAND_SIZE = 1000
    }

    open fun getAttachedState(position: Int): Int {
        return 0
    }

    abstract fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*>
    /**
     * The true item count, ignoring loop expansion.
     */
    fun getOrgCount() = super.getItemCount()

    /** The property form its callers use. */
    val orgCount: Int @JvmName("orgCountProperty") get() = getOrgCount()

    var isLoopType = false

    /** The call form its callers use. */
    @JvmName("setLoopTypeFlag")
    fun setLoopType(loopType: Boolean) {
        isLoopType = loopType
    }

    fun getOrgPosition(position: Int): Int {
        return if (isLoopType) {
            // With 5 items, position 1237 maps to 1237 % 5 = 2.
            position % currentList.size
        } else {
            position
        }
    }

    fun getItemOrgPosition(item: ITEM): Int {
        // Returns the first index whose item equals this one, or -1 if it is absent.
        return currentList.indexOf(item)
    }

    override fun getItemCount(): Int {
        return if (isLoopType) {
            super.getItemCount() * LOOP_TYPE_EXPAND_SIZE
        } else {
            super.getItemCount()
        }
    }

    override fun getItem(position: Int) = if (isLoopType) {
        super.getItem(position % currentList.size)!!
    } else {
        super.getItem(position)!!
    }


    override fun getItemViewType(position: Int): Int {
        return if (position >= 0) {
            val item = getItem(position)
            if (item is BaseItemViewHolderData<*>) {
                // The enum ordinal becomes the view type; other items use their position as the
                // type, and negative positions give -1.
                item.viewHolderType.ordinal
            } else {
                position
            }
        } else {
            -1
        }
    }

    fun getItemViewHolderType(position: Int): Enum<*> {
        val item = getItem(position)
        if (item is BaseItemViewHolderData<*>) {
            return item.viewHolderType
        } else {
            // Only items carrying a viewHolderType are supported; any other item throws.
            throw WebtoonException("Not support ViewData type : ${item.javaClass}")
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<ITEM> {
        // Unchecked cast: onCreateVH must return a holder for this adapter's item type.
        return onCreateVH(parent, viewType) as BaseItemViewHolder<ITEM>
    }

    final override fun onBindViewHolder(holder: BaseItemViewHolder<ITEM>, position: Int) {
        val attachedState = getAttachedState(position)

        if (attachedState == 0) {
            holder.onBind(this, getItem(position), position)
        } else {
            // isAttachedTop is true only for ATTACHED_TOP, so ATTACHED_BOTTOM passes false.
            holder.onBind(this, getItem(position), position, attachedState == ATTACHED_TOP)
        }
    }

    final override fun onBindViewHolder(holder: BaseItemViewHolder<ITEM>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads the superclass does a full bind through the two-argument
            // onBindViewHolder; otherwise only the payload overload runs.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.onBind(getItem(position), position, payloads)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseItemViewHolder<ITEM>) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseItemViewHolder<ITEM>) {
        // The holder is told before detaching and after attaching, so it sees itself attached
        // during both calls.
        holder.onViewDetachedFromWindow()
        super.onViewDetachedFromWindow(holder)
    }

    final override fun onViewRecycled(holder: BaseItemViewHolder<ITEM>) {
        holder.onRecycled();
        super.onViewRecycled(holder)
    }

    /**
     * getItemViewType 으로 얻은 type 에 해당하는 ViewHolder 타입을 반환
     * EnumEntries<VH_TYPE>.get(type)
     */
    inline fun <reified VH_TYPE : Enum<VH_TYPE>> getViewHolderType(type: Int): VH_TYPE {
        // Correct only when the type came from an enum ordinal in getItemViewType.
        return enumEntries<VH_TYPE>()[type]
    }

    /**
     * Called after every list change is committed, including an empty list.
     */
    var onDataChanged: (() -> Unit)? = null

    override fun onCurrentListChanged(previousList: MutableList<ITEM>, currentList: MutableList<ITEM>) {
        super.onCurrentListChanged(previousList, currentList)
        onDataChanged?.invoke()
    }

}
