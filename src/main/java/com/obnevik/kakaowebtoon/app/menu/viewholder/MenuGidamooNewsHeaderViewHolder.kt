/*
 * Binds the header row of a side-menu news section: it styles a rounded placeholder and a message
 * box, sets the header title, and sends header clicks to the shared click holder. Which of the
 * placeholder and message box appears is decided on each bind from the item's initialize, login
 * and empty flags.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MenuNewsHeaderViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.MenuNewsClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsHeaderViewData

class MenuGidamooNewsHeaderViewHolder(
    parent: ViewGroup,
    private val clickHolder: MenuNewsClickHolder
) : BaseItemBindingViewHolder<MenuNewsHeaderViewHolderBinding, MenuGidamooNewsHeaderViewData>(
    MenuNewsHeaderViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MenuGidamooNewsHeaderViewData,
        position: Int
    ) {
        super.onBind(adapter, item, position)

        binding.placeHolder.setMaterialDrawable(
            radius = 12f,
            backgroundColor = ContextCompat.getColor(
                binding.root.context,
                R.color.side_menu_button_background_color
            )
        )

        // The message box gets a different background color from the placeholder so the two
        // rounded boxes can be told apart.
        binding.emptyOrNotLoginTextView.setMaterialDrawable(
            radius = 12f,
            backgroundColor = ContextCompat.getColor(
                binding.root.context,
                R.color.side_menu_text_box_background_color
            )
        )

        binding.newsHeaderTextView.apply {
            text =
                resources.getString(R.string.more_title_content_notification_gidamu)

            // Clicking the header title reports the same item to the click holder whether or not
            // the user is logged in.
            setOnClickListener {
                clickHolder.onGidamooNewsHeaderClick(item)
            }
        }

        binding.placeHolder.apply {
            // The height is set to 116dp on every bind, converted to pixels for the current screen
            // density, so the placeholder keeps a fixed size whatever layout params it had before.
            layoutParams = layoutParams.apply {
                height = 116.dpToPx
            }

            // The placeholder only shows while the item is still holding its initial data.
            isVisible = item.isInitializeData
        }

        binding.emptyOrNotLoginTextView.apply {
            // Logged-in users see the blank-list message and logged-out users see the login
            // prompt. The box's visibility is decided separately below.
            text = if (item.isLogin) {
                resources.getString(R.string.gidamu_notification_list_blank)
            } else {
                resources.getString(R.string.notification_before_login)
            }

            setOnClickListener {
                // For a logged-in user the box is only an empty-list notice, so taps on it do
                // nothing. Only the login prompt forwards a click.
                if (!item.isLogin) {
                    clickHolder.onGidamooNewsHeaderClick(item)
                }
            }

            // Shown when there is nothing to list or the user is not logged in
            isVisible = !(!item.isEmpty && item.isLogin)
        }
    }
}
