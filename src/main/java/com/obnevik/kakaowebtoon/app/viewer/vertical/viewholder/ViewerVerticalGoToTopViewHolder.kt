/*
 * A go-to-top row: after the base bind runs, the row's root view forwards taps to goToTopClick on
 * a weakly held click holder.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalGoToTopViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import java.lang.ref.WeakReference

class ViewerVerticalGoToTopViewHolder(parent: ViewGroup, clickHolder: ViewerVerticalClickHolder?): BaseItemBindingViewHolder<ViewerVerticalGoToTopViewHolderBinding, ViewerWebtoonViewData.GoToTop>(
    ViewerVerticalGoToTopViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent , false)) {

    private val clickHolderRef = WeakReference(clickHolder)

    override fun onBind(adapter: BaseItemAdapter<*>, item: ViewerWebtoonViewData.GoToTop, position: Int) {
        // Runs the base binding before the listener is attached.
        super.onBind(adapter, item, position)

        // The listener is set again on every bind; if the holder has been collected, the tap does
        // nothing.
        binding.root.setOnClickListener {
            clickHolderRef.get()?.goToTopClick()
        }
    }
}
