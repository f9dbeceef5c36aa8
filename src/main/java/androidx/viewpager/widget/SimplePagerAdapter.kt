/*
 * Adapts a fixed list for the classic pager by building one page view per position through
 * subclass hooks and caching it by position. instantiateItem returns a holder whose itemView is
 * tagged with that holder and given the position as its id, which isViewFromObject and destroyItem
 * rely on to match and remove pages.
 */
package androidx.viewpager.widget

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

abstract class SimplePagerAdapter<T, VH : SimplePagerAdapter.ViewHolder>(
    private val contentList: List<T>
) : PagerAdapter() {

    /**
     * Page views keyed by position; filled in instantiateItem and emptied per position in
     * destroyItem, or all at once by clearAdapter.
     */
    private val viewList = SparseArray<View>()
    protected var currentPosition = 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == (`object` as ViewHolder).itemView

    override fun getCount(): Int = contentList.size

    protected fun getItem(position: Int) = contentList[position]

    open class ViewHolder(
        val itemView: View
    )

    fun clearAdapter() {
        viewList.clear()
    }

    protected fun getView(position: Int): View? {
        if (position >= viewList.size()) {
            return null
        }
        return viewList[position]
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val v = getView(position)
        val holder = if (v == null) {
            val h = onCreateViewHolder(parent, position)
            h.itemView.run {
                tag = h
                // The position doubles as the view id so destroyItem can find this page with
                // findViewById.
                id = position
                parent.addView(this)
            }
            viewList.put(position, h.itemView)
            @Suppress("UNCHECKED_CAST")
            onBindViewHolder(h as VH, position)
            h
        } else {
            // Reuse the cached page view and re-attach it to the parent
            val h = v.tag as ViewHolder
            // Removing first keeps addView from failing when the cached view is still a child of
            // this parent.
            parent.removeView(h.itemView)
            parent.addView(h.itemView)
            h
        }
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(container.findViewById<View>(position))
        viewList.remove(position)
    }

    abstract fun onCreateViewHolder(parent: ViewGroup, position: Int): VH
    abstract fun onBindViewHolder(holder: VH, position: Int)

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Kept for subclasses so they know which page the pager currently treats as primary.
        currentPosition = position
    }

}
