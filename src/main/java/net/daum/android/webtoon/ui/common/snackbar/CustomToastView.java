/*
 * Shows toasts built from custom layouts. The bottom, middle and long-middle variants share one
 * static toast: each call cancels the previous one, then shows and stores the new one, so only one
 * of them is visible at a time. Every method is synchronized on the class, which keeps the
 * cancel-and-replace on the shared field atomic across threads. The resource-id overloads resolve
 * the string and pass it to the text variants. showPageGuide builds a centered toast with an
 * animated hand view but does not show or store it; the caller must show it. A null context makes
 * every method return null.
 */
package net.daum.android.webtoon.ui.common.snackbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.customview.widget.PageGuideView;
import net.daum.android.webtoon.framework.logger.Logger;

public class CustomToastView {

	/**
	 * Last toast shown by a show method. It is null before the first show and after clearToast.
	 */
	private static Toast mToast;

	/**
	 * Cancels and forgets the current toast. Does nothing when none is stored.
	 */
	public static synchronized void clearToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	public static synchronized Toast showAtBottom(Context context, String text) {
		if (context == null) {
			Logger.log(3, "showAtBottom에서 context가 null입니다.");
			return null;
		}
		// Cancelling first stops a new toast from queuing behind the one still on screen.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.custom_toast_view, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		titleTextView.setText(text);
		// Keeps Toast's default short duration and default position, which places it toward the
		// bottom.
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.show();
		mToast = toast;
		return toast;
	}

	public static synchronized Toast showAtBottom(Context context, int resid) {
		if (context == null) {
			Logger.log(3, "showAtBottom에서 context가 null입니다.");
			return null;
		}
		String text = context.getString(resid);
		return showAtBottom(context, text);
	}

	public static synchronized Toast showAtMiddle(Context context, CharSequence text) {
		if (context == null) {
			Logger.log(3, "showAtMiddle에서 context가 null입니다.");
			return null;
		}
                // Null or empty text returns null before any cancel, so the toast already showing
                // stays up.
                if (TextUtils.isEmpty(text)) {
                    return null;
                }
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
		RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.custom_toast_view, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		titleTextView.setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		// Centered with no offset, unlike showAtBottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		mToast = toast;
		return toast;
	}

	public static synchronized Toast showAtMiddle(Context context, int resid) {
		if (context == null) {
			Logger.log(3, "showAtMiddle에서 context가 null입니다.");
			return null;
		}
		String text = context.getString(resid);
		return showAtMiddle(context, text);
	}

	public static synchronized Toast showAtMiddleForLong(Context context, String text) {
		if (context == null) {
			Logger.log(3, "showAtMiddle에서 context가 null입니다.");
			return null;
		}
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.custom_toast_view, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		titleTextView.setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// Same as showAtMiddle except for the long duration, and it has no empty-text check.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		mToast = toast;
		return toast;
	}

	/**
	 * Unlike the other builders, it does not cancel, replace or show anything.
	 */
	public static synchronized Toast showPageGuide(Context context, @StringRes int id, boolean isLeftToRight) {

		if(context==null) {
			return null;
		}

		RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.viewer_page_guide_view, null);
		TextView titleTextView = view.findViewById(R.id.title_text);
		titleTextView.setText(id);

		PageGuideView handImageView = (PageGuideView) view.findViewById(R.id.id_img_hand);
		handImageView.setLeftToRight(isLeftToRight);
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// The listener removes itself so the drag animation starts only on the first draw.
				// Returning false skips drawing that one frame.
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				handImageView.startDragAnimation();
				return false;
			}
		});


		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The toast is returned unshown and is not stored in mToast, so clearToast cannot cancel
		// it.
		return toast;
	}

}
