/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu library, not served here; only
 * the older version of the app uses it). A plain overlay without sliding or touch handling: the menu layout
 * is inflated into this view, which attachToActivity lays over the activity's window; showMenu and
 * showContent show and hide it. Mode and touch mode are accepted and ignored; the menu is on the left.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_WINDOW = 0;

    private View menu;
    private int behindOffset;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    /** The width of the content left visible beside the open menu, in pixels. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        if (menu != null) {
            menu.setLayoutParams(menuLayoutParams());
        }
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(menu, menuLayoutParams());
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showMenu() {
        if (!isMenuShowing()) {
            setVisibility(VISIBLE);
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    public void showContent() {
        if (isMenuShowing()) {
            setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    private LayoutParams menuLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START);
        params.rightMargin = behindOffset;
        return params;
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
