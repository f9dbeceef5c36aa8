/*
 * Shows a system-preference row with two containers, auto play and Wi-Fi data, whose selected
 * state mirrors the bound view data and whose clicks go to the shared click holder. The full bind
 * sets the corner radius, the click listeners and the selected states. The payload bind only
 * refreshes the selected states, so a partial update keeps the listeners already set.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.MenuSystemPreferenceViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.MenuSettingClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuSystemPreferenceViewData

class MenuSystemPreferenceViewHolder(
    parent: ViewGroup,
    private val clickHolder: MenuSettingClickHolder
) : BaseItemBindingViewHolder<MenuSystemPreferenceViewHolderBinding, MenuSystemPreferenceViewData>(
    MenuSystemPreferenceViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: MenuSystemPreferenceViewData, position: Int) {
        super.onBind(adapter, item, position)
        binding.autoPlayContainer.apply {
            setOutlineRadius(12F)
            // A click does not change isSelected here; the selected look changes only when the
            // adapter binds data with the new value.
            setOnClickListener {
                clickHolder.onAutoPlayClick()
            }
        }
        binding.wifiDataContainer.apply {
            setOutlineRadius(12F)
            setOnClickListener {
                clickHolder.onWifiDataClick()
            }
        }

        binding.autoPlayContainer.isSelected = item.autoPlayEnabled
        binding.wifiDataContainer.isSelected = item.wifiDataEnabled
    }

    /**
     * Partial rebind path: only the two selected flags are read from the data, so layout and
     * listeners from the full bind stay as they were.
     */
    override fun onBind(data: MenuSystemPreferenceViewData, position: Int, payloads: MutableList<Any>) {
        super.onBind(data, position, payloads)
        binding.autoPlayContainer.isSelected = data.autoPlayEnabled
        binding.wifiDataContainer.isSelected = data.wifiDataEnabled
    }
}
