/*
 * Callback pair for a single bitmap load: either the bitmap or the failure.
 */
package com.obnevik.kakaowebtoon.framework.image

import android.graphics.Bitmap

interface OneBitmapRequestListener {

    fun onResourceReady(bitmap: Bitmap)

    fun onLoadFailed(e: Exception)
}
