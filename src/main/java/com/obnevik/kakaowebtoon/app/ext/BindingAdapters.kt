@file:JvmName("BindingAdaptersKt")

package com.obnevik.kakaowebtoon.app.ext

import android.view.View
import android.widget.ImageView
import com.obnevik.kakaowebtoon.framework.image.ImageManager

/**
 * Adapters that the data-binding layouts call on their views.
 */

/** Shows the view when visible is true, otherwise removes it from the layout (GONE). */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Mirrors the flag in the view's selected state, which its selector drawables follow. */
fun View.setViewSelected(selected: Boolean) {
    isSelected = selected
}

/** Loads the image at url as it is, with no format extension added. */
fun ImageView.loadImageNone(url: String?) {
    ImageManager.loadImageIntoImageView(url, this, ImageManager.Type.NONE)
}

/** Loads a local file path (a downloaded image) or a URL as it is, with no format extension added. */
fun ImageView.loadImagePathNoneType(path: String?) {
    ImageManager.loadImageIntoImageView(path, this, ImageManager.Type.NONE)
}

/**
 * Loads a server image in its WEBP form, or a local file path (a downloaded image) as it is. As for
 * downloads, a value that starts with "http" (in any case) is a server URL; anything else is a path.
 */
fun ImageView.loadImageWebpOrPath(url: String?) {
    val type = if (url?.startsWith("http", ignoreCase = true) == true) ImageManager.Type.WEBP else ImageManager.Type.NONE
    ImageManager.loadImageIntoImageView(url, this, type)
}
