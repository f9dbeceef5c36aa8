/*
 * Sets up the app's Glide instance. Glide calls applyOptions to set memory sizing, default request
 * options and log level on the builder, and registerComponents to add a loader for each model type
 * to the registry. URLs are fetched through a dedicated OkHttp client, GlideModelImage models are
 * downloaded and decrypted by ContentModelLoader, and APngModel models become a Drawable directly.
 * The WebP library module is kept out of automatic registration by @Excludes and is added by hand
 * only on older Android versions.
 */
package com.obnevik.kakaowebtoon.framework.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.integration.webp.WebpGlideLibraryModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.obnevik.kakaowebtoon.framework.image.model.APngModelLoader
import com.obnevik.kakaowebtoon.framework.image.model.ContentModelLoader
import com.obnevik.kakaowebtoon.util.UiUtils
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

@Excludes(WebpGlideLibraryModule::class)
class KwGlideModule : AppGlideModule() {
    // Cache signature that changes every 30 days
    private val expires = (System.currentTimeMillis() / (24L * 3600 * 1000 * 30)).toString()

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The bitmap pool and the memory cache are each sized to hold one full-screen bitmap.
        builder.setMemorySizeCalculator(
                MemorySizeCalculator.Builder(context)
                        .setBitmapPoolScreens(1f)
                        .setMemoryCacheScreens(1f)
        )

        // Low-memory devices decode RGB_565, which uses 2 bytes per pixel instead of 4, and keep
        // Glide's default target sizing. Other devices decode ARGB_8888 at the image's original
        // size. Both branches put the expiry signature into cache keys, disallow hardware bitmaps
        // and cache only the fetched source data on disk.
        if (UiUtils.lowMemDevice) {
            builder.setDefaultRequestOptions(
                    RequestOptions()
                            .signature(ObjectKey(expires))
                            .format(DecodeFormat.PREFER_RGB_565)
                            .disallowHardwareConfig()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .skipMemoryCache(false)
            )
        } else {
            builder.setDefaultRequestOptions(
                    RequestOptions()
                            .signature(ObjectKey(expires))
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .disallowHardwareConfig()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .skipMemoryCache(false)
            )
        }

        builder.setLogLevel(Log.ERROR)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

        val builder = OkHttpClient.Builder()
        // Up to 10 idle connections are kept for 5 minutes; connects and reads time out after 10
        // s, and writes after 5 s.
        builder.connectionPool(ConnectionPool(10, 5L, TimeUnit.MINUTES))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)

        // replace removes Glide's default GlideUrl loaders, so every URL load goes through this
        // client.
        registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(builder.build())
        )

        registry.append(
                GlideModelImage::class.java,
                InputStream::class.java,
                ContentModelLoader.Factory()
        )

        registry.append(APngModel::class.java,
                Drawable::class.java,
                APngModelLoader.Factory(context))

        // Below API level 31 (S), the WebP components excluded by the class annotation are
        // registered here; on S and above they are not added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            WebpGlideLibraryModule().registerComponents(context, glide, registry)
        }
    }

    /**
     * Manifest module lookup is turned off, so only annotated modules such as this one configure
     * Glide.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
