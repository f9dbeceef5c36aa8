package net.daum.mf.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.daum.mf.login.impl.Constant;
import net.daum.mf.login.impl.LoginAccountManager;
import net.daum.mf.login.impl.LoginApiInternal;
import net.daum.mf.login.impl.LoginListenerManager;
import net.daum.mf.login.impl.kakao.KakaoAuthTokenListener;
import net.daum.mf.login.ui.SimpleLoginActivity;
import net.daum.mf.login.util.LoginCookieUtils;

/**
 * The login library's entry point: the app initialises it once, listens for login outcomes, reads
 * the current status and opens the login screen.
 */
public final class MobileLoginLibrary {
    /** Error code of a failed login. */
    public static final int ERROR_LOGIN_FAILED = 2;

    private static final MobileLoginLibrary INSTANCE = new MobileLoginLibrary();

    private volatile boolean activated;
    private Context context;
    private String serviceName;

    private MobileLoginLibrary() {
    }

    public static MobileLoginLibrary getInstance() {
        return INSTANCE;
    }

    /**
     * serviceName identifies the app to the login server.
     */
    public synchronized void initialize(Context context, String serviceName) {
        this.context = context.getApplicationContext();
        this.serviceName = serviceName;
        LoginAccountManager.getInstance().initialize(this.context);
        activated = true;
    }

    public synchronized void uninitialize() {
        activated = false;
    }

    /** The application context given to initialize, or null before. */
    public Context getContext() {
        return context;
    }

    public boolean isActivated() {
        return activated;
    }

    public void addLoginListener(LoginListener listener) {
        LoginListenerManager.getInstance().addListener(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        LoginListenerManager.getInstance().removeListener(listener);
    }

    public LoginStatus getLoginStatus() {
        return new LoginStatus(LoginCookieUtils.isLoggedIn(), isAutoLogin(),
                LoginAccountManager.getInstance().getLastLoginAccount());
    }

    public String getLoginId() {
        return getLoginStatus().getLoginId();
    }

    /** True when the last account kept a token, so the app can log it in again on start. */
    public boolean isAutoLogin() {
        LoginAccount account = LoginAccountManager.getInstance().getLastLoginAccount();
        return account != null && LoginAccountManager.getInstance().getTokenFromAccount(account) != null;
    }

    /** A Kakao account can be linked once the library is initialised. */
    public boolean isKakaoAccountLinkable() {
        return activated;
    }

    /**
     * Logs the last account in again. A Kakao account with a kept token signs in with it; otherwise
     * the login stands while its session is still valid. The outcome reaches the login listeners.
     */
    public void startAutoLogin() {
        LoginAccount account = LoginAccountManager.getInstance().getLastLoginAccount();
        if (activated && account != null && new LoginApiInternal().startItgLogin(context, account,
                Constant.KAKAO_LOGIN_TYPE.AUTO,
                new KakaoAuthTokenListener(null, null, Constant.KAKAO_LOGIN_TYPE.AUTO, null))) {
            return;
        }
        LoginListenerManager listeners = LoginListenerManager.getInstance();
        if (activated && LoginCookieUtils.isLoggedIn()) {
            listeners.deliverLoginSuccess(getLoginStatus());
        } else {
            listeners.deliverLoginFail(ERROR_LOGIN_FAILED, "auto login is not available");
        }
    }

    public void startSimpleLoginActivity(Activity activity, boolean finishAfterLogin) {
        startSimpleLoginActivity(activity, null, finishAfterLogin, null);
    }

    /**
     * listener, when given, is added to the login listeners.
     */
    public void startSimpleLoginActivity(Activity activity, LoginListener listener, boolean finishAfterLogin) {
        startSimpleLoginActivity(activity, listener, finishAfterLogin, null);
    }

    public void startSimpleLoginActivity(Fragment fragment, boolean finishAfterLogin) {
        fragment.startActivityForResult(loginIntent(fragment.requireActivity(), finishAfterLogin, null),
                SimpleLoginActivity.REQUEST_CODE);
    }

    /**
     * Opens the login screen, whose result comes back to activity under
     * SimpleLoginActivity.REQUEST_CODE. redirectUrl is the page to open after the login.
     */
    public void startSimpleLoginActivity(Activity activity, LoginListener listener, boolean finishAfterLogin, String redirectUrl) {
        if (listener != null) {
            addLoginListener(listener);
        }
        activity.startActivityForResult(loginIntent(activity, finishAfterLogin, redirectUrl), SimpleLoginActivity.REQUEST_CODE);
    }

    private static Intent loginIntent(Context context, boolean finishAfterLogin, String redirectUrl) {
        Intent intent = new Intent(context, SimpleLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.current_logged_in", LoginCookieUtils.isLoggedIn());
        extras.putBoolean("extra.finish_after_login", finishAfterLogin);
        extras.putString("extra.key.redirect.url", redirectUrl);
        intent.putExtras(extras);
        return intent;
    }
}
