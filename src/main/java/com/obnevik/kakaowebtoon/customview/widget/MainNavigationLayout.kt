/*
 * Shows one page at a time from a PagerAdapter, sized to the area inside this view's padding, and
 * lets the selected position wrap around the adapter's count in both directions. A call to
 * setCurrentItem or a data change stores a target in pendingCenterIndex, and either requests
 * layout (before the first layout) or populates right away. onMeasure then runs populate with
 * mInLayout set, so views the adapter adds go through the in-layout add path and are flagged for
 * measuring. populate destroys the old item, creates the new one and notifies listeners. Saved
 * state keeps the position and the adapter state, and holds them in the mRestored fields until an
 * adapter is attached.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.database.DataSetObserver
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.customview.view.AbsSavedState
import androidx.viewpager.widget.PagerAdapter

/**
 * 어댑터의 현재 아이템 하나만 패딩 영역 전체에 배치하는 단일 페이지 레이아웃
 */
class MainNavigationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    companion object {
        private const val TAG = "MainNavigationLayout"
        private const val DEBUG = false
    }

    private var mAdapter: PagerAdapter? = null
    private var mExpectedAdapterCount: Int = 0
    /**
     * The single live page; its pagePosition is already mapped into 0 until count, unlike
     * currentPosition.
     */
    private var itemInfo:ItemInfo? = null

    private val mObserver: PagerObserver = PagerObserver()


    /**
     * Any adapter change or invalidation re-applies the pending target and forces a new measure,
     * which runs populate again.
     */
    private inner class PagerObserver : DataSetObserver() {
        override fun onChanged() {
            dataSetChanged()
        }
        override fun onInvalidated() {
            dataSetChanged()
        }
    }

    /**
     * Interface implemented by a class that will be notified by {@link MainNavigationLayout}.
     */
    interface OnPageChangeListener {
        /**
         * Receives the unwrapped pager position, which may be negative or at least the adapter
         * count.
         */
        fun onPageSelected(position: Int)
    }

    private var onPageChangeListeners: ArrayList<OnPageChangeListener>? = null

    //초기 선택값
    private var mRestoredCurItem = -1
    /**
     * Held only while no adapter is attached; mRestoredCurItem of -1 means nothing is waiting.
     */
    private var mRestoredAdapterState: Parcelable? = null
    private var mRestoredClassLoader: ClassLoader? = null

    /**
     * While true, setCurrentItemInternal defers work to the next measure pass. Attaching an
     * adapter sets it back to true.
     */
    private var isFirstLayout: Boolean = true
    /**
     * True only around populate inside onMeasure, so addView and removeView use the in-layout
     * variants and do not request another layout during measure.
     */
    private var mInLayout: Boolean = false
    /**
     * The unwrapped position that the next onMeasure will populate.
     */
    private var pendingCenterIndex: Int = 0

    /**
     * Unwrapped pager position: with 5 items, -1 shows adapter item 4 but stays -1 here.
     */
    var currentPosition: Int = 0
        private set

    val currentObject: Any?
        get() = if (itemInfo != null) {
            itemInfo!!.item
        } else {
            null
        }

    var adapter: PagerAdapter?
        get() = mAdapter
        set(adapter) {
            // The old adapter's shown item is destroyed inside a startUpdate/finishUpdate pair,
            // and its views are removed, before the new adapter is attached.
            mAdapter?.apply {
                unregisterDataSetObserver(mObserver)
                startUpdate(this@MainNavigationLayout)
                this@MainNavigationLayout.itemInfo?.let { info -> info.item?.let { destroyItem(this@MainNavigationLayout, info.pagePosition, it) } }
                finishUpdate(this@MainNavigationLayout)
                this@MainNavigationLayout.itemInfo = null
                removeAllViews()
                currentPosition = 0
            }

            mAdapter = adapter
            mExpectedAdapterCount = 0
            if (adapter != null) {
                adapter.registerDataSetObserver(mObserver)

                // A view that has already been laid out is populated at once; otherwise the first
                // measure pass does it.
                val wasFirstLayout = isFirstLayout
                isFirstLayout = true
                mExpectedAdapterCount = adapter.count

                // Pending restored state is applied once and then cleared. always=true forces
                // selection even when the position matches.
                if (mRestoredCurItem >= 0) {
                    adapter.restoreState(mRestoredAdapterState, mRestoredClassLoader)
                    setCurrentItemInternal(mRestoredCurItem, true)
                    mRestoredCurItem = -1
                    mRestoredAdapterState = null
                    mRestoredClassLoader = null
                } else if (!wasFirstLayout) {
                    populate()
                } else {
                    requestLayout()
                }
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        mInLayout = true
        // Done during measure so the new child exists before the children are measured below.
        populate(pendingCenterIndex)
        mInLayout = false


        val size = childCount

        // The first spec carries the width inside padding and the second the height; e.g. width
        // 1080 with 16px side padding gives each child exactly 1048.
        val hSpec = MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY)
        val wSpec = MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)

        //결국 각 개별 아이템에 대한 measure
        for (i in 0 until size) {
            val child = getChildAt(i)
            child.measure(hSpec, wSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) {
            return
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val layoutParams = (child.layoutParams as LayoutParams)
            // Children added during measure are flagged by addView; they are measured once more
            // here and the flag is cleared.
            if (layoutParams.needsMeasure) {
                layoutParams.needsMeasure = false

                val hSpec = MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY)
                val wSpec = MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)

                child.measure(hSpec, wSpec)
            }
        }
        layoutChild()
        // From now on, setCurrentItemInternal populates directly instead of waiting for layout.
        isFirstLayout = false
    }

    private fun layoutChild(){
        if (childCount < 1)
            return

        val length = measuredWidth
        val height = measuredHeight

        val startPadding = paddingLeft
        val topPadding = paddingTop

        // Only the first child is placed, filling the box from (paddingLeft, paddingTop) to (width
        // - paddingRight, height - paddingBottom).
        val child = getChildAt(0)
        child.layout(
            startPadding,
            topPadding,
            length - paddingLeft - paddingRight + startPadding,
            height - paddingTop - paddingBottom + topPadding
        )
    }

    /**
     * Wraps any pager position into 0 until count, e.g. with count 5: -1→4, -5→0, -7→3, 7→2, and 0
     * when count is 0.
     */
    private fun convertToAdapterPosition(pagerPosition: Int): Int {
        val count = mAdapter?.count ?: 0

        return when {
            count == 0 ->
                return 0
            pagerPosition < 0 -> if (-pagerPosition % count == 0) 0 else (count - (-pagerPosition % count))
            pagerPosition in 0 until count -> pagerPosition
            else -> pagerPosition % count
        }
    }

    /**
     * 선택된 페이지 변경
     * @param item the position of the page to select
     */
    fun setCurrentItem(item : Int) {
        setCurrentItemInternal(item)
    }


    /**
     * An empty or missing adapter only records the target for later. The equality check compares
     * unwrapped positions, so 5 and 0 differ even though they map to the same adapter item.
     */
    private fun setCurrentItemInternal(item:Int, always:Boolean = false) {
        if ((mAdapter?.count ?: 0) <= 0) {
            pendingCenterIndex = item
            return
        }

        if (!always && currentPosition == item) {
            return
        }

        // Before the first layout, listeners hear about a target only if it differs from both the
        // current and the previous pending one, so repeated calls do not notify again.
        val isNewTarget = pendingCenterIndex != item
        pendingCenterIndex = item

        if(isFirstLayout){
            if(currentPosition != item && isNewTarget)
                dispatchOnPageSelected(item)
            requestLayout()
        }
        else {
            populate(item)
        }

    }

    /**
     * Returns early if the mapped adapter item is already shown or the view is not attached to a
     * window. So a new position that maps to the same item leaves currentPosition unchanged.
     */
    private fun populate(newCenter: Int = currentPosition) {
        val mAdapter = this.mAdapter ?: return

        val adapterPosition = convertToAdapterPosition(newCenter)

        if (itemInfo?.pagePosition == adapterPosition || windowToken == null) {
            return
        }

        // Destroy, instantiate and setPrimaryItem all happen between startUpdate and finishUpdate,
        // as PagerAdapter requires.
        mAdapter.startUpdate(this)

        if (itemInfo != null && (itemInfo?.pagePosition != adapterPosition)) {
            itemInfo?.item?.let { item ->
                mAdapter.destroyItem(this, itemInfo!!.pagePosition, item)
            }
            itemInfo = null
        }
        // No item is created for an empty adapter, so itemInfo stays null.
        val tempItem = if (itemInfo == null && mAdapter.count > 0) {
            addNewItem(adapterPosition)
        } else {
            null
        }

        tempItem?.let {
            mAdapter.setPrimaryItem(this, it.pagePosition, it.item!!)
        }

        mAdapter.finishUpdate(this)

        // Listeners get the unwrapped position only after the adapter update is finished.
        if (currentPosition != newCenter) {
            currentPosition = newCenter
            dispatchOnPageSelected(currentPosition)
        }
        pendingCenterIndex = currentPosition
    }

    private fun addNewItem(position: Int): ItemInfo {
        val ii = ItemInfo()
        ii.pagePosition = position
        ii.item = mAdapter?.instantiateItem(this, position)
        itemInfo = ii
        return ii
    }

    /**
     * 레이아웃 중에 추가되는 뷰는 addViewInLayout 으로 추가하고 measure 가 필요하다고 표시
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        // Incoming params of a foreign type are replaced outright with this class's MATCH_PARENT
        // params; their values are not copied.
        var tempParam = params
        if (!checkLayoutParams(tempParam)) {
            tempParam = generateLayoutParams(tempParam)
        }
        val adjustParam = tempParam as LayoutParams
        if (mInLayout) {
            adjustParam.needsMeasure = true
            addViewInLayout(child, index, tempParam)
        } else {
            super.addView(child, index, tempParam)
        }
    }
    override fun removeView(view: View?) {
        // A view without a parent is ignored.
        if(view?.parent == null)
            return
        if(mInLayout)
            removeViewInLayout(view)
        else
            super.removeView(view)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams && super.checkLayoutParams(p)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams()
    }

    /**
     * Override to handle creating layout params for child items.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        // Ignores p entirely and always returns default params.
        return generateDefaultLayoutParams()
    }

    private fun dispatchOnPageSelected(index : Int){
        onPageChangeListeners?.forEach {
            it.onPageSelected(index)
        }
    }

    /**
     * Because populate keeps the shown item when the mapped index is unchanged, a data change
     * alone does not recreate the current page.
     */
    private fun dataSetChanged() {
        setCurrentItem(pendingCenterIndex)
        requestLayout()
    }

    /**
     * The list is created lazily. Duplicates are allowed, so a listener added twice is called
     * twice.
     */
    fun addOnPageChangeListener(onPageChangeListener: OnPageChangeListener) {
        if(onPageChangeListeners == null){
            onPageChangeListeners = arrayListOf()
        }
        onPageChangeListeners?.add(onPageChangeListener)
    }

    fun removeOnPageChangeListener(onPageChangeListener: OnPageChangeListener) {
        onPageChangeListeners?.remove(onPageChangeListener)
    }
    fun clearOnPageChangeListener() {
        onPageChangeListeners?.clear()
    }


    /**
     * Returns null when the superclass has nothing to save.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState() ?: return null
        val ss = SavedState(superState)
        ss.position = currentPosition
        ss.adapterState = mAdapter?.saveState()
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        val mAdapter = this.mAdapter
        if (mAdapter != null) {
            mAdapter.restoreState(state.adapterState, state.loader)
            // With an adapter present, the state is applied now; otherwise it is stashed for the
            // adapter setter.
            setCurrentItemInternal(state.position, true)
        } else {
            mRestoredCurItem = state.position
            mRestoredAdapterState = state.adapterState
            mRestoredClassLoader = state.loader
        }
        // Set directly, so a later populate at this position does not notify listeners again.
        currentPosition = state.position
    }

    /**
     * loader is never written to the parcel; it comes from the creator or from this class.
     */
    class SavedState : AbsSavedState {
        var position: Int = 0
        var adapterState: Parcelable? = null
        var loader: ClassLoader? = null

        constructor(superState: Parcelable) : super(superState)

        /**
         * A null loader falls back to this class's loader so adapterState can be read. Reads must
         * follow the write order: int, then parcelable.
         */
        constructor(`in`: Parcel, loader: ClassLoader?) : super(`in`, loader) {
            var classLoader = loader
            if (classLoader == null) {
                classLoader = javaClass.classLoader
            }
            position = `in`.readInt()
            adapterState = `in`.readParcelable(classLoader)
            this@SavedState.loader = classLoader
        }

        /**
         * Must stay in step with the read order in the Parcel constructor.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(position)
            out.writeParcelable(adapterState, flags)
        }

        override fun toString(): String {
            return ("MainNavigationLayout SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " position=" + position + "}")
        }

        companion object {
            /**
             * Exposed as a static field because Parcelable looks up CREATOR that way.
             * ClassLoaderCreator lets the framework pass a loader.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(`in`: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(`in`, loader)
                }

                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`, null)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * item is the key object returned by instantiateItem; pagePosition is its index within the
     * adapter's range.
     */
    private class ItemInfo(
        var item:Any? = null,
        var pagePosition:Int = 0
    ) {
        override fun toString(): String {
            return "ItemInfo(item=$item, pagePosition=$pagePosition)"
        }
    }

    /**
     * Child layout params of [MainNavigationLayout]; children always fill the parent.
     */
    class LayoutParams : ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) {
        var pagePosition: Int = 0
        /**
         * Set for views added during measure and cleared in onLayout after re-measuring.
         */
        var needsMeasure: Boolean = false
    }
}
