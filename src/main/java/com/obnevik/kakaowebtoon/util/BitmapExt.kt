package com.obnevik.kakaowebtoon.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * Negative origins are clamped to 0, and each size is capped so the crop stays within the bitmap.
 */
infix fun Bitmap.crop(rect: Rect): Bitmap {
    return Bitmap.createBitmap(
            this,
            max(0, rect.left),
            max(0, rect.top),
            min(width - max(0, rect.left), rect.width()),
            min(height - max(0, rect.top), rect.height())
    )
}

/**
 * Round-trips through JPEG to apply lossy quality (0-100). Alpha is lost, and a new bitmap is
 * returned.
 */
fun Bitmap.compressBitmap(quality: Int): Bitmap {
    val stream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, quality, stream)
    val byteArray = stream.toByteArray()
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}
