/*
 * Shows a loading spinner centred in a frame: an ImageView holds a LoadingDrawable sized from the
 * system display density, and the drawable is started or stopped as visibility changes.
 * showLoading and hideLoading only toggle visibility, which in turn drives that start or stop.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.widget.LoadingDrawable

internal class ListLoadingImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val strokeWidth = 3f // dp
    private val progressRadius = 22f // dp

    /**
     * Stroke and radius are dp values turned into pixels, so at density 2 the stroke is 6 px and
     * the radius 44 px.
     */
    private val progressDrawable: LoadingDrawable? = Resources.getSystem().displayMetrics.density.let { density ->
        LoadingDrawable(strokeWidth * density, progressRadius * density)
    }

    private val progressImageView = ImageView(context).apply {
        setImageDrawable(progressDrawable)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    init {
        val size = (2 * progressRadius * Resources.getSystem().displayMetrics.density).toInt()
        addView(progressImageView, LayoutParams(size, size).apply { gravity = Gravity.CENTER })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // visibility belongs to changedView, which may be this view or one of its ancestors.
        if (visibility == View.VISIBLE) {
            progressDrawable?.start()
        } else {
            progressDrawable?.stop()
        }
    }

    fun showLoading() = setVisibility(View.VISIBLE)

    fun hideLoading() = setVisibility(View.GONE)
}
