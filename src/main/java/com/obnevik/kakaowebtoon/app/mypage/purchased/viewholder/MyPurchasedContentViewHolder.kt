/*
 * Binds a purchased-content item into a big card whose layout depends on the adapter's edit mode:
 * in edit mode the title is hidden and a select switch is shown, otherwise the reverse. The full
 * bind sets the binding variables, background, outline and click listeners, and passes the
 * adapter's recycler view to the content container. The payload bind refreshes only the mask,
 * switch state and episode count text, through the shared onBindCommon.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased.viewholder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.MypageItemContentPurchasedViewBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedAdapter
import com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentBigItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData

internal class MyPurchasedContentViewHolder(
    parent: ViewGroup,
    private val clickHolder: MyPurchasedClickHolder?
) : CommonContentBigItemViewHolder<MypageItemContentPurchasedViewBinding, MyPurchasedContentViewData>(
    MypageItemContentPurchasedViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
), ItemAnimatorHelper.NoRemoveAnimationViewHolder {
    override fun onBind(adapter: BaseItemAdapter<*>, item: MyPurchasedContentViewData, position: Int) {
        // Binding is skipped entirely when the adapter is not a MyPurchasedAdapter, because edit
        // mode and the recycler view reference both come from it.
        val purchasedAdapter = adapter as? MyPurchasedAdapter ?: return
        val isEditMode = purchasedAdapter.isEditMode
        // The binding's own pass puts its click callbacks on the root and the title; they read these.
        binding.clickHolder = clickHolder
        binding.isEditMode = isEditMode
        binding.data = item
        onBindCommon(item)
        binding.root.apply {
            setBackgroundColor(item.bgColor)
            setOutlineRadius(8f)
            setOnClickListener {
                clickHolder?.onContentImageClick(item)
            }
        }

        binding.contentTitleTextView.apply {
            visibility = if(isEditMode.not()) View.VISIBLE else View.GONE
            setOnClickListener {
                clickHolder?.onContentTitleClick(item)
            }
        }

         binding.selectSwitch.apply {
            visibility = if(isEditMode) View.VISIBLE else View.GONE
            isChecked = item.show
        }

        binding.contentContainerLayout.bindData(
            recyclerView = purchasedAdapter.recyclerViewRef.get(),
            position = position,
            data = item,
            isEditMode = isEditMode
        )
    }

    override fun onBind(item: MyPurchasedContentViewData, position: Int, payloads: MutableList<Any>) {
        onBindCommon(item)
    }

    @SuppressLint("SetTextI18n")
    private fun onBindCommon(item: MyPurchasedContentViewData) {
        binding.apply {
            // Items with show false are dimmed, e.g. show=false makes the black mask visible over
            // the card.
            blackMaskView.visibility = if(item.show) View.GONE else View.VISIBLE

            // The switch is touched only while visible, which the full bind ties to edit mode.
            if(selectSwitch.visibility == View.VISIBLE) {
                selectSwitch.isChecked = item.show
            }

                // episodeCount both selects the plural form and fills in the number, e.g. a count
                // of 1 picks the singular form.
                contentTitleTextView.text = contentTitleTextView.context.resources.getQuantityString(
                R.plurals.library_tab_possessed_episode_button,
                    item.episodeCount,item.episodeCount)
        }
    }
}
