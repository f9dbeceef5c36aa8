package com.jalvania.compose.ui.widget

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Square left corners and right corners rounded by [radius] pixels, the outline that
 * updateRightRoundedCornerPath draws (a book cover's open side).
 */
class RightRoundedCornerShape(private val radius: Float) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        Outline.Generic(Path().apply { updateRightRoundedCornerPath(size, radius) })
}
