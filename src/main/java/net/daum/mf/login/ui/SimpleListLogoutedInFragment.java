/*
 * Shows the saved login accounts on a logged-out screen and lets the user sign in with one of
 * them, remove one, or go to a direct-login screen. A background loader fetches simple-login
 * accounts, and buildUiFromResult fills the list with the current status account first. Row taps
 * go through LoginUiHelper or the Kakao SDK; their outcomes come back through the
 * LoginUiHelperListener methods or onActivityResult. Each success either finishes the hosting
 * activity, notifies it through LoginStatusChangedCallbacks, or reloads the list, and is then
 * reported to a ResultReceiver or to LoginListenerManager. onAttach must run before onCreateView,
 * because setKakaoLoginCallback uses the receiver fetched from the activity.
 */
package net.daum.mf.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.kakao.auth.AuthType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.daum.mf.login.LoginAccount;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.R;
import net.daum.mf.login.impl.Constant;
import net.daum.mf.login.impl.LoginAccountManager;
import net.daum.mf.login.impl.LoginApiInternal;
import net.daum.mf.login.impl.LoginListenerManager;
import net.daum.mf.login.impl.LoginUiHelper;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.core.LoginErrorResult;
import net.daum.mf.login.impl.kakao.KakaoLoginReceiver;
import net.daum.mf.login.impl.tasks.AsyncLoader;
import net.daum.mf.login.util.AlertDialogUtils;
import net.daum.mf.login.util.CommonUtils;
import net.daum.mf.login.util.LoginUtil;
import net.daum.mf.login.util.WebviewUtils;

/**
 * A list fragment that serves as the account loader's callbacks, as the listener for LoginUiHelper
 * results, and as the click handler for the footer help text.
 */
public class SimpleListLogoutedInFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<LoginAccount>>, LoginUiHelper.LoginUiHelperListener, View.OnClickListener {

	private TextView mDirectLoginBtn;
	private SimpleAccountAdapter mAccountAdapter;
	private AlertDialog mAlertDialog;
	private ListView mListView;
	private ViewGroup mBottomSection;
	private View mFooterLinks;
	private TextView mTitleView;

	/**
	 * A no-op implementation installed before attach and after detach, so calls on mCallbacks
	 * never need a null check; its receiver getter returns null.
	 */
	private static LoginStatusChangedCallbacks sDummyCallbacks = new LoginStatusChangedCallbacks() {
		@Override
		public void onLoginStatusChanged() {
		}

		@Override
		public KakaoLoginReceiver getKakaoLoginReciver() {
			return null;
		}
	};

	private LoginStatusChangedCallbacks mCallbacks = sDummyCallbacks;
	private Handler mHandler;
	/**
	 * Read from the fragment arguments in onCreateView and forwarded to the Kakao receiver, the
	 * direct-login intent and result delivery.
	 */
	private boolean mFinishAfterLogin;
	private String mBrowserRedirectUrl;
	private ResultReceiver mResultReceiver;

	/**
	 * Row index that buildUiFromResult fills with the current status account when there is one; a
	 * tap on this row tries auto-login instead of a full login. When no status account was added,
	 * row 0 holds the first other account and is still handled as auto-login.
	 */
	private static int RECENT_LOGIN_ACCOUNT = 0;

	/**
	 * True when LoginUtil.isSimpleLoginAvailable returns 0 for the activity.
	 */
	private boolean mSimpleLoginAvailable;
	/**
	 * Set by loginAccountChange; the retry intent in onFailureLoginUi and the email parameter in
	 * startKakaoSdkLogin both read it.
	 */
	private String mLastTryingLoginId;
	private boolean mLastTryingAccountIsSimpleAccount;

