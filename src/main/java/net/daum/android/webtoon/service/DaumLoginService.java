/*
 * Adapts the MobileLoginLibrary singleton to LoginService. initialize registers the service name
 * and daumLoginListener, then starts auto login if the stored status asks for it. Most other
 * methods delegate directly to the library. The showLoginIfNeeded overloads all end in the
 * three-argument form, which opens the login screen only when the user is not logged in and
 * returns whether they already were.
 */
package net.daum.android.webtoon.service;

import android.app.Activity;
import android.content.Context;

import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = EBean.Scope.Singleton)
public class DaumLoginService implements LoginService {

    private static final Logger logger = LoggerFactory.getLogger(DaumLoginService.class);
    /**
     * Service name passed to the login library when it is initialized.
     */
    private static final String SERVICE_NAME = "WebtoonAndroidApp";

    @RootContext
    protected Context context;

    @Bean
    protected DaumLoginListener daumLoginListener;

    /**
     * Runs after injection; the library must be initialized before the listener is added and
     * before the auto-login status is read.
     */
    @Override
    @AfterInject
    public void initialize() {
        MobileLoginLibrary.getInstance().initialize(context, SERVICE_NAME);
        MobileLoginLibrary.getInstance().addLoginListener(daumLoginListener);

        if (MobileLoginLibrary.getInstance().getLoginStatus().isAutoLogin()) {
            MobileLoginLibrary.getInstance().startAutoLogin();
        }
    }

    /**
     * Starts auto login only when it is enabled and no one is logged in yet; any exception is
     * logged and swallowed.
     */
    @Override
    public void startAutoLogin() {
        try {
            if (MobileLoginLibrary.getInstance().isAutoLogin() && !isLoggedIn()) {
                MobileLoginLibrary.getInstance().startAutoLogin();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void uninitialize() {
        MobileLoginLibrary.getInstance().uninitialize();
    }

    @Override
    public boolean isLoggedIn() {
        return MobileLoginLibrary.getInstance().getLoginStatus().isLoggedIn();
    }

    /**
     * The caller's listener is handed to the login activity for this attempt only, alongside the
     * listeners registered globally.
     */
    public void showLogin(final Activity activity, LoginListener loginListener, boolean finishAfterLogin) {
        MobileLoginLibrary.getInstance().startSimpleLoginActivity(activity, loginListener, finishAfterLogin);
    }

    @Override
    public void showLogin(final Activity activity, boolean finishAfterLogin) {
        MobileLoginLibrary.getInstance().startSimpleLoginActivity(activity, finishAfterLogin);
    }

    /**
     * Closes the login screen after login by passing finishAfterLogin as true.
     */
    @Override
    public void showLogin(Activity activity) {
        showLogin(activity, true);
    }


    @Override
    public String getLoginId() {
        return MobileLoginLibrary.getInstance().getLoginId();
    }

    @Override
    public void addLoginListener(LoginListener loginListener) {
        MobileLoginLibrary.getInstance().addLoginListener(loginListener);
    }

    @Override
    public void removeLoginListener(LoginListener loginListener) {
        MobileLoginLibrary.getInstance().removeLoginListener(loginListener);
    }

    /**
     * 로그인되어 있지 않으면 로그인 화면을 띄운다.
     *
     * @param activity 호출 주체 액티비티
     * @return 이미 로그인되어 있는지 여부
     */
    @Override
    public boolean showLoginIfNeeded(Activity activity) {
        // Passes no listener and false for finishAfterLogin.
        return showLoginIfNeeded(activity, null, false);
    }

    @Override
    public boolean showLoginIfNeeded(final Activity activity, final LoginListener loginListener) {
        // Each callback reaches daumLoginListener first and the caller's listener second, except
        // onLogoutStart, which reaches daumLoginListener only; loginListener must be non-null, or
        // the callbacks fail when they fire.
        return showLoginIfNeeded(activity, new LoginListener() {
            @Override
            public void onLoginFail(int errorType, String errorMsg) {
                daumLoginListener.onLoginFail(errorType, errorMsg);
                loginListener.onLoginFail(errorType, errorMsg);
            }

            @Override
            public void onLoginSuccess(LoginStatus loginStatus) {
                daumLoginListener.onLoginSuccess(loginStatus);
                loginListener.onLoginSuccess(loginStatus);
            }

            @Override
            public void onLogoutFail(int errorType, String errorMsg) {
                daumLoginListener.onLogoutFail(errorType, errorMsg);
                loginListener.onLogoutFail(errorType, errorMsg);
            }

            @Override
            public void onLoginStatus(LoginStatus loginStatus) {
                daumLoginListener.onLoginStatus(loginStatus);
                loginListener.onLoginStatus(loginStatus);
            }

            @Override
            public void onLogoutStart(LoginStatus loginStatus) {
                daumLoginListener.onLogoutStart(loginStatus);
            }

            @Override
            public void onLogoutSuccess(LoginStatus loginStatus) {
                daumLoginListener.onLogoutSuccess(loginStatus);
                loginListener.onLogoutSuccess(loginStatus);
            }
        }, true);
    }

    @Override
    public boolean showLoginIfNeeded(final Activity activity, LoginListener loginListener, boolean finishAfterLogin) {
        // Returns true only when the user is already logged in; it returns false when the login
        // screen is opened or when a runtime exception occurs.
        boolean loggedIn = false;

        try {
            if (!isLoggedIn()) {
                // With no listener, the overload that starts the login activity without one is
                // used.
                if (loginListener == null) {
                    showLogin(activity, finishAfterLogin);
                } else {
                    showLogin(activity, loginListener, finishAfterLogin);
                }
            } else {
                loggedIn = true;
            }

        } catch (RuntimeException ignore) {
            logger.error("showLoginIfNeeded 실행하던 중 예외가 발생했습니다.", ignore);
        }

        return loggedIn;
    }

}
