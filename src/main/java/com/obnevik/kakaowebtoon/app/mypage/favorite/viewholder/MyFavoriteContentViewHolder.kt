/*
 * Renders one favorite-content row and switches between a normal look and an edit-mode look, based
 * on the adapter's isEditMode. The full bind sets the data-binding variables, runs the shared bind
 * and rounds the corners. It then shows either the alarm button or the selection marker, and
 * passes the content container, the adapter's RecyclerView and the edit flag to bindData. The
 * payload bind reruns only the shared part: background, click handlers, and the selection and
 * alarm state. Partial updates therefore leave the edit-mode visibility and the rounding
 * untouched.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.MypageItemContentFavoriteViewBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteAdapter
import com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData

class MyFavoriteContentViewHolder(
    parent: ViewGroup,
    private val clickHolder: MyFavoriteClickHolder?
) : CommonContentItemViewHolder<MypageItemContentFavoriteViewBinding, MyFavoriteContentViewData>(
    MypageItemContentFavoriteViewBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
), ItemAnimatorHelper.NoRemoveAnimationViewHolder {

    override fun onBind(adapter: BaseItemAdapter<*>, item: MyFavoriteContentViewData, position: Int) {
        // If the adapter is not a MyFavoriteAdapter, nothing is bound and the row keeps whatever
        // it showed before.
        val favoriteAdapter = adapter as? MyFavoriteAdapter ?: return

        val needVisible = favoriteAdapter.isEditMode
        // The binding's own pass puts its click callbacks on the root and the alarm button; they read these.
        binding.clickHolder = clickHolder
        binding.isEditMode = needVisible
        binding.position = position
        binding.data = item
        onBindCommon(item, position)

        // Clips the row's outline to an 8-pixel corner radius.
        binding.root.setOutlineRadius(8f)

        // Edit mode swaps the alarm button for the selection marker
        binding.alarmButton.isVisible = !needVisible
        binding.selectImageView.isVisible = needVisible

        bindData(
            binding.contentContainerLayout,
            favoriteAdapter.recyclerViewRef.get(),
            position,
            item,
            needVisible
        )
    }

    /**
     * Payload updates, such as a selection toggle, reach only the shared bind; edit-mode changes
     * still need a full bind.
     */
    override fun onBind(item: MyFavoriteContentViewData, position: Int, payloads: MutableList<Any>) = onBindCommon(item, position)

    private fun onBindCommon(item: MyFavoriteContentViewData, position: Int) {
        binding.root.apply {
            setBackgroundColor(item.bgColor)
            setOnClickListener { clickHolder?.onContentImageClick(item, position) }
        }
        // The alpha overlay appears only on selected items, and the marker's selected state
        // follows the same flag.
        binding.selectAlphaView.isVisible = item.isSelected
        binding.alarmButton.isSelected = item.alarmOn
        binding.selectImageView.isSelected = item.isSelected
        // Tapping the alarm button reports the item through onContentTitleClick, not through a
        // separate alarm callback.
        binding.alarmButton.setOnClickListener { clickHolder?.onContentTitleClick(item) }
    }

}
