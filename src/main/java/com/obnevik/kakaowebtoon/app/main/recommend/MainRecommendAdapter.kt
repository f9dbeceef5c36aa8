/*
 * Adapter for the recommend list. It builds RecommendItemViewHolder rows and gives them the click
 * holder and a weak lifecycle reference. It also reports whether a position lies above the first
 * attached child, and pushes one animation offset to both side backgrounds of a holder.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewHolderType
import java.lang.ref.WeakReference

class MainRecommendAdapter(
    recyclerView: RecyclerView,
    lifecycle: Lifecycle
) : BaseItemAdapter<MainRecommendViewData>() {

    /**
     * Weak references keep the adapter from holding the RecyclerView or the lifecycle alive.
     */
    private val recyclerViewRef = WeakReference(recyclerView)
    private var lifecycleRef = WeakReference(lifecycle)

    /**
     * Each holder receives this value when it is created, so it must be set before holders are
     * created.
     */
    var recommendClickHolder: RecommendClickHolder? = null
    var promotionDelay = 2000L

    override fun getAttachedState(position: Int): Int {
        val recyclerView = recyclerViewRef.get() ?: return 0
        // Compares the position with the layout position of the first attached child. If that
        // child is at 5, position 3 returns 1 and position 7 returns 2.
        val itemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        return if (itemPos > position) {
            1
        } else {
            2
        }
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type is used as an index into the entries, and each entry needs its own branch
        // here.
        return when (MainRecommendViewHolderType.entries[viewType]) {
            MainRecommendViewHolderType.RecommendData -> {
                RecommendItemViewHolder(
                    parent,
                    lifecycleRef,
                    recommendClickHolder
                )
            }
        }
    }

    /**
     * Both side backgrounds get the same offset, so they animate together.
     */
    fun applyOffset(holder: RecommendItemViewHolder, offset: Float) {
        holder.binding.apply {
            leftBgView.setAnimateOffset(offset)
            rightBgView.setAnimateOffset(offset)
        }
    }
}
