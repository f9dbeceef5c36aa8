/*
 * Wraps Glide for the app: every public function takes the application context from
 * AppContextHolder, returns quietly when it is absent, and then builds or controls a Glide
 * request. The URL-based loads share one pipeline: the URL is rewritten to https for one CDN host,
 * and DiskCacheType is mapped to a Glide disk strategy. Next, ensureDownsampling clamps the target
 * size to 4096 and applies the shared useLowDensity multiplier. Per-call options such as
 * placeholder, error, blur, circle crop and thumbnails are layered on top before the request goes
 * into a view or the cache. The remaining functions pass clearing, memory trimming and cache
 * wiping on to Glide.
 */
package net.daum.android.webtoon.framework.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapThumbnailImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.SingletonHolder

/**
 * The single shared instance comes from the companion SingletonHolder, and the private constructor
 * stops other instances, so useLowDensity set here affects every request built afterwards.
 */
class GlideManager private constructor() {

    companion object : SingletonHolder<GlideManager>(::GlideManager)

    private val TAG = "ImageManager"

    /**
     * Used by loadImage and loadBitmapIntoImageView, which take no downsample argument.
     */
    private val defaultDownsampleStrategy = DownsampleType.CENTER_INSIDE
    /**
     * Class-level sizes for the functions without size parameters; SIZE_ORIGINAL asks Glide for
     * the source size.
     */
    private val overrideWidth = Target.SIZE_ORIGINAL
    private val overrideHeight = Target.SIZE_ORIGINAL
    /**
     * Read by ensureDownsampling each time a request is built, so changing it affects only later
     * requests, not ones already started.
     */
    var useLowDensity = false

    // 원칙적으로 원본이미지를 따르되(overrideWidth, overrideHeight) 너무 큰 이미지에 대해서만...
    private fun ensureDownsampling(requestOptions: RequestOptions, downsampleType: DownsampleType, overrideWidth: Int, overrideHeight: Int): RequestOptions {
        // Zero, negative and SIZE_ORIGINAL (itself negative) all become SIZE_ORIGINAL, and values
        // above 4096 are clamped per axis, so 5000 x 3000 becomes 4096 x 3000.
        var width = overrideWidth
        if (overrideWidth <= 0) {
            width = Target.SIZE_ORIGINAL
        } else if (overrideWidth > 4096) {
            width = 4096
        }

        var height = overrideHeight
        if (overrideHeight <= 0) {
            height = Target.SIZE_ORIGINAL
        } else if (overrideHeight > 4096) {
            height = 4096
        }

        var sizeMultiplier = 1.0f
        // Halves the decoded size, so a 1000 x 800 target is decoded at about 500 x 400;
        // loadBitmapIntoImageView may replace this multiplier afterwards.
        if (useLowDensity) {
            sizeMultiplier = 0.5f
        }

        // Only AT_MOST is mapped explicitly; CENTER_INSIDE and any other value fall to the else
        // branch.
        val strategy = when (downsampleType) {
            DownsampleType.AT_MOST -> DownsampleStrategy.AT_MOST
            else -> DownsampleStrategy.CENTER_INSIDE
        }

        return requestOptions
                .downsample(strategy)
                .override(width, height)
                .sizeMultiplier(sizeMultiplier)
    }


    /**
     * Drawable variant for the Drawable-based loads; the rewrite happens before Glide sees the
     * URL, so the rewritten string is also what Glide keys its caches on.
     */
    private fun loadWithHttps(manager: RequestManager, imageUrl: String?): RequestBuilder<Drawable> {
        return manager.load(replaceHttpsImageUrl(imageUrl))
    }

    /**
     * Bitmap variant for loadBitmapIntoImageView, whose builder has already been switched with
     * asBitmap.
     */
    private fun loadWithHttps(builder: RequestBuilder<Bitmap>, imageUrl: String?): RequestBuilder<Bitmap> {
        return builder.load(replaceHttpsImageUrl(imageUrl))
    }

    /**
     * Only URLs containing the CDN host are touched, and every "http:" in them becomes "https:";
     * other hosts pass through unchanged, and null returns null.
     */
    private fun replaceHttpsImageUrl(imageUrl: String?): String? {
        if (imageUrl != null && imageUrl.contains("images.cdn.example")) {
            return imageUrl.replace("http:", "https:")
        }
        return imageUrl
    }

     private fun diskCacheStrategy(requestOptions: RequestOptions, diskCacheType: DiskCacheType): RequestOptions {
        // DATA keeps only the fetched original bytes on disk, NONE stores nothing, and ALL falls
        // to the else branch.
        val strategy = when (diskCacheType) {
            DiskCacheType.DATA -> DiskCacheStrategy.DATA
            DiskCacheType.NONE -> DiskCacheStrategy.NONE
            else -> DiskCacheStrategy.ALL
        }

        return requestOptions.diskCacheStrategy(strategy)
    }

