/*
 * Lets Glide load a GlideModelImage through a ContentDataFetcher; KwGlideModule registers its
 * Factory.
 */
package com.obnevik.kakaowebtoon.framework.image.model

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.obnevik.kakaowebtoon.framework.image.GlideModelImage
import java.io.InputStream

class ContentModelLoader : ModelLoader<GlideModelImage, InputStream> {
    override fun buildLoadData(
            model: GlideModelImage,
            width: Int,
            height: Int,
            options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The cache key is the model itself, so it depends on GlideModelImage's equals and
        // hashCode. Width, height and options do not affect the key.
        return ModelLoader.LoadData(
                ObjectKey(model),
                ContentDataFetcher(
                        model
                )
        )
    }

    /**
     * Every GlideModelImage is accepted.
     */
    override fun handles(model: GlideModelImage): Boolean {
        return true
    }

    /**
     * The factory holds no state: each build returns a new loader, and teardown has nothing to
     * release.
     */
    class Factory : ModelLoaderFactory<GlideModelImage, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideModelImage, InputStream> {
            return ContentModelLoader()
        }

        override fun teardown() {
            // no-op
        }
    }
}
