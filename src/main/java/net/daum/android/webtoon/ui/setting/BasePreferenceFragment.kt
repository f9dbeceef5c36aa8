package net.daum.android.webtoon.ui.setting

import androidx.annotation.ColorInt
import androidx.preference.Preference

/**
 * Abstraction for preference fragments
 *
 * The common part now lives in the current version's
 * [com.obnevik.kakaowebtoon.app.menu.setting.BasePreferenceFragment]; this older version adds the
 * helpers for its description preferences.
 */
abstract class BasePreferenceFragment : com.obnevik.kakaowebtoon.app.menu.setting.BasePreferenceFragment() {

    /**
     * Inside each branch the call resolves to the member function of the smart-cast type, because
     * members win over extensions, so it does not recurse. Other preference types ignore it.
     */
    fun Preference.setDescriptionText(description: String) {
        when (this) {
            is DescriptionListPreference -> {
                setDescriptionText(description)
            }
            is DescriptionPreference -> {
                setDescriptionText(description)
            }
            else -> {
                //Do nothing
            }
        }
    }

    fun Preference.setDescriptionColor(@ColorInt descriptionColor: Int) {
        when (this) {
            is DescriptionListPreference -> {
                setDescriptionColor(descriptionColor)
            }
            is DescriptionPreference -> {
                setDescriptionColor(descriptionColor)
            }
            else -> {
                //Do nothing
            }
        }
    }

    fun Preference.setTitleNoticePointShow(isShow: Boolean) {
        when (this) {
            is DescriptionListPreference -> {
                setTitleNoticePointShow(isShow)
            }
            is DescriptionPreference -> {
                setTitleNoticePointShow(isShow)
            }
            else -> {
                //Do nothing
            }
        }
    }
}
