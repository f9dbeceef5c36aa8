/*
 * Supplies the list adapter for special items. Each row is a SpecialItemViewHolder built with the
 * adapter's weak lifecycle and RecyclerView references, so rows never hold either strongly. Taps
 * on a row reach the caller through clickHolder, which each holder reads from the adapter during
 * binding.
 */
package com.obnevik.kakaowebtoon.app.main.spacial

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialViewData
import java.lang.ref.WeakReference

class MainSpecialAdapter(
    val clickHolder: SpecialBgImageClickHolder,
    lifecycle: Lifecycle,
    scrollHelperRecyclerView: ScrollHelperRecyclerView
) : BaseItemAdapter<MainSpecialViewData>() {

    private var lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)
    private val recyclerViewRef: WeakReference<ScrollHelperRecyclerView> = WeakReference(scrollHelperRecyclerView)

    override fun onCreateVH(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemViewHolder<*> {
        // viewType is ignored, so every row uses the same holder type.
        return SpecialItemViewHolder(parent, lifecycleRef, recyclerViewRef)
    }
}
