/*
 * A switch preference whose row views can all be enabled or disabled together. setViewEnabled
 * writes a flag into the extras and calls notifyChanged. Each bind reads that flag and applies it
 * to every descendant of the row.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference

class CustomSwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : SwitchPreference(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val EXTRA_ENABLED = "setting.enabled"
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val vg = holder.itemView as ViewGroup
        // An absent flag reads as false, so the row stays disabled until setViewEnabled(true) is
        // called.
        val flag = extras.getBoolean(EXTRA_ENABLED)
        recursiveEnabled(flag, vg)
    }

    /**
     * Custom view enabled, disabled function
     * @param enabled enabled flag
     * @param group ListView item wrapper
     */
    private fun recursiveEnabled(enabled: Boolean, group: ViewGroup) {
        // Only descendants change; the item view itself keeps its own enabled state.
        val sz = group.childCount
        for (index in 0 until sz) {
            val childView = group.getChildAt(index)
            childView.isEnabled = enabled
            if (childView is ViewGroup) {
                recursiveEnabled(enabled, childView)
            }
        }
    }

    /**
     * Set view for refresh status
     *
     * @param flag view enabled flag
     */
    fun setViewEnabled(flag: Boolean) {
        val extras = extras
        // Stored in the extras rather than a field so that onBindViewHolder finds it after the
        // rebind that notifyChanged asks for.
        extras.putBoolean(EXTRA_ENABLED, flag)
        notifyChanged()
    }

}
