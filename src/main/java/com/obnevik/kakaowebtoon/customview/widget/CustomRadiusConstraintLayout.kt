/*
 * A ConstraintLayout that reads a top radius, a bottom radius and a background colour from XML
 * once at construction and passes them to setMaterialDrawable as its background.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable

class CustomRadiusConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val topRadius: Float
    private val bottomRadius: Float
    private val backgroundColor: Int
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRadiusConstraintLayout)
        // The radii are read with getFloat, so they are raw numbers, not converted dimensions;
        // they default to 0 and the colour defaults to white.
        topRadius = typedArray.getFloat(R.styleable.CustomRadiusConstraintLayout_top_radius, 0f)
        bottomRadius = typedArray.getFloat(R.styleable.CustomRadiusConstraintLayout_bottom_radius, 0f)
        backgroundColor = typedArray.getColor(R.styleable.CustomRadiusConstraintLayout_backgroundColor, Color.WHITE)
        typedArray.recycle()
        // The background is applied only here, and the fields are read-only, so it cannot be
        // changed after construction.
        setMaterialDrawable(
            topRadius = topRadius,
            bottomRadius = bottomRadius,
            backgroundColor = backgroundColor
        )
    }
}
