@file:JvmName("ImageLoadExtKt")

package com.obnevik.kakaowebtoon.app.ext

import android.widget.ImageView
import com.obnevik.kakaowebtoon.framework.image.ImageManager

/**
 * Loads a server image in its WEBP form (the URL gets ".webp" unless it already ends in an image
 * extension). A null or empty URL clears the view.
 */
fun ImageView.loadImageWebp(url: String?) {
    ImageManager.loadImageIntoImageView(url, this, ImageManager.Type.WEBP)
}
