/*
 * Shows an adult-content tag image, picking the large or normal drawable once, during
 * construction.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.obnevik.kakaowebtoon.customview.R

class AdultBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    useLargeIcon: Boolean = false
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdultBadgeView)
        // The XML attribute wins when it is set; the constructor flag is only the fallback, and
        // the choice is never made again after init.
        val largeIcon = typedArray.getBoolean(R.styleable.AdultBadgeView_abv_large_icon, useLargeIcon)
        typedArray.recycle()
        setImageResource(if (largeIcon) R.drawable.ic_tag_adult_large else R.drawable.ic_tag_adult)
    }
}
