/*
 * Binds the header row of the notice section. It reuses the header layout of the "my news" header,
 * but with a notice title, a shorter placeholder of 76 and no login handling. The placeholder and
 * the blank-list message take their visibility only from isInitializeData and isEmpty. A tap on
 * the header goes to onNoticeHeaderClick with the bound item.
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
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNoticeHeaderViewData

class MenuNoticeHeaderViewHolder(parent: ViewGroup, private val clickHolder: MenuNewsClickHolder) :
    BaseItemBindingViewHolder<MenuNewsHeaderViewHolderBinding, MenuNoticeHeaderViewData>(
        MenuNewsHeaderViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MenuNoticeHeaderViewData,
        position: Int
    ) {
        super.onBind(adapter, item, position)

        binding.placeHolder.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.side_menu_button_background_color)
        )
        binding.emptyOrNotLoginTextView.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.side_menu_text_box_background_color)
        )
        binding.newsHeaderTextView.apply {
            text = resources.getString(R.string.more_title_notice)
            setOnClickListener {
                clickHolder.onNoticeHeaderClick(item)
            }
        }
        binding.placeHolder.apply {
            // As in the other header, writing the params back makes the view lay out again at the
            // 76 height.
            layoutParams.let {
                it.height = 76.dpToPx
                layoutParams = it
            }
            // The placeholder is shown only while isInitializeData is true and is removed with
            // GONE otherwise.
            visibility = if (item.isInitializeData) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        binding.emptyOrNotLoginTextView.apply {
            // There is no login state here, so the message always reads the empty-notice text. It
            // shows only when isEmpty is true, and no click listener is set on it in this holder.
            text = resources.getString(R.string.notification_notice_list_blank)
            visibility = if (item.isEmpty) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
