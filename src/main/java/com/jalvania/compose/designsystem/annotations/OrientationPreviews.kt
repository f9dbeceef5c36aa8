/*
 * Multipreview annotation that renders each annotated composable twice: 360×640 dp portrait and
 * 640×360 dp landscape.
 */
package com.jalvania.compose.designsystem.annotations

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "Portrait",
    widthDp = 360,
    heightDp = 640,
)
@Preview(
    name = "Landscape",
    widthDp = 640,
    heightDp = 360,
)
annotation class OrientationPreviews
