/*
 * Overlay dialog offering share, work info, agency info and close for the leaguetoon passed in as
 * a fragment argument. show posts a transaction that replaces any instance already under the same
 * tag. onActivityCreated then hides the agency button when the first artist has no agency, locks
 * the activity to portrait and sends a page-tracking event. Each button and the back key start a
 * 500 ms fade of moreLayout and dismiss when it ends; the info and agency paths then open another
 * dialog. onDismiss restores the orientation saved on entry. Tracking casts the host to
 * LeaguetoonViewActivity, so the dialog expects that host.
 */
package net.daum.android.webtoon.gui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 만화 더보기 다이얼로그 <br>
 * 공유 / 작품 정보 / 작가 정보 / 닫기 버튼
 * 
 */
@EFragment
public class LeaguetoonMoreDialogFragment extends DialogFragment implements UriGetter {
	private static final Logger logger = LoggerFactory.getLogger(LeaguetoonMoreDialogFragment.class);

	/**
	 * Returned by getUriString and sent as the page URI of the tracking event in
	 * onActivityCreated.
	 */
	private static final String URI_PATTERN = "daumwebtoon://leagueview/more/";

	@FragmentArg
	protected Leaguetoon leaguetoon;

	@Bean
	protected DaumLoginListener daumLoginListener;

	@Bean
	protected ActivityTracker activityTracker;

	@Bean
	protected ShareUtils shareUtils;

	@ViewById
	protected RelativeLayout moreLayout;
	
	@ViewById
	Button agencyButton;

	/**
	 * UNSPECIFIED until onActivityCreated saves the real value, so a dismissal before that
	 * requests UNSPECIFIED.
	 */
	private int previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window uses a transparent style; the dim backdrop is painted by moreLayout in init
		// instead.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because DialogFragment places the returned view in its dialog
		// itself.
		return inflater.inflate(R.layout.leaguetoon_view_more_dialog_fragment, container, false);
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The back key goes through closeFragment, so it fades out like the buttons instead of
		// vanishing at once.
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				closeFragment();
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set here because the dialog window exists only after onCreateDialog has run.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
		
		// The conditions are checked left to right, so an empty artist list is caught before
		// get(0).
		if(leaguetoon.cartoon == null || leaguetoon.cartoon.artists == null || leaguetoon.cartoon.artists.isEmpty() || leaguetoon.cartoon.artists.get(0).agency == null){
			agencyButton.setVisibility(View.GONE);
		}
	
		// Saved before forcing portrait so onDismiss can restore it.
		previousOrientation = getActivity().getRequestedOrientation();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		activityTracker.addFootprint(this);

