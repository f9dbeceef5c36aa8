/*
 * Lays out a vertical list in which views whose holder is a FlexibleViewHolder grow and shrink
 * while scrolling. flexOffset is 0 when the view is fully expanded (measured height) and 1 when it
 * is collapsed (minimum height), and it follows the view's top as the top moves from topAnchor
 * down to bottomAnchor. getDecoratedMeasuredHeight records the two heights. postLayoutChunk sets
 * how much space the flexible view takes during layout. offsetChildrenVertical recomputes
 * flexOffset on every scroll and moves the later views so they stay packed under the flexed view's
 * bottom.
 */
package androidx.recyclerview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

@SuppressLint("RestrictedApi")
open class FlexibleLinearLayoutManager(context: Context) : BaseLinearLayoutManager(context) {

    /**
     * 当前形变的位置[0, 1]
     */
    private var flexOffset = 1f
    /**
     * Cleared by the first flexible view laid out, or by a state restore, so the anchor shift in
     * postLayoutChunk happens at most once.
     */
    private var isFirstLayout = true
    /**
     * Fractions of the layout height that give the anchors; e.g. a height of 1000 gives topAnchor
     * 550 and bottomAnchor 820.
     */
    private var topAnchorPer = 0.55f
    private var bottomAnchorPer = 0.82f
    // 从topAnchor向下滑到bottomAnchor，作为形变的缓冲距离（缓冲数值是会发生改变的，取决于header是不是可以滚完的）
    private var topAnchor = 0
    /**
     * Zero means the anchors are not computed yet.
     */
    private var bottomAnchor = 0
    /**
     * expandHeight minus collapseHeight, updated only when both heights are positive, otherwise it
     * keeps its last value.
     */
    private var distance = 0
    /**
     * Measured and minimum height of the last flexible view seen by getDecoratedMeasuredHeight.
     */
    private var expandHeight = 0
    private var collapseHeight = 0

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ) {
        super.onLayoutChildren(recycler, state)
    }

    override fun postLayoutChunk(child: View, result: LayoutChunkResult) {
        super.postLayoutChunk(child, result)
        val layoutHeight = height
        // The anchors are derived once from the layout height; if the height is still 0,
        // bottomAnchor stays 0 and a later chunk tries again.
        if (bottomAnchor == 0) {
            topAnchor = (layoutHeight * topAnchorPer).toInt()
            bottomAnchor = (layoutHeight * bottomAnchorPer).toInt()
        }
        // For a flexible holder the consumed space becomes collapseHeight + distance * (1 -
        // flexOffset); e.g. collapse 100, distance 270 and flexOffset 0.5 consume 235 pixels. The
        // item view, if it implements OnFlexibleListener, is notified first and then the holder.
        val viewHolder = RecyclerView.getChildViewHolderInt(child)
        if (viewHolder is FlexibleViewHolder) {
            // On the first layout, a collapsed view whose top is above bottomAnchor gets the
            // anchor window shifted up so bottomAnchor equals its top, with the gap kept; e.g.
            // anchors 550/820 and top 300 become 30/300, so the view starts at the collapsed end.
            if (flexOffset == 1f && isFirstLayout) {
                isFirstLayout = false
                if (bottomAnchor > child.top) {
                    val bottomTopDistance = bottomAnchor - topAnchor
                    bottomAnchor = child.top
                    topAnchor = bottomAnchor - bottomTopDistance
                }
            }
            // 与缓冲区高度保持一致
            result.mConsumed = (collapseHeight + distance * (1 - flexOffset)).toInt()
            (viewHolder.itemView as? OnFlexibleListener)?.onFlex(flexOffset)
            viewHolder.onFlex(flexOffset)
        }
    }

    /**
     * Records the heights as a side effect of this query. The item view needs a positive
     * minimumHeight, or distance is never set and the view does not flex.
     */
    override fun getDecoratedMeasuredHeight(child: View): Int {
        if (isFlexibleView(child)) {
            expandHeight = child.measuredHeight
            collapseHeight = child.minimumHeight
            if (expandHeight > 0 && collapseHeight > 0) {
                distance = expandHeight - collapseHeight
            }
        }
        return super.getDecoratedMeasuredHeight(child)
    }

    /**
     * Children are walked in index order. The flexible one moves by dy and gets a new flexOffset.
     * The first later child sets a fill offset that puts it right under the flexed height, and
     * every later child then moves by that same offset instead of dy. Every other child moves by
     * dy, and so does every child when none is flexible.
     */
    override fun offsetChildrenVertical(dy: Int) {
        var childCount = childCount
        var lastChildBottom = -1
        var flexPosition = -1
        var filled = false
        var fillOffset = 0
        var next = 0
        while (next < childCount) {
            var child = getChildAt(next)
            if (child == null) {
                next++
                continue
            }
            var viewHolder = RecyclerView.getChildViewHolderInt(child)
            if (viewHolder is FlexibleViewHolder) {
                flexPosition = viewHolder.bindingAdapterPosition
                child.offsetTopAndBottom(dy) // 原始的移动
                // lastChildBottom holds the flexible view's top after the move.
                lastChildBottom = child.top
                // Example: anchors 550/820 and a top of 685 give (685 - 550) / 270 = 0.5.
                val scrollPer = (lastChildBottom - topAnchor).toFloat() / (bottomAnchor - topAnchor)
                when {
                    // 在缓冲区域
                    lastChildBottom in topAnchor..bottomAnchor -> flexOffset = scrollPer
                    // 顶部超出缓冲区域
                    lastChildBottom < topAnchor -> flexOffset = 0f
                    // 底部超出缓冲区域
                    else -> flexOffset = 1f
                }
                (viewHolder.itemView as? OnFlexibleListener)?.onFlex(flexOffset)
                viewHolder.onFlex(flexOffset)
            } else if (flexPosition >= 0 && flexPosition < viewHolder.bindingAdapterPosition) {
                if (!filled) {
                    // originHeight is the current gap from the flexible view's top to this child's
                    // top; e.g. flexible top 685, child top 900 and flexed height 235 give
                    // fillOffset 235 - 215 = 20, which places the child at 920.
                    val originHeight = child.top - lastChildBottom
                    // Uses the same three zones as flexOffset above, so nowHeight agrees with the
                    // height postLayoutChunk consumes.
                    val nowHeight = when {
                        topAnchor <= lastChildBottom && lastChildBottom <= bottomAnchor -> {
                            // 在缓冲区域
                            (collapseHeight + distance * (1 - flexOffset)).toInt()
                        }
                        else -> {
                            if (lastChildBottom < topAnchor) {
                                // 顶部超出缓冲区域, 此时child就是全部展开
                                expandHeight
                            } else {
                                // 顶部还未进缓冲区域
                                collapseHeight
                            }
                        }
                    }
                    fillOffset = nowHeight - originHeight
                    filled = true
                }
                // 形变view之后的view都按同一偏移移动
                child.offsetTopAndBottom(fillOffset)
            } else {
                child.offsetTopAndBottom(dy)
            }
            next++
        }
    }

    private fun isFlexibleViewHolder(viewHolder: RecyclerView.ViewHolder?): Boolean {
        return viewHolder is FlexibleViewHolder
    }

    private fun isFlexibleView(view: View): Boolean {
        return isFlexibleViewHolder(RecyclerView.getChildViewHolderInt(view))
    }

    /**
     * distance is 0 until both heights are known, so until then the flexible view gets no
     * decoration.
     */
    override fun getBottomDecorationHeight(child: View): Int {
        // 让形变的view与后一个view处于交叠
        return if (isFlexibleView(child)) {
            -distance
        } else {
            super.getBottomDecorationHeight(child)
        }
    }

    /**
     * Wraps the superclass state so that it and flexOffset are restored together; anchors and
     * heights are rebuilt by the next layout.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState().let { savedState ->
            savedState.superState = superState
            savedState.flexOffset = flexOffset
            savedState
        }
    }

    /**
     * state must be a SavedState from onSaveInstanceState, because any other Parcelable fails the
     * cast. Clearing isFirstLayout keeps the first-layout anchor shift from running after a
     * restore.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        flexOffset = ss.flexOffset
        isFirstLayout = false
    }

    /**
     * 形变的监听器
     */
    interface OnFlexibleListener {
        fun onFlex(flexOffset: Float)
    }


    /**
     * Marks an item as flexible; onFlex does nothing unless overridden.
     */
    open class FlexibleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun onFlex(flexOffset: Float) {
        }
    }

    class SavedState : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(`in`: Parcel): SavedState {
                        return SavedState(`in`)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        var superState: Parcelable? = null
        var flexOffset: Float = 1f

        /**
         * Reads in the order writeToParcel writes: parent state first, then flexOffset.
         */
        constructor(`in`: Parcel) {
            superState = `in`.readParcelable(LinearLayoutManager::class.java.classLoader)
            flexOffset = `in`.readFloat()
        }

        constructor() {}

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(superState, 0)
            dest.writeFloat(flexOffset)
        }
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "Flexible"
    }
}
