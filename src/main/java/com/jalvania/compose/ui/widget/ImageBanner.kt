/*
 * Draws a full-width image banner from a nullable URL by handing it to KImage.
 */
package com.jalvania.compose.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

@Composable
fun ImageBanner(modifier: Modifier = Modifier, imageUrl: String?) {
    // FillWidth scales the image to the full width while keeping its aspect ratio, and the height
    // wraps to fit.
    KImage(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        url = imageUrl,
        contentDescription = "Image Banner",
        contentScale = ContentScale.FillWidth
    )
}