		// Tracking failures, including a host that is not LeaguetoonViewActivity, are logged and
		// do not stop the dialog from opening.
		try {
			TiaraEventTrackParamsBuilder eventParamBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN",
					getUriString(), ((LeaguetoonViewActivity) getActivity()).getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(eventParamBuilder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Runs on the main thread 300 ms after the views are bound, then fades the backdrop in over
	 * 500 ms.
	 */
	@AfterViews
	@UiThread(delay=300)
	protected void init(){
		try {
			// The colour string is ARGB, so its first byte is the alpha that keeps the backdrop
			// see-through.
			moreLayout.setBackgroundColor(Color.parseColor("#66000000"));
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			moreLayout.startAnimation(alphaAnimation);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	private static final String FRAGMENT_TAG = "LeaguetoonMoreDialogFragment";
	/**
	 * handler.post defers the transaction to the handler's thread, so the caller need not be on
	 * it. A RuntimeException, such as a commit after state was saved, is logged and the dialog is
	 * not shown.
	 */
	public static void show(Handler handler, final FragmentManager fragmentManager, final Leaguetoon leaguetoon) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					LeaguetoonMoreDialogFragment prev = (LeaguetoonMoreDialogFragment) fragmentManager
							.findFragmentByTag(FRAGMENT_TAG);
					// Removing the old instance in the same transaction keeps at most one dialog
					// under FRAGMENT_TAG.
					if (prev != null) {
						ft.remove(prev);
					}
					// Create and show the dialog.
					LeaguetoonMoreDialogFragment_.builder().leaguetoon(leaguetoon).build().show(ft, FRAGMENT_TAG);
				} catch (RuntimeException ignore) {
					logger.error(ignore.getMessage());
				}
			}
		});
	}
	
	@Click
	void shareButtonClicked() {
		// Only starts the fade-out. Sharing proceeds at once without waiting for the 500 ms
		// animation.
		closeFragment();
		// For a title "ABC" and share URL u, the shared text is "ABC - u".
		shareUtils.sharePage(getActivity(), getString(R.string.common_shareWebtoonTitle_text), leaguetoon.title + " - " + leaguetoon.getShareUrl());
		
		// The share is recorded as its own page event, with a URI distinct from URI_PATTERN.
		TiaraEventTrackParamsBuilder eventParamBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN",
				"daumwebtoon://leagueview/share/", ((LeaguetoonViewActivity) getActivity()).getPageUniqueId(), null);
		TiaraManager.getInstance().trackEvent(eventParamBuilder);
	}

	@Click
	void infoButtonClicked() {

		try{
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Dismissing with state loss allowed avoids an exception if the activity has
					// already saved its state when the fade ends.
					dismissAllowingStateLoss();
					
					// 만화정보
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					Fragment prev = getFragmentManager().findFragmentByTag("LeaguetoonInfoDialogFragment");
					if (prev != null) {
						ft.remove(prev);
					}
					// The info dialog's transaction gets a back stack entry, which is popped when
					// that dialog is dismissed.
					ft.addToBackStack(null);
					try {
						LeaguetoonInfoDialogFragment_.builder()
								.leaguetoon(leaguetoon)
								.build()
								.show(ft, "LeaguetoonInfoDialogFragment");
					} catch (IllegalStateException e) {
						// If the commit inside show is refused, for example after state was saved,
						// the info dialog simply does not appear.
						logger.error(e.getMessage());
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			moreLayout.startAnimation(alphaAnimation);
		} catch (Exception e){
			// If the fade cannot start, the dialog is dismissed at once and the info dialog is not
			// opened.
			dismissAllowingStateLoss();
			logger.error(e.getMessage());
		}
	}
	
	@Click
	void agencyButtonClicked(){
		try{
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The dialog closes even when there is no agency; the check below only decides
					// whether AgencyDialogFragment opens.
					dismissAllowingStateLoss();
					
					if(leaguetoon.cartoon == null || leaguetoon.cartoon.artists == null || leaguetoon.cartoon.artists.get(0).agency == null){
						return;
					}
					
					dismissAllowingStateLoss();
					
					// 에이전시 정보
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					Fragment prev = getFragmentManager().findFragmentByTag("AgencyDialogFragment");
					if (prev != null) {
						ft.remove(prev);
					}
					ft.addToBackStack(null);
					try {
						AgencyDialogFragment_.builder()
								.leaguetoon(leaguetoon)
								.build()
								.show(ft, "AgencyDialogFragment");
					} catch (IllegalStateException e) {
						logger.error(e.getMessage());
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			moreLayout.startAnimation(alphaAnimation);
		} catch (Exception e){
			dismissAllowingStateLoss();
			logger.error(e.getMessage());
		}
	}

	
	@Click
	void cancelButtonClicked() {
		// Same fade-out path as the back key and the background tap.
		closeFragment();
	}

	@Click
	public void backgroundLayoutClicked() {
		closeFragment();
	}

	@UiThread
	protected void closeFragment() {
		try{
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Dismissal waits for the fade to finish, so the overlay disappears smoothly.
					dismissAllowingStateLoss();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			moreLayout.startAnimation(alphaAnimation);
		} catch (Exception e){
			// Without a running animation nothing would ever call dismiss, so it is done directly
			// here.
			dismissAllowingStateLoss();
			logger.error(e.getMessage());
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The fragment may already be detached at dismissal; the orientation is restored only
		// while an activity is attached.
		if (getActivity() != null) {
			getActivity().setRequestedOrientation(previousOrientation);
		}
	}

	@Override
	public String getUriString() {
		// The same URI for every leaguetoon; no id is appended.
		return URI_PATTERN; 
	}
}
