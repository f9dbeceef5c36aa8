/*
 * Base RecyclerView adapter for ViewData lists. Diffing uses ViewDataDiffCallBack and holder
 * creation goes to onCreateVH, while binding, recycling and attach/detach events are forwarded to
 * BaseViewHolder. In loop mode the count is multiplied and positions are folded back with modulo,
 * so the list repeats. View types are the item's viewHolderType ordinal.
 */
package com.obnevik.kakaowebtoon.app.base

import android.view.ViewGroup
import androidx.recyclerview.widget.CustomListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.framework.base.BaseViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.list.getEnumMap

abstract class BaseAdapter : CustomListAdapter<ViewData, BaseViewHolder>(ViewDataDiffCallBack()) {
    companion object {
        /**
         * These are getAttachedState values: a nonzero value selects the onBind overload that
         * takes isAttachedTop, which is true only for ATTACHED_TOP.
         */
        const val ATTACHED_TOP = 1
        const val ATTACHED_BOTTOM = 2

        const val LOOP_TYPE_EXPAND_SIZE = 1_000

    }

    private var isLoopType = false

    override fun getItem(position: Int): ViewData {
        // Loop mode maps a virtual position to a real index. With 5 items the count is 5,000, and
        // position 1,203 gives index 3.
        val pos = if (isLoopType) position % currentList.size else position
        return super.getItem(pos) as ViewData
    }

    override fun getItemCount(): Int = if (isLoopType) super.getItemCount() * LOOP_TYPE_EXPAND_SIZE else super.getItemCount()

    fun setLoopType(loopType: Boolean) {
        isLoopType = loopType
    }

    fun isLoopType() = isLoopType

    fun getOrgCount() = super.getItemCount()

    fun getOrgPosition(position: Int) = if (isLoopType) position % currentList.size else position

    /**
     * Gives -1 when the item is not in currentList.
     */
    fun getItemOrgPosition(data: ViewData) = currentList.indexOf(data)

    private var onDataChanged: (() -> Unit)? = null

    fun setOnDataChanged(callBack: (() -> Unit)?) {
        onDataChanged = callBack
    }

    fun getOnDataChanged() = onDataChanged

    @Suppress("UNCHECKED_CAST")
    override fun onCurrentListChanged(previousList: List<ViewData>, currentList: List<ViewData>) {
        super.onCurrentListChanged(previousList, currentList)

        onDataChanged?.invoke()
    }

    open fun getAttachedState(position: Int) = 0

    abstract fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder

    @Suppress("UNCHECKED_CAST")
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreateVH(parent, viewType)
    }

    final override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full bind, which the base method routes to the two-argument
        // onBindViewHolder; payloads from getChangePayload go to the partial onBind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.onBind(getItem(position), position, payloads)
        }
    }

    final override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (val attachedState = getAttachedState(position)) {
            0 -> holder.onBind(this, getItem(position), position)
            else -> holder.onBind(this, getItem(position), position, attachedState == ATTACHED_TOP)
        }
    }

    final override fun onViewRecycled(holder: BaseViewHolder) {
        holder.onRecycled()
        super.onViewRecycled(holder)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        holder.onViewDetachedFromWindow()
        super.onViewDetachedFromWindow(holder)
    }

    override fun getItemViewType(position: Int): Int {
        // Negative positions give -1 without calling getItem.
        if (position < 0) return RecyclerView.NO_ID.toInt()
        val item = getItem(position)
        // Items without a holder type use their position as view type.
        return if (item is BaseViewHolderData<*>) {
            item.viewHolderType.ordinal
        } else {
            position
        }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified VH_TYPE : Enum<VH_TYPE>> getViewHolderType(viewType: Int) = (getEnumMap().getOrPut(VH_TYPE::class.java) { enumValues<VH_TYPE>() } as Array<VH_TYPE>)[viewType]

    fun getItemViewHolderType(position: Int): Enum<*> {
        val p = getItem(position)
        if (p is BaseViewHolderData<*>) {
            return p.viewHolderType
        }
        // Only BaseViewHolderData items carry a holder type.
        throw WebtoonException("Not support ViewData type : " + p::class.java)
    }
}
