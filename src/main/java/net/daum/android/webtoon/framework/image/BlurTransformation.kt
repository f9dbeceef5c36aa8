/*
 * Implements a Glide bitmap transformation. transform shrinks the source into a pooled bitmap,
 * then runs boxBlur over a copy of its pixels; index maps a line and a position to an array slot
 * for either direction. equals, hashCode and updateDiskCacheKey depend only on radius and
 * sampling, so instances with the same pair share cached results.
 */
package net.daum.android.webtoon.framework.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the loaded image: it is first scaled down by sampling (2 keeps every second pixel), then
 * blurred with a box of the given radius in three passes, which comes close to a Gaussian blur.
 * The result stays at the reduced size; the view scales it back up.
 */
class BlurTransformation(context: Context, private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A sampling of 0 or less counts as 1, so the division never divides by zero. For example,
        // 1000x600 with sampling 4 gives 250x150, and a 3-pixel-wide source still gets width 1.
        val step = sampling.coerceAtLeast(1)
        val width = (toTransform.width / step).coerceAtLeast(1)
        val height = (toTransform.height / step).coerceAtLeast(1)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            // Scaling the canvas by 1/step fits the full-size source into the small bitmap, and
            // the filter flag smooths the downscale.
            scale(1f / step, 1f / step)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        if (radius > 0) {
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            repeat(3) {
                boxBlur(pixels, width, height, horizontal = true)
                boxBlur(pixels, width, height, horizontal = false)
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        }
        return bitmap
    }

    /** One box pass along rows or columns; edge pixels repeat past the border. */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        val window = radius * 2 + 1
        for (l in 0 until lines) {
            // The line is copied out first because the loop below overwrites pixels in place but
            // still needs the line's original values.
            for (i in 0 until length) line[i] = pixels[index(l, i, width, horizontal)]
            var a = 0; var r = 0; var g = 0; var b = 0
            // Seeds the sums for position 0. Indices below 0 clamp to the first pixel, so with
            // radius 2 that pixel counts three times.
            for (k in -radius..radius) {
                val c = line[k.coerceIn(0, length - 1)]
                a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
            }
            for (i in 0 until length) {
                // Each average is written before the window slides: the sums then drop the pixel
                // at i - radius and add the one at i + radius + 1, so each step costs the same for
                // any radius. Integer division truncates; a red sum of 1273 over window 5 gives
                // 254.
                pixels[index(l, i, width, horizontal)] =
                    ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                val out = line[(i - radius).coerceIn(0, length - 1)]
                val inc = line[(i + radius + 1).coerceIn(0, length - 1)]
                a += (inc ushr 24) - (out ushr 24)
                r += ((inc shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((inc shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (inc and 0xFF) - (out and 0xFF)
            }
        }
    }

    private fun index(line: Int, i: Int, width: Int, horizontal: Boolean) =
        if (horizontal) line * width + i else i * width + line

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is ID followed by radius and sampling, for example "...BlurTransformation.25,3",
        // so changing either value gives a separate disk cache entry.
        messageDigest.update("$ID$radius,$sampling".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + sampling * 10

    private companion object {
        const val ID = "net.daum.android.webtoon.framework.image.BlurTransformation."
    }
}
