/*
 * Shows any image as a circle and paints a translucent circular mask over it. Bitmaps and
 * drawables are converted into circular RoundedBitmapDrawable instances before they reach the base
 * ImageView. Plain colors are first rendered into a tiny bitmap. Other drawables are drawn into a
 * bitmap the size of their intrinsic dimensions.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

/**
 * Image view that shows its image as a circle with a translucent mask on top.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Fill paint for the mask circle that onDraw paints over the image; it is configured once in
     * init and never changed.
     */
    private val maskPaint: Paint = Paint()

    init {
        maskPaint.style = Paint.Style.FILL
        maskPaint.color = 0x0A000000
    }

    /**
     * The image is drawn first and the mask on top. The vertical center reuses the width, so the
     * mask lines up with the image only in a square view: a 100px-wide view gets a circle at (50,
     * 50) with radius 50.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cX = measuredWidth / 2f
        val radius = cX
        canvas.drawCircle(cX, cX, radius, maskPaint)
    }

    /**
     * Wraps the bitmap and calls super directly, so it skips this class's setImageDrawable
     * conversion step.
     */
    override fun setImageBitmap(bm: Bitmap) {
        val imageDrawable = RoundedBitmapDrawableFactory.create(resources, bm)
        imageDrawable.isCircular = true
        super.setImageDrawable(imageDrawable)
    }

    /**
     * Every drawable is routed through the circle conversion. A null drawable, or one that cannot
     * become a bitmap, reaches super as null and clears the image.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        val circleDrawable = getCircleDrawable(drawable)
        super.setImageDrawable(circleDrawable)
    }

    /**
     * A drawable that is already a RoundedBitmapDrawable is returned unchanged, without forcing
     * isCircular on it.
     */
    private fun getCircleDrawable(drawable: Drawable?): RoundedBitmapDrawable? {
        if (drawable != null) {
            if (drawable is RoundedBitmapDrawable) {
                return drawable
            }
            val bitmap = getBitmapFromDrawable(drawable)
            if (bitmap != null) {
                val imageDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
                imageDrawable.isCircular = true
                return imageDrawable
            }
        }

        return null
    }

    /**
     * A BitmapDrawable hands over its own bitmap without copying it. Every other drawable is drawn
     * into a newly allocated ARGB_8888 bitmap.
     */
    private fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        // Negative intrinsic sizes mean the drawable has no natural size; ColorDrawable is exempt
        // because it always gets a fixed size.
        if (drawable !is ColorDrawable && isDrawableIllegalState(drawable)) {
            return null
        }
        try {
            val bitmap: Bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(COLOR_DRAWABLE_DIMENSION, COLOR_DRAWABLE_DIMENSION, BITMAP_CONFIG)
            } else {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, BITMAP_CONFIG)
            }

            val canvas = Canvas(bitmap)
            // Changes the bounds of the caller's drawable so that it fills the new bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            return bitmap
        } catch (e: OutOfMemoryError) {
            return null
        }

    }

    private fun isDrawableIllegalState(drawable: Drawable): Boolean {
        return drawable.intrinsicWidth < 0 || drawable.intrinsicHeight < 0
    }

    private val BITMAP_CONFIG:Bitmap.Config get() = Bitmap.Config.ARGB_8888
    private val COLOR_DRAWABLE_DIMENSION: Int get() = 2
}
