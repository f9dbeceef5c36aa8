/*
 * Binds one recently viewed content item for MyRecentAdapter. It reads edit mode from the adapter
 * and feeds the data-binding variables. It then sets the background, the rounded outline and the
 * click handlers, and shows or hides the title and selection views to match edit mode. Last, it
 * passes the shared content container the adapter's RecyclerView, the position, the item and the
 * edit flag. The holder is also marked as ItemAnimatorHelper.NoRemoveAnimationViewHolder.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MypageItemContentRecentViewBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentAdapter
import com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData

class MyRecentContentViewHolder(parent: ViewGroup, private val clickHolder: MyRecentClickHolder?
) : CommonContentItemViewHolder<MypageItemContentRecentViewBinding, MyRecentContentViewData>(MypageItemContentRecentViewBinding.inflate(
    LayoutInflater.from(parent.context), parent, false
)), ItemAnimatorHelper.NoRemoveAnimationViewHolder {

    override fun onBind(adapter: BaseItemAdapter<*>, item: MyRecentContentViewData, position: Int) {
        // Under any other adapter type, binding stops here and the recycled view keeps whatever it
        // showed before.
        val recentAdapter = adapter as? MyRecentAdapter ?: return
        val isEditMode = recentAdapter.isEditMode
        // The binding's own pass puts its click callbacks on the root and the title; they read these.
        binding.clickHolder = clickHolder
        binding.isEditMode = isEditMode
        binding.position = position
        binding.data = item

        binding.root.run {
            setBackgroundColor(item.bgColor)
            this.setOutlineRadius(8f)
            // Listeners are set again on every bind, so the item and position they capture match
            // the current row after recycling.
            setOnClickListener {
                clickHolder?.onContentImageClick(item, position)
            }
        }

        binding.contentTitleTextView.run {
            // In edit mode the title is gone and the selection image is shown; outside edit mode
            // it is the reverse, so only one of the two is visible.
            visibility = if (isEditMode) View.GONE else View.VISIBLE
            text = item.episodeTitle
            setOnClickListener {
                clickHolder?.onContentTitleClick(item, position)
            }
        }

        // The selection overlay follows item.isSelected alone, whether or not edit mode is on.
        binding.selectView.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        binding.selectImageView.run {
            visibility = if (isEditMode) View.VISIBLE else View.GONE
            isSelected = item.isSelected
        }

        // The RecyclerView is read from the adapter's reference at each bind, not held by this
        // holder.
        binding.contentContainerLayout.bindData(
            recentAdapter.recyclerViewRef.get(), position, item, isEditMode
        )
    }
}
