/*
 * A SwitchCompat that turns off enforced switch width when constructed and asks for a fresh layout
 * each time it is attached to a window.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.SwitchCompat

class TintedSwitch : SwitchCompat {

    constructor(context: Context) : this(context, null)

    /**
     * Falls back to AppCompat's switchStyle theme attribute as the default style.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, R.attr.switchStyle)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        setEnforceSwitchWidth(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestLayout()
    }
}
