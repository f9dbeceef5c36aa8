package com.obnevik.kakaowebtoon.app.menu.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Abstraction for preference fragments
 *
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    /**
     * Every settings list is drawn with no overscroll effect and no vertical scrollbar.
     */
    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // All subclasses read and write this named preference file. Subclasses should call super
        // first, so the name is set before their preferences are inflated and their stored values
        // read.
        preferenceManager.sharedPreferencesName = "WEBTOON_SHARED_PREFERENCE"
    }

    /**
     * A key that is not found is ignored. Changes to a found preference go to this fragment's
     * onPreferenceChange.
     */
    protected fun setPreferenceChange(key: String) {
        findPreference<Preference>(key)?.apply {
            onPreferenceChangeListener = this@BasePreferenceFragment
        }
    }

    /**
     * Applies the flag to the group and, recursively, to every descendant. A null preference does
     * nothing, and isVisible is only assigned when it differs.
     */
    protected fun setPreferenceVisible(preference: Preference?, visible: Boolean) {
        preference?.apply {
            if (this is PreferenceGroup) {
                if (isVisible != visible) {
                    isVisible = visible
                }

                for (index in 0 until preferenceCount) {
                    setPreferenceVisible(getPreference(index), visible)
                }

            } else if (isVisible != visible) {
                isVisible = visible
            }
        }
    }
}
