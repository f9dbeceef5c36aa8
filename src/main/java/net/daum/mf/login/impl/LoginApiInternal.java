/*
 * Starts the library's login flows from an activity or context: the simple login screen,
 * auto-login through TaskManager, Kakao session login, and ITG login from a stored or supplied
 * token. Kakao flows first get a Kakao access token, either by opening a session or by refreshing
 * with a refresh token. They then hand it to LoginUiHelper or ItgLoginStarter, whose results reach
 * a LoginUiHelperListener. RefreshTokenCarrier is a shared singleton that holds the latest refresh
 * token, and each new one overwrites it. Listeners and callbacks remove themselves from
 * TaskManager or the Kakao Session when they fire, so each one serves a single attempt.
 */
package net.daum.mf.login.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.kakao.auth.AccessTokenCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

import java.util.Map;

import net.daum.mf.login.LoginAccount;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.R;
import net.daum.mf.login.impl.core.LoginClientListener;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.core.LoginErrorResult;
import net.daum.mf.login.impl.kakao.ItgLoginStarter;
import net.daum.mf.login.impl.kakao.KakaoAuthTokenListener;
import net.daum.mf.login.impl.kakao.RefreshTokenCarrier;
import net.daum.mf.login.impl.tasks.TaskManager;
import net.daum.mf.login.ui.LoadingIndicator;
import net.daum.mf.login.ui.LoginHomeActivity;
import net.daum.mf.login.ui.SimpleLoginActivity;
import net.daum.mf.login.util.CommonUtils;
import net.daum.mf.login.util.IndicatorUtils;
import net.daum.mf.login.util.KakaoSDKUtils;
import net.daum.mf.login.util.LoginCookieUtils;

public class LoginApiInternal extends LoginApi {

