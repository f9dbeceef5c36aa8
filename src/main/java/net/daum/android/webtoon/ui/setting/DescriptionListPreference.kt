/*
 * A ListPreference whose row also shows a description line under the title and a notice point on
 * the title. Each setter stores its value in the preference's extras Bundle and calls
 * notifyChanged, so the row is bound again. onBindViewHolder then reads the values back onto the
 * views, which lets callers set them before the row has been created.
 */
package net.daum.android.webtoon.ui.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder

import kotlin.jvm.JvmOverloads

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.NoticePointTextView

/**
 * Preference for displaying list information with description text
 *
 */
class DescriptionListPreference @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0,
                                                          defStyleRes: Int = 0) : ListPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * These keys match the ones in DescriptionPreference, so the helpers in BasePreferenceFragment
     * behave the same for both types.
     */
    private val EXTRA_DESCRIPTION_TEXT = "setting.description.text"
    private val EXTRA_DESCRIPTION_COLOR = "setting.description.color"
    private val EXTRA_TITLE_NOTICE_SHOW = "setting.title.notice.show"

    /**
     * If the layout has no matching view, or the view has a different type, that step is skipped
     * without error.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.findViewById(R.id.description) as? TextView)?.apply {
            // If no description has been set, getString returns null and the description text is
            // cleared.
            text = extras.getString(EXTRA_DESCRIPTION_TEXT)

            // An unset color reads as 0, and 0 leaves the layout's own color in place. A fully
            // transparent color (0x00000000) therefore cannot be applied.
            extras.getInt(EXTRA_DESCRIPTION_COLOR).apply {
                if (this != 0) {
                    setTextColor(this)
                }
            }
        }

        (holder.findViewById(android.R.id.title) as? NoticePointTextView)?.apply {
            // An unset flag reads as false, so the notice point stays hidden until it is set to
            // true.
            noticePointShow = extras.getBoolean(EXTRA_TITLE_NOTICE_SHOW)
        }
    }

    fun setDescriptionText(description: String) {
        extras.putString(EXTRA_DESCRIPTION_TEXT, description)
        notifyChanged()
    }

    fun setDescriptionColor(@ColorInt descriptionColor: Int) {
        extras.putInt(EXTRA_DESCRIPTION_COLOR, descriptionColor)
        notifyChanged()
    }

    fun setTitleNoticePointShow(isShow: Boolean) {
        extras.putBoolean(EXTRA_TITLE_NOTICE_SHOW, isShow)
        notifyChanged()
    }
}
