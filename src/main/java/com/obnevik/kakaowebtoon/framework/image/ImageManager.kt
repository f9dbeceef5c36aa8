package com.obnevik.kakaowebtoon.framework.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.jalvania.logging.Logger
import org.koin.core.context.GlobalContext
import kotlin.concurrent.thread

/**
 * The app's image loading, over Glide (KwGlideModule configures it). Loads run with the
 * application context, so a closing screen does not fail them; [clear] releases a view's load.
 *
 * A URL without an image extension gets the one of its [Type] (the CDN serves each format under
 * its extension), e.g. "https://cdn/x" with WEBP loads "https://cdn/x.webp"; a URL that ends in
 * a known extension loads as it is.
 */
object ImageManager {

    enum class Type(val ext: String) {
        NONE(""),
        WEBP(".webp"),
        JPG(".jpg"),
        PNG(".png"),
        GIF(".gif"),
    }

    private const val TAG = "ImageManager"
    private const val ROUNDED_CORNER_DP = 8
    private const val BLUR_UP_SIZE_MULTIPLIER = 0.1f

    fun getInstance(): ImageManager = this

    /** The property form some callers use. */
    val instance: ImageManager @JvmName("instanceProperty") get() = this

    /**
     * The URL to request: [url] plus the extension of [type] unless it already ends in one.
     */
    fun withTypeSuffix(url: String, type: Type): String {
        val hasExt = Type.entries.any { it != Type.NONE && url.endsWith(it.ext) }
        return if (hasExt) url else url + type.ext
    }

    private fun appContext(): Context? = GlobalContext.getOrNull()?.getOrNull<Context>()

    /**
     * Loads an image into [imageView]; a null view does nothing. The URL is [url], else [imageUrl],
     * else [gifUrl]; none (or an empty one) clears the view and counts as a failed load.
     *
     * Size: [requestWidth]/[requestHeight] or [width]/[height] (original size when not given).
     * [fillImageSize] crops to fill that size; [applyRadius], [isUseRoundedCorner] and
     * [shouldRound] round the corners. [memoryCacheKey]/[diskCacheKey] key the cached result;
     * [skipImagesMemoryCache] bypasses the memory cache. [applyBlurUpDefaultRequest] first shows a
     * small decode of the same image; [thumbnailUrl] first shows another image. [isCrossFade],
     * [useCrossFade], [crossFade] and [isTransitionAnim] cross-fade into the image; [dontAnimate]
     * shows an animated image still. With [autoGif] false an animation stays stopped.
     * [quality] is the encoding quality of cached transformed results.
     * [isAutoReleaseWhenDetachedFromWindow] releases the image when the view leaves the window and
     * loads it again when it returns.
     *
     * Callbacks: [placeholder] when the load starts; [error], [loadError], [failBlock] on failure;
     * [loadSuccess], [successBlock] on success; [function] with the image, or null on failure.
     */
    fun loadImageIntoImageView(
        url: String? = null,
        imageView: ImageView?,
        type: Type = Type.NONE,
        memoryCacheKey: String? = null,
        diskCacheKey: String? = null,
        requestWidth: Int = Target.SIZE_ORIGINAL,
        requestHeight: Int = Target.SIZE_ORIGINAL,
        applyBlurUpDefaultRequest: Boolean = false,
        imageUrl: String? = null,
        gifUrl: String? = null,
        thumbnailUrl: String? = null,
        width: Int = Target.SIZE_ORIGINAL,
        height: Int = Target.SIZE_ORIGINAL,
        skipImagesMemoryCache: Boolean = false,
        fillImageSize: Boolean = false,
        applyRadius: Boolean = false,
        isUseRoundedCorner: Boolean = false,
        shouldRound: Boolean = false,
        dontAnimate: Boolean = false,
        isCrossFade: Boolean = false,
        useCrossFade: Boolean = false,
        crossFade: Boolean = false,
        isTransitionAnim: Boolean = false,
        autoGif: Boolean = true,
        quality: Int? = null,
        isAutoReleaseWhenDetachedFromWindow: Boolean = false,
        placeholder: ((Drawable?) -> Unit)? = null,
        error: ((Drawable?) -> Unit)? = null,
        loadSuccess: ((Drawable) -> Unit)? = null,
        loadError: ((Drawable) -> Unit)? = null,
        successBlock: (() -> Unit)? = null,
        failBlock: (() -> Unit)? = null,
        function: ((Drawable?) -> Unit)? = null,
    ) {
        val view = imageView ?: return
        val manager = Glide.with(view.context.applicationContext)
        val model = (url ?: imageUrl ?: gifUrl)?.takeIf { it.isNotEmpty() }?.let { withTypeSuffix(it, type) }

        var options = RequestOptions().override(
            if (requestWidth != Target.SIZE_ORIGINAL) requestWidth else width,
            if (requestHeight != Target.SIZE_ORIGINAL) requestHeight else height,
        )
        if (skipImagesMemoryCache) {
            options = options.skipMemoryCache(true)
        }
        if (memoryCacheKey != null || diskCacheKey != null) {
            options = options.signature(ObjectKey(listOfNotNull(memoryCacheKey, diskCacheKey).joinToString(":")))
        }
        val transformations = mutableListOf<Transformation<Bitmap>>()
        if (fillImageSize) {
            transformations += CenterCrop()
        }
        if (applyRadius || isUseRoundedCorner || shouldRound) {
            transformations += RoundedCorners((ROUNDED_CORNER_DP * view.resources.displayMetrics.density).toInt())
        }
        if (transformations.isNotEmpty()) {
            options = options.transform(*transformations.toTypedArray())
        }
        if (dontAnimate) {
            options = options.dontAnimate()
        }
        if (quality != null) {
            options = options.encodeQuality(quality)
        }

        var request: RequestBuilder<Drawable> = manager.load(model).apply(options)
        if (isCrossFade || useCrossFade || crossFade || isTransitionAnim) {
            request = request.transition(DrawableTransitionOptions.withCrossFade())
        }
        if (applyBlurUpDefaultRequest) {
            request = request.thumbnail(manager.load(model).apply(options).sizeMultiplier(BLUR_UP_SIZE_MULTIPLIER))
        }
        if (thumbnailUrl != null) {
            request = request.thumbnail(manager.load(withTypeSuffix(thumbnailUrl, type)))
        }

        val target = object : DrawableImageViewTarget(view) {
            override fun onLoadStarted(placeholderDrawable: Drawable?) {
                super.onLoadStarted(placeholderDrawable)
                placeholder?.invoke(placeholderDrawable)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                error?.invoke(errorDrawable)
                loadError?.invoke(errorDrawable ?: ColorDrawable(Color.TRANSPARENT))
                failBlock?.invoke()
                function?.invoke(null)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                if (!autoGif && resource is Animatable) {
                    resource.stop()
                }
                loadSuccess?.invoke(resource)
                successBlock?.invoke()
                function?.invoke(resource)
            }
        }
        if (isAutoReleaseWhenDetachedFromWindow) {
            target.clearOnDetach()
        }
        request.into(target)
    }

