package com.jalvania.trevi.ad.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Image loading of the ad views. A blank URL loads nothing.
 */
internal object GlideUtils {
    private const val TAG = "GlideUtils"

    fun load(imageView: ImageView, url: String?) {
        if (url.isNullOrBlank()) return
        Glide.with(imageView).load(url).into(imageView)
    }

    /**
     * Fetches the image into the cache without showing it, then calls [onReady] (or [onFailed]),
     * so a later [load] of the same URL shows at once.
     */
    fun preload(imageView: ImageView, url: String?, onReady: () -> Unit, onFailed: () -> Unit) {
        if (url.isNullOrBlank()) {
            onFailed()
            return
        }
        Glide.with(imageView).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                TreviLog.w(TAG, "preload() failed: $url")
                onFailed()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                onReady()
                return false
            }
        }).preload()
    }
}
