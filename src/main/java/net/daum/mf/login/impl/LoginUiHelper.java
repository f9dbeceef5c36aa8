/*
 * Bridges TaskManager login tasks to a single UI listener. Each start method registers this helper
 * with the shared TaskManager and then starts a task. The task's result comes back through
 * onSucceeded or onFailed, which unregister the helper and forward the result, turning failures
 * into a LoginErrorResult. After a successful token login that is not an account link, it also
 * starts the login session extender.
 */
package net.daum.mf.login.impl;

import java.util.List;

import net.daum.mf.login.LoginAccount;
import net.daum.mf.login.R;
import net.daum.mf.login.impl.core.LoginClientListener;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.core.LoginErrorResult;
import net.daum.mf.login.impl.tasks.TaskManager;
import net.daum.mf.login.util.CommonUtils;

public class LoginUiHelper implements LoginClientListener {

	private LoginUiHelperListener mListener;
	private boolean mIsAccountLink;

	public interface LoginUiHelperListener {
		void onSuccessLoginUi(LoginClientResult result);
		void onFailureLoginUi(LoginErrorResult result);
	}

	public LoginUiHelper(LoginUiHelperListener listener) {
		mListener = listener;
	}
	/**
	 * The flag is read only in onSucceeded, where it suppresses starting the session extender.
	 */
	public void seAccountLink(boolean isAccountLink) {
		mIsAccountLink = isAccountLink;
	}
	
	public String getLastLoginId() {
		LoginAccount account = LoginAccountManager.getInstance().getLastLoginAccount();
		return account != null ? account.getLoginId() : null;
	}

	public void startLogin(String id, String password, boolean secureLogin, boolean isNewAccount, boolean isChangeLoginPassword) {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startLogin(id, password, secureLogin, isNewAccount, isChangeLoginPassword);
	}
	
	public void startAddSimpleLoginAccount(String loginId, String password) {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startAddSimpleAccount(loginId, password);
	}
	
	public void startLogin(LoginAccount account) {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startLogin(account);
	}

	public void startAutoLogin(LoginAccount account) {
		TaskManager.getInstance().addListener(this);
        // mListener is also passed to TaskManager. If the task does not start, a code 2 failure is
        // reported at once and the helper unregisters, since no callback will follow.
        if (TaskManager.getInstance().startAutoLogin(account, mListener) == false){
        	LoginErrorResult loginResult = new LoginErrorResult();
        	loginResult.errorCode = 2;
        	loginResult.errorMessage = CommonUtils.getResourceString(R.string.login_error_failed_message);
        	mListener.onFailureLoginUi(loginResult);
        	TaskManager.getInstance().removeListener(this);
        }
	}

	public void startLogout() {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startLogout();
	}
	
	/**
	 * The caller's listener receives the result directly, so this helper is not registered and
	 * mListener is not called.
	 */
	public void startLogout(LoginClientListener listener) {
		TaskManager.getInstance().startLogout(listener);
	}
	
	public void startLogoutAndRemoveSimpleAccount(String loginId) {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startLogoutAndRemoveSimpleAccount(loginId);
	}
	
	public void startRemoveSimpleAccount(String loginId) {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startRemoveSimpleAccount(loginId);
	}
	
	public void startKakaoAuthToken(String accessToken){
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startKakaoAuthToken(accessToken);
	}

	public void startItgLogin(Constant.KAKAO_LOGIN_TYPE loginType, String ka){
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startItgLogin(loginType, ka);
	}

	@Override
	public void onSucceeded(LoginClientResult result) {
		TaskManager.getInstance().removeListener(this);

		// Even with no listener, the helper has already unregistered, and the extender check below
		// still runs.
		if(mListener != null) {
			mListener.onSuccessLoginUi(result);
		}

		// Only token logins outside account linking start the extender, passing the
		// server-supplied validity term.
		if (result.getLoginAction() == LoginClientResult.ACTION_TOKEN_LOGIN && !mIsAccountLink) {
			TaskManager.getInstance().startLoginSessionExtender(result.getTermOfLoginValidity());
		}
	}

	@Override
	public void onFailed(LoginClientResult result) {
		TaskManager.getInstance().removeListener(this);
		if(mListener != null) {
			// Converts the client result into the LoginErrorResult form that UI listeners expect.
			LoginErrorResult loginResult = LoginErrorResult.getLoginErrorResult(result);
			mListener.onFailureLoginUi(loginResult);
		}
	}

	/**
	 * @deprecated 자동합병용.
	 * @param list 자동합병 대상 목록
	 */
	@Deprecated
	public void startMigratoin(List<String> list){
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().startMigration(list);
	}

	/**
	 * Unregisters first, so no result from the cancelled task reaches mListener. Returns
	 * TaskManager's cancel result.
	 */
	public boolean cancelTask() {
		TaskManager.getInstance().removeListener(this);
		return TaskManager.getInstance().cancelTask();
	}
	
	public void syncLoginStatusWithCookies(int status) {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().loginWithCurrentCookie(status);
	}
	
	public void syncLoginStatusWithKakaoLoginResult(String kakaoLoginResult) {
		TaskManager.getInstance().addListener(this);
		TaskManager.getInstance().loginWithKakaoLoginResult(kakaoLoginResult);
	}
}
