/*
 * Binds a single terms row: a switch showing whether the terms are accepted, a title and an
 * optional summary. Clicks on the row are sent to the click holder with the requested new state.
 * The full bind also sets the row background, while the payload bind only refreshes the data
 * fields.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.SettingItemUserTermsBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsViewData
import java.lang.ref.WeakReference

class SettingsUserTermsContentViewHolder(
    parent: ViewGroup,
    clickHolder: SettingsUserTermsClickHolder
) : BaseItemBindingViewHolder<SettingItemUserTermsBinding, SettingsUserTermsViewData.SettingsUserTermsContentViewData>(
    binding = SettingItemUserTermsBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {
    /**
     * Held weakly so the row does not keep the click target alive; once it is collected, clicks on
     * the row are silently ignored.
     */
    private val clickHolderRef: WeakReference<SettingsUserTermsClickHolder> = WeakReference(clickHolder)

    override fun onBind(adapter: BaseItemAdapter<*>, item: SettingsUserTermsViewData.SettingsUserTermsContentViewData, position: Int) {
        binding.root.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.settings_item_background_color)
        )

        // The click sends the opposite of the current accepted flag, so an accepted row asks to
        // withdraw and vice versa. A null version is passed on as an empty string.
        binding.itemLayout.setOnClickListener { clickHolderRef.get()?.onClick(item.termOfUseId, item.termVersion ?: "", !item.accepted) }
        binding.switchWidget.isChecked = item.accepted
        binding.titleTextView.text = item.title
        // The summary is hidden entirely when subTitle is null, so a row without one takes no
        // extra height.
        binding.summeryTextView.visibility = if (item.subTitle == null) View.GONE else View.VISIBLE
        binding.summeryTextView.text = item.subTitle
    }

    /**
     * Partial rebind used with payloads: it repeats the data binding but skips the background
     * drawable, which was already set by the full bind.
     */
    override fun onBind(item: SettingsUserTermsViewData.SettingsUserTermsContentViewData, position: Int, payloads: MutableList<Any>) {
        binding.itemLayout.setOnClickListener { clickHolderRef.get()?.onClick(item.termOfUseId, item.termVersion ?: "", !item.accepted) }
        binding.switchWidget.isChecked = item.accepted
        binding.titleTextView.text = item.title
        binding.summeryTextView.visibility = if (item.subTitle == null) View.GONE else View.VISIBLE
        binding.summeryTextView.text = item.subTitle
    }
}
