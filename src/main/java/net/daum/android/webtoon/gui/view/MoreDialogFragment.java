/*
 * Shows a transparent dialog of actions for one webtoon: info, share, home-screen shortcut and
 * cancel. The static show method posts to a handler, removes any dialog already under the same tag
 * and shows a fresh one with the webtoon passed as an argument. onResume starts a background
 * download of the webtoon's app thumbnail into shortCutDrawable, which the shortcut handler later
 * scales to the launcher icon size. Each button handler dismisses the dialog. The page view and
 * the share and shortcut taps are reported to Tiara with the host ViewActivity's page id.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.ImageUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class MoreDialogFragment extends DialogFragment implements UriGetter {
	private static final Logger logger = LoggerFactory.getLogger(MoreDialogFragment.class);
	/**
	 * Returned by getUriString, so it is the page URI in the page-view event and what this
	 * fragment reports as a UriGetter.
	 */
	private static final String URI_PATTERN = "daumwebtoon://view/more/";
	private static final String FRAGMENT_TAG = "MoreDialogFragment";
	@FragmentArg
	protected Webtoon webtoon;
	@FragmentArg
	protected boolean isMulti;

	@Bean
	protected ActivityTracker activityTracker;

	@Bean
	protected DaumLoginListener daumLoginListener;

	@Bean
	protected ShareUtils shareUtils;

	@ViewById
    Button shareButton;

	/**
	 * Written by the background download and read on the UI thread by shortcutButtonClicked. Until
	 * a download finishes with an image, it is null and a tap ends in the failure toast.
	 */
	private Drawable shortCutDrawable;

	@Background
	protected void getShortCutImageDrawable() {
		shortCutDrawable = ImageUtils.loadImageFromWeb(webtoon.getAppThumbnailImageUrl());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts a new download each time the dialog resumes. Each finished download overwrites
		// shortCutDrawable.
		getShortCutImageDrawable();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog object is created, which is why it happens in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_more_dialog_fragment, container, false);
        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activityTracker.addFootprint(this);
		// Tracking errors, including a host that is not a ViewActivity, are only logged, so the
		// dialog still opens.
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), ((ViewActivity)getActivity()).getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	public static void show(final Handler handler, final FragmentManager fragmentManager, final Webtoon webtoon, final boolean isMulti) {
		// Posting lets callers on any thread use this, since the transaction runs on the handler's
		// thread. A RuntimeException there, such as committing after state was saved, is caught
		// and no dialog appears.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					MoreDialogFragment moreDialogFragment = (MoreDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
					// Removing the old instance in the same transaction that adds the new one
					// keeps at most one dialog under FRAGMENT_TAG.
					if (moreDialogFragment != null) {
						fragmentTransaction.remove(moreDialogFragment);
					}

					MoreDialogFragment_.builder()
							.webtoon(webtoon)
							.isMulti(isMulti)
							.build()
							.show(fragmentTransaction, FRAGMENT_TAG);
				} catch (RuntimeException e) {
				}
			}
		});
	}

	@Click
	void infoButtonClicked() {
		// This dialog closes first. The info dialog is then shown on a transaction added to the
		// back stack, after any existing one with the same tag is removed in that transaction.
		dismissAllowingStateLoss();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		Fragment previousFragment = getFragmentManager().findFragmentByTag("InfoDialogFragment");
		if (previousFragment != null) {
			fragmentTransaction.remove(previousFragment);
		}
		fragmentTransaction.addToBackStack(null);

		InfoDialogFragment_.builder()
				.webtoon(webtoon)
				.build()
				.show(fragmentTransaction, "InfoDialogFragment");
	}

	@Click
	void shareButtonClicked() {
		dismissAllowingStateLoss();
		// The shared text is the title, " - ", then the share URL, under the common share title
		// string.
		shareUtils.sharePage(getActivity(), getString(R.string.common_shareWebtoonTitle_text), webtoon.title + " - " + webtoon.getShareUrl());
		TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", "daumwebtoon://view/share/", ((ViewActivity)getActivity()).getPageUniqueId(), null);
		TiaraManager.getInstance().trackEvent(builder);
	}

	@Click
	protected void shortcutButtonClicked() {
		try {
			Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("daumwebtoon://view/" + webtoon.id));
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			// The cast assumes a BitmapDrawable. Any other drawable type throws, and the catch
			// below turns that into the failure toast.
			if (shortCutDrawable != null) {
				BitmapDrawable bd = (BitmapDrawable) shortCutDrawable;
				// The thumbnail is scaled and center-cropped to a square of the launcher icon
				// size. For example, with a size of 48, a 300x200 image is scaled to 72x48 and
				// cropped to 48x48.
				int size = (int) getResources().getDimension(android.R.dimen.app_icon_size);
				Bitmap bitmap = ThumbnailUtils.extractThumbnail(bd.getBitmap(), size, size);

				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
				// Asks the launcher not to add a second shortcut with the same name.
				shortcut.putExtra("duplicate", false);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, webtoon.title);
				getActivity().sendBroadcast(shortcut);
			} else {
				CustomToastUtils.showAtBottom(getActivity(), getString(R.string.view_shortCutCreate_fail_message));
			}
		} catch (Exception e) {
			CustomToastUtils.showAtBottom(getActivity(), getString(R.string.view_shortCutCreate_fail_message));
		} finally {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", "daumwebtoon://view/shoercut/", ((ViewActivity)getActivity()).getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
			dismissAllowingStateLoss();
		}
	}

	@Click
	void cancelButtonClicked() {
		dismissAllowingStateLoss();
	}

	@Override
	public String getUriString() {
		return URI_PATTERN;
	}
}
