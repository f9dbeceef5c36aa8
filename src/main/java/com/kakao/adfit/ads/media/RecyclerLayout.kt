/*
 * Shows more than three catalog items as a horizontally scrolling RecyclerView added to the
 * container, with a fixed 92dp width per item. The adapter reads catalogAd and isDarkMode at bind
 * time, so setCatalogAd and setDarkMode only store values and then refresh the list or the
 * attached children. An item decoration spaces the items using the current ad size. Scroll queries
 * are answered by the RecyclerView.
 */
package com.kakao.adfit.ads.media

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kakao.adfit.util.AdLogger
import com.kakao.adfit.util.AdViewUtils
import com.kakao.adfit.util.DisplayUtils
import kotlin.math.roundToInt

internal class RecyclerLayout(container: CatalogAdView) : CatalogAdBinder {

    class RecyclerSupport {
        // Checked on every access whether the RecyclerView library is present
        val isAvailable: Boolean
            get() = try {
                // Class.forName throws ClassNotFoundException when the library is missing, which
                // lands in the catch and yields false.
                Class.forName("androidx.recyclerview.widget.RecyclerView")
                true
            } catch (e: Exception) {
                AdLogger.warn("Cannot find class: androidx.recyclerview.widget.RecyclerView")
                false
            }
    }

    private val recyclerView: RecyclerView

    var catalogAd: CatalogAd? = null
        private set

    var isDarkMode: Boolean = false
        private set

    private val adapter: RecyclerView.Adapter<ItemViewHolder> =
        object : RecyclerView.Adapter<ItemViewHolder>() {
            // Computed once from the first parent's context and reused for every later view
            // holder.
            private var itemWidth = 0
            override fun getItemCount(): Int = catalogAd?.size ?: 0

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                holder.view.apply {
                    // Positions beyond the current ad are skipped, which leaves the holder's
                    // previous item and night mode in place.
                    this@RecyclerLayout.catalogAd?.getOrNull(position)?.let {
                        item = it
                        isNightModeActivated = this@RecyclerLayout.isDarkMode
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                if (itemWidth <= 0) {
                    itemWidth = DisplayUtils.dpToPx(parent.context, 92)
                }
                val item = CatalogAdVerticalTypeItemView(parent.context).also {
                    it.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                return ItemViewHolder(item)
            }
        }

    init {
        AdViewUtils.prepareContainer(container)

        val context = container.context
        recyclerView = RecyclerView(context).also { view ->
            view.adapter = adapter
            view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            view.overScrollMode = View.OVER_SCROLL_NEVER
            view.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    private var density: Float = 0f
                    private var edgeSpacing = 0
                    private var itemSpacing = 0

                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val position = parent.getChildLayoutPosition(view)
                        // Spacing is computed on the first call, while density is still 0. At
                        // density 2 the first item gets a 32px left edge, later items get a 12px
                        // gap, and the last of several items also gets a 32px right edge.
                        if (density <= 0f) {
                            density = view.context.resources.displayMetrics.density
                            edgeSpacing = (16 * density).roundToInt()
                            itemSpacing = (6 * density).roundToInt()
                        }
                        if (position > 0) {
                            outRect.left = itemSpacing
                            val itemCount = catalogAd?.size ?: 0
                            if (position == itemCount - 1) {
                                outRect.right = edgeSpacing
                            }
                        } else {
                            outRect.left = edgeSpacing
                        }
                    }
                }
            )
        }
        // Full width, with the height wrapping the items.
        container.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun setCatalogAd(catalogAd: CatalogAd?) {
        if (this.catalogAd != catalogAd) {
            val old = this.catalogAd
            this.catalogAd = catalogAd
            adapter.notifyDataSetChanged()
            // The list returns to the start only for a new non-null ad whose predecessor was null
            // or differs in size or getAdId(). A refresh with the same shape keeps the user's
            // scroll position.
            catalogAd?.let { item ->
                if (old == null || old.size != item.size || old.getAdId() != item.getAdId()) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    override fun setDarkMode(darkMode: Boolean) {
        // Only attached children are updated here; views bound later take isDarkMode in
        // onBindViewHolder.
        if (isDarkMode != darkMode) {
            isDarkMode = darkMode
            (0 until recyclerView.childCount).forEach { index ->
                val view = recyclerView.getChildAt(index)
                if (view is CatalogAdVerticalTypeItemView) {
                    view.isNightModeActivated = darkMode
                }
            }
        }
    }

    /**
     * Nothing to adjust here: item widths are fixed and the RecyclerView scrolls any overflow.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return recyclerView.canScrollHorizontally(direction)
    }

    /**
     * A single shared instance that CatalogAdView checks before creating a RecyclerLayout.
     */
    companion object {
        val support = RecyclerSupport()
    }

    class ItemViewHolder(val view: CatalogAdVerticalTypeItemView) : RecyclerView.ViewHolder(view)
}