    /**
     * Loads the image as a bitmap (no animation) into [imageView].
     */
    fun loadBitmapIntoImageView(url: String?, imageView: ImageView, type: Type = Type.NONE) {
        Glide.with(imageView.context.applicationContext)
            .asBitmap()
            .load(url?.takeIf { it.isNotEmpty() }?.let { withTypeSuffix(it, type) })
            .into(imageView)
    }

    /**
     * Loads the image as a bitmap without a view (e.g. a notification icon): [onResourceReady]
     * with it, or [onLoadFailed] (also for an empty URL or before the app context is known).
     */
    fun loadBitmap(
        url: String?,
        type: Type = Type.NONE,
        onLoadFailed: () -> Unit,
        onResourceReady: (Bitmap) -> Unit,
    ) {
        val context = appContext()
        if (context == null || url.isNullOrEmpty()) {
            onLoadFailed()
            return
        }
        Glide.with(context)
            .asBitmap()
            .load(withTypeSuffix(url, type))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onResourceReady(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onLoadFailed()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Loads one encrypted episode image (see GlideModelImage) into [view]; [listener] hears the
     * result. Decrypted images are kept in memory only.
     */
    fun loadViewerImage(context: Context, item: GlideModelImage, view: ImageView, listener: ImageRequestListener?) {
        Glide.with(context.applicationContext)
            .load(item)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    Logger.w("viewer image failed: ${e?.message}", tag = TAG)
                    listener?.onLoadFailed(e)
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    listener?.onResourceReady(resource)
                    return false
                }
            })
            .into(view)
    }

    /**
     * Warms Glide's cache with an image shown later.
     */
    fun preLoadImage(url: String?) {
        val context = appContext() ?: return
        if (url.isNullOrEmpty()) return
        Glide.with(context).load(url).preload()
    }

    /**
     * Shows an animated drawable resource (e.g. an animated WebP) in [imageView].
     */
    fun loadAnimateResIntoImageView(@DrawableRes resId: Int, imageView: ImageView) {
        Glide.with(imageView.context.applicationContext).load(resId).into(imageView)
    }

    /**
     * Plays the animated PNG [resId] (a raw resource) [loopCount] times in [imageView]; [onEnd]
     * runs when the animation ends, or at once when the image is not animated or fails.
     */
    fun loadAPngIntoImageView(@RawRes resId: Int, imageView: ImageView, loopCount: Int, onEnd: (() -> Unit)? = null) {
        Glide.with(imageView.context.applicationContext)
            .load(APngModel(resId, loopCount))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(object : DrawableImageViewTarget(imageView) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (onEnd != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && resource is Animatable2) {
                            resource.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    onEnd()
                                }
                            })
                        } else {
                            onEnd()
                        }
                    }
                    super.onResourceReady(resource, transition)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    onEnd?.invoke()
                }
            })
    }

    /**
     * Cancels the view's pending load and releases its image. A null view is ignored.
     */
    fun clear(imageView: View?) {
        val view = imageView ?: return
        Glide.with(view.context.applicationContext).clear(view)
    }

    /**
     * Forward the system's memory callbacks so Glide shrinks its caches.
     */
    fun onLowMemory() {
        val context = appContext() ?: return
        Glide.get(context).onLowMemory()
    }

    fun onTrimMemory(level: Int) {
        val context = appContext() ?: return
        Glide.get(context).trimMemory(level)
    }

    /**
     * Empties the memory cache now and the disk cache on a background thread (Glide requires
     * each on its own thread).
     */
    fun clearCache() {
        val context = appContext() ?: return
        thread(name = "ImageManager-clearDiskCache") { Glide.get(context).clearDiskCache() }
        Glide.get(context).clearMemory()
    }
}
