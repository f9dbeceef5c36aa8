/*
 * Defines a filled black circle icon, 2 by 2 dp, as an extension property on Icons. The getter
 * builds the ImageVector on first access and stores it in a file-private nullable field. Later
 * reads return that same cached instance.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val Icons.TextSeparator: ImageVector
    get() {
        if (_textSeparator != null) {
            return _textSeparator!!
        }
        // The viewport matches the 2 dp default size, so one path unit equals one dp.
        _textSeparator = Builder(name = "TextSeparator", defaultWidth = 2.0.dp, defaultHeight =
                2.0.dp, viewportWidth = 2.0f, viewportHeight = 2.0f).apply {
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // Starts at the right edge of the radius-1 circle centered at (1,1). Three
                // clockwise arcs go to the bottom (1,2), the left (0,1), and back over the top to
                // (2,1).
                moveTo(2.0f, 1.0f)
                arcTo(1.0f, 1.0f, 0.0f, false, true, 1.0f, 2.0f)
                arcTo(1.0f, 1.0f, 0.0f, false, true, 0.0f, 1.0f)
                arcTo(1.0f, 1.0f, 0.0f, false, true, 2.0f, 1.0f)
                close()
            }
        }.build()
        return _textSeparator!!
    }

/**
 * Holds the built icon; it is null until TextSeparator is first read.
 */
private var _textSeparator: ImageVector? = null
