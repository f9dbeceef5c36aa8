/*
 * Stand-in for androidx.databinding.adapters.ViewBindingAdapter (databinding-adapters, not served here).
 */
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** android:background bound to a Drawable. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
