/*
 * Binds one row of the notice list, showing its title and updated date on a background that is
 * restyled at every bind. Taps on the content layout call onNoticeNewsClick with no arguments.
 * Unlike the header callbacks, it therefore receives no item to tell which notice was tapped.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.MenuNoticeViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.MenuNewsClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNoticeViewData

class MenuNoticeViewHolder(
    parent: ViewGroup,
    private val clickHolder: MenuNewsClickHolder
) : BaseItemBindingViewHolder<MenuNoticeViewHolderBinding, MenuNoticeViewData>(
    MenuNoticeViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MenuNoticeViewData,
        position: Int
    ) {
        super.onBind(adapter, item, position)

        binding.root.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.side_menu_button_background_color)
        )

        binding.noticeContentTitleTextView.apply {
            text = item.title
        }
        binding.noticeContentDateTextView.apply {
            text = item.updatedDateTime
        }
        // The listener is attached to noticeContentConstraintLayout rather than the root, so only
        // taps inside that layout trigger it. It is set again on every bind.
        binding.noticeContentConstraintLayout.setOnClickListener {
            clickHolder.onNoticeNewsClick()
        }
    }
}
