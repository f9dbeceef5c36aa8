/*
 * Binds the header row of the "my news" section, inflating the shared news header layout without
 * attaching it to the parent. Each bind restyles the placeholder and message box, sets the header
 * title and its click callback, then derives the visibility of the placeholder and the message box
 * from the item's isInitializeData, isLogin and isEmpty flags. Every click goes to the
 * MenuNewsClickHolder passed in at construction, which receives the bound item.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MenuNewsHeaderViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.MenuNewsClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsHeaderViewData

class MenuMyNewsHeaderViewHolder(parent: ViewGroup, private val clickHolder: MenuNewsClickHolder) :
    BaseItemBindingViewHolder<MenuNewsHeaderViewHolderBinding, MenuMyNewsHeaderViewData>(
        MenuNewsHeaderViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MenuMyNewsHeaderViewData,
        position: Int
    ) {
        super.onBind(adapter, item, position)
        binding.placeHolder.apply {
            setMaterialDrawable(
                12f,
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.side_menu_button_background_color
                )
            )
        }
        binding.emptyOrNotLoginTextView.apply {
            setMaterialDrawable(
                12f,
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.side_menu_text_box_background_color
                )
            )
        }
        binding.newsHeaderTextView.apply {
            text = resources.getString(R.string.notification_tab_my)
            setOnClickListener {
                clickHolder.onMyNewsHeaderClick(item)
            }
        }
        binding.placeHolder.apply {
            layoutParams.let {
                it.height = 116.dpToPx
                // Assigning the changed params back through the setter makes the view lay out
                // again at the new height, which changing it.height alone would not do.
                layoutParams = it
            }
            // The placeholder takes its 116 height only while isInitializeData is true. Otherwise
            // GONE removes it from the layout entirely, so it leaves no gap.
            visibility = if (item.isInitializeData) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        binding.emptyOrNotLoginTextView.apply {
            text = if (item.isLogin) {
                resources.getString(R.string.notification_list_blank)
            } else {
                resources.getString(R.string.notification_before_login)
            }
            setOnClickListener {
                // A tap on the message box is forwarded only when the user is logged out. For a
                // logged-in user with an empty list the box is shown, but tapping it does nothing.
                if (!item.isLogin) {
                    clickHolder.onMyNewsHeaderClick(item)
                }
            }
            // Shown for an empty list or when the user is logged out
            visibility = if (item.isEmpty) {
                View.VISIBLE
            } else {
                if (item.isLogin) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }
}
