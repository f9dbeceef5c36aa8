/*
 * Stand-in for androidx.databinding.adapters.Converters (databinding-adapters, not served here).
 */
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    private Converters() {
    }

    /** A colour (0xAARRGGBB) bound where a Drawable is expected becomes a plain drawable of that colour. */
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
