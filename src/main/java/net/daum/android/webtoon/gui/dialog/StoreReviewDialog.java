/*
 * Shows a three-button prompt asking the user to review the app in the store. Confirm and No both
 * record that the question is settled, in the private GlobalSettings preferences and in
 * WebtoonApplication's static flag, and Confirm also opens the store page. Remind only closes the
 * dialog. Each button then sends a click event to the tracker, whose page id comes from the
 * ViewerActivity the dialog was built on.
 */
package net.daum.android.webtoon.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoreReviewDialog extends Dialog implements UriGetter {
	private static final Logger logger = LoggerFactory.getLogger(StoreReviewDialog.class);

	/**
	 * Returned as it is by getUriString; it has no placeholder to fill.
	 */
	private static final String URI_PATTERN = "daumwebtoon://viewer/review/";

	Button confirmButton;
	Button remindButton;
	Button noButton;

	public StoreReviewDialog(Context context) {
		// Passing a theme makes getContext() return a wrapper around the given context, which is
		// why the click handlers unwrap it with getBaseContext() to reach the activity.
		super(context, R.style.transparentDialogFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.store_review_dialog_fragment);

		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					// The flag is stored before the store is launched; apply() writes it to disk
					// asynchronously.
					SharedPreferences sharedPreferences = getContext().getSharedPreferences("GlobalSettings", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isReviewWrited", true);
					editor.apply();

					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.daum.android.webtoon"));
					getContext().startActivity(myIntent);
					// Reached only if startActivity returns normally; if it throws, for example
					// when no app handles the store URI, the preference is already saved but this
					// static flag is not set.
					WebtoonApplication.isReviewWrited = true;
				} catch (Exception e) {
					logger.error(e.getMessage());
				} finally {
					// dismiss() runs whether or not the store page opened.
					dismiss();
				}

				try {
					// The casts require the dialog to have been created with a ViewerActivity;
					// with any other context this throws, and the event is only logged, not sent.
					TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Viewer", "reviewConfirmButton click", ((ViewerActivity) ((ContextWrapper) getContext()).getBaseContext()).getPageUniqueId(), null, 0, 0);
					TiaraManager.getInstance().trackEvent(builder);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		});

		remindButton = (Button) findViewById(R.id.remindButton);
		remindButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Remind saves nothing, so the stored flag keeps its previous value.
				dismiss();

				try {
					TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Viewer", "reviewRemindButton click", ((ViewerActivity) ((ContextWrapper) getContext()).getBaseContext()).getPageUniqueId(), null, 0, 0);
					TiaraManager.getInstance().trackEvent(builder);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		});

		noButton = (Button) findViewById(R.id.noButton);
		noButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					SharedPreferences sharedPreferences = getContext().getSharedPreferences("GlobalSettings", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isReviewWrited", true);
					editor.apply();
					WebtoonApplication.isReviewWrited = true;
				} catch (Exception e) {
					logger.error(e.getMessage());
				} finally {
					dismiss();
				}

				try {
					TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Viewer", "reviewNoButton click", ((ViewerActivity) ((ContextWrapper) getContext()).getBaseContext()).getPageUniqueId(), null, 0, 0);
					TiaraManager.getInstance().trackEvent(builder);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		});
	}

	@Override
	public String getUriString() {
		return URI_PATTERN;
	}
}