    /**
     * Within the throttle window this returns without doing anything. Otherwise it launches
     * SimpleLoginActivity for a result and records the show time, which starts the next throttle
     * window. The extras carry whether cookies already show a login, that the screen should finish
     * after login, and the redirect URL.
     */
    public void startSimpleLoginActivityWithRedirectUrl(Activity activity, String redirectUrl) {
        if (LoginApi.isInLoginUiThrottleTime()) {
            return;
        }
        Intent intent = new Intent(activity, SimpleLoginActivity.class);
        // SINGLE_TOP together with REORDER_TO_FRONT brings an existing login screen forward
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.current_logged_in",
                LoginCookieUtils.isLoggedIn());
        bundle.putBoolean("extra.finish_after_login", true);
        bundle.putString("extra.key.redirect.url", redirectUrl);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, SimpleLoginActivity.REQUEST_CODE);
        LoginApi.updateUiShowTime();
    }

    /**
     * On success, the current LoginStatus is given the redirect URL and passed to the global login
     * listeners. On failure with an activity, it falls back to the simple login screen; without
     * one, it delivers a failure with code 2.
     */
    public void startAutoLoginWithRedirectUrl(final Activity activity, final String ka,
            final String redirectUrl) {
        final TaskManager taskManager = TaskManager.getInstance();

        LoginClientListener listener = new LoginClientListener() {
            @Override
            public void onSucceeded(LoginClientResult result) {
                // The listener unregisters itself first, so the shared TaskManager never calls it
                // again after this result.
                taskManager.removeListener(this);

                LoginStatus loginStatus = MobileLoginLibrary.getInstance().getLoginStatus();
                loginStatus.setRedirectUrl(redirectUrl);
                LoginListenerManager.getInstance().deliverLoginSuccess(loginStatus);
            }

            @Override
            public void onFailed(LoginClientResult result) {
                taskManager.removeListener(this);

                if (activity == null) {
                    LoginListenerManager.getInstance().deliverLoginFail(
                            2,
                            CommonUtils.getResourceString(R.string.login_error_failed_message));
                } else {
                    startSimpleLoginActivityWithRedirectUrl(activity, redirectUrl);
                }
            }
        };

        // The listener is registered before the task starts, so it is in place when the task
        // reports back.
        taskManager.addListener(listener);

        // A false return means the task never started, so the listener would never fire. It is
        // removed here, and the failure is delivered directly.
        if (taskManager.startAutoLogin(ka) == false) {
            taskManager.removeListener(listener);
            LoginListenerManager.getInstance().deliverLoginFail(
                    2,
                    CommonUtils.getResourceString(R.string.login_error_failed_message));
        }
    }

    /**
     * Nothing happens for a null or finishing activity. If Kakao account linking is unavailable,
     * only a dialog is shown. Otherwise the Kakao session is reopened, and the session callback
     * continues the login with the resulting access token.
     */
    public void startKakaoAuthtoken(Activity activity, LoginUiHelper.LoginUiHelperListener kakaoLoginCallback,
            Constant.KAKAO_LOGIN_TYPE type, AuthType authType, Map<String, String> extras) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (MobileLoginLibrary.getInstance().isKakaoAccountLinkable() == false) {
            showKakaoAccountLinkNotAvailableDialog(activity);
            return;
        }

        // The indicator shows for every auth type except KAKAO_ACCOUNT, including null, which
        // later defaults to KAKAO_TALK. It is stopped in onSessionOpenFailed.
        if (authType != AuthType.KAKAO_ACCOUNT) {
            IndicatorUtils
                    .startLoadingIndicator(activity, R.string.mf_mlex_login_message, null);
        }

        KakaoSDKUtils.reopenKakaoSession(activity,
                setSessionCallback(activity, kakaoLoginCallback, type, authType),
                authType == null ? AuthType.KAKAO_TALK : authType, extras);
    }

    /**
     * Builds and returns the callback. Each handler removes itself from the current Session, so it
     * reacts to one open attempt only.
     */
    private ISessionCallback setSessionCallback(Activity activity, LoginUiHelper.LoginUiHelperListener kakaoLoginCallback,
            Constant.KAKAO_LOGIN_TYPE loginType, AuthType authType) {
        ISessionCallback sessionCallback = new ISessionCallback() {

            @Override
            public void onSessionOpened() {
                Session.getCurrentSession().removeCallback(this);
                AccessToken token = Session.getCurrentSession().getTokenInfo();
                String accessToken = token.getAccessToken();

                String refreshToken = token.getRefreshToken();
                // The refresh token is stored only when the session has one; otherwise the carrier
                // keeps its previous value.
                if (refreshToken != null) {
                    RefreshTokenCarrier.getInstance().setRefreshToken(refreshToken);
                }

                // KakaoAuthTokenListener receives the outcome of the token exchange started on the
                // next line, together with the caller's callback, login type and auth type.
                LoginUiHelper loginUiManager = new LoginUiHelper(
                        new KakaoAuthTokenListener(activity, kakaoLoginCallback, loginType, authType));
                loginUiManager.startKakaoAuthToken(accessToken);
            }

            @Override
            public void onSessionOpenFailed(KakaoException exception) {
                // Stops the indicator started in startKakaoAuthtoken before the failure dialog
                // appears.
                IndicatorUtils.stopLoadingIndicator();
                Session.getCurrentSession().removeCallback(this);
                KakaoSDKUtils.showKakaoSessionOpenFailDialog(activity, exception);
            }
        };

        return sessionCallback;
    }

    private void showKakaoAccountLinkNotAvailableDialog(final Activity activity) {
        Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(res.getText(R.string.kakao_account_link_not_available));
        // The dialog cannot be cancelled, so it closes only through the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton(res.getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reuses the access token already held by the current Kakao session, and does nothing if there
     * is no session or the token is empty. MAIL marks the helper as an account link, so
     * LoginUiHelper does not start the session extender after a token login.
     */
    public void startItgLogin(Constant.KAKAO_LOGIN_TYPE type, LoginUiHelper.LoginUiHelperListener loginListener) {
        Session session = Session.getCurrentSession();
        if (session != null) {
            String accessToken = session.getTokenInfo().getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                LoginUiHelper manager = new LoginUiHelper(loginListener);
                manager.seAccountLink(type == Constant.KAKAO_LOGIN_TYPE.MAIL);
                new ItgLoginStarter(manager).login(accessToken, type);
            }
        }
    }

    /**
     * account 안의 토큰으로 ITG 로그인을 시도한다.
     */
    public boolean startItgLogin(final Context context, LoginAccount account,
                                 Constant.KAKAO_LOGIN_TYPE type, final LoginUiHelper.LoginUiHelperListener loginListener) {

        return startItgLogin(context, account, type, loginListener, false);
    }

    /**
     * Accounts that are neither Kakao nor Kakao ITG return false. A failed token lookup is logged
     * and treated like an empty token, which also returns false.
     */
    public boolean startItgLogin(final Context context, LoginAccount account,
                                 Constant.KAKAO_LOGIN_TYPE type, final LoginUiHelper.LoginUiHelperListener loginListener,
                                 boolean loginSessionExtender) {

        // 카카오 계정이 아니면 (ex. legacy 계정) 진행하지 않는다.
        if (account.getAccountType() != LoginAccount.ACCOUNT_TYPE_KAKAO_ITG
                && account.getAccountType() != LoginAccount.ACCOUNT_TYPE_KAKAO) {
            return false;
        }

        String itgToken = null;
        try {
            itgToken = LoginAccountManager.getInstance().getTokenFromAccount(account);
        } catch (Exception e) {
            Logging.error("can't get itgtoken from acm", e);
        }

        if (TextUtils.isEmpty(itgToken)) {
            return false;
        }
        return startItgLogin(context, type, loginListener, itgToken, loginSessionExtender);
    }

    /**
     * Strips an "ITG_" prefix to get the refresh token, stores it, and asks the Kakao access token
     * manager to refresh. For example, "ITG_abc" becomes "abc" and "abc" stays as it is. Returns
     * true once the request is issued; the login outcome arrives later through the callback.
     */
    public boolean startItgLogin(final Context context, final Constant.KAKAO_LOGIN_TYPE type,
                          final LoginUiHelper.LoginUiHelperListener loginListener, final String itgToken, final boolean loginSessionExtender) {
        // application context init if not.
        if (KakaoSDK.getAdapter() == null) {
            // Kakao SDK calls below need an adapter, so the SDK is initialised with the given
            // context when none exists.
            KakaoSDKUtils.initKakaoSDK(context);
        }

        if (TextUtils.isEmpty(itgToken)) {
            return false;
        }

        String refreshToken;
        if (itgToken.startsWith("ITG_")) {
            refreshToken = itgToken.substring("ITG_".length());
        } else {
            refreshToken = itgToken;
        }

        RefreshTokenCarrier.getInstance().setRefreshToken(refreshToken);
        Session session = Session.getCurrentSession();
        session.getAccessTokenManager().refreshAccessToken(refreshToken, new AccessTokenCallback() {
            @Override
            public void onAccessTokenReceived(AccessToken accessToken) {
                // A newly issued refresh token replaces the stored one. ItgLoginStarter then logs
                // in with the fresh access token and the loginSessionExtender flag.
                String refreshToken = accessToken.getRefreshToken();
                if (refreshToken != null) {
                    RefreshTokenCarrier.getInstance().setRefreshToken(refreshToken);
                }
                new ItgLoginStarter(new LoginUiHelper(loginListener), loginSessionExtender)
                        .login(accessToken.getAccessToken(), type);
            }

            @Override
            public void onAccessTokenFailure(ErrorResult errorResult) {
                LoadingIndicator.getInstance().stopLoadingIndicator();
                // For interactive types the user is offered Kakao web login, but only when the
                // context is an Activity; otherwise nothing is reported. AUTO and MAIL report the
                // failure with code 21, either to loginListener or, when it is null, to the global
                // listeners.
                if (type != Constant.KAKAO_LOGIN_TYPE.AUTO && type != Constant.KAKAO_LOGIN_TYPE.MAIL) {
                    // 토큰이 만료되었으므로 다시 로그인하도록 alert 를 띄운다.
                    if (context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getResources().getText(
                                R.string.kakao_account_link_session_open_fail));

                        builder.setPositiveButton(android.R.string.ok,
                                (dialog, which) -> {
                                    Intent intent = new Intent(activity, LoginHomeActivity.class);
                                    intent.putExtra("extra.use.only.kakao.weblogin",
                                            true);
                                    // The result of the web login comes back to this activity
                                    // under REQUEST_DIRECT_LOGIN.
                                    activity.startActivityForResult(
                                            intent, Constant.REQUEST_DIRECT_LOGIN);
                                });
                        builder.setNegativeButton(android.R.string.cancel,
                                (dialog, which) -> dialog.dismiss()
                        );
                        builder.create().show();
                    }
                } else {
                    final String errorMessage = errorResult.getErrorMessage();
                    if (loginListener != null) {
                        LoginErrorResult loginResult = new LoginErrorResult();
                        loginResult.action = 10;
                        loginResult.errorCode = 21;
                        loginResult.errorMessage = errorMessage;
                        loginListener.onFailureLoginUi(loginResult);
                    } else {
                        LoginListenerManager.getInstance().deliverLoginFail(
                                21, errorMessage);
                    }
                }
            }
        });

        // True means the refresh request was sent, not that login succeeded.
        return true;
    }
}
