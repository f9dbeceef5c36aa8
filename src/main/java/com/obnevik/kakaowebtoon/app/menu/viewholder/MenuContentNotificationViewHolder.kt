/*
 * Binds the menu's notification settings block. A logged-out user sees a rounded prompt asking
 * them to log in. A logged-in user sees two rounded toggle containers for episode and gidamoo
 * notifications, whose selected state mirrors the stored flags. Clicks only call
 * MenuSettingClickHolder methods that take no arguments, so a toggle changes on screen only when
 * new data is bound. A full bind sets shapes, visibility, selection and listeners. A payload bind
 * redoes visibility from LoginManager and selection from the data.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.MenuContentNotificationViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.MenuSettingClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuContentNotificationViewData

class MenuContentNotificationViewHolder(
    parent: ViewGroup,
    private val clickHolder: MenuSettingClickHolder
) :
    BaseItemBindingViewHolder<MenuContentNotificationViewHolderBinding, MenuContentNotificationViewData>(
        MenuContentNotificationViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) {
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MenuContentNotificationViewData,
        position: Int
    ) {
        super.onBind(adapter, item, position)
        binding.contentNotificationContainer.setOutlineRadius(12f)
        binding.gidamooNotificationContainer.setOutlineRadius(12f)
        binding.contentNotificationNeedLoginTextView.setMaterialDrawable(
            12f,
            ContextCompat.getColor(
                binding.root.context,
                R.color.side_menu_text_box_background_color
            )
        )
        // The prompt and the two containers are shown in opposite cases. isLogin true hides the
        // prompt and shows both containers, and false does the reverse.
        binding.contentNotificationNeedLoginTextView.isGone = item.isLogin
        binding.contentNotificationNeedLoginTextView.setOnClickListener {
            clickHolder.onContentNotificationNeedLoginClick()
        }
        binding.contentNotificationContainer.isVisible = item.isLogin
        binding.gidamooNotificationContainer.isVisible = item.isLogin
        // Selection reflects the enabled flags only; tapping a container does not flip it here.
        binding.contentNotificationContainer.isSelected = item.episodeNotificationEnabled
        binding.gidamooNotificationContainer.isSelected = item.gidamooNotificationEnabled
        binding.contentNotificationContainer.setOnClickListener {
            clickHolder.onContentNotificationClick()
        }
        binding.gidamooNotificationContainer.setOnClickListener {
            clickHolder.onGidamooNotificationClick()
        }
    }

    override fun onBind(
        data: MenuContentNotificationViewData,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBind(data, position, payloads)
        // Here visibility follows LoginManager.isLogin at bind time rather than data.isLogin. So a
        // payload bind after a login or logout switches between prompt and containers even if the
        // data's flag is unchanged.
        binding.contentNotificationNeedLoginTextView.isGone = LoginManager.isLogin
        binding.contentNotificationNeedLoginTextView.setOnClickListener {
            clickHolder.onContentNotificationNeedLoginClick()
        }
        binding.contentNotificationContainer.isVisible = LoginManager.isLogin
        binding.gidamooNotificationContainer.isVisible = LoginManager.isLogin

        binding.contentNotificationContainer.isSelected = data.episodeNotificationEnabled
        binding.gidamooNotificationContainer.isSelected = data.gidamooNotificationEnabled
    }
}
