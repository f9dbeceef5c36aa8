/*
 * Adapter for the gidamoo list. It turns each view-type integer into a header, normal item or
 * company-info holder, and reports where a position sits relative to the first attached child. The
 * header's top margin depends on whether the list lives in the activity. Normal items use a grid
 * holder for GidamooHot and a list holder otherwise, and both receive clickHolder. The
 * RecyclerView is held only weakly.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MainGidamooHeaderItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewHolderType
import com.obnevik.kakaowebtoon.util.inflate
import java.lang.ref.WeakReference

class MainGidamooAdapter(
    recyclerView: RecyclerView,
    private val fromActivity: Boolean,
    private val subTabType: MainSubTabType
) : BaseItemAdapter<MainGidamooViewData>() {

    companion object {
        private const val DEBUG = false
        private const val TAG = "MainGidamooAdapter"
    }

    /**
     * This is passed to holders when they are created, so it should be set before the first
     * onCreateVH. Holders already made keep the value they got.
     */
    var clickHolder: MainGidamooClickHolder? = null

    /**
     * Weakly held, so getAttachedState returns 0 once the RecyclerView has been collected.
     */
    val recyclerViewRef = WeakReference(recyclerView)

    /**
     * Read once, at construction, from the shared header-height dimension.
     */
    private val headerGuideLine =
        KoinHelper.resContext.resources.getDimensionPixelSize(R.dimen.main_header_height)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is used as an ordinal into the enum entries, so a value outside that range
        // throws.
        val holderType = MainGidamooViewHolderType.entries[viewType]
        return when (holderType) {
            MainGidamooViewHolderType.Header -> {
                MainGidamooHeaderItemViewHolder(parent).apply {
                    binding.headerTitle.layoutParams = (binding.headerTitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Outside the activity the title clears the header plus the status bar,
                        // e.g. 150 px header + 72 px status bar gives 222 px. Inside the activity
                        // it uses a fixed 54 dp.
                        topMargin = if (fromActivity.not()) headerGuideLine + StatusBarManager.statusBarHeight else 54.dpToPx
                    }
                }
            }
            MainGidamooViewHolderType.Normal -> when (subTabType) {
                MainSubTabType.GidamooHot -> MainGidamooGridItemViewHolder(parent, clickHolder)
                else -> MainGidamooItemViewHolder(parent, clickHolder)
            }
            MainGidamooViewHolderType.CompanyInfo -> MainGidamooCompanyInfoItemViewHolder(parent.inflate(com.jalvania.kakaowebtoon.R.layout.company_item_view_holder))
        }
    }

    // 0: 리사이클러뷰 없음, 1: 첫 번째 보이는 항목보다 위, 2: 그 외
    override fun getAttachedState(position: Int): Int {
        val recyclerView = recyclerViewRef.get() ?: return 0

        val recyclerViewMinPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        // Example: if the first attached child is at position 5, position 3 gives 1, while 5 or 7
        // give 2.
        return if (recyclerViewMinPosition > position) {
            1
        } else {
            2
        }
    }

}