	/**
	 * Comes from the host activity in onAttach and becomes null again on detach, along with the
	 * no-op callbacks.
	 */
	private KakaoLoginReceiver mkakaologinReceiver;
	private LoginUiHelper.LoginUiHelperListener mKakaoLoginCallback;
	private boolean mRecentLoginId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by onLoadFinished to post list rebuilding as a separate message instead of running
		// it inside the loader callback.
		mHandler = new Handler();
	}

	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof LoginStatusChangedCallbacks)) {
			throw new ClassCastException("Activity must implement fragment's callbacks.");
		}
		mCallbacks = (LoginStatusChangedCallbacks) activity;
		// setKakaoLoginCallback dereferences this value in onCreateView, so the activity must
		// return a non-null receiver.
		mkakaologinReceiver = mCallbacks.getKakaoLoginReciver();
	}

	@Override
    public void onDetach() {
		super.onDetach();
		mCallbacks = sDummyCallbacks;
		mkakaologinReceiver = mCallbacks.getKakaoLoginReciver();
		// A dialog still showing would outlive the activity it is tied to, so it is closed here.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.sso_fragment_simple_logouted_list, container, false);

		mTitleView= (TextView) rootView.findViewById(R.id.mf_mlex_custom_title_bar_title);
		mTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.login_logo), null, null, null);

		View backButton = rootView.findViewById(R.id.mf_mlex_btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// getArguments must not be null here; a missing key gives false for the boolean and null
		// for the string and the receiver.
		Bundle bundle = getArguments();
		mFinishAfterLogin = bundle.getBoolean("extra.finish_after_login");
		mBrowserRedirectUrl = bundle.getString("extra.key.redirect.url");
		mResultReceiver = bundle.getParcelable("extra.single.callback.result.receiver");

		// Must come after the three argument reads above, because it copies those values into the
		// Kakao receiver.
		setKakaoLoginCallback();

		LoaderManager loaderManager = getLoaderManager();
		// Loader id 0 is the only loader; onResume, onSuccessLoginUi and onDestroyView all use the
		// same id.
		loaderManager.initLoader(0, null, this);

		return rootView;
	}

	private void setKakaoLoginCallback() {
		mkakaologinReceiver.setFinishAfterLogin(mFinishAfterLogin);
		mkakaologinReceiver.setBrowserRedirectUrl(mBrowserRedirectUrl);
		mkakaologinReceiver.setResultReceiver(mResultReceiver);
		mKakaoLoginCallback = mkakaologinReceiver.getKakaoLoginCallback();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LoaderManager loaderManager = getLoaderManager();
		loaderManager.destroyLoader(0);
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mListView = getListView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the adapter count belong to the footer view, so those taps
				// are ignored.
				if (position < mAccountAdapter.getCount()) {
					LoginAccount loginAccount = mAccountAdapter.getItem(position);
					if (position == RECENT_LOGIN_ACCOUNT) {
						startAutoLogin(loginAccount);
					} else {
						loginAccountChange(loginAccount);
					}
				}
			}
		});

		// Only a return value of 0 counts as available.
		mSimpleLoginAvailable = (LoginUtil.isSimpleLoginAvailable(getActivity()) == 0);
		LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
		mBottomSection = (ViewGroup) layoutInflater.inflate(R.layout.sso_footer_simple_logouted_list, null);

		TextView helpText = (TextView) mBottomSection.findViewById(R.id.mf_mlex_customer_help_text);
		if (helpText != null) {
			helpText.setOnClickListener(this);
		}

		// The footer is added before setAdapter, so it shows below the account rows.
		mListView.addFooterView(mBottomSection);
		mDirectLoginBtn = (TextView) mBottomSection.findViewById(R.id.login_direct);
		mDirectLoginBtn.setOnClickListener(_directLoginListener);
		mFooterLinks = mBottomSection.findViewById(R.id.footer_links);

		mAccountAdapter = new SimpleAccountAdapter(getActivity(), R.layout.sso_mf_mlex_login_item_black_text);

		mListView.setAdapter(mAccountAdapter);


	}

	/**
	 * Opens LoginHomeActivity with the finish flag and redirect URL; the result comes back in
	 * onActivityResult as REQUEST_DIRECT_LOGIN. The button stays disabled until onResume, so
	 * repeated taps cannot start several screens.
	 */
	View.OnClickListener _directLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getActivity(), LoginHomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("extra.finish_after_login", mFinishAfterLogin);
			bundle.putString("extra.key.redirect.url", mBrowserRedirectUrl);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, Constant.REQUEST_DIRECT_LOGIN);
			if (mDirectLoginBtn != null)
				mDirectLoginBtn.setEnabled(false);
		}
	};

	@Override
    public void onResume() {
		super.onResume();
		LoaderManager loaderManager = getLoaderManager();
		// Reloads the accounts on every resume, so changes made in other screens show up; on the
		// first resume this restarts the loader set up in onCreateView.
		loaderManager.restartLoader(0, null, this);

		if (mDirectLoginBtn != null)
			mDirectLoginBtn.setEnabled(true);
	}

	/**
	 * Rebuilds the rows from a loaded list. The status account goes first, then every loaded
	 * account whose associated id is non-null and differs from the status one. Example: status id
	 * X and accounts A(X), B(Y), C(null) give rows [status account, B]. If the status associated
	 * id is null, every account with a non-null id is added.
	 */
	public void buildUiFromResult(List<LoginAccount> accounts) {
		// The call is posted from onLoadFinished, so the fragment may have been detached before it
		// runs.
		if (getActivity() == null) {
			return;
		}

		MobileLoginLibrary mobileLoginLibrary = MobileLoginLibrary.getInstance();
		LoginStatus loginStatus = mobileLoginLibrary.getLoginStatus();

		final String associatedDaumId = loginStatus.getAssociatedDaumId();

		// Each loader restart delivers the full list again, so old rows are dropped first to avoid
		// duplicates.
		mAccountAdapter.clear();

		// 최근 사용 계정 추가.
		LoginAccount recentLoginAccount = loginStatus.getLoginAccount();
		if (recentLoginAccount != null && loginStatus.getLoginId() != null) {
			mAccountAdapter.add(recentLoginAccount);
			mRecentLoginId = true;
		}

		// 로그인 된 계정 중 최근계정을 제외한 나머지 모든 계졍을 간편계정 카카오계정
		for (LoginAccount account : accounts) {
			if (account.getAssociatedDaumId() != null && !account.getAssociatedDaumId().equals(associatedDaumId)) {
				mAccountAdapter.add(account);
			}
		}

		mFooterLinks.setVisibility(View.VISIBLE);
		View divider = mBottomSection.findViewById(R.id.footer_divider);
		divider.setVisibility(View.VISIBLE);

		mAccountAdapter.notifyDataSetChanged();
	}

	/**
	 * Always sets the activity result when attached, but finishes only when the arguments asked
	 * for it. A return of false tells callers the screen stays open and must be refreshed.
	 */
	private boolean finishActivityIfNeeded(boolean success) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
			if (mFinishAfterLogin) {
				activity.finish();
				return true;
			}
		}
		return false;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Direct login and the last branch finish or refresh, then report a login.
		// Convert-to-simple never finishes. A redirect result finishes or refreshes, but reports
		// nothing.
		if (requestCode == Constant.REQUEST_DIRECT_LOGIN) {
			if (resultCode == Activity.RESULT_OK) {
				if (!finishActivityIfNeeded(true)) {
					mCallbacks.onLoginStatusChanged();
				}
				deliverActionToResultReceiver(LoginClientResult.ACTION_LOGIN);
			}
		} else if (requestCode == Constant.REQUEST_CONVERT_TO_SIMPLE) {
			if (resultCode == Activity.RESULT_OK) {
				mCallbacks.onLoginStatusChanged();
				deliverActionToResultReceiver(LoginClientResult.ACTION_LOGIN);
			}
		} else if (requestCode == Constant.REQUEST_REDIRECT_URL) {
			if (resultCode == Activity.RESULT_OK) {
				if (!finishActivityIfNeeded(true)) {
					mCallbacks.onLoginStatusChanged();
				}
			}
		} else if (requestCode == SimpleLoginActivity.REQUEST_CODE || requestCode == Constant.REQUEST_MY_HOME) {
			if (resultCode == Activity.RESULT_OK) {
				if (!finishActivityIfNeeded(true)) {
					mCallbacks.onLoginStatusChanged();
				}
				deliverActionToResultReceiver(LoginClientResult.ACTION_LOGIN);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@SuppressLint({ "StaticFieldLeak"})
    public Loader<List<LoginAccount>> onCreateLoader(int id, Bundle args) {
		return new AsyncLoader<List<LoginAccount>>(getActivity()) {
			@Override
			public List<LoginAccount> loadInBackground() {
				if (MobileLoginLibrary.getInstance().isActivated()) {
					LoginAccountManager accountManager = LoginAccountManager.getInstance();
					if (accountManager.getOldLoginAccounts().size() > 0) {
						return LoginAccountManager.EMPTY_ACCOUNTS;
					}
					return accountManager.getSimpleLoginAccounts();
				}
				return LoginAccountManager.EMPTY_ACCOUNTS;
			}
		};
	}

	@Override
    public void onLoadFinished(Loader<List<LoginAccount>> loader, final List<LoginAccount> accounts) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Activation is checked again when the posted task runs, because it may have
				// changed since loading.
				if (MobileLoginLibrary.getInstance().isActivated()) {
					buildUiFromResult(accounts);
				}
			}
		});
	}

	@Override
    public void onLoaderReset(Loader<List<LoginAccount>> loader) {
	}

	/**
	 * The resource id passed to super is 0 because getView inflates mResource itself.
	 */
	private class SimpleAccountAdapter extends ArrayAdapter<LoginAccount> {
		private LayoutInflater mInflater;
		private int mResource;

		public SimpleAccountAdapter(Context context, int resourceId) {
			super(context, 0);
			mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			mResource = resourceId;
		}

		@Override
        public int getCount() {
			return super.getCount();
		}

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only once
			// per inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);
				holder = new ViewHolder();
				holder._loginId = (TextView) convertView.findViewById(R.id.loginId);
				holder._remove = convertView.findViewById(R.id.remove);
				holder.badge = (ImageView) convertView.findViewById(R.id.loginId_badge);
				holder._recentLogin = convertView.findViewById(R.id.recentLogin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			updateView(holder, position);
			return convertView;
		}

		private void updateView(ViewHolder holder, int position) {
			LoginAccount account = getItem(position);
			MobileLoginLibrary mobileLoginLibrary = MobileLoginLibrary.getInstance();
			LoginStatus loginStatus = mobileLoginLibrary.getLoginStatus();

			if (account.isKakaoItgAccount() || account.isKakaoAccount()) {
				holder.badge.setImageResource(R.drawable.aos_badge_kakao);
			} else {
				holder.badge.setImageResource(R.drawable.aos_badge_daum);
			}

			if (account.isKakaoAccount()) {
				holder._loginId.setText(account.getKakaoEmailId());
			} else {
				holder._loginId.setText(account.getLoginId());
			}
			// The spoken description always uses the login id, even for Kakao accounts whose
			// visible text is the email id.
			holder._loginId.setContentDescription(account.getLoginId() + " " + CommonUtils.getResourceString(R.string.accessability_desc_button));

			// The position is rebound on every call because the view may be recycled; the shared
			// remove listener reads it back to find the account.
			holder._remove.setTag(position);
			holder._remove.setOnClickListener(mRemoveAccountItemClickListner);

			// A focusable child in a ListView row would swallow the row's item clicks.
			holder._remove.setFocusable(false);

			// The row matching the current login id shows the recent marker instead of a remove
			// button, so that account cannot be removed from here. getLoginId must be non-null for
			// every listed account.
			if (account.getLoginId().equals(loginStatus.getLoginId())) {
				holder._recentLogin.setVisibility(View.VISIBLE);
				holder._remove.setVisibility(View.GONE);
			} else {
				holder._recentLogin.setVisibility(View.GONE);
				holder._remove.setVisibility(View.VISIBLE);
			}
		}

		class ViewHolder {
			TextView _loginId;
			View _recentLogin;
			View _remove;
			ImageView badge;
		}
	}

	/**
	 * Skips the call while another dialog is showing. On confirm, it starts a progress indicator
	 * and a removal whose result returns through this fragment's listener methods.
	 */
	protected void showRemoveSimpleLoginAccountDialog(final LoginAccount account) {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			return;
		}

		DialogInterface.OnClickListener listenr = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// The dialog may outlive attachment, and getActivity and getResources would
					// fail after detach.
					if (isDetached()) {
						return;
					}
					LoadingIndicator.getInstance().startLoadingIndicator(getActivity(), null, getResources().getString(R.string.mf_mlex_remove_simpmle_login_account_progress), false, null);

					LoginUiHelper loginHelper = new LoginUiHelper(SimpleListLogoutedInFragment.this);
					loginHelper.startRemoveSimpleAccount(account.getLoginId());
				}
			}
		};

		mAlertDialog = AlertDialogUtils.showSimpleAlertDialog(getActivity(), R.string.mf_mlex_remove_simple_login_account_title, R.string.mf_mlex_remove_simple_login_account_question, android.R.string.yes, android.R.string.no, listenr);
	}

	public View.OnClickListener mRemoveAccountItemClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = ((Integer) v.getTag()).intValue();
			LoginAccount account = mAccountAdapter.getItem(position);
			showRemoveSimpleLoginAccountDialog(account);
		}
	};

	/**
	 * A success goes to the fragment's own handler. A failure stops the indicator and falls back
	 * to a full login for the same account through loginAccountChange.
	 */
	private void startAutoLogin(final LoginAccount account) {

		LoadingIndicator.getInstance().startLoadingIndicator(getActivity(), null, null, false, null);

		LoginUiHelper loginHelper = new LoginUiHelper(new LoginUiHelper.LoginUiHelperListener() {
			@Override
			public void onSuccessLoginUi(LoginClientResult loginResult) {
				SimpleListLogoutedInFragment.this.onSuccessLoginUi(loginResult);
			}

			@Override
			public void onFailureLoginUi(LoginErrorResult loginResult) {
				LoadingIndicator.getInstance().stopLoadingIndicator();
				loginAccountChange(account);
			}
		});

		loginHelper.startAutoLogin(account);
	}

	@Override
    public void onSuccessLoginUi(LoginClientResult loginResult) {

		// Nothing happens if the activity is gone or finishing. Login and actions 7 and 10 reload
		// the list when the screen stays open. Logout notifies the activity instead, and account
		// removal only reloads. Actions 7 and 10 also notify the activity before finishing.
		int action = loginResult.getLoginAction();
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			LoadingIndicator.getInstance().stopLoadingIndicator();

			switch (action) {
            case LoginClientResult.ACTION_LOGIN:
                if (!finishActivityIfNeeded(true)) {
                	getLoaderManager().restartLoader(0, null, this);
                }
                deliverActionToResultReceiver(action);
                break;

            case LoginClientResult.ACTION_LOGOUT:
                if (!finishActivityIfNeeded(true)) {
                	mCallbacks.onLoginStatusChanged();
                }
                deliverActionToResultReceiver(action);
                break;

            case LoginClientResult.ACTION_REMOVE_ACCOUNT:
                LoaderManager loaderManager = getLoaderManager();
                loaderManager.restartLoader(0, null, this);
                break;

            case 7:
            case 10:
                mCallbacks.onLoginStatusChanged();
                if (!finishActivityIfNeeded(true)) {
                	getLoaderManager().restartLoader(0, null, this);
                }
                deliverActionToResultReceiver(action);
                break;

            default:
                break;
			}

			// After the action is handled, a non-empty redirect URL that LoginUtil does not treat
			// as an exit URL opens the embedded browser.
			String redirectUrl = loginResult.getRedirectUrl();
			if (!TextUtils.isEmpty(redirectUrl)) {
				boolean exitUrl = LoginUtil.isExitUrl(redirectUrl);
				if (!exitUrl) {
					WebviewUtils.startEmbeddedBrowserActivityForRedirect(this, redirectUrl);
				}
			}
		}
	}

	/**
	 * Copies the redirect URL into the shared login status first. When a ResultReceiver was passed
	 * in, it gets the action code and the status bundle. Otherwise login, 7 and 10 go out as login
	 * success and logout goes out as logout success; other actions are not delivered.
	 */
	private void deliverActionToResultReceiver(int action) {
		MobileLoginLibrary mobileLoginLibrary = MobileLoginLibrary.getInstance();
		LoginStatus loginStatus = mobileLoginLibrary.getLoginStatus();
		loginStatus.setRedirectUrl(mBrowserRedirectUrl);

		if (mResultReceiver != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra.login.status", loginStatus);
			mResultReceiver.send(action, bundle);
		} else {
			switch (action) {
            case LoginClientResult.ACTION_LOGIN:
            case 7:
            case 10:
                LoginListenerManager.getInstance().deliverLoginSuccess(loginStatus);
                break;
            case LoginClientResult.ACTION_LOGOUT:
                LoginListenerManager.getInstance().deliverLogoutSuccess(loginStatus);
                break;
            default:
                break;
			}
		}

	}

	@Override
    public void onFailureLoginUi(LoginErrorResult loginResult) {

		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			LoadingIndicator.getInstance().stopLoadingIndicator();

			String redirectUrl = loginResult.redirectUrl;
			if (!TextUtils.isEmpty(redirectUrl)) {

				// Action 7 opens the cookie-login browser with argument 3; any other action opens
				// the plain redirect browser.
				if (loginResult.action == 7) {
					WebviewUtils.startEmbeddedBrowserActivityForCookieLogin(this, redirectUrl, 3);
				} else {
					WebviewUtils.startEmbeddedBrowserActivityForRedirect(this, redirectUrl);
				}
				return;
			}

			int errorCode = loginResult.errorCode;
			String errorMessage = loginResult.errorMessage;

			if (errorCode == LoginClientResult.ERROR_LOGIN_FAILED || errorCode == LoginClientResult.ERROR_NETWORK || errorCode == 6) {
				AlertDialogUtils.showSimpleAlertDialog(getActivity(), errorMessage);
			} else if (isAlreadyIntegratedAccount(loginResult)) {
				showItgLoginDialog(loginResult);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("extra.incorrect_account_retry", true);
				intent.putExtra("extra.login_id", mLastTryingLoginId);
				intent.putExtra("extra.is_simple_account", mLastTryingAccountIsSimpleAccount);
				intent.putExtra("extra.finish_after_login", mFinishAfterLogin);
				startActivityForResult(intent, Constant.REQUEST_DIRECT_LOGIN);
			}
		}
	}

	/**
	 * Only error code 19 returns true.
	 */
	private boolean isAlreadyIntegratedAccount(LoginErrorResult loginResult) {
		if (loginResult.errorCode == 19) {
			return true;
		}
		return false;
	}

	private void showItgLoginDialog(LoginErrorResult loginResult) {

		// Confirming the dialog starts the Kakao SDK login, unless the fragment has detached by
		// then.
		mAlertDialog = AlertDialogUtils.showSimpleAlertDialog(getActivity(), null, loginResult.errorMessage, android.R.string.yes, android.R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (isDetached()) {
						return;
					}
					startKakaoSdkLogin();
				}
			}
		});

	}

	/**
	 * Passes an email parameter built from the last tried id, or a null map when no id was tried.
	 * The result goes to the callback taken from the Kakao receiver, not to this fragment.
	 */
	private void startKakaoSdkLogin() {
		Map<String, String> extraParams = new HashMap<>();
		if(mLastTryingLoginId!=null){
			extraParams.put("email", CommonUtils.getEmail(mLastTryingLoginId));
		}
		LoginApiInternal kakaoApi = new LoginApiInternal();
		Map<String, String> mKaokaoExtraParams = null;
		if(mLastTryingLoginId!=null){
			mKaokaoExtraParams = extraParams;
		}
		kakaoApi.startKakaoAuthtoken(getActivity(), mKakaoLoginCallback, Constant.KAKAO_LOGIN_TYPE.DEFAULT, AuthType.KAKAO_ACCOUNT, mKaokaoExtraParams);

	}

	/**
	 * Non-Kakao accounts log in through LoginUiHelper with this fragment as listener, behind an
	 * indicator whose cancel action cancels the task. Kakao and Kakao-integrated accounts go to
	 * the SDK. In both cases the tried id is recorded for the failure retry paths.
	 */
	private void loginAccountChange(final LoginAccount account) {
		if (isDetached()) {
			return;
		}

		if (!account.isKakaoAccount() && !account.isKakaoItgAccount()) {
			final LoginUiHelper loginHelper = new LoginUiHelper(this);

			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					loginHelper.cancelTask();
				}
			};

			LoadingIndicator.getInstance().startLoadingIndicator(getActivity(), null, getResources().getString(R.string.mf_mlex_login_message), false, cancelListener);
			loginHelper.startLogin(account);

			mLastTryingLoginId = account.getLoginId();
			mLastTryingAccountIsSimpleAccount = account.isSimpleAccount();

		} else {
			// For Kakao accounts the email id replaces the login id, so the SDK email parameter
			// uses the address shown in the row.
			mLastTryingLoginId = account.getLoginId();
			if(account.isKakaoAccount()){
				mLastTryingLoginId = account.getKakaoEmailId();
			}
			startKakaoSdkLogin();

		}

	}
	@Override
	public void onClick(View v) {
		// Opens a fixed help page in the embedded browser.
		if (v.getId() == R.id.mf_mlex_customer_help_text) {
			WebviewUtils.startEmbeddedBrowserActivity(getActivity(), "https://support.example/m/faq/site/297");
		}
	}

	/**
	 * Opens LoginActivity in convert-to-simple mode for the current login id; the result returns
	 * as REQUEST_CONVERT_TO_SIMPLE.
	 */
	View.OnClickListener _convertToSimpleListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("extra.reason", getString(R.string.convert_to_simple_account));
			intent.putExtra("extra.convert_simple_account", true);
			// Intent extras keep the last value put under a key, so this string replaces the
			// reason set two lines above.
			intent.putExtra("extra.reason", getString(R.string.mf_mlex_add_simple_login_desc));

			MobileLoginLibrary mobileLoginLibrary = MobileLoginLibrary.getInstance();
			LoginStatus loginStatus = mobileLoginLibrary.getLoginStatus();
			intent.putExtra("extra.login_id", loginStatus.getLoginId());
			startActivityForResult(intent, Constant.REQUEST_CONVERT_TO_SIMPLE);

		}
	};

}
