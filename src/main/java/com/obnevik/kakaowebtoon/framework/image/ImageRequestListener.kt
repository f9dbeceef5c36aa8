package com.obnevik.kakaowebtoon.framework.image

import android.graphics.drawable.Drawable

/**
 * Callback for an image load; either argument may be null.
 */
interface ImageRequestListener {
    fun onLoadFailed(e: Exception?)
    fun onResourceReady(resource: Drawable?)
}
