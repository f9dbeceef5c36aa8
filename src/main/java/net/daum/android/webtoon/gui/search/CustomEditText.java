package net.daum.android.webtoon.gui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The search screen's keyword field. Key events that come before the input method (the back key
 * while the keyboard is up) go to SearchActivity.onKeyPreImeForSearchEditText first; when it does
 * not take them, the field handles them as usual.
 */
public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (getContext() instanceof SearchActivity
                && ((SearchActivity) getContext()).onKeyPreImeForSearchEditText(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
