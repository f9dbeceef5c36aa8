package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The app bar of the main tabs and a title's home. It behaves as the library's AppBarLayout; the
 * screens only move it (translation, alpha) and listen to its offset.
 */
public class WebtoonAppBarLayout extends AppBarLayout {

    public WebtoonAppBarLayout(@NonNull Context context) {
        super(context);
    }

    public WebtoonAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebtoonAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
