/*
 * A list preference that can enable or disable every view inside its row and keeps its own copy of
 * the title. setViewEnabled stores a flag in the extras and calls notifyChanged to request a
 * rebind. The rebind in onBindViewHolder then reads the flag and applies it through the view tree.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder

class CustomListPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ListPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the title from construction and from each later setTitle call.
     */
    private var mCharSequenceTitle: CharSequence? = null

    override fun getTitle(): CharSequence? {
        val currentValueEntry = entry
        // The stored copy is returned only when a title is set, an entry is selected, and the copy
        // is not a plain String, such as a SpannableString; otherwise the superclass title is
        // used.
        return if (super.getTitle() != null && currentValueEntry != null && mCharSequenceTitle !is String) {
            mCharSequenceTitle
        } else {
            super.getTitle()
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        mCharSequenceTitle = title
    }

    companion object {
        private const val EXTRA_ENABLED = "setting.enabled"
    }

    init {
        // Runs after the field's null initializer, so the copy starts with whatever title the
        // superclass constructor set.
        mCharSequenceTitle = title
    }


    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val vg = holder.itemView as ViewGroup
        // Bundle.getBoolean returns false for a missing key, so the row's views stay disabled
        // until setViewEnabled(true) is called.
        val flag = extras.getBoolean(EXTRA_ENABLED)
        recursiveEnabled(flag, vg)
    }

    /**
     * Custom view enabled, disabled function
     * @param enabled enabled flag
     * @param group ListView item wrapper
     */
    private fun recursiveEnabled(enabled: Boolean, group: ViewGroup) {
        // Depth-first walk: it sets each descendant but never the item view itself.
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
        // The flag lives in the preference's extras, so it takes effect on the next bind that
        // notifyChanged triggers.
        extras.putBoolean(EXTRA_ENABLED, flag)
        notifyChanged()
    }


}
