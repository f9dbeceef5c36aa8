/*
 * Plugs APngModel into Glide. The Factory gives each loader the application context, and
 * buildLoadData keys the load by the model. APngDataFetcher decodes the raw resource on whatever
 * thread Glide calls loadData from, then hands Glide's callback either the Drawable or the
 * exception. Nothing is streamed or held open, so cleanup and cancel have no work to do.
 */
package com.obnevik.kakaowebtoon.framework.image.model

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.obnevik.kakaowebtoon.framework.image.APngModel

/**
 * Decodes an APngModel's raw resource to a Drawable with the platform decoder: from API 28 an
 * animated PNG becomes an AnimatedImageDrawable that repeats loopCount times in all (a loopCount
 * of 0 or less repeats forever); older platforms show its first frame.
 */
class APngModelLoader(private val context: Context) : ModelLoader<APngModel, Drawable> {

    /**
     * Width, height and options are ignored, so the decode is always full size. APngModel is a
     * data class, so models with the same resId and loopCount share one key, and any difference in
     * either gives a separate key.
     */
    override fun buildLoadData(model: APngModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Drawable> {
        return ModelLoader.LoadData(ObjectKey(model), APngDataFetcher(context, model))
    }

    override fun handles(model: APngModel): Boolean = true

    /**
     * The loader holds the application context rather than the Context the factory was built with.
     * teardown has nothing to release.
     */
    class Factory(private val context: Context) : ModelLoaderFactory<APngModel, Drawable> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<APngModel, Drawable> {
            return APngModelLoader(context.applicationContext)
        }

        override fun teardown() {
            // no-op
        }
    }

    private class APngDataFetcher(private val context: Context, private val model: APngModel) : DataFetcher<Drawable> {

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {
            // Any exception from decoding reaches Glide as a failed load, including the one thrown
            // for an undecodable bitmap.
            try {
                callback.onDataReady(decode())
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        private fun decode(): Drawable {
            val resources = context.resources
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(resources, model.resId))
                if (drawable is AnimatedImageDrawable) {
                    // repeatCount counts the plays after the first. A loopCount of 3 gives 2
                    // (three plays), a loopCount of 1 gives 0 (one play), and a loopCount of 0
                    // gives REPEAT_INFINITE.
                    drawable.repeatCount = if (model.loopCount > 0) model.loopCount - 1 else AnimatedImageDrawable.REPEAT_INFINITE
                }
                return drawable
            }
            // BitmapFactory returns null for data it cannot decode, and the throw turns that into
            // a failed load.
            val bitmap = BitmapFactory.decodeResource(resources, model.resId)
                ?: throw IllegalArgumentException("cannot decode resource ${model.resId}")
            return BitmapDrawable(resources, bitmap)
        }

        override fun cleanup() {}

        override fun cancel() {}

        override fun getDataClass(): Class<Drawable> = Drawable::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
