/*
 * Shows an ImageView whose picture is clipped to a fixed closed outline and ringed by a faint
 * stroke, and it falls back to a bundled placeholder whenever no drawable is set. The outline is
 * built once in the companion and held weakly there. Each view keeps a strong reference to it and
 * copies it into a fill path and a stroke path, which onSizeChanged rescales to the view's size.
 * onDraw renders the image into an offscreen layer, erases everything outside the outline, then
 * draws the stroke after the layer is restored.
 */
package com.kakao.adfit.ads.media

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.google.android.gms.common.annotation.KeepName
import com.kakao.adfit.ads.R
import com.kakao.adfit.util.AdViewUtils
import com.kakao.adfit.util.DisplayUtils
import java.lang.ref.WeakReference
import kotlin.math.min

@KeepName
internal class NativeAdTemplate2ProfileIconView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ImageView(context, attrs, defStyle) {

    companion object ShapeCache {

        /**
         * Returns the cached path while any view still holds it through basePath; once all of them
         * are collected the weak reference clears and a new path is built. The result is shared,
         * so callers must copy it before transforming it.
         */
        fun getCirclePath(): Path {
            cachedPath.get()?.let { return it }

            val path = Path()
            val points = arrayOf(
                PointF(270f, 540f),
                PointF(71.2510f, 540f),
                PointF(0f, 468.7540f),
                PointF(0f, 270f),
                PointF(0f, 71.2511f),
                PointF(71.2511f, 0f),
                PointF(270f, 0f),
                PointF(468.754f, 0f),
                PointF(540f, 71.2511f),
                PointF(540f, 270f),
                PointF(540f, 468.754f),
                PointF(468.754f, 540f),
                PointF(270f, 540f)
            )
            // Starts and ends on the same point and joins four cubic curves, each taking three
            // consecutive points as two controls and an end point; the absolute coordinates do not
            // matter because fitPath rescales by the path's computed bounds.
            path.moveTo(points[0].x, points[0].y)

            //	C71.2510,540 0,468.7540 0,270
            val p2 = points[1]
            val p3 = points[2]
            val p4 = points[3]
            path.cubicTo(p2.x, p2.y, p3.x, p3.y, p4.x, p4.y)

            //	C0,71.2511 71.2511,0 270,0
            val p5 = points[4]
            val p6 = points[5]
            val p7 = points[6]
            path.cubicTo(p5.x, p5.y, p6.x, p6.y, p7.x, p7.y)

            //	C468.754,0 540,71.2511 540,270
            val p8 = points[7]
            val p9 = points[8]
            val p10 = points[9]
            path.cubicTo(p8.x, p8.y, p9.x, p9.y, p10.x, p10.y)

            //	C540,468.754 468.754,540 270,540
            val p11 = points[10]
            val p12 = points[11]
            val p13 = points[12]
            path.cubicTo(p11.x, p11.y, p12.x, p12.y, p13.x, p13.y)
            path.close()

            cachedPath = WeakReference(path)
            return path
        }

        private var cachedPath: WeakReference<Path?> = WeakReference(null)
    }

    private var darkMode: Boolean = false

    private var defaultDrawable: Drawable? = context.resources.getDrawable(
        /* id = */ R.drawable.adfit_icon_catalog_empty_profile_default_image,
        /* theme = */ null
    )

    /**
     * Shared between views and never transformed; onSizeChanged copies it with set before fitting.
     */
    private val basePath = ShapeCache.getCirclePath()

    private val fillPath = Path()
    private val fillPaint: Paint = Paint()

    private val strokePath = Path()
    private val strokePaint: Paint = Paint()
    private val strokeWidth = DisplayUtils.dpToPx(context, 0.5f)
    /**
     * Black at alpha 0x1f out of 0xff, so the ring is only faintly visible.
     */
    private val strokeColor = Color.argb(0x1f, 0, 0, 0)

    init {
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.BLACK
        // DST_OUT removes destination pixels wherever this paint draws, so only the alpha of the
        // colour matters.
        fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth

        setImageDrawable(defaultDrawable)

        if (isInEditMode) {
            setDarkMode(AdViewUtils.isDarkMode(this))
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The offscreen layer confines the erasing to this view's own image; without it, DST_OUT
        // would also clear whatever the parent had already drawn underneath.
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        super.onDraw(canvas)

        canvas.drawPath(fillPath, fillPaint)
        canvas.restoreToCount(saved)

        // Drawn after the restore so the erase pass cannot remove the stroke.
        canvas.drawPath(strokePath, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A zero size leaves the previous paths in place; before the first positive size both
        // paths are empty, so the image draws unmasked and without a ring.
        if (w > 0 && h > 0) {
            fillPath.reset()
            fillPath.set(basePath)

            strokePath.reset()
            strokePath.set(basePath)

            fitPath(fillPath, w.toFloat(), h.toFloat(), 0f)
            // Shrinks by the stroke width and shifts by half of it, so a stroke centred on the
            // path stays inside the view. Example: a 1px stroke on a 100x100 view fits the outline
            // into 99x99 at offset 0.5.
            fitPath(strokePath, w - strokeWidth, h - strokeWidth, strokeWidth / 2f)

            // EVEN_ODD plus the full-view rectangle turns the fill into the area inside the view
            // but outside the outline, which the DST_OUT paint then clears.
            fillPath.fillType = Path.FillType.EVEN_ODD
            fillPath.addRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), Path.Direction.CW)
        }
    }

    /**
     * The old placeholder is compared by identity, so an image set by a caller stays in place; in
     * edit mode, init calls this with the detected theme.
     */
    fun setDarkMode(darkMode: Boolean) {
        if (this.darkMode != darkMode) {
            this.darkMode = darkMode

            val old = defaultDrawable
            defaultDrawable = if (darkMode) {
                context.resources.getDrawable(
                    R.drawable.adfit_icon_catalog_empty_profile_default_image_dark,
                    null
                )
            } else {
                context.resources.getDrawable(
                    R.drawable.adfit_icon_catalog_empty_profile_default_image,
                    null
                )
            }

            // Swap the placeholder only while the previous one is shown
            if (drawable == old) {
                setImageDrawable(defaultDrawable)
            }
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // Null falls back to the placeholder, so clearing the image shows the default instead of
        // nothing.
        super.setImageDrawable(drawable ?: defaultDrawable)
    }

    /**
     * Scales x and y separately about the origin so the bounds become min(width, height) on each
     * side, then shifts by offset. Example: a 200x100 view gets a 100-wide outline at its left
     * edge, not centred.
     */
    private fun fitPath(path: Path, width: Float, height: Float, offset: Float): Path {
        val computedBounds = RectF()
        val matrix = Matrix()
        val scale = min(width, height)
        path.computeBounds(computedBounds, true)
        matrix.setScale((scale / computedBounds.width()) * 100 / 100f, (scale / computedBounds.height()) * 100 / 100f)
        matrix.postTranslate(offset, offset)
        path.transform(matrix)
        return path
    }

}
