/*
 * Shows a portrait-locked dialog where the user types a coupon number and registers it, with the
 * outcome reported as a toast. The static show method posts a transaction that replaces any
 * earlier instance and hands the new one two optional callbacks. The confirm path runs
 * Coupon.registCoupon in the background through AsyncProcessor and maps the returned status string
 * to a message. The activity's earlier requested orientation is kept in a field and in saved
 * state, and each closing path puts it back. Every resume records a page view under the URI from
 * getUriString.
 */
package net.daum.android.webtoon.gui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.browser.WebBrowserFragmentActivity_;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.model.Coupon;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraFragmentBaseActivity;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class MyCouponRegistDialogFragment extends DialogFragment implements
		UriGetter {

	private static final String URI_PATTERN = "daumwebtoon://my/%s";
	/**
	 * show looks up an existing dialog by this tag and removes it in the same transaction, so at
	 * most one instance is added per show call.
	 */
	private static final String FRAGMENT_TAG = "MyCouponRegistDialogFragment";

	private static final Logger logger = LoggerFactory
			.getLogger(MyCouponRegistDialogFragment.class);

	@Bean
	protected ActivityTracker activityTracker;

	@ViewById
	protected ImageButton cancelImageButton;

	@Bean
	protected ConnectivityUtils connectivityUtils;

	@Bean
	protected UserService userService;

	@Bean
	protected AsyncProcessor asyncProcessor;

	@ViewById
	protected EditText couponNumberEditText;

	/**
	 * Set only by show, directly on the fields and not through arguments, so a fragment the
	 * framework recreates has both as null; every use checks for null first.
	 */
	private DialogButtonClickedCallback confirmButtonCallback;
	private DialogButtonClickedCallback cancelButtonCallback;

	@Pref
	protected GlobalSettings_ settings;

	/**
	 * The orientation the activity requested before this dialog forced portrait, restored when the
	 * dialog closes.
	 */
	private int requestedOrientation;

	@StringRes
	protected String csCenterUrl;

	@Bean
	protected net.daum.android.webtoon.common.listener.DaumLoginListener daumLoginListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.transparentDialogFragment);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_coupon_regist_dialog_fragment,
				container, false);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After recreation the activity already reports the forced portrait value, so the earlier
		// orientation must come from the bundle; reading the activity again would lose it.
		if (savedInstanceState != null) requestedOrientation = savedInstanceState.getInt("requestedOrientation", requestedOrientation);
		else requestedOrientation = getActivity().getRequestedOrientation();
		// Portrait is forced only after the earlier value has been captured above.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the read in onActivityCreated under the same key.
		outState.putInt("requestedOrientation", requestedOrientation);
	}
	
	@Override
	public void onResume() {
		super.onResume();        	
    	// Called on each resume, so returning to the dialog logs another page view.
    	requestLogData();
	}

	@AfterViews
	public void afterViewsCalled() {
		couponNumberEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String currentKeyword = editable.toString();
				// isBlank also treats whitespace-only text as empty, so typing "   " keeps the
				// clear button hidden.
				if (StringUtils.isBlank(currentKeyword)) {
					// The view field can be null after the view is destroyed, so each branch
					// checks before touching it.
					if (cancelImageButton != null) {
						cancelImageButton.setVisibility(View.GONE);
					}
				} else {
					if (cancelImageButton != null) {
						cancelImageButton.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Orientation is restored before the cancel callback runs, so the callback sees the
		// activity's original setting.
		getActivity().setRequestedOrientation(requestedOrientation);
		super.onCancel(dialog);
		if (cancelButtonCallback != null) {
			cancelButtonCallback.doSomethingWhenButtonClicked();
		}
	}

	@Click
	protected void cancelImageButtonClicked() {
		try {
			cancelImageButton.setVisibility(View.GONE);
			// Clearing the text also fires the TextWatcher, which hides the button again through
			// its blank branch.
			couponNumberEditText.setText("");
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Click
	void headerLayoutClicked() {
		// Tapping the header closes like a cancel: orientation restored, dialog dismissed, cancel
		// callback run.
		getActivity().setRequestedOrientation(requestedOrientation);
		dismissAllowingStateLoss();
		if (cancelButtonCallback != null) {
			cancelButtonCallback.doSomethingWhenButtonClicked();
		}
	}

	@Click
	void confirmButtonClicked() {
		// The orientation goes back as soon as confirm is tapped, even when the result later keeps
		// the dialog open.
		getActivity().setRequestedOrientation(requestedOrientation);
		asyncProcessor.run(getActivity(), true, false,
				new AsyncProcessor.DoInBackgroundCallback<String>() {
					@Override
					public String doSomethingWhenCalledBack(
							Object... params) throws Throwable {
						// Runs off the UI thread; the returned status string is what the last
						// callback switches on.
						return Coupon.registCoupon(couponNumberEditText
								.getText().toString());
					}
				}, new AsyncProcessor.OnPostExecuteCallback<String>() {
					@Override
					public void doSomethingWhenCalledBack(
							AsyncProcessor.AsyncProcess<String> task, String result,
							Throwable lastOccurredException) {
						// The first two post-execute callbacks both show the generic failure toast
						// whatever their arguments.
						CustomToastUtils
								.showAtBottom(
										getActivity(),
										getString(R.string.my_couponRegist_fail_message));
					}
				}, new AsyncProcessor.OnPostExecuteCallback<String>() {
					@Override
					public void doSomethingWhenCalledBack(
							AsyncProcessor.AsyncProcess<String> task, String result,
							Throwable lastOccurredException) {
						CustomToastUtils
								.showAtBottom(
										getActivity(),
										getString(R.string.my_couponRegist_fail_message));
					}
				}, new AsyncProcessor.OnPostExecuteCallback<String>() {
					@Override
					public void doSomethingWhenCalledBack(
							AsyncProcessor.AsyncProcess<String> task, String result,
							Throwable lastOccurredException) {

						// Only "valid" closes the dialog; "empty", "used", "expired" and
						// "duplicated" each get their own toast, and any other value, null
						// included, gets the generic failure toast. For example a result of
						// "expired" shows the expired message and leaves the field for another
						// try.
						if ("valid".equals(result)) {
							// Receivers registered for this action string are told that a coupon
							// was registered.
							Intent intent = new Intent(
									"net.daum.adnroid.webtoon.coupon.regist");
							getActivity().sendBroadcast(intent);

							CustomToastUtils
									.showAtBottom(
											getActivity(),
											getString(R.string.my_couponRegist_success_message));
							// The state-loss variant is used because this callback runs after the
							// asynchronous work, when the activity's state may already be saved.
							dismissAllowingStateLoss();
						} else if ("empty".equals(result)) {
							CustomToastUtils
									.showAtBottom(
											getActivity(),
											getString(R.string.my_couponRegist_empty_message));
						} else if ("used".equals(result)) {
							CustomToastUtils
									.showAtBottom(
											getActivity(),
											getString(R.string.my_couponRegist_used_message));
						} else if ("expired".equals(result)) {
							CustomToastUtils
									.showAtBottom(
											getActivity(),
											getString(R.string.my_couponRegist_expired_message));
						} else if ("duplicated".equals(result)) {
							CustomToastUtils
									.showAtBottom(
											getActivity(),
											getString(R.string.my_couponRegist_duplicated_message));
						} else {
							CustomToastUtils
									.showAtBottom(
											getActivity(),
											getString(R.string.my_couponRegist_fail_message));
						}
					}
				}, null, null, null, null, new Object());

		// Runs right after the task is started, not after its result arrives, so the callback
		// cannot rely on the registration outcome.
		if (confirmButtonCallback != null) {
			confirmButtonCallback.doSomethingWhenButtonClicked();
		}
	}

	@UiThread
	protected void closeDialog() {
		dismissAllowingStateLoss();
	}

	public static void show(Handler handler,
			final FragmentManager fragmentManager,
			final DialogButtonClickedCallback confirmButtonCallback,
			final DialogButtonClickedCallback cancelButtonCallback) {
		// Posting defers the transaction to the handler's thread, so callers can call show from
		// anywhere the handler accepts posts.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					MyCouponRegistDialogFragment myCouponRegistDialogFragment = (MyCouponRegistDialogFragment) fragmentManager
							.findFragmentByTag(FRAGMENT_TAG);
					// Removing the old instance in the same transaction that adds the new one
					// avoids two dialogs under one tag.
					if (myCouponRegistDialogFragment != null) {
						fragmentTransaction
								.remove(myCouponRegistDialogFragment);
					}

					// The builder creates the annotation-processed subclass, which is what fills
					// the injected fields and binds the views.
					myCouponRegistDialogFragment = MyCouponRegistDialogFragment_
							.builder().build();
					myCouponRegistDialogFragment.confirmButtonCallback = confirmButtonCallback;
					myCouponRegistDialogFragment.cancelButtonCallback = cancelButtonCallback;
					// DialogFragment.show commits the transaction; a commit after the activity
					// saved its state throws IllegalStateException, which the catch below only
					// logs.
					myCouponRegistDialogFragment.show(
							fragmentTransaction, FRAGMENT_TAG);
				} catch (RuntimeException ignore) {
					logger.error(ignore.getMessage());
				}
			}
		});
	}
	
    @Click
    public void goCsCenterTextViewClicked() {
        // The help-center page opens only when the login check returns true.
        if (LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true)) {
            Intent i = new Intent(getActivity(), WebBrowserFragmentActivity_.class);
            i.putExtra("url", csCenterUrl);
            // CLEAR_TOP with SINGLE_TOP reuses a browser activity already on top of the stack
            // instead of stacking a new one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);        
        } 
    }
    
    @Override
    public String getUriString() {
		return String.format(URI_PATTERN, "coupon/regist");
	}
    
	private void requestLogData() {
		// 페이지뷰 수집 요청
		activityTracker.addFootprint(this);
		try {
			// The cast requires the host activity to be a TiaraFragmentBaseActivity; a
			// ClassCastException lands in the catch and is only logged.
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), ((TiaraFragmentBaseActivity)getActivity()).getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
}