    /**
     * Builds but does not start a Drawable request with default sizing, used as the thumbnail
     * request of loadImageIntoImageView; returns null without a context or for a null or empty
     * URL.
     */
    private fun loadImage(imageUrl: String?, skipMemoryCache: Boolean = false, diskCacheStrategy: DiskCacheType = DiskCacheType.DATA, listener: ImageRequestListener? = null): RequestBuilder<Drawable>? {
        val context = AppContextHolder.getContext()

        if (context == null) {
            return null
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return null
        }

        val manager = Glide.with(context)

        val builder = loadWithHttps(manager, imageUrl)

        var opt = ensureDownsampling(this.diskCacheStrategy(RequestOptions(), diskCacheStrategy),
                defaultDownsampleStrategy, overrideWidth, overrideHeight)

        if (skipMemoryCache) {
            opt = opt.skipMemoryCache(skipMemoryCache)
        }

        return builder
                .apply(opt)
                .listener(object : RequestListener<Drawable> {

                    // Returning false lets Glide still deliver the drawable to the target after
                    // the listener has been told.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        listener?.onResourceReady(resource)
                        return false
                    }

                    // With an exception the error is logged and true is returned, telling Glide
                    // the failure is handled so the target's onLoadFailed is skipped; without one,
                    // false keeps normal failure handling.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        listener?.onLoadFailed(e)
                        if (e != null) {
                            Log.e(TAG, null, e)
                            return true
                        }
                        return false
                    }
                })
    }

    /**
     * Starts a load with no target so the image lands in Glide's caches for a later display; a
     * later load reuses the memory copy only if its size and transformation options match.
     */
    fun preLoadImage(imageUrl: String?, diskCacheStrategy: DiskCacheType = DiskCacheType.DATA, downsampleStrategy: DownsampleType = DownsampleType.CENTER_INSIDE, overrideWidth: Int = Target.SIZE_ORIGINAL, overrideHeight: Int = Target.SIZE_ORIGINAL) {
        val context = AppContextHolder.getContext()

        if (context == null) {
            return
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return
        }

        val manager = Glide.with(context)

        loadWithHttps(manager, imageUrl)
                .apply(ensureDownsampling(this.diskCacheStrategy(RequestOptions(), diskCacheStrategy),
                        downsampleStrategy, overrideWidth, overrideHeight)).preload()
    }

    /**
     * Main display path: builds the request from URL, cache and size options, memory-cache skip,
     * error and placeholder, transition, blur and thumbnails, then picks the target by callbacks
     * and SDK level.
     */
    fun loadImageIntoImageView(imageUrl: String?, targetView: ImageView?,
                               diskCacheStrategy: DiskCacheType = DiskCacheType.DATA,
                               downsampleStrategy: DownsampleType = DownsampleType.CENTER_INSIDE,
                               overrideWidth: Int = Target.SIZE_ORIGINAL,
                               overrideHeight: Int = Target.SIZE_ORIGINAL,
                               disallowHardwareConfig: Boolean = false,
                               transform: BlurTransformation? = null,
                               @DrawableRes placeholder: Int = 0,
                               @DrawableRes error: Int = 0,
                               dontTransition: Boolean = false,
                               thumbnailSizeMultiplier: Float = 1.0f,
                               thumbnailUrl: String? = null,
                               thumbnailListener: ImageRequestListener? = null,
                               skipMemoryCache: Boolean = false,
                               gifLoopCount: Int = 10,
                               failure: ((Drawable?) -> Unit)? = null,
                               function: ((Drawable?) -> Unit)? = null) {

        // A null view ends the call silently.
        val targetView = targetView ?: return
        val context = AppContextHolder.getContext()

        if (context == null) {
            return
        }

        if (TextUtils.isEmpty(imageUrl)) {
            // Cancels any pending request on the view and empties it, so a reused view does not
            // later show an earlier image.
            Glide.with(context).clear(targetView)
            targetView.setImageResource(0)
            return
        }

        val manager = Glide.with(context)

        var builder = loadWithHttps(manager,imageUrl)

        var opt = ensureDownsampling(this.diskCacheStrategy(RequestOptions(), diskCacheStrategy),
                downsampleStrategy, overrideWidth, overrideHeight)

        if (skipMemoryCache) {
            opt = opt.skipMemoryCache(skipMemoryCache)
        }

        if (error != 0) {
            opt = opt.error(error)
        }
        if (placeholder != 0) {
            opt = opt.placeholder(placeholder)
        }

        // Set on the builder rather than the options, since transitions belong to RequestBuilder.
        if (dontTransition) {
            builder = builder.transition(WebtoonTransitionOptions().dontTransition())
        }

        transform?.let { opt = opt.transform(it) }

        var request = builder
                .apply(opt)

        // A multiplier such as 0.25 also loads a quarter-size copy of the same image to show until
        // the full one arrives; 1.0 adds no such thumbnail.
        if (thumbnailSizeMultiplier != 1.0f) {
            request = request
                    .thumbnail(thumbnailSizeMultiplier)
        }

        // A separate thumbnail URL goes through loadImage with default sizing and DATA caching,
        // and its listener gets that request's ready and failed events.
        if (thumbnailUrl != null) {
            val thumbnailRequest = loadImage(thumbnailUrl, listener = thumbnailListener)
            request = request.thumbnail(thumbnailRequest)
        }

        // The custom target is needed to call the callbacks and set the GIF loop count; on API 24
        // and below it is used even without callbacks, while the plain into(targetView) branch
        // applies no loop count.
        if (function != null || failure != null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            request.into(object : DrawableImageViewTarget(targetView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The super call shows the error drawable before the caller is told.
                    super.onLoadFailed(errorDrawable)
                    failure?.invoke(errorDrawable)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    if (resource is GifDrawable) {
                        // Zero or negative keeps the GIF's own loop setting; the default 10 limits
                        // playback to ten loops.
                        if (gifLoopCount > 0) {
                            resource.setLoopCount(gifLoopCount)
                        }
                    }
                    function?.invoke(resource)
                }
            })
        } else {
            request
                    .into(targetView)
        }

    }

    /**
     * Decodes as Bitmap, so circle crop and blur work on pixels and a GIF yields a still frame;
     * sizing uses the class-level SIZE_ORIGINAL and the default downsample type.
     */
    fun loadBitmapIntoImageView(imageUrl: String?, targetView: ImageView,
                                diskCacheStrategy: DiskCacheType = DiskCacheType.DATA,
                                sizeMultiplier: Float = 1f,
                                transform: BlurTransformation? = null,
                                isCircleCrop: Boolean = false,
                                @DrawableRes error: Int = 0,
                                @DrawableRes placeholder: Int = 0,
                                failure: (() -> Unit)? = null,
                                function: (() -> Unit)? = null) {

        val context = AppContextHolder.getContext()

        if (context == null) {
            return
        }

        if (TextUtils.isEmpty(imageUrl)) {
            // For an empty URL the view is cleared and given the error resource; with error left
            // at 0 the view is simply emptied.
            Glide.with(context).clear(targetView)
            targetView.setImageResource(error)
            return
        }

        val builder: RequestBuilder<Bitmap> = Glide.with(context).asBitmap()

        var request = loadWithHttps(builder, imageUrl)

        var opt = ensureDownsampling(this.diskCacheStrategy(RequestOptions(), diskCacheStrategy),
                defaultDownsampleStrategy, overrideWidth, overrideHeight)

        // Only a reduction replaces the multiplier from ensureDownsampling: 0.3 wins over the
        // low-density 0.5, while 1.0 or 1.5 keeps it.
        if (sizeMultiplier < 1.0f) {
            opt = opt.sizeMultiplier(sizeMultiplier)
        }

        if (error != 0) {
            opt = opt.error(error)
        }
        if (placeholder != 0) {
            opt = opt.placeholder(placeholder)
        }

        // circleCrop on its own holds only when no blur is given, because the next step replaces
        // it.
        if (isCircleCrop) {
            opt = opt.circleCrop()
        }

        if (transform != null) {
            // A transform call replaces earlier transformations, so with both options the blur and
            // CircleCrop are combined in one MultiTransformation, blur first, keeping the crop.
            opt = if (isCircleCrop) opt.transform(MultiTransformation<Bitmap>(transform, CircleCrop())) else opt.transform(transform)
        }

        request = request
                .apply(opt)

        // The custom target is used only when a callback is passed; these callbacks receive no
        // arguments.
        if (function != null || failure != null) {
            request.into(object : BitmapThumbnailImageViewTarget(targetView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    failure?.invoke()
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    super.onResourceReady(resource, transition)
                    function?.invoke()
                }
            })
        } else {
            request
                    .into(targetView)
        }

    }

    /**
     * Loads a GIF from a drawable resource with no URL rewrite, cache or size options.
     */
    fun loadGifIntoImageView(@DrawableRes imageRes: Int, targetView: ImageView) {
        val context = AppContextHolder.getContext()

        if (context == null) {
            return
        }

        Glide.with(context)
                .asGif()
                .load(imageRes)
                .into(targetView)
    }

    /**
     * Cancels any request tied to the view and frees its resource; a null view or missing context
     * does nothing.
     */
    fun clear(view: View?) {
        val context = AppContextHolder.getContext()

        if (context == null || view == null) {
            return
        }

        Glide.with(context).clear(view)
    }

    fun onLowMemory() {
        val context = AppContextHolder.getContext()

        if (context == null) {
            return
        }

        // Glide drops its memory caches and pools in response.
        Glide.get(context).onLowMemory()
    }

    fun onTrimMemory(level: Int) {
        val context = AppContextHolder.getContext()

        if (context == null) {
            return
        }

        // Glide frees part of its memory caches depending on the trim level passed in.
        Glide.get(context).trimMemory(level)
    }

    fun clearCache() {
        val context = AppContextHolder.getContext()

        if (context == null) {
            return
        }

        // Clearing the disk cache does blocking disk I/O that Glide requires off the main thread,
        // so it runs on the AsyncTask pool, while clearMemory runs on the calling thread; the two
        // can finish in either order.
        AsyncTask.execute { Glide.get(context).clearDiskCache() }
        Glide.get(context).clearMemory()
    }

}
