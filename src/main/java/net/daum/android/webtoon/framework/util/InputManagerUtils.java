/*
 * Shows and hides the soft keyboard through InputMethodManager, obtained from the app-wide context
 * in AppContextHolder.
 */
package net.daum.android.webtoon.framework.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.daum.android.webtoon.framework.AppContextHolder;

public final class InputManagerUtils {

    /**
     * Returns early on a null binder. It hides only when an input method is active, using
     * HIDE_NOT_ALWAYS, so a keyboard the user forced open stays visible.
     */
    public static void hideSoftKeyboard(IBinder binder) {
	Context context = AppContextHolder.getContext();
	if (binder == null)
	    return;
	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	if (imm.isActive())
	    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftKeyBoardDelayed(final View view) {
        final Context context = AppContextHolder.getContext();
        // Waits 300 ms on the view's message queue, then requests focus before showSoftInput,
        // because the input method attaches to the focused view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                view.requestFocus();
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * Runs immediately and does not request focus, so the view should already hold focus.
     */
    public static void showSoftKeyBoard(final View view) {
        Context context = AppContextHolder.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
