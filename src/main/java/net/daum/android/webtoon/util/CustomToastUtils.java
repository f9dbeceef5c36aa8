/*
 * Shows toasts that use the custom_toast layout instead of the system style. The String overloads
 * inflate the layout, put the text into titleTextView and show it; the int overloads resolve the
 * resource and delegate to them. showAtMiddle differs only in centering the toast. A null context
 * is logged, nothing is shown, and null is returned.
 */
package net.daum.android.webtoon.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.daum.android.webtoon.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CustomToastUtils {

	private static final Logger logger = LoggerFactory.getLogger(CustomToastUtils.class);

	public static Toast showAtBottom(Context ctx, String message) {
		Toast toast = null;
		if (ctx == null) {
			logger.debug("showAtBottom에서 안타깝게도 context가 null입니다. :(");
		} else {
			// A new view is inflated on each call, so separate toasts never share a layout.
			RelativeLayout layout = (RelativeLayout)View.inflate(ctx, R.layout.custom_toast, null);
			
			TextView textTextView = (TextView)layout.findViewById(R.id.titleTextView);
			textTextView.setText(message);

			// The Toast constructor is used with setView because of the custom layout; no duration
			// is set, so the toast uses the short default.
			toast = new Toast(ctx);
			toast.setView(layout);
			toast.show();
		}
		return toast;
	}

	public static Toast showAtBottom(Context ctx, int message) {
		Toast toast = null;
		if (ctx == null) {
			logger.debug("showAtBottom에서 안타깝게도 context가 null입니다. :(");
		} else {
			// Resolving the id here keeps the inflate-and-show code in one place, the String
			// overload.
			String messageString = ctx.getString(message);
			toast = showAtBottom(ctx, messageString);
		}
		return toast;
	}
	
	
	public static Toast showAtMiddle(Context ctx, String message) {
		Toast toast = null;
		if (ctx == null) {
			logger.debug("showAtBottom에서 안타깝게도 context가 null입니다. :(");
		} else {
			RelativeLayout layout = (RelativeLayout)View.inflate(ctx, R.layout.custom_toast, null);
			
			TextView textTextView = (TextView)layout.findViewById(R.id.titleTextView);
			textTextView.setText(message);

			toast = new Toast(ctx);
			toast.setView(layout);
			// Zero offsets put the toast exactly at the center of the screen.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return toast;
	}

	public static Toast showAtMiddle(Context ctx, int message) {
		Toast toast = null;
		if (ctx == null) {
			logger.debug("showAtBottom에서 안타깝게도 context가 null입니다. :(");
		} else {
			String messageString = ctx.getString(message);
			toast = showAtMiddle(ctx, messageString);
		}
		return toast;
	}
	
}
