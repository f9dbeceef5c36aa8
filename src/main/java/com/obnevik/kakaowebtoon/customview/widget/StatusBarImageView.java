package com.obnevik.kakaowebtoon.customview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.AppCompatImageView;

import com.obnevik.kakaowebtoon.customview.R;

public class StatusBarImageView extends AppCompatImageView {

    private boolean usingStatusBarRegion;

    public StatusBarImageView(Context context) {
        super(context);
        init(context, null);
    }

    public StatusBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StatusBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Calls API 21 methods, but only behind the SDK check below.
     */
    @TargetApi(21)
    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusBarImageView);
            if(a != null) {
                // Off by default, in which case the view behaves like a plain AppCompatImageView.
                usingStatusBarRegion = a.getBoolean(R.styleable.StatusBarImageView_sbi_usingStatusBarRegion, false);
                a.recycle();
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(usingStatusBarRegion) {
                setOnApplyWindowInsetsListener(new InsetsListener());
                // Lets the layout extend under the status bar so the image can draw in that
                // region.
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @TargetApi(21)
    private static class InsetsListener implements View.OnApplyWindowInsetsListener {

        @Override
        public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
            // Returns the insets already consumed, so none of them becomes padding or reaches
            // later listeners through this return value.
            insets = insets.consumeSystemWindowInsets();
            return insets;
        }
    }

}
