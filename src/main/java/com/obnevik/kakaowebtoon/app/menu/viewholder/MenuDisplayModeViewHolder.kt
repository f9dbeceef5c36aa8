/*
 * Binds the display-mode picker: three rounded containers for dark, light and system modes, with
 * the one matching the item's mode marked as selected. A full bind shapes the containers, sets
 * selection and attaches listeners that report the tapped mode to MenuSettingClickHolder. A
 * payload bind only recomputes selection from the new data.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MenuDisplayModeViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.MenuSettingClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.menu.DisplayModeType
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuDisPlayModeViewData

class MenuDisplayModeViewHolder(
    parent: ViewGroup,
    private val clickHolder: MenuSettingClickHolder
) :
    BaseItemBindingViewHolder<MenuDisplayModeViewHolderBinding, MenuDisPlayModeViewData>(
        MenuDisplayModeViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: MenuDisPlayModeViewData, position: Int) {
        super.onBind(adapter, item, position)
        binding.darkModeContainer.setOutlineRadius(12f)
        // Each container compares mode against a different DisplayModeType, so at most one of the
        // three is selected at a time.
        binding.darkModeContainer.isSelected = item.mode == DisplayModeType.DARK
        // The listener passes no mode value; which callback runs tells the holder the chosen mode.
        binding.darkModeContainer.setOnClickListener {
            clickHolder.onDarkModeClick()
        }
        binding.lightModeContainer.setOutlineRadius(12f)
        binding.lightModeContainer.isSelected = item.mode == DisplayModeType.LIGHT
        binding.lightModeContainer.setOnClickListener {
            clickHolder.onLightModeClick()
        }
        binding.systemSettingModeContainer.setOutlineRadius(12f)
        binding.systemSettingModeContainer.isSelected = item.mode == DisplayModeType.SYSTEM
        binding.systemSettingModeContainer.setOnClickListener {
            clickHolder.onSystemSettingClick()
        }
    }

    /**
     * Outline radius and listeners are not reapplied here; they persist on the view from the last
     * full bind.
     */
    override fun onBind(data: MenuDisPlayModeViewData, position: Int, payloads: MutableList<Any>) {
        super.onBind(data, position, payloads)
        binding.darkModeContainer.isSelected = data.mode == DisplayModeType.DARK
        binding.lightModeContainer.isSelected = data.mode == DisplayModeType.LIGHT
        binding.systemSettingModeContainer.isSelected = data.mode == DisplayModeType.SYSTEM
    }
}
