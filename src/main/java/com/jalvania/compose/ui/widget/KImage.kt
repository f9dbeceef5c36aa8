package com.jalvania.compose.ui.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

/**
 * An image loaded from [url] with Coil. A null url draws nothing. [placeholder] is the url of an
 * image already loaded elsewhere (a smaller copy, say): its memory-cached copy shows until [url]
 * arrives. [size] fixes the decoded size instead of the laid-out one.
 */
@Composable
fun KImage(
    modifier: Modifier = Modifier,
    url: String?,
    contentDescription: String? = null,
    placeholder: String? = null,
    size: Size? = null,
    isCrossFade: Boolean = false,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
) {
    val context = LocalContext.current
    val imageLoader = remember(context) { sharedImageLoader(context) }
    val request = remember(context, url, placeholder, size, isCrossFade) {
        ImageRequest.Builder(context)
            .data(url)
            .placeholderMemoryCacheKey(placeholder)
            .crossfade(isCrossFade)
            .apply { if (size != null) size(size) }
            .build()
    }
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier,
        onState = onState,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
    )
}

/**
 * One loader for every KImage, so they share one memory cache (which [KImage]'s placeholder reads)
 * as Coil's own singleton would. Composition runs on the main thread.
 */
private var imageLoader: ImageLoader? = null

private fun sharedImageLoader(context: Context): ImageLoader =
    imageLoader ?: ImageLoader(context.applicationContext).also { imageLoader = it }
