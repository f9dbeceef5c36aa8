/*
 * A plain Preference that shows a description line and a notice point on its title, with both
 * texts drawn in the regular Noto Sans CJK KR font. Each setter writes its value into the
 * preference's extras Bundle and calls notifyChanged to bind the row again. onBindViewHolder reads
 * those values back on each bind, so the views always show the latest stored state, and values set
 * before the row exists still appear.
 */
package net.daum.android.webtoon.ui.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import kotlin.jvm.JvmOverloads

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.NoticePointTextView

/**
 * Preference for displaying information with description text
 *
 */
class DescriptionPreference @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0,
                                                      defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    private val EXTRA_DESCRIPTION_TEXT = "setting.description.text"
    private val EXTRA_DESCRIPTION_COLOR = "setting.description.color"
    private val EXTRA_TITLE_NOTICE_SHOW = "setting.title.notice.show"

    /**
     * If the layout lacks either view, or a view has another type, that part of the binding is
     * skipped.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.findViewById(R.id.description) as? TextView)?.apply {
            // The font is applied again on each bind, so a reused row view always shows this
            // typeface.
            typeface = ResourcesCompat.getFont(context, R.font.noto_sans_cjk_kr_regular)
            // With no description stored, the text becomes null and the line is cleared.
            text = extras.getString(EXTRA_DESCRIPTION_TEXT)

            // A stored 0 is treated as "no color" and the layout color stays. For example,
            // setDescriptionColor(0) changes nothing.
            extras.getInt(EXTRA_DESCRIPTION_COLOR).apply {
                if (this != 0) {
                    setTextColor(this)
                }
            }
        }

        (holder.findViewById(android.R.id.title) as? NoticePointTextView)?.apply {
            typeface = ResourcesCompat.getFont(context, R.font.noto_sans_cjk_kr_regular)
            // Defaults to false, so the notice point is hidden until setTitleNoticePointShow(true)
            // is called.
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
